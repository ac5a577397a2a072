package com.pelvinor.webservice.uddi;

/**
 * IdentifierBag element: zero or more keyedReference children, read as in a CategoryBag.
 */
public class IdentifierBag extends CategoryBag {

    public IdentifierBag() {
        super(new UddiObject("identifierBag"));
    }

    public IdentifierBag(UddiObject o) {
        super(o);
    }
}
