/*
 * Represents a hide change record: an XML element that carries a single tModelKey child, which is
 * set with addElement and read back by name.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

public class ChangeRecordHide extends UddiObject
{
	public ChangeRecordHide()
	{
		super("changeRecordHide");
	}

	public ChangeRecordHide( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
    public ChangeRecordHide(UddiObject o){
       doc = o.doc;
	}
	public void setTModelKey( TModelKey key )
	{
		addElement( key );
	}
	/**
	 * The found element is always wrapped in a new TModelKey, even when it already has that type.
	 */
	public TModelKey getTModelKey() throws UDDIXmlException
	{
		UddiObject key = getElement("tModelKey");
		return new TModelKey( key );
	}
}
