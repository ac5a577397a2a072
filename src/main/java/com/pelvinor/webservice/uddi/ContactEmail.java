/*
 * Represents an email element whose text is the address, with an optional useType attribute.
 */
package com.pelvinor.webservice.uddi;

public class ContactEmail extends UddiObject
{
	/**
	 * The address becomes the element's text; its format is not checked here.
	 */
	public ContactEmail( String email ) throws UDDIXmlException
	{
	    super( "email" );
	    setValue( email );
	}

    public ContactEmail( UddiObject o )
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
}
