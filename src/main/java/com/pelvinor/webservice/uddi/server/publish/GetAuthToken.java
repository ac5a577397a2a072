package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.AuthToken;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_AuthToken;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.JavaUUIDGenerator;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetAuthToken {

	Connection con;
	public GetAuthToken(Connection c){
		con = c;
	}
	public UddiObject getToken(Get_AuthToken at) throws SQLException, ClassNotFoundException{
		String name = null;
		String userid = at.getUserId();
		String cred = at.getCred();
		String query = "SELECT * FROM PASSWORDS WHERE UDDI_USERID = ?";
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, userid);
		ResultSet rs = stmt.executeQuery();
		DispositionReport dr = new DispositionReport();
		while (rs.next()){
			name = rs.getString("UDDI_PASSWORD");
		}
		if(name == null || !cred.equals(name)){
			Result result = Result.getResult(10150, "user password combination not known.");
			dr.setResult(result);
			return dr;
		}

		JavaUUIDGenerator uuidgen = new JavaUUIDGenerator();
		String token =	uuidgen.uuidgen();
		stmt.close();
		query = "SELECT * FROM AUTHENTITOKENS WHERE UDDI_USERID = ?";
		stmt = con.prepareStatement(query);
		stmt.setString(1, userid);
		rs = stmt.executeQuery();
		String returnedUser = null;
		while (rs.next()) {
			returnedUser = rs.getString("UDDI_USERID");
		}
		stmt.close();
		if(returnedUser != null){
			query = "UPDATE AUTHENTITOKENS SET UDDI_KEYS = ?, UDDI_VALIDTILL = '2' WHERE UDDI_USERID = ?";
			stmt = con.prepareStatement(query);
			stmt.setString(1, token);
			stmt.setString(2, userid);
		}	else {
				query = "INSERT INTO AUTHENTITOKENS VALUES(?, ?, '2')";
				stmt = con.prepareStatement(query);
				stmt.setString(1, userid);
				stmt.setString(2, token);
			}
		stmt.executeUpdate();
		stmt.close();
		AuthInfo ai = new AuthInfo();
		ai.setValue(token);
		AuthToken authtoken = new AuthToken();
		authtoken.setAuthInfo(ai);
		return authtoken;

	}
        public static void main(String args[])
	{
		try{
			FileInputStream fi = new FileInputStream("get_auth.xml");
			Get_AuthToken param = new Get_AuthToken(fi);
			Connection con = SqlConnection.getConnection();
			GetAuthToken at = new GetAuthToken(con);
			System.out.println(at.getToken(param));
			con.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
