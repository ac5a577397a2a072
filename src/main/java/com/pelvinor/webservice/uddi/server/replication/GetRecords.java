/*
 * Pulls change records from a peer operator node and replays them against the local registry.
 * getChangeParam reads this node's id from MYOPERATOR and, from USNUPDATION, the highest
 * originating USN recorded for each node listed in OPERATOR. getChangeRecordsFromUrl posts that
 * request in a SOAP envelope to a replication URL and parses the reply into ChangeRecords.
 * updateDatabase then routes each record to the publish-side save or delete classes and journals
 * it. Database work goes through the Connection given to the constructor, and writes run under a
 * replication token that is signed in once per instance and cached.
 */
package com.pelvinor.webservice.uddi.server.replication;

import com.pelvinor.util.NLog;
import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.AuthToken;
import com.pelvinor.webservice.uddi.BindingKey;
import com.pelvinor.webservice.uddi.BindingTemplate;
import com.pelvinor.webservice.uddi.BusinessEntity;
import com.pelvinor.webservice.uddi.BusinessKey;
import com.pelvinor.webservice.uddi.BusinessService;
import com.pelvinor.webservice.uddi.ChangeID;
import com.pelvinor.webservice.uddi.ChangeRecord;
import com.pelvinor.webservice.uddi.ChangeRecordDelete;
import com.pelvinor.webservice.uddi.ChangeRecordHide;
import com.pelvinor.webservice.uddi.ChangeRecordNewData;
import com.pelvinor.webservice.uddi.ChangeRecords;
import com.pelvinor.webservice.uddi.ChangesAlreadySeen;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_AuthToken;
import com.pelvinor.webservice.uddi.Get_ChangeRecords;
import com.pelvinor.webservice.uddi.HighWaterMark;
import com.pelvinor.webservice.uddi.NodeID;
import com.pelvinor.webservice.uddi.OriginatingUSN;
import com.pelvinor.webservice.uddi.RequestingNode;
import com.pelvinor.webservice.uddi.ResponseLimitCount;
import com.pelvinor.webservice.uddi.ResponseLimitVector;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.SoapRequest;
import com.pelvinor.webservice.uddi.TModel;
import com.pelvinor.webservice.uddi.TModelKey;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.publish.DeleteBinding;
import com.pelvinor.webservice.uddi.server.publish.DeleteBusiness;
import com.pelvinor.webservice.uddi.server.publish.DeleteService;
import com.pelvinor.webservice.uddi.server.publish.DeleteTModel;
import com.pelvinor.webservice.uddi.server.publish.GetAuthToken;
import com.pelvinor.webservice.uddi.server.publish.SaveBinding;
import com.pelvinor.webservice.uddi.server.publish.SaveBusiness;
import com.pelvinor.webservice.uddi.server.publish.SaveService;
import com.pelvinor.webservice.uddi.server.publish.SaveTModel;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds get_changeRecords requests for this operator node and applies
 * received change records to the local registry database.
 */

public class GetRecords {
	
	/**
	 * Shared by every query here and handed to each publish-side class, so the replicated writes
	 * and the journal rows go through this one connection.
	 */
	Connection con;
	/**
	 * Node whose replication URL getReplicationURL looks up; the requesting node placed in the
	 * request comes from MYOPERATOR instead.
	 */
	NodeID nodeId;
	/**
	 * Null until getAuthToken first succeeds, then reused for every later write.
	 */
	String authToken;

    public GetRecords(NodeID nodeId,Connection c) {
		
		this.nodeId=nodeId;
		this.con = c;
	}
    
    /**
	 * Builds the get_changeRecords request parameter for this operator node.
	 */
	
	public Get_ChangeRecords getChangeParam() throws  java.sql.SQLException, java.io.IOException,
		UDDIXmlException, java.lang.ClassNotFoundException {		
		
		// getMyOperatorNodeId returns null when MYOPERATOR is empty, and that null is what gets
		// set as the requesting node.
		Get_ChangeRecords gcRecords = new Get_ChangeRecords();
		
		// getting details of Operator Node ID
		gcRecords.setRequestingNode(getMyOperatorNodeId());	
				
		// Getting the ChangesAlreadySeen from the Database
		gcRecords.setChangesAlreadySeen(getChangesAlreadySeen());		
			
		System.out.println("Get_ChangeRecords " + gcRecords);
		
		// returning the Get_ChangeRecord parameter
		return gcRecords;
    }
    
