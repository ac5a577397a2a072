package com.pelvinor.webservice.uddi;

import java.util.Enumeration;

/**
 * Class to represent the relatedBusinessInfo structure
 * 
 */

public class RelatedBusinessInfo extends UddiObject {

	public RelatedBusinessInfo() {
		super("relatedBusinessInfo");
	}

	public RelatedBusinessInfo(java.io.InputStream is)
			throws java.io.IOException, UDDIXmlException {
		super(is);
	}

	public RelatedBusinessInfo(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * setBusinessKey method.
	 * 
	 * @param name
	 * @exception UDDIXmlException
	 */
	public void setBusinessKey(String name) throws UDDIXmlException {
		// At most one businessKey is allowed. A second call throws instead of adding a duplicate.
		UddiObject obj = this.getElement("businessKey");
		if (obj != null)
			throw new UDDIXmlException("Business Key already exists");
		else {
			UddiObject o = new UddiObject("businessKey");
			o.setValue(name);
			this.addElement(o);
		}
	}

	/**
	 * getBusinessKey method.
	 * 
	 * @return bkey
	 * @exception UDDIXmlException
	 */
	public BusinessKey getBusinessKey() throws UDDIXmlException {
		// businessKey is optional when reading, and null means it was never set.
		UddiObject obj = this.getElement("businessKey");
		if (obj == null)
			return null;
		else
			return new BusinessKey(obj);
	}

	/**
	 * This method adds a description element.
	 * 
	 * @param desc
	 *            - Description.
	 */
	public void setDescription(String desc) {
		// Each call adds a description child, and getDescription returns all of them.
		UddiObject o = new UddiObject("description");
		o.setValue(desc);
		this.addElement(o);
	}

	/**
	 * This method returns the description elements.
	 * 
	 * @returns Enumeration
	 */
	public Enumeration getDescription() {
		// Returns the raw UddiObject children, not Description wrappers, so callers must wrap them
		// themselves.
		return getElementsNamed("description");
	}

	/**
	 * This method adds a name element.
	 * 
	 * @param name
	 *            - Name.
	 */
	public void setServiceName(String name) {
		// The service name is stored in an element named "name".
		UddiObject o = new UddiObject("name");
		o.setValue(name);
		this.addElement(o);
	}

	/**
	 * This method returns the name elements.
	 * 
	 * @returns Enumeration
	 */
	public Enumeration getServiceName() {
		return getElementsNamed("name");
	}

	/**
	 * Returns null when the child is absent, otherwise a SharedRelationships wrapper over it.
	 */
	public SharedRelationships getSharedRelationships()
			throws UDDIXmlException {
		UddiObject obj = this.getElement("sharedRelationships");
		if (obj == null) {
			return null;
		} else {
			return new SharedRelationships(obj);
		}
	}
}
