/*
 * Identifies a change record by an operator node ID and an originating USN, each held as a child
 * element. Each value can be set from a typed object or from a plain string. The string form
 * builds a child element with the same name that the getter searches for.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ChangeRecordID_type extends UddiObject
{
	Vector highWaterMark;
	public ChangeRecordID_type()
	{
		super("changeRecordID_type");
	}

	public ChangeRecordID_type( InputStream is ) throws UDDIXmlException, IOException
	{
		super( is );
	}
    public ChangeRecordID_type(UddiObject o){
       doc = o.doc;
	}

	public void setNodeID( OperatorNodeID_type nodeId )
	{
		addElement( nodeId );
	}

	/**
	 * Builds the child with the name operatorNodeID_type, which is the name getNodeID looks up, so
	 * a value set as a string can be read back as OperatorNodeID_type.
	 */
	public void setNodeID( String nodeId )
	{
		UddiObject d = new UddiObject( "operatorNodeID_type" );
		d.setValue( nodeId );
		addElement( d );
	}

	/**
	 * A missing node ID is reported as UDDIXmlException rather than returned as null. An element
	 * that is not yet typed is wrapped in OperatorNodeID_type.
	 */
	public OperatorNodeID_type getNodeID() throws UDDIXmlException
	{
		UddiObject obj = getElement( "operatorNodeID_type" );
		if( obj == null )
		{
			throw new UDDIXmlException( "NodeID doesnt exist" );
		}
		if( obj instanceof OperatorNodeID_type == false)
		{
			return new OperatorNodeID_type( obj );
		}
		return	(OperatorNodeID_type)obj;
	}

	public void setOriginatingUSN( USN_type usn )
	{
		addElement( usn );
	}

	public void setOriginatingUSN( String usn )
	{
		UddiObject d = new UddiObject( "USN_type" );
		d.setValue( usn );
		addElement( d );
	}

	/**
	 * Works like getNodeID: it throws when no USN_type child is found and wraps the element if it
	 * is untyped.
	 */
	public USN_type getOriginatingUSN() throws UDDIXmlException
	{
		UddiObject obj = getElement( "USN_type" );
		if( obj == null )
		{
			throw new UDDIXmlException( "OriginatingUSN doesnt exist" );
		}
		if( obj instanceof USN_type == false)
		{
			return new USN_type( obj );
		}
		return	(USN_type)obj;
	}

}
