/*
 * Keeps a list of contact elements in which no two contacts share the same person name. add
 * enforces this, and getContacts wraps each stored contact.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class Contacts extends UddiObject
{

	public Contacts()
	{
		super("contacts");
	}
	public Contacts( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
	public Contacts( UddiObject o )
	{
       doc = o.doc;
	}

	/**
	 * Compares person names with String.equals, so the check is exact and case-sensitive. Adding a
	 * second "Ann" throws UDDIXmlException, but "ann" is accepted. Each call scans all existing
	 * contacts before adding.
	 */
	public void add( Contact contact ) throws UDDIXmlException
	{
		Enumeration elements = getElementsNamed( "contact" );
		while(elements.hasMoreElements())
		{
			Contact curr = new Contact(((UddiObject)elements.nextElement()));
			if( curr.getPersonName().equals( contact.getPersonName() ) )
			{
				throw new UDDIXmlException( "Contact already in contact list" );
			}
		}
		addElement(contact);
	}

	/**
	 * Each contact child is wrapped in a new Contact. With no contacts the result is an empty
	 * enumeration.
	 */
	public Enumeration getContacts()
	{
		Vector v = new Vector();
		Enumeration e = getElementsNamed( "contact" );
		Contact ct;
		while( e.hasMoreElements() )
		{
			ct = new Contact( ((UddiObject)e.nextElement()) );
			v.addElement( ct );
		}
		return v.elements();
	}
}
