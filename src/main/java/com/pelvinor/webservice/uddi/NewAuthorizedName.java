package com.pelvinor.webservice.uddi;

/**
 * Class to represent the newAuthorizedName element
 * 
 */

public class NewAuthorizedName extends UddiObject {

	/**
	 * Constructor to create a NewAuthorizedName Object.
	 * 
	 * @param is
	 * 
	 * @exception UDDIXmlException
	 * @exception IOException
	 */

	public NewAuthorizedName(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	/**
	 * Constructor to create a NewAuthorizedName Object from an existing
	 * UddiObject.
	 * 
	 * @param o
	 */

	public NewAuthorizedName(com.pelvinor.webservice.uddi.UddiObject o) {
		// Shares o's document reference, so this wrapper and o refer to the same document object.
		super();
		this.doc = o.doc;
	}

	/**
	 * This method is used to create a NewAuthorizedName Object.
	 * 
	 * @param newAuthorizedName
	 */

	public NewAuthorizedName(String newAuthorizedName) {
		// The name becomes the element's text content, not an attribute.
		super("newAuthorizedName");
		setValue(newAuthorizedName);
	}

}
