package com.pelvinor.webservice.uddi.server.replication;

import com.pelvinor.webservice.uddi.ChangesAvailable;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.HighWaterMark;
import com.pelvinor.webservice.uddi.NodeID;
import com.pelvinor.webservice.uddi.Notify_ChangeRecordsAvailable;
import com.pelvinor.webservice.uddi.OperatorNodeID_type;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Handles the notify_changeRecordsAvailable replication message.
 */

public class NotifyChangeRecordsAvailable {	
	Connection con;
	Notify_ChangeRecordsAvailable notifyparam;

    public NotifyChangeRecordsAvailable(Notify_ChangeRecordsAvailable notifyparam, Connection c) {
		this.notifyparam = notifyparam;
		this.con = c;
	}
    
    /**
	* notify_changeRecordsAvailable
	* Compares the high water marks announced by the notifying node with the ones
	* stored in USNUPDATION, then fetches and applies the change records of the nodes that have
	* newer ones.
	*/
	
	public UddiObject getData() throws  java.sql.SQLException, java.io.IOException,
		UDDIXmlException, java.lang.ClassNotFoundException {		
		
		// reading the stored USNs for the notifying node from USNUPDATION
		
		String query = "SELECT UDDI_ORIGINATINGUSN, UDDI_NODEID FROM USNUPDATION WHERE UDDI_NOTIFYINGNODE = ?;";
		
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, notifyparam.getNotifyingNode().getValue());
		
		ResultSet rs = stmt.executeQuery();

 		Hashtable recordhash = new Hashtable();		
		Hashtable paramhash = new Hashtable();
		ChangesAvailable recordwatermarks = new ChangesAvailable();
		
		while(rs.next()) {
			HighWaterMark watermark = new HighWaterMark();
			String nodeId = rs.getString("UDDI_NODEID");
			Long usn = new Long ( rs.getLong("UDDI_ORIGINATINGUSN") );
			
			recordhash.put(nodeId,usn);
			watermark.setNodeID(nodeId);
			watermark.setOriginatingUSN(usn.longValue()); // typecasting into long from Long
			recordwatermarks.setHighWaterMark(watermark);
			
			System.out.println(nodeId+"   "+usn);
		}

		/*
		 * The stored data is now in a hashtable.
		 * Next, the high water marks passed in the call of
		 * notifyChangeRecordsAvailable() are collected in a second hashtable.
		 */ 		
		
		OperatorNodeID_type operatorNodeId = null;
		
		ChangesAvailable paramvector = notifyparam.getChangesAvailable();
		Enumeration enumeration = paramvector.getHighWaterMark();
		while(enumeration.hasMoreElements()) {
			HighWaterMark record = (HighWaterMark)enumeration.nextElement();
			try {
				// typecasting Long from OriginatingUSN_Type
				Long usn = new Long (record.getOriginatingUSN().getUSN());
				String nodeId = record.getNodeID().getValue();
				paramhash.put(nodeId,usn);
			} catch(ParseException error) {
			}
		}
	
		// comparing the stored USNs with the ones passed in the call
		
		Enumeration keys = paramhash.keys();
				
		boolean newer = false;
		while(keys.hasMoreElements()){
			String id = (String)keys.nextElement();
			Long recordusn = (Long)recordhash.get(id);
			Long paramusn = (Long)paramhash.get(id);

			// if no usn is stored for that node, or the recordusn is less, the call announces a
			// newer usn for that node
				  
			if(recordusn == null || recordusn < paramusn) {
				newer = true;
			}
		}

		// the change records this node has not seen are fetched once from the notifying node and
		// applied
		if(newer) {
			GetRecords rec = new GetRecords(getMyOperatorNodeId(), con);
			rec.updateDatabase(rec.getChangeRecordsFromUrl(getReplicationURL(), rec.getChangeParam()));
		}

		return getMyOperatorNodeId();
	}
					
    /**
	* getting the details of the Operator Node ID
	* @return NodeID object
	*/

	public NodeID getMyOperatorNodeId() throws java.sql.SQLException, java.io.IOException,
		UDDIXmlException, java.lang.ClassNotFoundException {

		String query ="SELECT UDDI_OPERATORNODEID FROM MYOPERATOR ;";
	
		Statement stmt = con.createStatement();
		
		ResultSet rs = stmt.executeQuery(query);

		if(rs.next()) 
		{
			NodeID nodeId = new NodeID(rs.getString("UDDI_OPERATORNODEID"));
			stmt.close();
			return nodeId;
		}
		stmt.close();
		return null;
	}
	
	
	public String getReplicationURL() throws java.sql.SQLException, java.io.IOException,
		UDDIXmlException, java.lang.ClassNotFoundException {

		String nodeId = notifyparam.getNotifyingNode().getValue();
		
		String query ="SELECT UDDI_SOAPREPLICATIONURL FROM OPERATOR WHERE UDDI_OPERATORNODEID = ?;";
	
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, nodeId);
		
		ResultSet rs = stmt.executeQuery();

		if(rs.next()) 
		{
			String url = rs.getString("UDDI_SOAPREPLICATIONURL");
			stmt.close();
			return url;
		}
		stmt.close();
		return null;
	}
		
	    /**
	* returning the details of the findError issues from DispositionReport
	* @param Result object
	* @return DispositionReport object
	*/
	
	public UddiObject errorOccured(Result result) throws SQLException, ClassNotFoundException {
		DispositionReport pr = new DispositionReport();
		pr.setResult(result);
		return pr;
	}
	
	public static void main(String [] arg) {
	
	try {
		Connection con = SqlConnection.getConnection();

		String doping = "<do_ping generic=\"1.0\" xmlns=\"urn:uddi-org:api\"></do_ping>";
		
		ByteArrayInputStream bas = new ByteArrayInputStream(doping.getBytes());
		
		Notify_ChangeRecordsAvailable ping = new Notify_ChangeRecordsAvailable(bas);

		NotifyChangeRecordsAvailable finding = new NotifyChangeRecordsAvailable(ping, con);

		System.out.println(" return value  " + finding.getData());
		
	} catch(Exception e) { e.printStackTrace(); }
	}
}
