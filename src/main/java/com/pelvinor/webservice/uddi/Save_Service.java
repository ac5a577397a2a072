/*
 * Gives typed access to a parsed save_service request, built from a stream or from an existing
 * UddiObject. getAuthInfo returns the authInfo element as an AuthInfo, or null when getElement
 * finds none. getBusinessService wraps each businessService element as a BusinessService.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Helper class to get BusinessService objects out of Save_Service API
 */
public class Save_Service extends UddiObject {

    public Save_Service(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public Save_Service(UddiObject o) {
        this.doc = o.doc;
    }

    public AuthInfo getAuthInfo() throws UDDIXmlException {
        UddiObject obj = getElement("authInfo");
        if (obj == null)
            return null;
        else
            return new AuthInfo(obj);
    }

    public Enumeration getBusinessService() {
        // The wrappers are gathered into a Vector first, so the returned Enumeration is a
        // snapshot. With no matches it is empty but never null.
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
