/*
 * Models a postal address element. The use type, sort code and tModel key are stored as attributes
 * of the address element, and the address lines are child elements that can repeat.
 */
package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

public class ContactAddress extends UddiObject
{
	public ContactAddress()
	{
	    super( "address" );
	}

    public ContactAddress( UddiObject o )
    {
       doc = o.doc;
    }

	public void setUseType( String useType )
	{
		setAttribute( "useType", useType );
	}

	public String getUseType()
	{
		return getAttribute( "useType" );
	}

	/**
	 * sortCode and tModelKey are plain attributes; no format is checked here.
	 */
	public void setSortCode( String sortCode )
	{
		setAttribute( "sortCode", sortCode );
	}

	public String getSortCode()
	{
		return getAttribute( "sortCode" );
	}

	public void setTModelKey( String tModelKey )
	{
		setAttribute( "tModelKey", tModelKey );
	}

	public String getTModelKey()
	{
		return getAttribute( "tModelKey" );
	}

	public void setAddressLine( ContactAddressLine line )
	{
		addElement( line );
	}

	/**
	 * Each addressLine child is wrapped in a new ContactAddressLine and gathered in the order
	 * getElementsNamed returns them. With no lines the result is an empty enumeration.
	 */
	public Enumeration getAddressLine()
	{
		Vector v = new Vector();
		Enumeration e = getElementsNamed( "addressLine" );
		ContactAddressLine cal;
		while( e.hasMoreElements() )
		{
			cal = new ContactAddressLine( ((UddiObject)e.nextElement()) );
			v.addElement( cal );
		}
		return v.elements();
	}
}
