/*
 * Represents a phone element whose text is the number, with an optional useType attribute.
 */
package com.pelvinor.webservice.uddi;

public class ContactPhone extends UddiObject
{
	/**
	 * The number becomes the element's text; its format is not checked here.
	 */
	public ContactPhone( String phone ) throws UDDIXmlException
	{
	    super( "phone" );
	    setValue( phone );
	}

    public ContactPhone( UddiObject o )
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
