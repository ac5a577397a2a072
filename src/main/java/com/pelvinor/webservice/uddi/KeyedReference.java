package com.pelvinor.webservice.uddi;

/**
 * Class to represent the KeyedReference UDDI api
 * 
 */
public class KeyedReference extends UddiObject {
	/**
	 * This is the default constructor for a KeyedReference UddiObject.
	 */
	public KeyedReference() {
		super("keyedReference");
	}

	/**
	 * Creates a KeyedReference UddiObject from the given UddiObject.
	 * 
	 * @param o
	 *            - UddiObject.
	 */
	public KeyedReference(UddiObject o) {
		super();
		this.doc = o.doc;
	}// end KeyedReference

	/**
	 * Set the name of the Key.
	 * 
	 * @param name
	 *            - Name of the Key.
	 */
	public void setKeyName(String name) {
		// keyName and keyValue are attributes of the keyedReference element, not child elements.
		setAttribute("keyName", name);
	}

	/**
	 * Fetches the name of the Key.
	 * 
	 * @return Name of Key.
	 */
	public String getKeyName() {
		return getAttribute("keyName");
	}

	/**
	 * Set the Value of the Key.
	 * 
	 * @param value
	 *            - Value of the Key
	 */
	public void setKeyValue(String value) {
		setAttribute("keyValue", value);
	}

	/**
	 * Fetches the Value of the Key
	 * 
	 * @return Value of the Key.
	 */
	public String getKeyValue() {
		return getAttribute("keyValue");
	}

	/**
	 * Sets the tModelKey
	 * 
	 * @param tModelKey
	 *            - TModelKey
	 */
	public void setTModelKey(String tModelKey) {
		// Both overloads write the same tModelKey attribute. This one stores the given text
		// directly.
		setAttribute("tModelKey", tModelKey);
	}

	/**
	 * setTModelKey.
	 * 
	 * @param keyedrefTModelKey
	 *            - TModelKey
	 */
	public void setTModelKey(TModelKey keyedrefTModelKey) {
		// Only the key's text value is stored, and the TModelKey object itself is not kept.
		setAttribute("tModelKey", keyedrefTModelKey.getValue());
	}

	/**
	 * This method returns the tModelKey.
	 * 
	 * @return TModelKey
	 */
	public TModelKey getTModelKey() {
		// A fresh TModelKey is built from the attribute text on every call.
		return new TModelKey(getAttribute("tModelKey"));
	}
}
