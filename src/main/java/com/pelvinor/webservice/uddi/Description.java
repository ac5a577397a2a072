/*
 * Represents a description element: the text is the description, and the language is stored in the
 * xml:lang attribute.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

public class Description extends UddiObject
{
	public Description( String desc, String lang )
	{
		super( "description" );
		setValue( desc );
		// The language goes in the standard XML xml:lang attribute, which getLanguage reads back.
		setAttribute( "xml:lang", lang );
	}

	public Description( InputStream is )throws IOException,UDDIXmlException
	{
		super( is );
	}

    public Description( UddiObject o )
    {
       doc = o.doc;
    }
	public String getDescription()
	{
		return getValue();
	}

	public String getLanguage()
	{
		return getAttribute( "xml:lang" );
	}
}
