/*
 * Builds a tModelBag element, which needs no children, or wraps a parsed or existing one.
 * setTModelKey adds one tModelKey child per call, and getTModelKey wraps every tModelKey element
 * as a TModelKey.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * TModelBag element.
 * There are no required elements
 */ 
public class TModelBag extends UddiObject {

    public TModelBag() {
        super("tModelBag");
    }

    public TModelBag(UddiObject o) {
        this.doc = o.doc;
    }

    public TModelBag(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public void setTModelKey(TModelKey key) {
        addElement(key);
    }

    public Enumeration getTModelKey() {
        Vector v = new Vector();
        for (Enumeration e = getElementsNamed("tModelKey"); e
                .hasMoreElements();) {
            // Wrapping through the UddiObject constructor shares the element and skips the "uuid:"
            // prefix check in TModelKey.setValue.
            TModelKey tmk = new TModelKey((UddiObject) e.nextElement());
            v.addElement(tmk);
        }
        return v.elements();
    }
}
