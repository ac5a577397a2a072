package com.pelvinor.webservice.uddi;

/**
 * Class that corresponds to the Hosting Redirector Interface.
 * 
 */

public class HostingRedirector extends UddiObject {

	/**
	 * This method creates a new HostingRedirctor Structure.
	 */
	public HostingRedirector() {
		super("hostingRedirector");
	}

	/**
	 * This method creates a new UddiObject from the bindingKey.
	 * 
	 * Sets the bindingKey Attribute.
	 * 
	 * @param bKey
	 *            - bindingKey
	 */
	public HostingRedirector(BindingKey bKey) {
		// The key is stored as the bindingKey attribute, not as a child element.
		super("hostingRedirector");
		setBindingKey(bKey);
	}

	/**
	 * This method creates a hostingRedirector UddiObject from an existing
	 * Object.
	 * 
	 * @param o
	 *            - UddiObject.
	 */
	public HostingRedirector(UddiObject o) {
		super();
		this.doc = o.doc;
	}// end HostingRedirector

	/**
	 * This method sets the bindingKey Attribute.
	 * 
	 * @param bKey
	 *            - BindingKey
	 */
	public void setBindingKey(BindingKey bKey) {
		// bKey must not be null. Only its text value, read at this moment, is stored.
		this.setAttribute("bindingKey", bKey.getValue());
	}

	/**
	 * This method returns the bindingKey .
	 * 
	 * @return BindingKey
	 */
	public BindingKey getBindingKey() {
		// A new BindingKey is built from the attribute text on every call.
		return new BindingKey(getAttribute("bindingKey"));
	}

}
