package com.pelvinor.webservice.uddi;

/**
 * Class to represent the requestingNode element
 * 
 */

public class RequestingNode extends UddiObject {

	/**
	 * Generates a new UUID as the value. The String constructor keeps a given node ID.
	 */
	public RequestingNode() {
		super("requestingNode");
		setValue(new UUID().toString());
	}

	public RequestingNode(java.io.InputStream is) throws UDDIXmlException,
			java.io.IOException {
		super(is);
	}

	public RequestingNode(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * this method takes a uuid for the new requesting node.
	 * 
	 * @param uuid
	 */
	public RequestingNode(String uuid) {
		super("requestingNode");
		setValue(uuid);
	}

}
