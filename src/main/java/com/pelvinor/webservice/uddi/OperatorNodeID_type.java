/*
 * Represents an operatorNodeID_type element whose text value is an identifier string.
 */
package com.pelvinor.webservice.uddi;

/**
 * Class to represent the operatorNodeID_type element
 * 
 */

public class OperatorNodeID_type extends UddiObject {

	/**
	 * With no argument, the value is the string form of a newly created UUID object; pass a string
	 * to reuse a known identifier.
	 */
	public OperatorNodeID_type() {
		super("operatorNodeID_type");
		setValue(new UUID().toString());
	}

	public OperatorNodeID_type(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	public OperatorNodeID_type(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * 
	 * @param uuid
	 */
	public OperatorNodeID_type(String uuid) {
		super("operatorNodeID_type");
		setValue(uuid);
	}

}
