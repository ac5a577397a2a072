/*
 * Saves UDDI businessService records for a save_service request, checking the auth token and who
 * owns the service before writing anything. The outer save walks each service in the request and
 * calls the token-checking save. That method calls the core save, which inserts or updates the
 * BUSINESSSERVICE row and replaces its descriptions. It then hands binding templates to
 * SaveBinding and category bags to SaveCategory, all through the one shared connection. A
 * DispositionReport is returned in place of a ServiceDetail whenever a step fails.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.BindingTemplate;
import com.pelvinor.webservice.uddi.BindingTemplates;
import com.pelvinor.webservice.uddi.BusinessService;
import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.Save_Service;
import com.pelvinor.webservice.uddi.ServiceDetail;
import com.pelvinor.webservice.uddi.ServiceKey;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.JavaUUIDGenerator;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

public class SaveService {

	 Connection con ;
	
	 public SaveService(Connection c) {
		con = c;
	 }
	
	 /**
	  * Returns a ServiceDetail gathering every saved service, or the first DispositionReport
	  * produced by any service in the request.
	  */
	 public UddiObject save(Save_Service ss) 
	  throws SQLException,  UDDIXmlException ,ClassNotFoundException,IOException {
		AuthInfo authinfo = ss.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		ServiceDetail serviceDetail=new ServiceDetail();
		// A missing token, a null value and an empty value all give error 10120 before any service
		// is looked at.
		if(authinfo==null||authinfo.getValue()==null||authinfo.getValue().equals("")){
			Result result= Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;		
		}
		Enumeration enumeration=ss.getBusinessService();
		while(enumeration.hasMoreElements()){
			BusinessService businessService=(BusinessService)enumeration.nextElement();
			UddiObject obj = null;
			try{
			// obj is assigned before the cast below runs, so when the inner save returns a
			// DispositionReport the cast fails and the catch returns that report.
			obj = save(authinfo,businessService);
			serviceDetail.addElement(((ServiceDetail)obj).getElement("businessService"));
			} catch (ClassCastException e) {
				return obj;
			} 
		}
		return serviceDetail;
	 }
	
	 /**
	  * Checks run in order: the business key must exist, then the token must be in AUTHENTITOKENS,
	  * then the token must be authorised for the business owner. The first failure gives a
	  * DispositionReport with 10210, 10120 or 10140.
	  */
	 public UddiObject save(AuthInfo aInfo,BusinessService bService)
	  throws SQLException, UDDIXmlException,ClassNotFoundException,IOException {
		DispositionReport dr = new DispositionReport();
		String bKey = bService.getBusinessKey();
		//authinfo validation & is authorised
       	String userid = SqlConnection.getUserIdfromBusinessKey(bKey);
       	String authinfo = aInfo.getValue();
		//If businesskey isn't present : E_invalidKeypassed
		if(!SqlConnection.isPresent("BUSINESSDETAILS","UDDI_BUSINESSKEY",bKey)){
		    Result result= Result.getResult(10210, "businesskey not present: "+bKey);
		    dr.setResult(result);
		    return dr;		
		}
		else if(!SqlConnection.isPresent("AUTHENTITOKENS","UDDI_KEYS",authinfo)){
			Result result= Result.getResult(10120, "Auth token is not valid");
			dr.setResult(result);
			return dr;
		}
		else if(!Authority.isAuthorised(userid, authinfo)){			
			Result result= Result.getResult(10140, "This user does not control this service");
			dr.setResult(result);
			return dr;		
		}	
		//authtoken validation over
		return save(bService);
	 }
	
	 /**
	  * Writes one service and everything nested in it, using serviceKey as the key in every table.
	  * The service's business must already have been validated by the caller.
	  */
	 public UddiObject save(BusinessService bService)
	  throws SQLException, UDDIXmlException,ClassNotFoundException,IOException {
		ServiceDetail returnValue=new ServiceDetail();
		String bKey = bService.getBusinessKey();
		Enumeration enumeration = bService.getServiceName();
		String serviceName = null;
		// Only the last name survives; names "A" then "B" store "B".
		while(enumeration.hasMoreElements()){
			serviceName=((UddiObject)enumeration.nextElement()).getValue();
		}	
		String serviceKey = bService.getServiceKey();
		//To check for existance of servicekey
		boolean isPresent = false;
		ServiceKey genServiceKey=new ServiceKey();
		// A given key is updated only if a row already exists for it; a given key with no row
		// falls through and is inserted under that same key.
		if(serviceKey != null && !serviceKey.equals("")){ //a service key is edited
			String s = "SELECT * FROM BUSINESSSERVICE WHERE UDDI_SERVICEKEY=?";
			PreparedStatement ps =con.prepareStatement(s);
			ps.setString(1,serviceKey);
			ResultSet rs = ps.executeQuery(); 
			if(rs.next()) isPresent=true;
			ps.close();
			String owner = SqlConnection.getUserIdfromServiceKey(serviceKey);
			// Moving an existing service is refused when its current owner differs from the owner
			// of the target business. A null owner skips the check.
			if(isPresent && owner != null && !owner.equals(SqlConnection.getUserIdfromBusinessKey(bKey))){
				DispositionReport dr = new DispositionReport();
				dr.setResult(Result.getResult(10140, "This user does not control this service: "+serviceKey));
				return dr;
			}
		}else { //no key given, so a new one is generated
			serviceKey = JavaUUIDGenerator.uuidgen();
			genServiceKey.setValue(serviceKey);
			// The generated key is written back onto the service, so the returned detail carries
			// it.
			bService.setServiceKey(genServiceKey);
		}//checking for existance over
		java.util.Date now = new java.util.Date();
		Date date = new Date(now.getTime());
		if(isPresent){ //a service is edited
			String s = "UPDATE BUSINESSSERVICE SET UDDI_BUSINESSKEY=?,UDDI_SERVICENAME=?,PUBLISHED_DATE=? WHERE UDDI_SERVICEKEY=?";
			PreparedStatement ps =con.prepareStatement(s);
			ps.setString(1,bKey);
			ps.setString(2,serviceName);
			ps.setDate(3,date);
			ps.setString(4,serviceKey);
			ps.executeUpdate();
			ps.close();
			//To delete previous description
			String x = "DELETE FROM DESCRIPTIONS WHERE UDDI_KEY=?";
			PreparedStatement p =con.prepareStatement(x);
			p.setString(1,serviceKey);
			p.executeUpdate();
			p.close();
			//Wipeoff of prev is done
		}else{//new service is inserted in DB
			// Values follow the table's column order: service key, business key, name, publish
			// date.
			String s = "INSERT INTO BUSINESSSERVICE VALUES(?,?,?,?)";
			PreparedStatement ps =con.prepareStatement(s);
			ps.setString(1,serviceKey);
			ps.setString(2,bKey);
			ps.setString(3,serviceName);
			ps.setDate(4,date);
			ps.executeUpdate();
			ps.close();
		}//insertion complete
		//description insertion
		enumeration = bService.getDescription();
		while(enumeration.hasMoreElements()){
			Description desc = (Description)enumeration.nextElement();
			String description = desc.getDescription();
			String lang = desc.getLanguage();
			if(lang==null||lang.equals("")) lang ="en";
			//insert the description
			String s = "INSERT INTO DESCRIPTIONS VALUES(?,?,?)";
			PreparedStatement ps =con.prepareStatement(s);
			ps.setString(1,serviceKey);
			ps.setString(2,description);
			ps.setString(3,lang);
			ps.executeUpdate();
			ps.close();
		}
	//Description complete
		
	//save bindings
		BindingTemplates bTemplates = bService.getBindingTemplates();
		// An absent templates element becomes an empty one, so the loop simply does nothing.
		if(bTemplates == null) bTemplates = new BindingTemplates();
		Enumeration bTemplateEnum = bTemplates.getBindingTemplate();
		SaveBinding saveB=new SaveBinding(con);
		while(bTemplateEnum.hasMoreElements()){
			BindingTemplate bTemplate = (BindingTemplate)bTemplateEnum.nextElement();
			// Each template is pointed at this service's key, which may just have been generated,
			// before SaveBinding stores it.
			bTemplate.setServiceKey(new ServiceKey(serviceKey));
			UddiObject saved = saveB.save(bTemplate);
			// The first binding that does not come back as a BindingTemplate ends the save, and
			// its result is returned. The service row and its descriptions have already been
			// written by then.
			if(!(saved instanceof BindingTemplate)) return saved;}		
	//save bindings complete

	//catbag insertion
		Enumeration catBagEnum = bService.getCategoryBag();
		while(catBagEnum.hasMoreElements()){
			CategoryBag cBag = (CategoryBag) catBagEnum.nextElement();
			// Every category bag is stored against the service key through SaveCategory.
			new SaveCategory(cBag,con,serviceKey).save();}		
	//catbag insertion completed
		returnValue.setBusinessService(bService);
		return returnValue;
	 }
}
