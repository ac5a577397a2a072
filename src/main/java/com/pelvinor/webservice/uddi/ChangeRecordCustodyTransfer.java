/*
 * Represents a custody-transfer change record as an XML element that holds the old custodian name,
 * the new custodian name, the new authorized name and any number of entity keys. Each setter
 * builds or accepts a child element and passes it to addElement. Each getter looks the child up by
 * element name and wraps it in its typed class when needed.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ChangeRecordCustodyTransfer extends UddiObject
{
	public ChangeRecordCustodyTransfer()
	{
		super("changeRecordCustodyTransfer");
	}

	public ChangeRecordCustodyTransfer( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
    /**
     * Wraps an existing element by reusing its doc instead of creating a new
     * changeRecordCustodyTransfer element.
     */
    public ChangeRecordCustodyTransfer(UddiObject o){
       doc = o.doc;
	}

	/**
	 * Builds a new oldCustodianName child that holds name as its text and passes it to addElement;
	 * the two custodian-name setters below work the same way.
	 */
	public void setOldCustodianName( String name )
	{
		UddiObject d = new UddiObject( "oldCustodianName" );
		d.setValue( name );
		addElement( d );
	}
	/**
	 * getElement may return a plain UddiObject, so the result is rewrapped as OldCustodianName
	 * unless it already has that type; the other two name getters follow the same pattern.
	 */
	public OldCustodianName getOldCustodianName() throws UDDIXmlException
	{
		UddiObject obj = getElement( "oldCustodianName" );
		if( obj instanceof OldCustodianName == false)
		{
			return new OldCustodianName( obj );
		}
		return (OldCustodianName)obj;

	}

	public void setNewCustodianName( String name )
	{
		UddiObject d = new UddiObject( "newCustodianName" );
		d.setValue( name );
		addElement( d );
	}

	public NewCustodianName getNewCustodianName() throws UDDIXmlException
	{
		UddiObject obj = getElement( "newCustodianName" );
		if( obj instanceof NewCustodianName == false)
		{
			return new NewCustodianName( obj );
		}
		return (NewCustodianName)obj;

	}

	public void setNewAuthorizedName( String name )
	{
		UddiObject d = new UddiObject( "newAuthorizedName" );
		d.setValue( name );
		addElement( d );
	}

	public NewAuthorizedName getNewAuthorizedName() throws UDDIXmlException
	{
		UddiObject obj = getElement( "newAuthorizedName" );
		if( obj instanceof NewAuthorizedName == false)
		{
			return new NewAuthorizedName( obj );
		}
		return (NewAuthorizedName)obj;

	}

	/**
	 * Only businessKey, serviceKey, bindingKey and tModelKey elements are accepted, and any other
	 * element name raises UDDIXmlException before anything is added.
	 */
	public void setGenericKey( UddiObject key )throws UDDIXmlException
	{
		if(key.getName() == "businessKey" || key.getName() == "serviceKey" ||
		   key.getName() == "bindingKey" || key.getName() == "tModelKey" )
		{
			addElement( key );
		}
		else
		   throw new UDDIXmlException("Error: Check your data type ");
	}
	/**
	 * Keys are gathered by kind in a fixed order: all businessKey elements, then serviceKey,
	 * bindingKey and tModelKey. A tModelKey stored before a businessKey therefore comes back after
	 * it. With no keys the result is an empty enumeration.
	 */
	public Enumeration getGenericKey()throws UDDIXmlException
	{
		Vector keys = new Vector();
		Enumeration businessKey = getElementsNamed( "businessKey" );
		while( businessKey.hasMoreElements() )
		{
			keys.addElement( businessKey.nextElement() );
		}
		Enumeration serviceKey = getElementsNamed( "serviceKey" );
		while( serviceKey.hasMoreElements() )
		{
			keys.addElement( serviceKey.nextElement() );
		}
		Enumeration bindingKey = getElementsNamed( "bindingKey" );
		while( bindingKey.hasMoreElements() )
		{
			keys.addElement( bindingKey.nextElement() );
		}
		Enumeration tmodelKey = getElementsNamed( "tModelKey" );
		while( tmodelKey.hasMoreElements() )
		{
			keys.addElement( tmodelKey.nextElement() );
		}
		return keys.elements();
	}
}
