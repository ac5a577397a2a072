/*
 * Builds a tModelInstanceInfo element keyed by a tModelKey attribute, with description and
 * instanceDetails children added through the set methods. The getters rebuild typed wrappers: the
 * key as a new TModelKey, the descriptions as a snapshot enumeration, and instanceDetails as an
 * InstanceDetails, or null when absent.
 */
package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * impl of tModelInstanceInfo
 */ 
public class TModelInstanceInfo extends UddiObject {

    public TModelInstanceInfo(TModelKey tModelKey) {
        super("tModelInstanceInfo");
        setTModelKey(tModelKey);
    }

    public TModelInstanceInfo(UddiObject o) {
        this.doc = o.doc;
    }

    public void setTModelKey(TModelKey tModelKey) {
        setAttribute("tModelKey", tModelKey.getValue());
    }
    
    public TModelKey getTModelKey() {
        // The new TModelKey goes through its setValue, so attribute text without the prefix comes
        // back prefixed, e.g. "abc" becomes "uuid:abc". A null attribute leaves the key without a
        // value.
        return new TModelKey(getAttribute("tModelKey"));
    }

    public void setDescription(Description desc) {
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

    public void setInstanceDetails(InstanceDetails iDetails) {
        addElement(iDetails);
    }

    public InstanceDetails getInstanceDetails() throws UDDIXmlException {
        UddiObject udd = getElement("instanceDetails");
        if (udd == null)
            return null;
        else
            return new InstanceDetails(udd);
    }
}
