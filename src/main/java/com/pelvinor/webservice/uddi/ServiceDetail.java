/*
 * Builds or reads a serviceDetail element. The no-argument constructor names the element and marks
 * it generic "2.0". The setters write the operator, generic and truncated attributes, and
 * setBusinessService adds a BusinessService child. getBusinessService wraps every businessService
 * element it finds in a snapshot enumeration.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Concrete uddi class for serviceDetail. *
 */ 
public class ServiceDetail extends UddiObject {

    public ServiceDetail() {
        super("serviceDetail");
        setGeneric("2.0");
    }

    public ServiceDetail(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public ServiceDetail(UddiObject o) {
        this.doc = o.doc;
    }

    public void setOperator(String operator) {
        setAttribute("operator", operator);
    }

    public void setTruncated(boolean trunc) {
        // String.valueOf turns the flag into the attribute text "true" or "false".
        setAttribute("truncated", String.valueOf(trunc));
    }

    public void setGeneric(String generic) {
        setAttribute("generic", generic);
    }

    public void setBusinessService(BusinessService bs) {
        // Despite the set name, this hands bs to addElement, so each call adds a child instead of
        // replacing one.
        addElement(bs);
    }

    public Enumeration getBusinessService() throws UDDIXmlException {
        Vector v = new Vector();
        for (Enumeration e = getElementsNamed("businessService"); e
                .hasMoreElements();) {
            BusinessService bs = new BusinessService((UddiObject) e
                    .nextElement());
            v.addElement(bs);
        }
        return v.elements();
    }
}
