/*
 * Holds a relatedBusinessInfos container: setRelatedBusinessInfos appends one relatedBusinessInfo
 * child per call, and getRelatedBusinessInfos returns each such child wrapped as a
 * RelatedBusinessInfo.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to represent the relatedBusinessInfos structure
 * 
 */
public class RelatedBusinessInfos extends UddiObject {

	public RelatedBusinessInfos() {
		super("relatedBusinessInfos");
	}

	public RelatedBusinessInfos(java.io.InputStream is)
			throws IOException, UDDIXmlException {
		super(is);
	}

	public RelatedBusinessInfos(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	public void setRelatedBusinessInfos(RelatedBusinessInfo rbi) {
		this.addElement(rbi);
	}

	public Enumeration getRelatedBusinessInfos() {
		Vector v = new Vector();
		Enumeration e = getElementsNamed("relatedBusinessInfo");
		while (e.hasMoreElements()) {
			// Each child is rewrapped so callers get typed objects; with no children, the returned
			// Enumeration is empty rather than null.
			RelatedBusinessInfo rbi = new RelatedBusinessInfo(
					(UddiObject) e.nextElement());
			v.addElement(rbi);
		}
		return v.elements();
	}
}
