/*
 * Builds the registeredInfo answer for an auth token. The token is checked first, then mapped to a
 * user id, and that user's businesses and tModels are read from the database into nested UDDI
 * objects. getData uses the connection passed to the constructor and returns a DispositionReport
 * instead when the token is absent or not accepted. For each business row it runs further queries
 * for descriptions and services, so one call issues two extra queries per business on top of the
 * token, business and tModel queries.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.BusinessInfo;
import com.pelvinor.webservice.uddi.BusinessInfos;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_RegisteredInfo;
import com.pelvinor.webservice.uddi.RegisteredInfo;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.ServiceInfo;
import com.pelvinor.webservice.uddi.ServiceInfos;
import com.pelvinor.webservice.uddi.TModelInfo;
import com.pelvinor.webservice.uddi.TModelInfos;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.GlobalProperties;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GetRegisteredInfo {
	
	/**
	 * Connection used by every query in getData; this class closes only the statements it
	 * prepares, never the connection itself.
	 */
	Connection con;
	Get_RegisteredInfo doc;

	public GetRegisteredInfo(Get_RegisteredInfo doc,Connection c) {
		this.doc=doc;
		con=c;
	}

	/**
	 * Returns either a RegisteredInfo whose children are businessInfos followed by tModelInfos, or
	 * a DispositionReport with result code 10120 when the token check fails.
	 */
	public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
		
		AuthInfo authinfo = doc.getAuthInfo();
		DispositionReport dr=new DispositionReport();
    	String authenticationtoken = authinfo != null ? authinfo.getValue() : null;
    	
    	// A null authInfo, a null value and an empty string all get the same "No auth token given"
    	// report, so the code below can rely on a non-empty token.
    	if(authinfo==null ||authinfo.getValue()==null ||authinfo.getValue().equals("")){
    		Result result = Result.getResult(10120,"No auth token given");
    		dr.setResult(result);
    		return dr;
    	 }

		else{
			
    	// The token must be accepted by SqlConnection.isPresent for the authentiTokens table and
    	// uddi_keys column; otherwise the report says the token is not valid.
    	if( !SqlConnection.isPresent("authentiTokens", "uddi_keys", authenticationtoken)) {
    		
    			Result result = Result.getResult(10120,"Auth token is not valid");
    			dr.setResult(result);
    			return dr;
    		}
    	else{
    	String authtoken = authinfo.getValue();
    	// The empty registeredInfo root is parsed from this XML text, which carries the configured
    	// operator name, and is filled with child elements below.
    	String detail = "<registeredInfo generic=\"1.0\" xmlns=\"urn:uddi-org:api\"" +
    			" operator=\""+GlobalProperties.getOperatorName()+"\" truncated=\"false\"></registeredInfo>";
    	ByteArrayInputStream bas = new ByteArrayInputStream(detail.getBytes());
    	RegisteredInfo registeredinfo = new RegisteredInfo(bas);
    	
    	PreparedStatement stmt = con.prepareStatement("SELECT * FROM AUTHENTITOKENS WHERE UDDI_KEYS = ?");
		stmt.setString(1, authtoken);
		ResultSet rs5 = stmt.executeQuery();
		// Only the first matching token row supplies the user id; if no row matches, the id stays
		// empty and is still bound into the two user queries below.
		String userid="";
		if(rs5.next()){
			userid=rs5.getString("UDDI_USERID");
		}
		stmt.close();
    	
		PreparedStatement stmt1=con.prepareStatement("SELECT * FROM BUSINESSDETAILS WHERE UDDI_USERID = ?");
		stmt1.setString(1, userid);
		ResultSet rs = stmt1.executeQuery();
		BusinessInfos businessinfos=new BusinessInfos();
		
			// Each business gets its name, then all its descriptions, then one serviceInfos
			// element, in that order; a business with no services still gets an empty
			// serviceInfos.
			while(rs.next()){
			String businesskey=rs.getString("UDDI_BUSINESSKEY");
			BusinessInfo businessinfo = new BusinessInfo(businesskey);
			String companyname = rs.getString("UDDI_NAME");
			UddiObject businessnameelement = new UddiObject("name");
			businessnameelement.setValue(companyname);
			businessinfo.addElement(businessnameelement);
			
			PreparedStatement stmt01 = con.prepareStatement("SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY=?");
			stmt01.setString(1, businesskey);
			ResultSet rs01 = stmt01.executeQuery();
			while(rs01.next()){
				String des = rs01.getString("UDDI_DESCRIPTION");
				String lang = rs01.getString("UDDI_LANG");
				Description description = new Description(des,lang);
				businessinfo.addElement(description);
			}
			stmt01.close();
			
			ServiceInfos serviceinfos=new ServiceInfos();	
			PreparedStatement stmt02 = con.prepareStatement("SELECT * FROM BUSINESSSERVICE WHERE UDDI_BUSINESSKEY=?");
			stmt02.setString(1, businesskey);
			ResultSet rs1 = stmt02.executeQuery();
				while(rs1.next()){
					String servicekey= rs1.getString("UDDI_SERVICEKEY");
					// Each ServiceInfo carries both the owning business key and its own service
					// key.
					ServiceInfo serviceinfo = new ServiceInfo(businesskey,servicekey);
					String servicename =rs1.getString("UDDI_SERVICENAME");
					UddiObject servicenameelement = new UddiObject("name");
					servicenameelement.setValue(servicename);
					serviceinfo.addElement(servicenameelement);
					serviceinfos.addElement(serviceinfo);
				}
			stmt02.close();
			businessinfo.addElement(serviceinfos);
			businessinfos.addElement(businessinfo);
		}	
			stmt1.close();
			
			
			// tModels are looked up by the same user id, independently of the businesses, and
			// appended after businessInfos.
			TModelInfos tmodelinfos=new TModelInfos();
			PreparedStatement stmt2 = con.prepareStatement("SELECT * FROM TMODELDETAILS WHERE UDDI_USERID = ?");
			stmt2.setString(1, userid);
			ResultSet rs2 = stmt2.executeQuery();
			while(rs2.next()){
				String tmodelkey = rs2.getString("UDDI_TMODELKEY");
				TModelInfo tmodelinfo = new TModelInfo(tmodelkey);
				String tmodelname = rs2.getString("UDDI_KEYNAME");
				UddiObject tmodelnameelement = new UddiObject("name");
				tmodelnameelement.setValue(tmodelname);
				tmodelinfo.addElement(tmodelnameelement);
				tmodelinfos.addElement(tmodelinfo);
			}
			stmt2.close();
			registeredinfo.addElement(businessinfos);
			registeredinfo.addElement(tmodelinfos);
    	
    	return registeredinfo;
		}
		}
    	
	}
	
	public static void main(String[] args) {}
}
