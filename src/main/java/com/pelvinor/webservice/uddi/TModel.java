/*
 * Builds or reads a tModel element. The key-taking constructor names the element and stores the
 * key as the tModelKey attribute. operator and authorizedName are also attributes, while the name,
 * descriptions, overviewDoc, identifierBag and categoryBag are child elements. Each getter for an
 * optional child returns null when getElement finds none. getDescription returns every description
 * in a snapshot enumeration.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Impl of TModel
 * the rest of the attributes are added as UddiObjects as
 * and when required.
 */ 
public class TModel extends UddiObject {

    //impl for required elements -- that have to be defaulted.
    public TModel(TModelKey tModelKey) throws UDDIXmlException {
        super("tModel");
        setTModelKey(tModelKey);
    }

    public TModel(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public TModel(UddiObject o) {
        this.doc = o.doc;
    }

    public void setTModelKey(TModelKey tModelKey) throws UDDIXmlException {
        // The attribute holds the key's value text. A TModelKey that was generated or built from a
        // string carries the "uuid:" prefix its setValue adds, e.g. "abc" is stored as "uuid:abc".
        setAttribute("tModelKey", tModelKey.getValue());
    }

    public String getTModelKey() {
        return getAttribute("tModelKey");
    }

    public void setOperator(String operator) {
        setAttribute("operator", operator);
    }

    public String getOperator() {
        return getAttribute("operator");
    }

    public void setAuthorizedName(String authName) {
        setAttribute("authorizedName", authName);
    }

    public String getAuthorizedName() {
        return getAttribute("authorizedName");
    }

    public void setTModelName(String name) throws UDDIXmlException {
        // Each call builds a new name element and passes it to addElement. It does not look for an
        // existing name first, so getTModelName reads whichever element getElement returns.
        UddiObject u = new UddiObject("name");
        u.setValue(name);
        addElement(u);
    }

    public String getTModelName() throws UDDIXmlException {
        UddiObject u = getElement("name");
        if (u == null)
            return null;
        else
            return u.getValue();
    }

    public void setDescription(Description desc)
            throws UDDIXmlException {
        // Despite the name, each call passes desc to addElement, and getDescription collects every
        // description element found.
        addElement(desc);
    }

    public Enumeration getDescription() {
        Vector v = new Vector();
        for (Enumeration e = getElementsNamed("description"); e
                .hasMoreElements();) {
            Description des = new Description((UddiObject) e.nextElement());
            v.addElement(des);
        }
        return v.elements();
    }

    public void setOverviewDoc(OverviewDoc doc) {
        addElement(doc);
    }

    public OverviewDoc getOverviewDoc() throws UDDIXmlException {
        // A missing overviewDoc gives null rather than an empty wrapper, so callers must check
        // before use.
        UddiObject obj = getElement("overviewDoc");
        if (obj == null)
            return null;
        else
            return new OverviewDoc(obj);
    }

    public void setIdentifierBag(IdentifierBag bag) {
        addElement(bag);
    }

    public IdentifierBag getIdentifierBag() throws UDDIXmlException {
        UddiObject obj = getElement("identifierBag");
        if (obj == null)
            return null;
        else
            return new IdentifierBag(obj);
    }

    public void setCategoryBag(CategoryBag bag) {
        addElement(bag);
    }

    public CategoryBag getCategoryBag() throws UDDIXmlException {
        UddiObject obj = getElement("categoryBag");
        if (obj == null)
            return null;
        else
            return new CategoryBag(obj);
    }
}
