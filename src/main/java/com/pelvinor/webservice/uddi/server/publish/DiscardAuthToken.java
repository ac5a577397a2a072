/*
 * Removes an authentication token from AUTHENTITOKENS so that later token and Authority checks no
 * longer find it.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.Discard_AuthToken;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DiscardAuthToken {

	Connection con;
	public DiscardAuthToken(Connection c){
		con = c;
	}

	public UddiObject discardToken(Discard_AuthToken dat) throws SQLException, UDDIXmlException, ClassNotFoundException{
		AuthInfo authinfo = dat.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		// A missing or empty token is rejected before the table is touched.
		if( (authinfo ==  null ||  authinfo.getValue() == null) || authinfo.getValue().equals("")){
			Result result = Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;
		}
		// Trimmed like in the other publish classes, so a token with whitespace around it still
		// matches its stored value.
		String aInfo = authinfo.getValue().trim();
		String query = "DELETE FROM AUTHENTITOKENS WHERE UDDI_KEYS = ?";
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, aInfo);
		// The count of deleted rows is not checked, so an unknown token still gets a successful
		// report.
		stmt.executeUpdate();
        Result result = Result.getResult(0, "successful");
        dr.setResult(result);
        return dr;
	}

	public static void main(String args[]){
		try{
			FileInputStream fi = new FileInputStream("dis_at.xml");
			Discard_AuthToken param = new Discard_AuthToken(fi);
			Connection con = SqlConnection.getConnection();
			DiscardAuthToken db = new DiscardAuthToken(con);
			System.out.println(db.discardToken(param));
			con.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
