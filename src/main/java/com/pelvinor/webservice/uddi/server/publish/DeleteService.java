/*
 * Handles a delete-service request: a token must be present and every service key must exist in
 * BUSINESSSERVICE before any deletion starts. Services are then deleted in request order until one
 * fails the token or ownership check. The authorised path and DeleteBusiness share delete(String),
 * which removes everything keyed by the service. The report holds the last Result.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.Delete_Service;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.ServiceKey;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

public class DeleteService {

	Connection con;
	public DeleteService(Connection c){
		con= c;
	}

	public UddiObject delete(Delete_Service ds) throws SQLException, UDDIXmlException, ClassNotFoundException, IOException{
		AuthInfo authinfo = ds.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		if( (authinfo == null || authinfo.getValue() == null ) || authinfo.getValue().equals("")){
			Result result = Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;
		}
		Enumeration enumeration = ds.getServiceKey();
		ServiceKey sKey = null;
		String serviceKey = null;
		while(enumeration.hasMoreElements()){
			sKey = (ServiceKey)enumeration.nextElement();
			serviceKey = sKey.getValue().trim();
			// One unknown key rejects the whole request before anything is removed.
			if(!SqlConnection.isPresent("BUSINESSSERVICE", "UDDI_SERVICEKEY", serviceKey)){
				Result result = Result.getResult(10210, "This service key is invalid: " + serviceKey);
				dr.setResult(result);
				return dr;
			}
		}
		// Null only when the request listed no keys.
		if(sKey == null){
			Result result = Result.getResult(10500, "No Service Key specified");
			dr.setResult(result);
			return dr;
		}
		enumeration = ds.getServiceKey();
		Result result = null;
		// Stops at the first non-zero error number; services removed before it stay removed.
		while(enumeration.hasMoreElements() && (result == null || result.getErrNo() == 0)){
			sKey =(ServiceKey )enumeration.nextElement();
			serviceKey = sKey.getValue().trim();
			result = delete(authinfo, serviceKey);
		}
		dr.setResult(result);
		return dr;
	}

	/**
	 * Checks that the token is stored and that Authority ties it to the service's owner, then
	 * hands over to delete(String).
	 */
	public Result delete(AuthInfo aInfo, String serviceKey) throws SQLException, ClassNotFoundException, IOException{
		//remove all BT's of service if Service is to be deleted
		String userid = SqlConnection.getUserIdfromServiceKey(serviceKey);
		String authInfo = aInfo.getValue().trim();
		if(!SqlConnection.isPresent("AUTHENTITOKENS", "UDDI_KEYS", authInfo)){
			return Result.getResult(10120, "Auth token is not valid");
		}
		else if(!Authority.isAuthorised(userid, authInfo)){
			return Result.getResult(10140, "Binding template not controlled by this user");
		}
		return delete(serviceKey);
	}

	/**
	 * Does no token or owner check, so callers must do it first. Category bags and binding
	 * templates go before the service row and its descriptions. It returns success even when the
	 * key matched no rows.
	 */
	public Result delete(String serviceKey) throws SQLException, ClassNotFoundException{
		// delete all categorybags belonging to this service key
		executeUpdate("DELETE FROM CATEGORYBAG WHERE UDDI_KEY = ?", serviceKey);
		//delete all binding templates under this service
		executeUpdate("DELETE FROM BINDINGTEMPLATE WHERE UDDI_SERVICEKEY = ?", serviceKey);
        // delete all belonging to this service key
		executeUpdate("DELETE FROM BUSINESSSERVICE WHERE UDDI_SERVICEKEY = ?", serviceKey);
		executeUpdate("DELETE FROM DESCRIPTIONS WHERE UDDI_KEY = ?", serviceKey);
		return Result.getResult(0, "successful");
	}

	/**
	 * The finally block closes the statement even when the update throws.
	 */
	private void executeUpdate(String query, String key) throws SQLException{
		PreparedStatement stmt = con.prepareStatement(query);
		try{
			stmt.setString(1, key);
			stmt.executeUpdate();
		}
		finally{
			stmt.close();
		}
	}

	/**
	 * Reads a request from del_ser.xml in the working directory, runs it on a fresh connection and
	 * prints the report.
	 */
	public static void main(String args[]){
		try{
			FileInputStream fi = new FileInputStream("del_ser.xml");
			Delete_Service param = new Delete_Service(fi);

			Connection con = SqlConnection.getConnection();
			DeleteService db = new DeleteService(con);
			System.out.println(db.delete(param));
			con.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
