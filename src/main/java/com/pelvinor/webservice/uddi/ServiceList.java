/*
 * Builds a serviceList element for find responses, with generic "1.0", an operator attribute and a
 * truncated attribute. It can also wrap a parsed or existing element.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * ServiceList element is used for find_ *
 */ 
public class ServiceList extends UddiObject {

    public ServiceList(String operator, String value) {
        super("serviceList");
        setGenericProperty("1.0");
        setOperator(operator);
        // Unlike ServiceDetail, truncated is taken as a string and written as given, so the caller
        // supplies the text, e.g. "false".
        setTruncated(value);
    }

    public ServiceList(InputStream is) throws IOException,
            UDDIXmlException {
        super(is);
    }

    public ServiceList(UddiObject o) {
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
