/*
 * Wraps a notify_changeRecordsAvailable message whose notifyingNode and changesAvailable children
 * are added by setters and read back by getters, which throw UDDIXmlException when the child is
 * absent.
 */
package com.pelvinor.webservice.uddi;

/**
 * Class to represent the notify_changeRecordsAvailable message
 * 
 */

public class Notify_ChangeRecordsAvailable extends UddiObject {

	public Notify_ChangeRecordsAvailable(java.io.InputStream is)
			throws java.io.IOException, UDDIXmlException {
		super(is);
	}

	public Notify_ChangeRecordsAvailable(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	public void setNotifyingNode(NotifyingNode nodeId) {
		this.addElement(nodeId);
	}

	/**
	 * This overload adds a plain notifyingNode UddiObject rather than a NotifyingNode, so
	 * getNotifyingNode depends on its wrapping branch to read it back.
	 */
	public void setNotifyingNode(String nodeId) {
		UddiObject d = new UddiObject("notifyingNode");
		d.setValue(nodeId);
		this.addElement(d);
	}

	public NotifyingNode getNotifyingNode() throws UDDIXmlException {
		UddiObject obj = this.getElement("notifyingNode");
		if (obj == null) {
			throw new UDDIXmlException("NotifyingNode doesnot exist");
		} else {
			// getElement can return a plain UddiObject, so it is wrapped to give callers the typed
			// class either way.
			if (!(obj instanceof NotifyingNode)) {
				return new NotifyingNode(obj);
			} else
				return (NotifyingNode) obj;
		}
	}

	public void setChangesAvailable(ChangesAvailable mark) {
		this.addElement(mark);
	}

	/**
	 * Like the string overload of setNotifyingNode, this adds an untyped child that
	 * getChangesAvailable later wraps.
	 */
	public void setChangesAvailable(String mark) {
		UddiObject d = new UddiObject("changesAvailable");
		d.setValue(mark);
		this.addElement(d);
	}

	public ChangesAvailable getChangesAvailable() throws UDDIXmlException {
		UddiObject obj = this.getElement("changesAvailable");
		if (obj == null) {
			throw new UDDIXmlException("ChangesAvailable doesnot exist");
		} else {
			if (!(obj instanceof ChangesAvailable)) {
				return new ChangesAvailable(obj);
			} else
				return (ChangesAvailable) obj;
		}
	}
}
