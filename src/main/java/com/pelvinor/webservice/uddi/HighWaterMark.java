package com.pelvinor.webservice.uddi;

/**
 * highWaterMark structure.
 * 
 */
public class HighWaterMark extends UddiObject {

	public HighWaterMark() {
		super("highWaterMark");
	}

	/**
	 * Create a UddiObject from the given inputStream.
	 * 
	 * @param is
	 *            - input stream.
	 * 
	 * @exception UDDIXmlException
	 * 
	 * @exception IOException
	 */
	public HighWaterMark(java.io.InputStream is) throws UDDIXmlException,
			java.io.IOException {
		super(is);
	}

	/**
	 * Create a HighWaterMark from an existing UddiObject.
	 * 
	 * @param o
	 */
	public HighWaterMark(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * Creates a highWaterMark holding the given NodeID and OriginatingUSN.
	 */

	public HighWaterMark(NodeID nodeId, OriginatingUSN usn) {
		// The node ID child is added before the USN child, following the constructor's argument
		// order.
		super("highWaterMark");
		addElement(nodeId);
		addElement(usn);
	}

	/**
	 * Add the NodeID structure .
	 * 
	 * @param nodeId
	 */
	public void setNodeID(NodeID nodeId) {
		addElement(nodeId);
	}

	/**
	 * Add the NodeId.
	 * 
	 * @param nodeId
	 */
	public void setNodeID(String nodeId) {
		// The plain string is wrapped in a nodeID element, so this has the same shape as passing a
		// NodeID with that value.
		UddiObject d = new UddiObject("nodeID");
		d.setValue(nodeId);
		addElement(d);
	}

	/**
	 * Retrieves NodeID .
	 * 
	 * @throws UDDIXmlException
	 */
	public NodeID getNodeID() throws UDDIXmlException {
		// nodeID is required here. If it is absent, a UDDIXmlException is thrown rather than null
		// returned, so callers such as getHighWaterMarkTable always get a value.
		UddiObject obj = this.getElement("nodeID");
		if (obj == null) {
			throw new UDDIXmlException("NodeID doesnt exist");
		} else {
			// A generic child is rewrapped as a NodeID over the same document, and an existing
			// NodeID is returned as it is.
			if (!(obj instanceof NodeID)) {
				return new NodeID(obj);
			} else
				return (NodeID) obj;
		}
	}

	/**
	 * Add the OriginatingUSN Structure.
	 * 
	 * @param usn
	 */
	public void setOriginatingUSN(OriginatingUSN usn) {
		addElement(usn);
	}

	/**
	 * Add the OriginatingUSN .
	 * 
	 * @param usn
	 */
	public void setOriginatingUSN(long usn) {
		UddiObject d = new UddiObject("originatingUSN");
		// The number is stored as decimal text. For example, 42 becomes "42", which
		// OriginatingUSN.getUSN parses back.
		d.setValue(Long.toString(usn));
		addElement(d);
	}

	/**
	 * Retrieve OriginatingUSN Structure.
	 * 
	 * @throws UDDIXmlException
	 */
	public OriginatingUSN getOriginatingUSN() throws UDDIXmlException {
		// originatingUSN is also required, and it fails the same way as getNodeID when missing.
		UddiObject obj = this.getElement("originatingUSN");
		if (obj == null) {
			throw new UDDIXmlException("OriginatingUSN doesnt exist");
		} else {
			if (!(obj instanceof OriginatingUSN)) {
				return new OriginatingUSN(obj);
			} else
				return (OriginatingUSN) obj;
		}
	}

}// end class highWaterMark
