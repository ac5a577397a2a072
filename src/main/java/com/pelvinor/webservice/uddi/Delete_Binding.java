/*
 * Reads a delete-binding request parsed from a stream, giving access to its authInfo and its
 * binding keys.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class Delete_Binding extends UddiObject
{
	public Delete_Binding(InputStream is) throws UDDIXmlException,
			IOException
	{
		super(is);
	}

	public Delete_Binding(UddiObject o)
	{
		doc = o.doc;
	}

	/**
	 * Returns null when the request has no authInfo element; otherwise the element is wrapped in a
	 * new AuthInfo.
	 */
	public AuthInfo getAuthInfo() throws UDDIXmlException
	{
		UddiObject obj = getElement("authInfo");
		if (obj == null)
		{
			return null;
		}
		return new AuthInfo(obj);
	}

	/**
	 * Every bindingKey child is wrapped as a BindingKey. A request without keys gives an empty
	 * enumeration.
	 */
	public Enumeration getBindingKey() throws UDDIXmlException
	{
		BindingKey key;
		Vector vec = new Vector();
		Enumeration enumeration = getElementsNamed("bindingKey");
		while (enumeration.hasMoreElements())
		{
			key = new BindingKey((UddiObject) enumeration.nextElement());
			vec.addElement(key);
		}
		return vec.elements();
	}
}
