/*
 * Represents an oldCustodianName element carrying an operator name as its text, built from a
 * string, parsed from a stream, or taken from another UddiObject.
 */
package com.pelvinor.webservice.uddi;

/**
 * Class to represent the oldCustodianName element
 * 
 */

public class OldCustodianName extends UddiObject {

	public OldCustodianName(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	public OldCustodianName(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * 
	 * @param operatorName
	 */
	public OldCustodianName(String operatorName) {
		super("oldCustodianName");
		this.setValue(operatorName);
	}

}
