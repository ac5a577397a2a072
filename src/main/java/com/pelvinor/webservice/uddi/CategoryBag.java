package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * CategoryBag element: zero or more keyedReference children.
 */
public class CategoryBag extends UddiObject {

    public CategoryBag() {
        super("categoryBag");
    }

    public CategoryBag(UddiObject o) {
        this.doc = o.doc;
    }

    /**
     * Returns an empty enumeration, never null, when the bag holds no references.
     */
    public Enumeration getKeyedReference() {
        Vector v = new Vector();
        for (Enumeration e = getElementsNamed("keyedReference"); e
                .hasMoreElements();) {
            v.addElement(new KeyedReference((UddiObject) e.nextElement()));
        }
        return v.elements();
    }
}
