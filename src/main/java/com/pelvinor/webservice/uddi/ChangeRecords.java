/*
 * Collects change records under a changeRecords element. Records are added one at a time and read
 * back as a list.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ChangeRecords extends UddiObject
{
	public ChangeRecords()
	{
		super("changeRecords");
	}

	public ChangeRecords( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
    public ChangeRecords(UddiObject o){
       doc = o.doc;
	}


	public void setChangeRecords( ChangeRecord record )
	{
		addElement( record );
	}

	/**
	 * Each matching child is wrapped in a new ChangeRecord and copied into a Vector, so the
	 * returned enumeration is a separate list in the order getElementsNamed yields the children.
	 */
	public Enumeration getChangeRecords( )
	{
		Vector v = new Vector();
		Enumeration e = getElementsNamed( "changeRecord" );
		ChangeRecord record;
		while( e.hasMoreElements() )
		{
			record = new ChangeRecord( ((UddiObject)e.nextElement()) );
			v.addElement( record );
		}
		return v.elements();
	}
}