   /** 
    * updating the Database with the given ChangeRecords
    */
    public void updateDatabase(ChangeRecords records) throws  java.sql.SQLException, java.io.IOException,
				UDDIXmlException, java.lang.ClassNotFoundException {		
					
					System.out.println ("ChangeRecords \n" + records);
					
					Enumeration enumeration = records.getChangeRecords();

					// Each record is applied, then journaled, then acknowledged, in that order; if
					// applying throws, the loop ends before the journal insert, so that record's
					// USN never reaches USNUPDATION and the next getChangeParam still reports the
					// earlier high water mark.
					while(enumeration.hasMoreElements()) {
						ChangeRecord record = (ChangeRecord)enumeration.nextElement();
						UddiObject object = record.getRecord();
						// The wrapped element's tag picks the handler; a tag other than the three
						// below is not applied, but the record still falls through to the journal
						// and acknowledgement steps.
						String tagName = object.getName();
						
						System.out.println("TagName " + tagName +"haha" + "  " + "changeRecordNewData");
												
						if(tagName.equals("changeRecordNewData")) {
							// Each branch rewraps the generic element in its typed record class
							// before handing it on.
							ChangeRecordNewData newRecord = new ChangeRecordNewData(object);
							System.out.println("Testing the new Record\n");
							addToDatabase(newRecord);
						} 
						else if(tagName.equals("changeRecordDelete")) {
							ChangeRecordDelete deleteRecord =  new ChangeRecordDelete(object);
							System.out.println("Testing the delete Record\n");
							deleteFromDatabase(deleteRecord);
						}
						else if (tagName.equals("changeRecordHide")) {
							ChangeRecordHide hideRecord = new ChangeRecordHide(object);
							System.out.println("Testing the hide Record\n");
							hideFromDatabase(hideRecord);
						}
						
						// storing and sending the ACK after the changes occured
						
						// storing the changes in Database
						storeInChangeRecordJournal(record);
						
						// checking whether the acknowledgement needed or not
						if(record.getAckReq())
							// sending acknowledgement for retrieving the changes
							sendBackAcknowledgement(record);
					}
	}


	/**
	 * Applies a hide record by running the tModel delete under the replication token; only the
	 * tModel key is taken from the record.
	 */
	public void hideFromDatabase(ChangeRecordHide hideRecord	) throws SQLException, IOException,
		UDDIXmlException, ClassNotFoundException {
			
		TModelKey tmodelKey = hideRecord.getTModelKey();

		AuthInfo authInfo = new AuthInfo();
		
		String authenticationToken = getAuthToken();
		
		authInfo.setValue(authenticationToken);

		DeleteTModel deleteTmodel = new DeleteTModel(con);

		Result result = deleteTmodel.delete(authInfo, tmodelKey);
		
		System.out.println(result); 
		
		}

	/**
	 * Updating the Database when the deleteRecord has been passed to the Database
	 */

	public void deleteFromDatabase(ChangeRecordDelete deleteRecord) throws java.sql.SQLException,
		java.io.IOException, UDDIXmlException, java.lang.ClassNotFoundException {
			
		UddiObject object = deleteRecord.getGenericKey();
		System.out.println ("DeleteRecords \n" + object);
		
		String tagName = object.getName();
		
			// The token is fetched before the key type is known, so even the serviceKey branch,
			// which passes no AuthInfo, triggers the sign-in on first use.
			AuthInfo authInfo = new AuthInfo();
		
			String authenticationToken = getAuthToken();
		
			authInfo.setValue(authenticationToken);

			// A generic key with any tag other than these four is ignored without raising
			// anything.
			if(tagName.equals("businessKey")) 
			{
				BusinessKey businessKey = new BusinessKey (object);

				DeleteBusiness deleteBusiness = new DeleteBusiness(con);

				Result result = deleteBusiness.delete(authInfo, businessKey);
		
				System.out.println(result);
			}	
			else if(tagName.equals("serviceKey")) 
			{
				// Service deletion takes the raw key string rather than a key object, and no
				// AuthInfo.
				String serviceKey = object.getValue();
				
				DeleteService deleteService = new DeleteService(con);

				Result result = deleteService.delete(serviceKey);
		
				System.out.println(result);
			}
			else if(tagName.equals("bindingKey")) 
			{
				BindingKey bindingKey = new BindingKey (object);
				
				DeleteBinding deleteBinding = new DeleteBinding(con);

				Result result = deleteBinding.delete(authInfo, bindingKey);
		
				System.out.println(result);
			}
			
			else if(tagName.equals("tModelKey")) 
			{
				TModelKey tmodelKey = new TModelKey (object);

				DeleteTModel deleteTmodel = new DeleteTModel(con);

				Result result = deleteTmodel.delete(authInfo, tmodelKey);

				System.out.println(result);
			}
			
	}

/**
 * adding a new data to the Database
 */

