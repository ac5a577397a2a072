package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to represent the instanceDetails structure
 * 
 */

public class InstanceDetails extends UddiObject {

	/**
	 * This method creates a instancedetails structure.
	 */
	public InstanceDetails() {
		super("instanceDetails");
	}

	/**
	 * This method creates a new instanceDetails Object from an existing
	 * UddiObject.
	 * 
	 * @param o
	 *            - UddiObject
	 */
	public InstanceDetails(UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * This method adds a description-instance Details .
	 * 
	 * @param desc
	 */
	public void setDescription(Description desc) {
		// getDescription returns all description children, so repeated calls leave several
		// descriptions present.
		addElement(desc);
	}

	/**
	 * This method returns the desc-instance Details structure.
	 * 
	 * @return Enumeration
	 */
	public Enumeration getDescription() {
		// Each description child is rewrapped as a Description. This returns an empty enumeration,
		// never null, so callers can iterate directly.
		Vector v = new Vector();
		Enumeration e = getElementsNamed("description");
		while (e.hasMoreElements()) {
			Description des = new Description((UddiObject) e.nextElement());
			v.addElement(des);
		}
		return v.elements();
	}

	/**
	 * This method sets the Over view doc
	 * 
	 * @param doc
	 *            - OverviewDoc
	 */
	public void setOverviewDoc(OverviewDoc doc) {
		addElement(doc);
	}

	/**
	 * This method returns the Over view doc
	 * 
	 * @return overviewDoc
	 */
	public OverviewDoc getOverViewDoc() throws UDDIXmlException {
		// overviewDoc is optional here. Absence yields null instead of an exception, so callers
		// must check for null.
		UddiObject obj = this.getElement("overviewDoc");
		if (obj == null) {
			return null;
		} else {
			return new OverviewDoc(obj);
		}
	}

	/**
	 * This method add Instance Params
	 * 
	 * @param instanceParms
	 */
	public void setInstanceParms(InstanceParms instanceParms) {
		addElement(instanceParms);
	}

	/**
	 * This method returns InstanceParms
	 * 
	 * @return InstanceParms
	 */
	public InstanceParms getInstanceParms() throws UDDIXmlException {
		// instanceParms is optional as well, and null means the child is absent.
		UddiObject obj = this.getElement("instanceParms");
		if (obj == null) {
			return null;
		} else {
			return new InstanceParms(obj);
		}
	}

}// end class InstanceDetails
