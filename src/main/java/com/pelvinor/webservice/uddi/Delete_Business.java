/*
 * Reads a delete-business request parsed from a stream, giving access to its authInfo and its
 * business keys.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class Delete_Business extends UddiObject
{
	public Delete_Business(InputStream is) throws UDDIXmlException,
			IOException
	{
		super(is);
	}

	public Delete_Business(UddiObject o)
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
	 * Every businessKey child is wrapped as a BusinessKey. A request without keys gives an empty
	 * enumeration.
	 */
	public Enumeration getBusinessKey() throws UDDIXmlException
	{
		BusinessKey key;
		Vector vec = new Vector();
		Enumeration enumeration = getElementsNamed("businessKey");
		while (enumeration.hasMoreElements())
		{
			key = new BusinessKey((UddiObject) enumeration.nextElement());
			vec.addElement(key);
		}
		return vec.elements();
	}
}
