/*
 * Builds a tModelList element for find responses, with generic "1.0", an operator and a truncated
 * flag, or wraps a parsed or existing one.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * TModelList element is used for find_ *  response.
 */ 
public class TModelList extends UddiObject {

    public TModelList(String operator, String value) {
        super("tModelList");
        setGenericProperty("1.0");
        setOperator(operator);
        // truncated arrives as a string and is written as given, e.g. "false".
        setTruncated(value);
    }

    public TModelList(InputStream is) throws IOException,
            UDDIXmlException {
        super(is);
    }

    public TModelList(UddiObject o) {
        this.doc = o.doc;
    }

    public void setGenericProperty(String generic) {
        setAttribute("generic", generic);
    }

    public void setOperator(String op) {
        setAttribute("operator", op);
    }

    public void setTruncated(String value) {
        setAttribute("truncated", value);
    }
}
