/*
 * Represents an empty change record: a changeRecordNull element with no children of its own.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

public class ChangeRecordNull extends UddiObject
{
	public ChangeRecordNull()
	{
		super("changeRecordNull");
	}
	public ChangeRecordNull( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
    public ChangeRecordNull(UddiObject o){
       doc = o.doc;
	}

}
