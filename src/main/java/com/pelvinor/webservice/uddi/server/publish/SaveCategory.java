/*
 * Replaces the CATEGORYBAG rows stored under one key with the keyed references of a category bag,
 * using the connection passed in. The constructor only stores its arguments. save first deletes
 * every row for the key, then inserts one row per keyed reference, so an empty bag clears the
 * key's categories.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.KeyedReference;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;

public class SaveCategory {
	Connection con;
	CategoryBag categorybag;
	/**
	 * Rows are filed under this key; SaveBusiness passes its business key here.
	 */
	String generatedtmodelkey;
	String qtype;
	public SaveCategory(CategoryBag categorybag,Connection con,String generatedtmodelkey){
		this.con=con;
		this.categorybag=categorybag;
		this.generatedtmodelkey=generatedtmodelkey;
	}
	
	public void save() throws SQLException,ClassNotFoundException{		
		PreparedStatement stmt,stmt1;
		String query="DELETE FROM CATEGORYBAG WHERE UDDI_KEY=?";
		stmt=con.prepareStatement(query);
		stmt.setString(1,String.valueOf(generatedtmodelkey));
		stmt.executeUpdate();
		stmt.close();
		Enumeration keyedref=categorybag.getKeyedReference();
		 while(keyedref.hasMoreElements()){
			KeyedReference keyedreference=(KeyedReference)keyedref.nextElement();				
			String keyname=keyedreference.getKeyName();
			String keyvalue=keyedreference.getKeyValue();
			// Each reference must carry a tModel key; its row holds the owner key, tModel key, key
			// name, key value and a fixed '0'.
			String standardkey=(keyedreference.getTModelKey()).getValue();			
			
			String insertquery1="INSERT INTO CATEGORYBAG VALUES(?,?,?,?,'0') "; 
			stmt1=con.prepareStatement(insertquery1);
			stmt1.setString(1,String.valueOf(generatedtmodelkey));
			stmt1.setString(2,String.valueOf(standardkey));
			stmt1.setString(3,String.valueOf(keyname));
			stmt1.setString(4,String.valueOf(keyvalue));
			stmt1.executeUpdate();
			stmt1.close();
		}		
	}	
  }
