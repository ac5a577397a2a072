/*
 * Checks a user id and password against PASSWORDS and, when they match, issues a new UUID token
 * stored in AUTHENTITOKENS with one row per user. Stored passwords are PBKDF2 strings built by
 * hash; a password still kept as plain text is compared as it is and replaced by a hash once it
 * matches. Success returns an AuthToken; a failed check returns a DispositionReport with 10150.
 */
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
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class GetAuthToken {

	static final String HASH = "PBKDF2WithHmacSHA256";
	/**
	 * Used only for newly made hashes; existing ones keep the count stored with them, so raising
	 * this affects only passwords hashed from now on.
	 */
	static final int ITERATIONS = 600000;

	Connection con;
	public GetAuthToken(Connection c){
		con = c;
	}

	// a password as PASSWORDS stores it: HASH:iterations:salt:hash, salt and hash in hex
	static String hash(String cred, byte[] salt, int iterations){
		try{
			// A 256-bit key gives 32 bytes, 64 hex digits; the 16-byte salt gives 32 hex digits.
			byte[] hash = SecretKeyFactory.getInstance(HASH).generateSecret(new PBEKeySpec(cred.toCharArray(), salt, iterations, 256)).getEncoded();
			return HASH + ":" + iterations + ":" + HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(hash);
		}
		catch(GeneralSecurityException e){
			throw new IllegalStateException(e);
		}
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
		// An unknown user gives an empty array, so the row counts as not hashed and the check
		// below fails on name == null.
		String[] stored = name == null ? new String[0] : name.split(":");
		boolean hashed = stored.length == 4 && stored[0].equals(HASH);
		// Rehashes the given password with the stored salt and count, so the result equals the
		// stored string only for the right password. "PBKDF2WithHmacSHA256:600000:<32 hex>:<64
		// hex>" splits into four parts and counts as hashed.
		String given = hashed ? hash(cred, HexFormat.of().parseHex(stored[2]), Integer.parseInt(stored[1])) : cred;
		// MessageDigest.isEqual takes the same time wherever the bytes first differ. An unknown
		// user and a wrong password give the same reply.
		if(name == null || !MessageDigest.isEqual(given.getBytes(StandardCharsets.UTF_8), name.getBytes(StandardCharsets.UTF_8))){
			Result result = Result.getResult(10150, "user password combination not known.");
			dr.setResult(result);
			return dr;
		}
		// A fresh 16-byte salt and the current ITERATIONS go into the replacement hash.
		if(!hashed){
			// a password stored before passwords were hashed: its hash takes its place
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			stmt.close();
			stmt = con.prepareStatement("UPDATE PASSWORDS SET UDDI_PASSWORD = ? WHERE UDDI_USERID = ?");
			stmt.setString(1, hash(cred, salt, ITERATIONS));
			stmt.setString(2, userid);
			stmt.executeUpdate();
		}

		String token = JavaUUIDGenerator.uuidgen();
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
		// An existing row gets the new token, so the user's earlier token stops matching.
		// Otherwise a row is inserted, and the VALUES order of user, token, '2' follows the
		// table's column order.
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
        /**
         * Reads a request from get_auth.xml in the working directory, runs it on a fresh
         * connection and prints the result.
         */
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
