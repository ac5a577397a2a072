/*
 * Reads a delete-tModel request parsed from a stream, giving access to its authInfo and its tModel
 * keys.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class Delete_TModel extends UddiObject
{
	public Delete_TModel( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}

    public Delete_TModel(UddiObject o)
	{
       doc = o.doc;
	}

	/**
	 * Returns null when the request has no authInfo element; otherwise the element is wrapped in a
	 * new AuthInfo.
	 */
	public AuthInfo getAuthInfo()throws UDDIXmlException
	{
		UddiObject obj = getElement( "authInfo" );
		if( obj == null )
		{
			return null;
		}
		return new AuthInfo( obj );
	}

	/**
	 * Every tModelKey child is wrapped as a TModelKey. A request without keys gives an empty
	 * enumeration.
	 */
	public Enumeration getTModelKey()throws UDDIXmlException
	{
		TModelKey key;
		Vector vec = new Vector();
		Enumeration enumeration = getElementsNamed( "tModelKey" );
		while( enumeration.hasMoreElements() )
		{
			key = new TModelKey( (UddiObject)enumeration.nextElement() );
			vec.addElement( key );
		}
		return vec.elements();
	}

}
