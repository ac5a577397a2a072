/*
 * Reads a delete-service request parsed from a stream, giving access to its authInfo and its
 * service keys.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class Delete_Service extends UddiObject
{
	public Delete_Service(InputStream is) throws UDDIXmlException,
			IOException
	{
		super(is);
	}

	public Delete_Service(UddiObject o)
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
	 * Every serviceKey child is wrapped as a ServiceKey. A request without keys gives an empty
	 * enumeration.
	 */
	public Enumeration getServiceKey() throws UDDIXmlException
	{
		ServiceKey key;
		Vector vec = new Vector();
		Enumeration enumeration = getElementsNamed("serviceKey");
		while (enumeration.hasMoreElements())
		{
			key = new ServiceKey((UddiObject) enumeration.nextElement());
			vec.addElement(key);
		}
		return vec.elements();
	}
}
