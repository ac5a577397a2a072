/*
 * Holds the high water marks of changes already seen under a changesAlreadySeen element. Marks are
 * added one at a time and read back together.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ChangesAlreadySeen extends UddiObject
{
	public ChangesAlreadySeen()
	{
		super("changesAlreadySeen");
	}

	public ChangesAlreadySeen( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
    public ChangesAlreadySeen(UddiObject o){
       doc = o.doc;
	}

	public void setHighWaterMark( HighWaterMark mark )
	{
		addElement( mark );
	}

	/**
	 * Each highWaterMark child is wrapped in a new HighWaterMark and gathered into a Vector. When
	 * there are no marks the result is an empty enumeration.
	 */
	public Enumeration getHighWaterMark( )
	{
		Vector v = new Vector();
		Enumeration e = getElementsNamed( "highWaterMark" );
		HighWaterMark mark;
		while( e.hasMoreElements() )
		{
			mark = new HighWaterMark( ((UddiObject)e.nextElement()) );
			v.addElement( mark );
		}
		return v.elements();
	}
}
