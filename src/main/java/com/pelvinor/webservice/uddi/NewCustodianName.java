package com.pelvinor.webservice.uddi;

/**
 * Class to represent the newCustodianName element
 * 
 */

public class NewCustodianName extends UddiObject {

	public NewCustodianName(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	public NewCustodianName(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * Creates a newCustodianName element holding the given operator name.
	 */
	public NewCustodianName(String operatorName) {
		// The operator name is stored as the element's text content.
		super("newCustodianName");
		this.setValue(operatorName);
	}

}
