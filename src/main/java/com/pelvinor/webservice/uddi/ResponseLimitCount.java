package com.pelvinor.webservice.uddi;

/**
 * Class to represent the responseLimitCount element
 * 
 */

public class ResponseLimitCount extends UddiObject {

	public ResponseLimitCount() {
		super("responseLimitCount");
	}

	public ResponseLimitCount(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	public ResponseLimitCount(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * Sets responseLimitCount.
	 * 
	 * @param value
	 */
	public ResponseLimitCount(int value) {
		// Stored as decimal text, so for example 50 becomes "50".
		super("responseLimitCount");
		this.setValue(Integer.toString(value));
	}

	/**
	 * This method returns the responseLimitCount.
	 * 
	 * @returns int
	 */
	public int getResponseLimitCount() {
		// Integer.parseInt throws NumberFormatException when the text is not a decimal int, for
		// example "abc".
		return Integer.parseInt(this.getValue());
	}
}
