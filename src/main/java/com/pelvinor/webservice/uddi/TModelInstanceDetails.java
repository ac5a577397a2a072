/*
 * Holds tModelInstanceInfo children. The no-argument constructor starts an empty
 * tModelInstanceDetails element, and setTModelInstanceInfo adds one child per call.
 * getTModelInstanceInfo returns all of them wrapped as TModelInstanceInfo in a snapshot
 * enumeration.
 */
package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * impl of tModelInstanceDetails
 */
public class TModelInstanceDetails extends UddiObject {

    public TModelInstanceDetails() {
        super("tModelInstanceDetails");
    }

    public TModelInstanceDetails(UddiObject o) {
        this.doc = o.doc;
    }

    public void setTModelInstanceInfo(
            TModelInstanceInfo tmII) {
        addElement(tmII);
    }

    public Enumeration getTModelInstanceInfo() {
        Vector v = new Vector();
        for (Enumeration e = getElementsNamed("tModelInstanceInfo"); e
                .hasMoreElements();) {
            TModelInstanceInfo tmi = new TModelInstanceInfo(
                    (UddiObject) e.nextElement());
            v.addElement(tmi);
        }
        return v.elements();
    }
}
