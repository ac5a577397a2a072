/*
 * Gives typed access to a parsed save_business request. The InputStream constructor parses the
 * request, and the UddiObject constructor rewraps a node that is already parsed. The getters pull
 * out the optional authInfo element and every businessEntity element as wrapper objects.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is helper class to get BusinessEntity objects out of Save_Business API
 */ 
public class Save_Business extends UddiObject {

    public Save_Business(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public Save_Business(UddiObject o) {
        // This assigns o's doc reference rather than parsing, so this wrapper and o share the same
        // doc object.
        this.doc = o.doc;
    }

    public AuthInfo getAuthInfo() throws UDDIXmlException {
        UddiObject obj = getElement("authInfo");
        if (obj == null)
            return null;
        else
            return new AuthInfo(obj);
    }

    public Enumeration getBusinessEntities() {

        Vector v = new Vector();

        for (Enumeration e = getElementsNamed("businessEntity"); e
                .hasMoreElements();) {
            BusinessEntity entity = new BusinessEntity(
                    (UddiObject) e.nextElement());
            v.addElement(entity);
        }
        return v.elements();
    }
}
