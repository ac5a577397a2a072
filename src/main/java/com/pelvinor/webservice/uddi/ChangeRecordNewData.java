/*
 * Holds the payload of a new-data change record, which is one business entity, business service,
 * binding template or tModel element. setRecord accepts only those four element kinds, and
 * getRecord returns the first of them it finds.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

public class ChangeRecordNewData extends UddiObject
{
	public ChangeRecordNewData()
	{
		super("changeRecordNewData");
	}

	public ChangeRecordNewData( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
    public ChangeRecordNewData(UddiObject o){
       doc = o.doc;
	}


	/**
	 * Any other element name raises UDDIXmlException and nothing is added.
	 */
	public void setRecord( UddiObject data )throws UDDIXmlException
	{
		UddiObject obj = null;
		try
		{
			obj  = getRecord();
		}
		catch( UDDIXmlException error )
		{}

		if( data.getName() == "businessEntity" || data.getName() == "businessService" ||
		    data.getName() == "bindingTemplate" || data.getName() == "tModel" )
		{
			addElement( data );
		}
		else
		   throw new UDDIXmlException("Error: Check your data type ");
	}

	/**
	 * Looks in a fixed priority order: businessEntity, then businessService, bindingTemplate and
	 * tModel. A failed lookup for any of the first three counts as absent, but an exception from
	 * the tModel lookup reaches the caller. If both a businessService and a tModel are present,
	 * the businessService is returned.
	 */
	public UddiObject getRecord()throws UDDIXmlException
	{
		UddiObject entity = null;
		try
		{
			entity = getElement( "businessEntity" );
		}
		catch( UDDIXmlException exp )
		{}
		if( entity== null )
		{
			UddiObject bservice = null;
			try
			{
				bservice = getElement( "businessService" );
			}
			catch( UDDIXmlException exp )
			{}
			if( bservice== null )
			{
				UddiObject btemplate = null;
				try
				{
					btemplate = getElement( "bindingTemplate" );
				}
				catch( UDDIXmlException exp )
				{}
				if( btemplate == null )
				{
					return getElement( "tModel" );
				}
				return btemplate;
			}
			return bservice;
		}
		return entity;
	}
}
