/*
 * Stores UDDI binding templates for a save_binding request in BINDINGTEMPLATE and its child
 * tables, using the one JDBC connection given at construction. The request-level save checks that
 * an auth token was sent, then passes each template to the per-template save. That method checks
 * the service key, the token and the user's authority over the service before the storage save
 * runs. The storage save inserts a new row under a generated key, or, for a key already stored,
 * deletes the template's description and instance rows and updates the main row; it then
 * re-inserts descriptions and tModel instance infos. Any DispositionReport from a step stops the
 * run and is passed back unchanged, and no commit or rollback is issued here, so rows written
 * before it stay as the connection leaves them.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AccessPoint;
import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.BindingDetail;
import com.pelvinor.webservice.uddi.BindingKey;
import com.pelvinor.webservice.uddi.BindingTemplate;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.InstanceDetails;
import com.pelvinor.webservice.uddi.InstanceParms;
import com.pelvinor.webservice.uddi.OverviewDoc;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.Save_Binding;
import com.pelvinor.webservice.uddi.TModelInstanceDetails;
import com.pelvinor.webservice.uddi.TModelInstanceInfo;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.JavaUUIDGenerator;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

public class SaveBinding {
	/**
	 * Shared by every statement this class prepares; the class never closes or commits it, so the
	 * caller owns its lifetime and transaction.
	 */
	Connection con;
	
	public SaveBinding(Connection c) {
		con = c;
	}
	
	/**
	 * Returns a 10120 report when the token is missing, null or empty, or else the first report
	 * any template produces; otherwise it returns the BindingDetail after each saved template has
	 * been passed to setBindingTemplate in request order. Templates saved before a failing one
	 * remain written.
	 */
	public UddiObject save(Save_Binding sb) throws SQLException,UDDIXmlException,ClassNotFoundException, IOException {
		AuthInfo authinfo = sb.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		BindingDetail bd = new BindingDetail();
		
		if(authinfo == null || authinfo.getValue() == null || authinfo.getValue().equals("")) {
			Result result = Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;
		}
		
		// An empty enumeration skips the loop and returns the BindingDetail with no template set,
		// without touching the database.
		Enumeration enumeration = sb.getBindingTemplate();
		
		while(enumeration.hasMoreElements()) {
			BindingTemplate bindingTemplate = (BindingTemplate) enumeration.nextElement();
			UddiObject obj = save(authinfo,bindingTemplate);
			//if return type is not bindingTemplate it can be disposition.
			if(!(obj instanceof BindingTemplate))
				return obj;
			
			BindingTemplate bt = (BindingTemplate) obj;
			bd.setBindingTemplate(bt);
		}
		
		return bd;
	}

	/**
	 * Checks run in this order: the service key must exist in BUSINESSSERVICE (10210), the token
	 * must exist in AUTHENTITOKENS (10120), and Authority must accept the service owner for the
	 * token (10140); only then is the template stored. The token is not checked for emptiness
	 * here, and a null AuthInfo or service key element throws NullPointerException.
	 */
	public UddiObject save(AuthInfo aInfo,BindingTemplate bindingTemplate) throws SQLException,UDDIXmlException,ClassNotFoundException, IOException {
		DispositionReport dr = new DispositionReport();
		String serviceKey = bindingTemplate.getServiceKey().getValue();
		String authinfo = aInfo.getValue();
		// Looked up before the existence check below, so it may come from a key that is then
		// rejected; it is only used once that key is known to exist.
		String userid = SqlConnection.getUserIdfromServiceKey(serviceKey);
						
		if (!SqlConnection.isPresent("BUSINESSSERVICE","UDDI_SERVICEKEY",serviceKey)) {
			Result result = Result.getResult(10210, "serviceKey not present: "+serviceKey);
			dr.setResult(result);
			return dr;
		}
		
		if (!SqlConnection.isPresent("AUTHENTITOKENS","UDDI_KEYS",authinfo)) {
			Result result = Result.getResult(10120, "Auth token is not valid");
			dr.setResult(result);
			return dr;
		}
		
		if(!Authority.isAuthorised(userid, authinfo)) {
			Result result = Result.getResult(10140, "This user does not control this service");
			dr.setResult(result);
			return dr;
		}
		
		return save(bindingTemplate);
	}
	
	/**
	 * Stores the template and performs no token check, but it does refuse an existing binding key
	 * whose owner differs from the target service's owner. A null or empty binding key means a new
	 * template: a UUID is generated and written back into the template. A non-empty key not found
	 * in BINDINGTEMPLATE is inserted under that key rather than rejected.
	 */
	public UddiObject save(BindingTemplate bindingTemplate) throws SQLException,UDDIXmlException,ClassNotFoundException,IOException {
		PreparedStatement stmt;

		String serviceKey = bindingTemplate.getServiceKey().getValue();
		String bindingKey = "";
		BindingKey bdKey = bindingTemplate.getBindingKey();
		if(bdKey != null)
			bindingKey = bdKey.getValue();
		boolean isPresent = false;
		String query = null;
		// Example: key "abc" already stored sets isPresent to true, so the UPDATE path runs; key
		// "" takes the else branch, where a key is generated and isPresent stays false, so the
		// INSERT path runs.
		if(bindingKey != null && !bindingKey.equals("")) {
			query = "SELECT * FROM BINDINGTEMPLATE WHERE UDDI_BINDINGKEY = ?";
			stmt = con.prepareStatement(query);
			stmt.setString(1, bindingKey);
			ResultSet rs = stmt.executeQuery();
			// Only existence matters, so the loop stops at the first row.
			while(rs.next()) {
				isPresent = true;
				break;
			}
			stmt.close();
			String owner = SqlConnection.getUserIdfromBindingKey(bindingKey);
			// A stored binding whose owner differs from the owner of the target service is refused
			// with 10140, which also keeps a binding from being placed under another user's
			// service; a null owner skips this check.
			if(isPresent && owner != null && !owner.equals(SqlConnection.getUserIdfromServiceKey(serviceKey))) {
				DispositionReport dr = new DispositionReport();
				dr.setResult(Result.getResult(10140, "This user does not control this binding: "+bindingKey));
				return dr;
			}
		} else {
			bindingKey = JavaUUIDGenerator.uuidgen();
			BindingKey bindKey = new BindingKey();
			bindKey.setValue(bindingKey);
			bindingTemplate.setBindingKey(bindKey);
		}
		
        // A missing access point or hosting redirector leaves an empty string in the row, but a
        // present access point with a null URL or URL type is stored as the text "null" through
        // String.valueOf below.
        AccessPoint aPoint = bindingTemplate.getAccessPoint();
        String accessPoint = "";
        String urlType = "";
        String hostRedirector = "";
        if(aPoint != null) {
        	accessPoint = aPoint.getUrl();
        	urlType = aPoint.getUrlType();
        }
        
        if(bindingTemplate.getHostingRedirector() != null)
        	hostRedirector = bindingTemplate.getHostingRedirector().getBindingKey().getValue();
        	
        // Update path: the three child tables keyed by this binding key are cleared first, so the
        // inserts below replace the old descriptions and instance details instead of adding to
        // them; the main row is then updated in place.
        if(isPresent) {
        	query = "UPDATE BINDINGTEMPLATE SET UDDI_SERVICEKEY = ?, "
        	+"UDDI_ACCESSPOINT = ?, UDDI_SERVICETYPE = ?, "
        	+"UDDI_HOSTINGREDIRECTOR = ? where uddi_bindingkey = ?";
        	String[] deletes = {"DELETE FROM DESCRIPTIONS WHERE UDDI_KEY = ?", "DELETE FROM INSTANCEDETAILS WHERE UDDI_BINDINGKEY = ?",
        		"DELETE FROM INSTANCEDETAILDESCRIPTIONS WHERE UDDI_BINDINGKEY = ?"};
        	for(int i = 0; i < deletes.length; i++) {
        		PreparedStatement deleteStmt = con.prepareStatement(deletes[i]);
        		deleteStmt.setString(1, bindingKey);
        		deleteStmt.executeUpdate();
        		deleteStmt.close();
        	}
        	stmt = con.prepareStatement(query);
        	stmt.setString(1, String.valueOf(serviceKey));
        	stmt.setString(2, String.valueOf(accessPoint));
        	stmt.setString(3, String.valueOf(urlType));
        	stmt.setString(4, String.valueOf(hostRedirector));
        	stmt.setString(5, bindingKey);
        } else {
        	// Insert path: the positional VALUES list assumes the table's columns run binding key,
        	// service key, access point, URL type, hosting redirector, the same fields the UPDATE
        	// sets by name.
        	query = "INSERT INTO BINDINGTEMPLATE VALUES(?,?,?,?,?)";
        	stmt = con.prepareStatement(query);
        	stmt.setString(1, bindingKey);
        	stmt.setString(2, String.valueOf(serviceKey));
        	stmt.setString(3, String.valueOf(accessPoint));
        	stmt.setString(4, String.valueOf(urlType));
        	stmt.setString(5, String.valueOf(hostRedirector));
        }
        stmt.executeUpdate();
        stmt.close();
        // Descriptions go into the DESCRIPTIONS table that SaveBusiness also uses, here keyed by
        // the binding key; a missing or empty language defaults to "en".
        Enumeration enumeration = bindingTemplate.getDescription();
        while(enumeration.hasMoreElements()) {
        	Description desc = (Description) enumeration.nextElement();
        	String description = desc.getDescription();
        	String lang = desc.getLanguage();
        	if(lang == null || lang.equals(""))
        		lang = "en";
        	String descQuery = "INSERT INTO DESCRIPTIONS VALUES(?,?,?)";
        	stmt = con.prepareStatement(descQuery);
        	stmt.setString(1, bindingKey);
        	stmt.setString(2, String.valueOf(description));
        	stmt.setString(3, String.valueOf(lang));
        	stmt.executeUpdate();
        	stmt.close();
        }
        
        // getTModelInstanceDetails is read without a null check, so a template must carry it. The
        // first instance info that fails returns its report, leaving the main row, the
        // descriptions and the rows of earlier infos written.
        TModelInstanceDetails tmiDetails = bindingTemplate.getTModelInstanceDetails();
        Enumeration infoEnum = tmiDetails.getTModelInstanceInfo();
        
        while(infoEnum.hasMoreElements()) {
        	TModelInstanceInfo tmiInfo = (TModelInstanceInfo) infoEnum.nextElement();
        	UddiObject returnObj = saveTmodelInstanceInfo(tmiInfo,bindingKey);
        	//if returned object is not null, it can be disposition. transmitting it.
        	if(returnObj != null)
        		return returnObj;
        }
        
		// On success the caller gets the same template object, now holding its binding key.
		return bindingTemplate;
	}
	
	/**
	 * @param tmiInfo
	 * @param bindingKey (uddi_key of binding template)
	 * @return
	 * If the TModelKey does not exist in the registry, the api_error will be "E_invalidKeyPassed"
	 * @throws SQLException
	 * @throws UDDIXmlException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	UddiObject saveTmodelInstanceInfo(TModelInstanceInfo tmiInfo,String bindingKey) throws SQLException,UDDIXmlException,ClassNotFoundException, IOException {
		PreparedStatement stmt;
		// The tModel key must exist in TMODELDETAILS; otherwise a 10210 report is returned before
		// any row for this info is written.
		String tmodelKey = tmiInfo.getTModelKey().getValue();
		
		DispositionReport dr = new DispositionReport();
		
		if (!SqlConnection.isPresent("TMODELDETAILS","UDDI_TMODELKEY",tmodelKey)) {
			Result result = Result.getResult(10210, "The tmodel key doesn't exist: "+tmodelKey);
			dr.setResult(result);
			return dr;
		}
		
		InstanceDetails insDetails = tmiInfo.getInstanceDetails();
		// Both stay null when the instance details, overview doc or instance parms are absent, and
		// they are bound without String.valueOf, so a missing value is passed as null rather than
		// the text "null".
		String overViewUrl = null;
		String inParms = null;
		Enumeration descriptions = tmiInfo.getDescription();
		while(descriptions.hasMoreElements()) {
			Description des = (Description) descriptions.nextElement();
			String businessdescription = des.getDescription();
			String language = des.getLanguage();
			if(language == null || language.equals(""))
				language = "en";
			
			// The third column tags the description's source: 'tmodel_instance' here,
			// 'instance_detail' for the instance details and 'overview_doc' for the overview doc,
			// all under the same binding key and tModel key.
			String desQuery = "INSERT INTO INSTANCEDETAILDESCRIPTIONS VALUES(?,?,'tmodel_instance',?,?)";
			stmt = con.prepareStatement(desQuery);
			stmt.setString(1, bindingKey);
			stmt.setString(2, String.valueOf(tmodelKey));
			stmt.setString(3, String.valueOf(businessdescription));
			stmt.setString(4, language);
			stmt.executeUpdate();
			stmt.close();
		}
		
		if(insDetails != null) {
			
			descriptions = insDetails.getDescription();
			while(descriptions.hasMoreElements()) {
				Description des = (Description) descriptions.nextElement();
				String businessdescription = des.getDescription();
				String language = des.getLanguage();
				if(language == null || language.equals(""))
					language = "en";
				
				String desQuery = "INSERT INTO INSTANCEDETAILDESCRIPTIONS VALUES(?,?,'instance_detail',?,?)";
				stmt = con.prepareStatement(desQuery);
				stmt.setString(1, bindingKey);
				stmt.setString(2, String.valueOf(tmodelKey));
				stmt.setString(3, String.valueOf(businessdescription));
				stmt.setString(4, language);
				stmt.executeUpdate();
				stmt.close();
			}
			
			// The overview doc's descriptions are stored before its URL is read; the URL goes into
			// the INSTANCEDETAILS row below.
			OverviewDoc ovDoc = insDetails.getOverViewDoc();
			if(ovDoc != null) {
				
				descriptions = ovDoc.getDescription();
				while(descriptions.hasMoreElements()) {
					Description des = (Description) descriptions.nextElement();
					String businessdescription = des.getDescription();
					String language = des.getLanguage();
					if(language == null || language.equals(""))
						language = "en";
					
					String desQuery = "INSERT INTO INSTANCEDETAILDESCRIPTIONS VALUES(?,?,'overview_doc',?,?)";
					stmt = con.prepareStatement(desQuery);
					stmt.setString(1, bindingKey);
					stmt.setString(2, String.valueOf(tmodelKey));
					stmt.setString(3, String.valueOf(businessdescription));
					stmt.setString(4, language);
					stmt.executeUpdate();
					stmt.close();
				}
				
				overViewUrl = ovDoc.getUrl();
			}
			InstanceParms instanceParms = insDetails.getInstanceParms();
			if(instanceParms != null) {
				inParms = instanceParms.getValue();
			}
		}
		// One INSTANCEDETAILS row is written per instance info, after all of its descriptions; the
		// fifth column is fixed to '0'.
		String query = "INSERT INTO INSTANCEDETAILS VALUES(?,?,?,?,'0')";
		stmt = con.prepareStatement(query);
		stmt.setString(1, bindingKey);
		stmt.setString(2, String.valueOf(tmodelKey));
		stmt.setString(3, overViewUrl);
		stmt.setString(4, inParms);
		stmt.executeUpdate();
		stmt.close();
		//return null to depict there is no problem
		return null;			
	}
	
}
