/*
 * Gives typed access to a parsed save_tModel request. It returns the optional authInfo element as
 * an AuthInfo, or null, and every tModel element wrapped as a TModel.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is helper class to get TModel objects out of Save_TModel API
 */ 
public class Save_TModel extends UddiObject {

    public Save_TModel(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public Save_TModel(UddiObject o) {
        this.doc = o.doc;
    }

    public AuthInfo getAuthInfo() throws UDDIXmlException {
        UddiObject obj = getElement("authInfo");
        if (obj == null)
            return null;
        else
            return new AuthInfo(obj);
    }

    public Enumeration getTModels() {
        // Collecting into a Vector means an empty result still yields a usable, empty Enumeration.
        Vector v = new Vector();
        for (Enumeration e = getElementsNamed("tModel"); e.hasMoreElements();) {
            TModel tm = new TModel((UddiObject) e.nextElement());
            v.addElement(tm);
        }
        return v.elements();
    }
}
