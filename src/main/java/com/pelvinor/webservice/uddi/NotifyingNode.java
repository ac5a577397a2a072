/*
 * Represents a notifyingNode element whose text is either a supplied uuid string or, from the
 * no-argument constructor, the string form of a newly created UUID.
 */
package com.pelvinor.webservice.uddi;

/**
 * Class to represent the notifyingNode element
 * 
 */

public class NotifyingNode extends UddiObject {

	public NotifyingNode() {
		super("notifyingNode");
		setValue(new UUID().toString());
	}

	public NotifyingNode(java.io.InputStream is) throws UDDIXmlException,
			java.io.IOException {
		super(is);
	}

	public NotifyingNode(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * 
	 * @param uuid
	 */
	public NotifyingNode(String uuid) {
		super("notifyingNode");
		setValue(uuid);
	}
}
