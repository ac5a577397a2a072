package com.pelvinor.webservice.uddi;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to represent the OverviewDoc Interface
 * 
 */

public class OverviewDoc extends UddiObject {

	/**
	 * This method creates a overviewDoc structure.
	 */
	public OverviewDoc() {
		super("overviewDoc");
	}

	/**
	 * This method creates a OverviewDoc UddiObject from an existing object.
	 * 
	 * @param o
	 *            - UddiObject
	 */
	public OverviewDoc(UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * This method sets the Description of OverviewDoc
	 * 
	 * @param desc
	 *            - Description
	 */
	public void setDescription(Description desc) {
		addElement(desc);
	}

	/**
	 * This method returns the Description Elements.
	 * 
	 * @return Enumeration of Description
	 */
	public Enumeration getDescription() {
		// Without a backing document there is nothing to search, so this returns null rather than
		// an empty enumeration. Callers must handle both cases.
		if (this.doc == null)
			return null;
		Vector v = new Vector();
		Enumeration e = getElementsNamed("description");
		while (e.hasMoreElements()) {
			Description des = new Description((UddiObject) e.nextElement());
			v.addElement(des);
		}
		return v.elements();
	}

	/**
	 * This method sets the Overview Url
	 * 
	 * @param url
	 *            - URL
	 */
	public void setOverviewURL(URL url) {
		// Stores url.toString() as text. Both overloads add an overviewURL child.
		UddiObject o = new UddiObject("overviewURL");
		o.setValue(url.toString());
		addElement(o);
	}

	/**
	 * This method sets the Overview Url
	 * 
	 * @param url
	 *            - URL
	 */
	public void setOverviewURL(String url) {
		UddiObject o = new UddiObject("overviewURL");
		o.setValue(url);
		addElement(o);
	}

	/**
	 * This method return the Url of the Overview doc.
	 * 
	 * @return String
	 */
	public String getUrl() throws UDDIXmlException {
		// Same guard as getDescription: with no document, the result is null.
		if (this.doc == null)
			return null;
		// A missing overviewURL child also yields null, so null does not tell which case occurred.
		UddiObject el = getElement("overviewURL");
		if (el != null)
			return el.getValue();
		return null;
	}

}
