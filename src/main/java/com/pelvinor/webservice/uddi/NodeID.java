/*
 * Builds a nodeID element whose text is either a given uuid string or, by default, the string form
 * of a new UUID; the other constructors take a stream or a UddiObject.
 */
package com.pelvinor.webservice.uddi;

/**
 * Class to represent the nodeID element
 * 
 */

public class NodeID extends UddiObject {

	public NodeID() {
		super("nodeID");
		setValue(new UUID().toString());
	}

	public NodeID(java.io.InputStream is) throws UDDIXmlException,
			java.io.IOException {
		super(is);
	}

	public NodeID(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * 
	 * @param uuid
	 */
	public NodeID(String uuid) {
		super("nodeID");
		setValue(uuid);
	}

}