	public void addToDatabase(ChangeRecordNewData newRecord) throws java.sql.SQLException,
		java.io.IOException, UDDIXmlException, java.lang.ClassNotFoundException {
			
			UddiObject obj = newRecord.getRecord();
			
			AuthInfo authInfo = new AuthInfo();
		
			String authenticationToken = getAuthToken();
		
			authInfo.setValue(authenticationToken);
			
			String tagName = obj.getName();
			
		 	// An element with a tag other than the four below is not saved and raises nothing.
		 	if(tagName.equals("businessService")) 
		 	{
		 		BusinessService bservice = new BusinessService(obj);
			
		 		System.out.println ("Checking the Instance of BusinessService \n" + bservice);
			
		 		SaveService service = new SaveService(con);

		 		UddiObject result = service.save(bservice);
			
		 		System.out.println("This is the response \n " + result);

		 	}	
		 	else if(tagName.equals("businessEntity")) 
		 	{
				BusinessEntity entity = new BusinessEntity(obj);
				
				SaveBusiness saveBusiness = new SaveBusiness(con);

				// SaveBusiness takes the token string itself, while SaveTModel below takes the
				// AuthInfo, and SaveService and SaveBinding take neither.
				saveBusiness.getData(authenticationToken, entity);
								
			}
			else if(tagName.equals("tModel")) 
			{
			
				TModel tmodel  = new TModel(obj);
				
				SaveTModel saveTmodel = new SaveTModel(con);

				saveTmodel.getData(tmodel, authInfo);
			}		
			else if(tagName.equals("bindingTemplate")) 
			{
				BindingTemplate bindingTemplate = new BindingTemplate(obj);
				
		 		System.out.println ("Checking the Instance of BusinessService \n" + bindingTemplate);
			
		 		SaveBinding saveBinding = new SaveBinding(con);

		 		UddiObject result = saveBinding.save(bindingTemplate);
			
		 		System.out.println("This is the response \n " + result);

		 	}	
			
  	}

/** 
    *  stores the change record in the journal, and its USN as the highest seen of its node
    */
    
    public void storeInChangeRecordJournal(ChangeRecord record) throws java.sql.SQLException, java.io.IOException,
				UDDIXmlException, java.lang.ClassNotFoundException{
					
			// The whole record is stored in its string form next to its originating USN, its
			// originating node id and a local USN built from the connection.
			String recordText = record.toString();
			ChangeID changeId = record.getChangeID();
			OriginatingUSN originatingUsn = changeId.getOriginatingUSN();
			NodeID nodeId = changeId.getNodeID();
			
			String usn = originatingUsn.getValue();
			String nid = nodeId.getValue();
						
			OriginatingUSN local = new OriginatingUSN(con);
			String localUsn = local.getValue();
			
			PreparedStatement stmt = con.prepareStatement("INSERT INTO CHANGERECORDJOURNAL VALUES(?,?,?,?)");
			stmt.setString(1, recordText);
			stmt.setString(2, usn);
			stmt.setString(3, nid);
			stmt.setString(4, localUsn);
			stmt.executeUpdate();
			stmt.close();
			// The originating node id fills both the first and third columns; this row feeds the
			// per-node maximum that getChangesAlreadySeen reads, so a node with rows 5 and 9 is
			// next reported at 9, and a duplicate record only adds a row without moving that
			// maximum.
			stmt = con.prepareStatement("INSERT INTO USNUPDATION VALUES(?,?,?)");
			stmt.setString(1, nid);
			stmt.setString(2, usn);
			stmt.setString(3, nid);
			stmt.executeUpdate();
			stmt.close();

	}

	public void sendBackAcknowledgement(ChangeRecord record) {}
    
    /** 
    * This method creates a connection to get and display the data
    */
    
