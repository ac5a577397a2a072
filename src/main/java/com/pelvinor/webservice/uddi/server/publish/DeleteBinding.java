/*
 * Handles a delete-binding request in two passes: first it checks that a token was sent and that
 * every binding key names an existing BINDINGTEMPLATE row, then it deletes the bindings one at a
 * time. Each single delete confirms that the token is stored and that Authority ties it to the
 * binding's owner, then removes the template and its descriptions. The outcome goes back in a
 * DispositionReport holding one Result.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.BindingKey;
import com.pelvinor.webservice.uddi.Delete_Binding;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

public class DeleteBinding {

	Connection con;
	public DeleteBinding(Connection c){
		con = c;
	}
	public UddiObject delete(Delete_Binding db) throws SQLException, UDDIXmlException, ClassNotFoundException, IOException{
		AuthInfo authinfo = db.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		// A missing or empty token is rejected before any key is looked at.
		if( (authinfo == null || authinfo.getValue() == null ) || authinfo.getValue().equals("")){
			Result result = Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;
		}
		Enumeration enumeration = db.getBindingKey();
		BindingKey bindingKey = null;
		// Every key is checked before anything is deleted, so one unknown key rejects the whole
		// request with nothing removed.
		while(enumeration.hasMoreElements()){
			bindingKey = (BindingKey)enumeration.nextElement();
			if(!SqlConnection.isPresent("BINDINGTEMPLATE", "UDDI_BINDINGKEY", bindingKey.getValue().trim()) ){
				Result result = Result.getResult(10210, "This binding key is invalid: " + bindingKey.getValue());
				dr.setResult(result);
				return dr;
			}
		}
		// Still null only when the request listed no keys.
		if(bindingKey == null){
			Result result = Result.getResult(10500, "No Binding Key specified");
			dr.setResult(result);
			return dr;
		}
		enumeration = db.getBindingKey();
		Result result = null;
		// Deletes in request order and stops at the first non-zero error number; keys deleted
		// before it stay deleted, and the report carries only the last result. For keys A, B, C
		// where B fails the owner check, A is gone, C is untouched and the report shows 10140.
		while(enumeration.hasMoreElements() && (result == null || result.getErrNo() == 0)){
			bindingKey = (BindingKey)enumeration.nextElement();
			result = delete(authinfo, bindingKey);
		}
		dr.setResult(result);
		return dr;
	}

	public Result delete(AuthInfo aInfo, BindingKey bKey) throws SQLException, ClassNotFoundException, IOException{
		String bindingKey = bKey.getValue().trim();
		String authInfo = aInfo.getValue().trim();
		// The binding's owner, which Authority compares with the user the token belongs to.
		String userid = SqlConnection.getUserIdfromBindingKey(bindingKey);
		if(!SqlConnection.isPresent("AUTHENTITOKENS", "UDDI_KEYS", authInfo)){
			return Result.getResult(10120, "Auth token is not valid");
		}
		else if(!Authority.isAuthorised(userid,authInfo)){
			return Result.getResult(10140, "Binding template not controlled by this user");
		}
		executeUpdate("DELETE FROM BINDINGTEMPLATE WHERE UDDI_BINDINGKEY = ?", bindingKey);
		executeUpdate("DELETE FROM DESCRIPTIONS WHERE UDDI_KEY = ?", bindingKey);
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
	 * Reads a request from del_b.xml in the working directory, runs it on a fresh connection and
	 * prints the report.
	 */
	public static void main(String args[]){
		try{
			FileInputStream fi = new FileInputStream("del_b.xml");
			Delete_Binding param = new Delete_Binding(fi);
			Connection con = SqlConnection.getConnection();
			DeleteBinding db = new DeleteBinding(con);
			System.out.println(db.delete(param));
			con.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
