package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to represent the Save_Binding Interface
 * 
 */

public class Save_Binding extends UddiObject {

	/**
	 * Creates and returns a save_binding object from the specified input
	 * stream.
	 * 
	 * @param is
	 * @exception UDDIXmlException
	 * @exception IOException
	 */
	public Save_Binding(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	/**
	 * This method creates a save_binding object.
	 * 
	 * @param o
	 */
	public Save_Binding(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		// Shares o's document reference rather than copying it.
		this.doc = o.doc;
	}

	/**
	 * This method returns the AuthInfo Object.
	 * 
	 * @return AuthInfo
	 * @exception UDDIXmlException
	 */
	public AuthInfo getAuthInfo() throws UDDIXmlException {
		// authInfo is optional at this level. null means absent, and any check is left to the
		// caller.
		UddiObject obj = this.getElement("authInfo");
		if (obj == null) {
			return null;
		} else {
			return new AuthInfo(obj);
		}
	}

	/**
	 * This method returns the BindingTemplates.
	 * 
	 * @return BindingTemplate
	 */
	public Enumeration getBindingTemplate() {
		// Every bindingTemplate child is wrapped as a BindingTemplate. The result is an empty
		// enumeration when the request carries none.
		Vector vec = new Vector();
		Enumeration enumeration = getElementsNamed("bindingTemplate");
		while (enumeration.hasMoreElements()) {
			UddiObject obj = (UddiObject) enumeration.nextElement();
			vec.addElement(new BindingTemplate(obj));
		}
		return vec.elements();
	}
}