    public ChangeRecords getChangeRecordsFromUrl(String surl, Get_ChangeRecords gcrecord) throws IOException {
		// Stays null only until the parse succeeds; every failure path throws instead, so a caller
		// never receives null.
		ChangeRecords response = null;
    	

        try {
        	System.out.println("I am just to connect the url");
        	URL url = new URL(surl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        	System.out.println("I am connected to url");
            // Enabling output makes HttpURLConnection send the request as a POST, with the
            // envelope written below as its body.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty(
                     "Content-type", "text/xml");

            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());

            // The get_changeRecords XML from gcrecord is placed as is inside a bare SOAP Envelope
            // and Body.
            out.print("<?xml version='1.0' encoding='UTF-8'?>");
			out.print("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\">");
			out.print("<Body>");
			
			String request	= gcrecord.toString();
			
			out.print(request);
			out.print("</Body>");
			out.print("</Envelope>");
			// Closing the writer flushes its buffer into the connection; reading the response
			// before this would leave the request body incomplete.
			out.close();
			
			System.out.println(" using proxy: " + urlConnection.usingProxy());
			
			// The reply is read as a SOAP message and only the API parameter of its Body is turned
			// into ChangeRecords.
			response = new ChangeRecords(new SoapRequest(urlConnection.getInputStream()).getBody().getApiParam());
			System.out.println("Response is \n\n" + response);
        } catch (Exception error) {	
        	NLog.ws.error("[UDDI Server] Unable to get the change records from " + surl + ": " + error);
        	throw new IOException("Unable to get the change records from " + surl, error);
        }
        return response;
    }
	

    /**
	* getting the details of the Operator Node ID from MyOperator Table
	* @return RequestingNode object
	*/
	
	public RequestingNode getMyOperatorNodeId() throws java.sql.SQLException, java.io.IOException,
		UDDIXmlException, java.lang.ClassNotFoundException {

		String query ="SELECT UDDI_OPERATORNODEID FROM MYOPERATOR ;"	;
		
		Statement stmt = con.createStatement();
		
		// Only the first row is read, so if MYOPERATOR holds several rows the one the database
		// returns first wins; an empty table gives null.
		stmt.setMaxRows(1);
		ResultSet rs = stmt.executeQuery(query);

		if(rs.next()) 
		{
			RequestingNode requestingNode = new RequestingNode(rs.getString("UDDI_OPERATORNODEID"));
			System.out.println("MyOperatorID  " + requestingNode);
			// The statement is closed on both return paths, which also closes its result set.
			stmt.close();
			return requestingNode;
		}
		stmt.close();
		return null;
	}
	
	/**
	* getting the SOAP replication URL of the node from OPERATOR Table
	* @return replication URL
	*/
	
	public String getReplicationURL() throws java.sql.SQLException, java.io.IOException,
		UDDIXmlException, java.lang.ClassNotFoundException {

		String query ="SELECT UDDI_SOAPREPLICATIONURL FROM OPERATOR WHERE UDDI_OPERATORNODEID = ?;";
	
		PreparedStatement stmt = con.prepareStatement(query);
		// An empty result gives null, which getChangeRecordsFromUrl later turns into an
		// IOException.
		stmt.setString(1, nodeId.getValue());
		
		ResultSet rs = stmt.executeQuery();

		if(rs.next()) 
		{
			String url = rs.getString("UDDI_SOAPREPLICATIONURL");
			System.out.println("ReplicationUrl  " + url);
			stmt.close();
			return url;
		}
		stmt.close();
		return null;
	}
	
    /**
	* signing in, once per instance, as the replication account that the schema seeds, under which
	* replicated changes are applied (so that no publisher's own sign-in is ended)
	* @return the auth token
	*/
	
	public String getAuthToken() throws SQLException, ClassNotFoundException, UDDIXmlException {
		
		// A failed sign-in throws before the field is set, leaving it null so the next call tries
		// again.
		if (authToken != null) return authToken;
		UddiObject request = new UddiObject("get_authToken");
		request.setAttribute("userID", "replication");
		request.setAttribute("cred", "replication");
		AuthToken token = new AuthToken(new GetAuthToken(con).getToken(new Get_AuthToken(request)));
		authToken = token.getAuthInfo().getValue();
		return authToken;
	}
	
    /**
	* getting the details of the ChangesAlreadySeen from USNUPDATION Table
	* @return ChangesAlreadySeen object
	*/

	public ChangesAlreadySeen getChangesAlreadySeen() throws java.sql.SQLException {
		
		System.out.println ("In changes Already Seen");
		
		ChangesAlreadySeen changeseen = new ChangesAlreadySeen();
		
		// Every node listed in OPERATOR gets a high water mark, whether or not any of its records
		// have been seen.
		String queryOnOperator = "SELECT UDDI_OPERATORNODEID FROM OPERATOR";
		
		Statement stmtOnOperator = con.createStatement();
		
		ResultSet rsOnOperator = stmtOnOperator.executeQuery(queryOnOperator);
		
		while(rsOnOperator.next()) 
		{
			String id = rsOnOperator.getString("UDDI_OPERATORNODEID");

			NodeID nid = new NodeID(id);
			
			// An aggregate without GROUP BY always yields exactly one row, so the inner loop adds
			// one mark per node; MAX is NULL when the node has no USNUPDATION rows.
			String queryOnUSNUpdation = "SELECT MAX(UDDI_ORIGINATINGUSN) FROM USNUPDATION WHERE UDDI_NODEID = ?;" ;
			
			PreparedStatement stmtOnUSNUpdation = con.prepareStatement(queryOnUSNUpdation);
			stmtOnUSNUpdation.setString(1, id);
			
			ResultSet rsOnUSNUpdation = stmtOnUSNUpdation.executeQuery();
			
			while (rsOnUSNUpdation.next())
			{
				String usn = rsOnUSNUpdation.getString(1);
			
				// Example: stored USNs 4 and 12 give a mark of 12, while no rows give NULL and so
				// 0; a non-numeric value throws NumberFormatException out of the method.
				long l = usn == null ? 0 : Long.parseLong(usn);
			
				OriginatingUSN originatingusn = new OriginatingUSN(l);
				
				System.out.println (nid + "   " + originatingusn); 
				
				HighWaterMark highWaterMark = new HighWaterMark(nid,originatingusn);
						
				changeseen.setHighWaterMark(highWaterMark);
			}
			// Closed once per operator, while the outer statement on the same connection stays
			// open until its loop ends.
			stmtOnUSNUpdation.close();
		}
		stmtOnOperator.close();
		System.out.println ("Changes Seen " + changeseen);
		return changeseen;
	}
	
    /**
	* getting the list of Operator's NodeID and OriginatingUSN
	* @param        Hastable
    * @return        ResponseLimitVector object
	*/
	        
    public ResponseLimitVector getResponseLimitVector (Hashtable hash)
	{
		// A null table gives null rather than an empty vector.
		if(hash!= null)
		{
			ResponseLimitVector rlvector = new ResponseLimitVector();
			HighWaterMark hwmark = new HighWaterMark();
	
			Enumeration enumeration = hash.keys();
		
		while(enumeration.hasMoreElements()) 
		{
			// Keys must be NodeID and values OriginatingUSN, or these casts throw
			// ClassCastException.
			NodeID nodeId = (NodeID)enumeration.nextElement();
			 
			OriginatingUSN ousn = (OriginatingUSN)hash.get(nodeId);
		    		    
			hwmark.setNodeID(nodeId);
			
			hwmark.setOriginatingUSN(ousn);
			
			rlvector.setHighWaterMark(hwmark);
		}
		return rlvector;
		}
		return null;
	}
	
    /**
	* getting the ResponseLimitCount
	* @param         Integer
    * @return          ResponseLimitCount object
	*/
	        
    public ResponseLimitCount getResponseLimitCount (int count)
	{
		return new ResponseLimitCount (count);
	}
	
    /**
	* returning the details of the getChangeRecords error from DispositionReport
	* @param Result object
	* @return DispositionReport object
	*/
	
	public UddiObject errorOccured(Result result) throws SQLException, ClassNotFoundException {
		// Only the result is set on the new report; nothing here touches the database despite the
		// declared exceptions.
		DispositionReport pr = new DispositionReport();
		pr.setResult(result);
		return pr;
	}
	
	/**
	 * Fetches and prints the change records of one fixed peer node from its stored replication
	 * URL; they are only printed, since updateDatabase is not called.
	 */
	public static void main(String [] arg) {
	
	try {
		Connection con = SqlConnection.getConnection();

		GetRecords rec = new GetRecords(new NodeID("1b51ffea-9101-43d0-bab9-4c5791e102b1"), con);
		// getReplicationURL runs before getChangeParam, both on the same connection; a missing
		// OPERATOR row yields a null URL, which surfaces as an IOException caught and printed
		// below.
		System.out.println (rec.getChangeRecordsFromUrl(rec.getReplicationURL(),rec.getChangeParam()));
		
	} catch(Exception e) { e.printStackTrace(); }
	}
}
