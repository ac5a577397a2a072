/*
 * Models a contact as an XML element with a person name, a use type attribute, and optional
 * description, phone, email and address children. Setters build or accept children and pass them
 * to addElement. Getters find the children by element name and wrap them in their typed classes.
 */
package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

public class Contact extends UddiObject
{
	/**
	 * Sets the person name right away, so a contact built this way always has a personName child.
	 */
	public Contact( String personName )
	{
	    super("contact");
	    setPersonName( personName );
	}
    /**
     * Wraps an existing contact element by sharing its doc; Contacts uses this to read stored
     * contacts.
     */
    public Contact( UddiObject o )
    {
       doc = o.doc;
    }

	public void setPersonName( String name )
	{
		UddiObject curr = new UddiObject( "personName" );
		curr.setValue( name );
		addElement( curr );
	}

	public String getPersonName() throws UDDIXmlException
	{
		UddiObject o = getElement( "personName" );
		return o.getValue();
	}

	public void setUseType( String useType )
	{
		// useType is stored as an attribute of the contact element itself, not as a child element.
		setAttribute( "useType", useType );
	}

	public String getUseType()
	{
		return getAttribute( "useType" );
	}

	public void setDescription( Description desc )
	{
		addElement( desc );
	}

	/**
	 * Returns null when there is no description. Otherwise it returns the text of the element that
	 * getElement finds, not a Description object.
	 */
	public String getDescription() throws UDDIXmlException
	{
		UddiObject el = getElement( "description" );
		if( el == null )
			return null;
		return el.getValue();
	}

	public void setPhone( ContactPhone phone )
	{
		addElement( phone );
	}

	/**
	 * Every phone child is wrapped as a ContactPhone. A contact with no phones gives an empty
	 * enumeration.
	 */
	public Enumeration getPhone() throws UDDIXmlException
	{
		ContactPhone phone;
		Vector v = new Vector();
		Enumeration  e = getElementsNamed( "phone" );
		while( e.hasMoreElements() )
		{
			phone = new ContactPhone( ((UddiObject)e.nextElement()) );
			v.addElement( phone );
		}
		return v.elements();
	}

	public void setEmail( ContactEmail email )
	{
		addElement( email );
	}

	/**
	 * Returns null when there is no email child. Otherwise the element is always wrapped in a new
	 * ContactEmail.
	 */
	public ContactEmail getEmail() throws UDDIXmlException
	{
		UddiObject obj = getElement("email");
		if( obj == null )
		   return null;
		return new ContactEmail( obj );
	}

	public void setAddress( ContactAddress address )
	{
		addElement( address );
	}

	/**
	 * Works like getEmail: null when absent, otherwise a new ContactAddress wrapper.
	 */
	public ContactAddress getAddress() throws UDDIXmlException
	{
		UddiObject obj = getElement("address");
		if( obj == null )
		   return null;
		return new ContactAddress( obj );
	}
}
