/*
 * Handles a delete-tModel request, which hides tModels instead of removing their rows. A token
 * must be present and every key must exist in TMODELDETAILS; then each tModel is handled in
 * request order until one fails the token or ownership check. The flag UDDI_ISHIDDEN is set to 1
 * on the tModel's details, its identifier bag and every category bag entry that refers to it. The
 * report holds the last Result.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.Delete_TModel;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.TModelKey;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

public class DeleteTModel {
	Connection con;
	public DeleteTModel(Connection c){
		con = c;
	}
	public UddiObject delete(Delete_TModel dtm) throws SQLException, UDDIXmlException, ClassNotFoundException, IOException{
		AuthInfo authinfo = dtm.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		if( (authinfo == null || authinfo.getValue() == null ) || authinfo.getValue().equals("")){
			Result result = Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;
		}
		Enumeration enumeration = dtm.getTModelKey();
		TModelKey tmodelKey = null;
		String tKey = null;
		while(enumeration.hasMoreElements()){
			tmodelKey = (TModelKey)enumeration.nextElement();
			tKey = tmodelKey.getValue().trim();
			// One unknown key rejects the whole request before any row is changed.
			if(!SqlConnection.isPresent("TMODELDETAILS", "UDDI_TMODELKEY", tKey)){
				Result result = Result.getResult(10210, "This tmodel key is invalid: " + tKey);
				dr.setResult(result);
				return dr;
			}
		}
		// Both stay null only when the request listed no keys.
		if(tmodelKey == null || tKey == null){
			Result result = Result.getResult(10500, "No TModel Key specified");
			dr.setResult(result);
			return dr;
		}
		enumeration = dtm.getTModelKey();
		Result result = null;
		// Stops at the first non-zero error number; tModels hidden before it stay hidden.
		while(enumeration.hasMoreElements() && (result == null || result.getErrNo() == 0)){
			tmodelKey = (TModelKey)enumeration.nextElement();
			result = delete(authinfo, tmodelKey);
		}
		dr.setResult(result);
		return dr;
	}

	/**
	 * Category bag rows of any owner that point at this tModel are hidden too, not just rows keyed
	 * by the tModel itself. Running it twice leaves the same state, since it only sets the flag to
	 * 1.
	 */
	public Result delete(AuthInfo aInfo, TModelKey tKey) throws SQLException, ClassNotFoundException, IOException{
		String tmodelKey = tKey.getValue().trim();
		String userid = SqlConnection.getUserIdfromTModelKey(tmodelKey);
		String authinfo = aInfo.getValue().trim();
		if(!SqlConnection.isPresent("AUTHENTITOKENS", "UDDI_KEYS", authinfo)){
			return Result.getResult(10120, "Auth token is not valid");
		}
		else if(!Authority.isAuthorised(userid, authinfo)){
			return Result.getResult(10140, "This TModel not controlled by this user. TModel Key: " + tmodelKey);
		}
		// categorybags
		executeUpdate("UPDATE CATEGORYBAG SET UDDI_ISHIDDEN = 1 WHERE UDDI_TMODELKEY = ?", tmodelKey);
		// identifierbag
		executeUpdate("UPDATE IDENTIFIERBAG SET UDDI_ISHIDDEN = 1 WHERE UDDI_KEY = ?", tmodelKey);
		// TmodelDetails
		executeUpdate("UPDATE TMODELDETAILS SET UDDI_ISHIDDEN = 1 WHERE UDDI_TMODELKEY = ?", tmodelKey);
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
	 * Reads a request from del_tmod.xml in the working directory, runs it on a fresh connection
	 * and prints the report.
	 */
	public static void main(String args[]){
		try{
			FileInputStream fi = new FileInputStream("del_tmod.xml");
			Delete_TModel param = new Delete_TModel(fi);
			Connection con = SqlConnection.getConnection();
			DeleteTModel db = new DeleteTModel(con);
			System.out.println(db.delete(param));
			con.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
