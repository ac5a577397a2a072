package com.pelvinor.webservice.uddi;

/**
 * Class to represent the registeredInfo structure
 * 
 */

public class RegisteredInfo extends UddiObject {

	public RegisteredInfo() {
		super("registeredInfo");
		// New instances get generic "2.0" immediately, and setGeneric writes the same attribute.
		setGeneric("2.0");
	}

	public RegisteredInfo(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	public RegisteredInfo(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * 
	 * @param operator
	 */
	public void setOperator(String operator) {
		this.setAttribute("operator", operator);
	}

	/**
	 * This method sets the truncated attribute.
	 * 
	 * @param trunc
	 */
	public void setTruncated(boolean trunc) {
		// Stored as the text "true" or "false".
		this.setAttribute("truncated", String.valueOf(trunc));
	}

	/**
	 * setGeneric method.
	 * 
	 * @param generic
	 */
	public void setGeneric(String generic) {
		this.setAttribute("generic", generic);
	}
}
