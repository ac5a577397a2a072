package com.pelvinor.webservice.uddi;

import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to represent the responseLimitVector structure
 * 
 */

public class ResponseLimitVector extends UddiObject {

	/**
	 * This method creates a responselimitVector structure.
	 */
	public ResponseLimitVector() {
		super("responseLimitVector");
	}

	public ResponseLimitVector(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	/**
	 * Creates and returns a ResponseLimitVector UddiObject object from the
	 * specified object
	 * 
	 * @param o
	 */
	public ResponseLimitVector(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * This method sets the highWaterMark.
	 * <p>
	 * Sets a HighWaterMark.
	 * </p>
	 * 
	 * @param mark
	 *            - HighWaterMark
	 */
	public void setHighWaterMark(HighWaterMark mark) {
		this.addElement(mark);
	}

	/**
	 * getHighWaterMark method.
	 * <p>
	 * every highWaterMark element of this vector.
	 * </p>
	 * 
	 * @return Enumeration
	 */
	public Enumeration getHighWaterMark() {
		// Each highWaterMark child is wrapped as a HighWaterMark. The result is an empty
		// enumeration when there are none.
		Vector v = new Vector();
		Enumeration e = this.getElementsNamed("highWaterMark");
		while (e.hasMoreElements()) {
			HighWaterMark mark = new HighWaterMark((UddiObject) e
					.nextElement());
			v.addElement(mark);
		}
		return v.elements();
	}

	/**
	 * Maps each highWaterMark's node id to its originating USN.
	 */
	public Hashtable getHighWaterMarkTable() throws UDDIXmlException,
			ParseException {
		Hashtable table = new Hashtable();
		Enumeration e = this.getElementsNamed("highWaterMark");
		while (e.hasMoreElements()) {
			HighWaterMark mark = new HighWaterMark((UddiObject) e
					.nextElement());
			// A highWaterMark missing its nodeID or originatingUSN makes getNodeID or
			// getOriginatingUSN throw. That aborts the whole table.
			String id = mark.getNodeID().getValue();
			// A non-numeric USN text fails here with NumberFormatException from getUSN.
			Long usn = new Long(mark.getOriginatingUSN().getUSN());
			table.put(id, usn);
		}
		return table;
	}
}
