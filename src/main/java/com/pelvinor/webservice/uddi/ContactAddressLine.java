/*
 * Represents one addressLine element in either of two forms: plain text, or keyName and keyValue
 * attributes.
 */
package com.pelvinor.webservice.uddi;

public class ContactAddressLine extends UddiObject
{
	/**
	 * This form sets only the keyName and keyValue attributes and leaves the element without a
	 * text value.
	 */
	public ContactAddressLine( String keyName, String keyValue )
	{
		super( "addressLine" );
		setKeyName( keyName );
		setKeyValue( keyValue );
	}

    public ContactAddressLine( UddiObject o )
    {
       doc = o.doc;
    }

    /**
     * This form stores the line as text and sets no key attributes.
     */
    public ContactAddressLine( String line )
	{
	    super( "addressLine" );
	    setValue( line );
	}


	public void setKeyName( String name )
	{
		setAttribute( "keyName", name );
	}

	public String getKeyName()
	{
		return getAttribute( "keyName" );
	}

	public void setKeyValue( String value )
	{
		setAttribute( "keyValue", value );
	}

	public String getKeyValue()
	{
		return getAttribute( "keyValue" );
	}
}
