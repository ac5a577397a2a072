package com.pelvinor.webservice.uddi;

import java.util.Enumeration;

public class ChangeRecordDelete extends UddiObject
{
    public ChangeRecordDelete(UddiObject o){
       doc = o.doc;
	}
	/**
	 * The key of the deleted entity: its businessKey, serviceKey, bindingKey or tModelKey child.
	 */
	public UddiObject getGenericKey() throws UDDIXmlException
	{
		Enumeration keys = new ChangeRecordCustodyTransfer( this ).getGenericKey();
		if( !keys.hasMoreElements() )
			throw new UDDIXmlException("Error: changeRecordDelete holds no key");
		return (UddiObject)keys.nextElement();
	}
}
