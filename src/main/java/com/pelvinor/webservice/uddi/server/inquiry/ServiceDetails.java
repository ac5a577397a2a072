/*
 * Answers service detail lookups by reading each service key from BUSINESSSERVICE and expanding it
 * with its binding templates, their descriptions, access point and tModel instance details, and
 * the service's category bag. getData() walks every key of the Get_ServiceDetail request and
 * collects the services under one serviceDetail root. getData(String) builds a single
 * businessService for one key. Both return a DispositionReport with result code 10210 as soon as a
 * key matches no row. The static helpers getCategoryBag and getTModelInstanceInfo are shared, and
 * TModelDetails also calls getCategoryBag for tModel keys.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.BindingKey;
import com.pelvinor.webservice.uddi.BindingTemplate;
import com.pelvinor.webservice.uddi.BindingTemplates;
import com.pelvinor.webservice.uddi.BusinessService;
import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_ServiceDetail;
import com.pelvinor.webservice.uddi.InstanceDetails;
import com.pelvinor.webservice.uddi.KeyedReference;
import com.pelvinor.webservice.uddi.OverviewDoc;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.ServiceDetail;
import com.pelvinor.webservice.uddi.ServiceKey;
import com.pelvinor.webservice.uddi.TModelInstanceDetails;
import com.pelvinor.webservice.uddi.TModelInstanceInfo;
import com.pelvinor.webservice.uddi.TModelKey;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.GlobalProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

public class ServiceDetails {
	
	/**
	 * Connection used by every query here; statements are closed after use, but the connection is
	 * left open.
	 */
	Connection con;
	Get_ServiceDetail getdoc;
	/**
	 * Holds the key of the last getData(String) call; getData() uses its own local key and does
	 * not set this field.
	 */
	String servicekey;
	
	/**
	 * Leaves con and getdoc null; both getData methods dereference con, so it must be assigned
	 * before either is called.
	 */
	public ServiceDetails(){}
	
	public ServiceDetails(Get_ServiceDetail getdoc,Connection c){
		this.getdoc=getdoc;
		con=c;
	}
	
	/**
	 * Builds one businessService for servicekey with its name, bindingTemplates and categoryBag,
	 * but without the service's own descriptions, which only getData() adds.
	 */
	public UddiObject getData(String servicekey) throws SQLException, IOException, UDDIXmlException, ClassNotFoundException{

		this.servicekey = servicekey;
		BusinessService businessservice = new BusinessService(new ServiceKey(servicekey));
		
		PreparedStatement stmt=con.prepareStatement("SELECT * FROM BUSINESSSERVICE WHERE UDDI_SERVICEKEY = ?");
		stmt.setString(1, servicekey);
		ResultSet rs = stmt.executeQuery();
		// Counts matching BUSINESSSERVICE rows; zero means the key is unknown, and the method then
		// returns an error report instead of the empty service.
		int checkkey=0;
		while(rs.next()){
			checkkey++;
			String businesskey=rs.getString("UDDI_BUSINESSKEY");
			businessservice.setAttribute("businessKey", businesskey);

			UddiObject obj =new UddiObject("name");
			obj.setValue(rs.getString("UDDI_SERVICENAME"));
			businessservice.addElement(obj);

			BindingTemplates templates=new BindingTemplates();
			// Every binding template stored under this service key becomes one bindingTemplate,
			// whose children are ordered descriptions, accessPoint, tModelInstanceDetails.
			PreparedStatement stmt1=con.prepareStatement("SELECT * FROM BINDINGTEMPLATE WHERE UDDI_SERVICEKEY = ?");
			stmt1.setString(1, servicekey);
			ResultSet rs1 = stmt1.executeQuery();
			while(rs1.next()){
				String bindingkey = rs1.getString("UDDI_BINDINGKEY");
				BindingTemplate template=new BindingTemplate(new BindingKey(bindingkey));
				template.setAttribute("serviceKey", servicekey);
				
				// Binding descriptions live in DESCRIPTIONS under the binding key, the same table
				// that holds service, business and tModel descriptions under their own keys.
				PreparedStatement stmt11 = con.prepareStatement("SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY = ?");
				stmt11.setString(1, bindingkey);
				ResultSet rs11 = stmt11.executeQuery();
				while(rs11.next()){
					String desc = rs11.getString("UDDI_DESCRIPTION");
					String lang = rs11.getString("UDDI_LANG");
					Description description = new Description(desc,lang);
					template.addElement(description);
				}
				stmt11.close();
				
				UddiObject accesspoint = new UddiObject("accessPoint");
				accesspoint.setValue(rs1.getString("UDDI_ACCESSPOINT"));
				// The stored service type becomes the accessPoint's URLType attribute.
				accesspoint.setAttribute("URLType",rs1.getString("UDDI_SERVICETYPE"));
				template.addElement(accesspoint);
				
				TModelInstanceDetails tmodelinstancedetails = new TModelInstanceDetails();
				PreparedStatement stmt2 = con.prepareStatement("SELECT * FROM INSTANCEDETAILS WHERE UDDI_BINDINGKEY = ?");
				stmt2.setString(1, bindingkey);
				ResultSet rs2 = stmt2.executeQuery();
				// Adds one tModelInstanceInfo per INSTANCEDETAILS row for this binding; a binding
				// with no such rows still gets an empty tModelInstanceDetails.
				while(rs2.next()){
					tmodelinstancedetails.addElement(getTModelInstanceInfo(rs2));
				}
				stmt2.close();
				template.addElement(tmodelinstancedetails);
				
				templates.addElement(template);
			}
			stmt1.close();
			CategoryBag categorybag = getCategoryBag(con, servicekey);
			businessservice.addElement(templates);
			businessservice.addElement(categorybag);
    	}
		stmt.close();
			
		if(checkkey==0){
			Result result = Result.getResult(10210, "Service key "+ servicekey+ " passed did not match with any of the Keys present ");
			return errorOccured(result);
		}
		return businessservice;
    }
	
	/**
	 * Builds a serviceDetail for every key in the request, in request order. If any key is
	 * unknown, the method returns only the error report for that key and drops the services
	 * already built.
	 */
	public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException{

		// The empty serviceDetail root is parsed from this XML text with the configured operator
		// name.
		String detail = "<serviceDetail generic=\"1.0\" xmlns=\"urn:uddi-org:api\"" +
		" operator=\""+GlobalProperties.getOperatorName()+"\" truncated=\"false\"></serviceDetail>";
		ByteArrayInputStream bas = new ByteArrayInputStream(detail.getBytes());
		ServiceDetail servicedetail = new ServiceDetail(bas);
		
		Enumeration enumeration = getdoc.getServiceKey();
		
	    while(enumeration.hasMoreElements()){
		
	    
	
	    	// Each enumerated element is wrapped as a ServiceKey so that its text value can be
	    	// read.
	    	ServiceKey key = new ServiceKey((UddiObject)enumeration.nextElement());
		String servicekey = key.getValue();
		BusinessService businessservice = new BusinessService(new ServiceKey(servicekey));
		
		PreparedStatement stmt=con.prepareStatement("SELECT * FROM BUSINESSSERVICE WHERE UDDI_SERVICEKEY = ?");
		stmt.setString(1, servicekey);
		ResultSet rs = stmt.executeQuery();
		// Reset for each key, so an unknown key is caught even after earlier keys matched.
		int checkkey=0;
		while(rs.next()){
			checkkey++;
			String businesskey=rs.getString("UDDI_BUSINESSKEY");
			businessservice.setAttribute("businessKey", businesskey);

			UddiObject obj =new UddiObject("name");
			obj.setValue(rs.getString("UDDI_SERVICENAME"));
			businessservice.addElement(obj);

			BindingTemplates templates=new BindingTemplates();
			PreparedStatement stmt1=con.prepareStatement("SELECT * FROM BINDINGTEMPLATE WHERE UDDI_SERVICEKEY = ?");
			stmt1.setString(1, servicekey);
			ResultSet rs1 = stmt1.executeQuery();
			while(rs1.next()){
				String bindingkey = rs1.getString("UDDI_BINDINGKEY");
				BindingTemplate template=new BindingTemplate(new BindingKey(bindingkey));
				template.setAttribute("serviceKey", servicekey);
				
				PreparedStatement stmt11 = con.prepareStatement("SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY = ?");
				stmt11.setString(1, bindingkey);
				ResultSet rs11 = stmt11.executeQuery();
				while(rs11.next()){
					String desc = rs11.getString("UDDI_DESCRIPTION");
					String lang = rs11.getString("UDDI_LANG");
					Description description = new Description(desc,lang);
					template.addElement(description);
				}
				stmt11.close();
				
				UddiObject accesspoint = new UddiObject("accessPoint");
				accesspoint.setValue(rs1.getString("UDDI_ACCESSPOINT"));
				accesspoint.setAttribute("URLType",rs1.getString("UDDI_SERVICETYPE"));
				template.addElement(accesspoint);
				
				TModelInstanceDetails tmodelinstancedetails = new TModelInstanceDetails();
				PreparedStatement stmt2 = con.prepareStatement("SELECT * FROM INSTANCEDETAILS WHERE UDDI_BINDINGKEY = ?");
				stmt2.setString(1, bindingkey);
				ResultSet rs2 = stmt2.executeQuery();
				while(rs2.next()){
					tmodelinstancedetails.addElement(getTModelInstanceInfo(rs2));
				}
				stmt2.close();
				template.addElement(tmodelinstancedetails);
				
				templates.addElement(template);
			}
			stmt1.close();
			CategoryBag categorybag = getCategoryBag(con, servicekey);
			
			// Service descriptions are queried after the category bag but appended before the
			// templates and the bag, so the children end up as name, descriptions,
			// bindingTemplates, categoryBag.
			PreparedStatement stmt4 = con.prepareStatement("SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY = ?");
			stmt4.setString(1, servicekey);
			ResultSet rs4 = stmt4.executeQuery();
			while(rs4.next()){
				String desc = rs4.getString("UDDI_DESCRIPTION");
				String lang = rs4.getString("UDDI_LANG");
				// A description with a null or blank language gets "en"; the other description
				// queries in these files pass the stored language through unchanged.
				if(lang==null || lang.trim().equals("")) lang="en";
				Description description = new Description(desc, lang);
				businessservice.addElement(description);
			}
			stmt4.close();
			
			businessservice.addElement(templates);
			businessservice.addElement(categorybag);
    	}
		stmt.close();
			
		if(checkkey==0){
			Result result = Result.getResult(10210, "Service key "+ servicekey+ " passed did not match with any of the Keys present ");
			return errorOccured(result);
		}
		
		servicedetail.addElement(businessservice);
	    }
		return servicedetail;
		}
	
	
	/**
	 * Wraps a Result in a DispositionReport, which is the reply both getData methods give for an
	 * unknown key.
	 */
	public UddiObject errorOccured(Result result) {
		DispositionReport pr = new DispositionReport();
		pr.setResult(result);
		return pr;
	}
	
	/**
	 * The category bag stored for a business, service or tModel key; empty when it has none.
	 */
	static CategoryBag getCategoryBag(Connection con, String key) throws SQLException, UDDIXmlException {
		// Each CATEGORYBAG row becomes a keyedReference whose tModelKey, keyName and keyValue
		// attributes are taken straight from the row.
		CategoryBag categorybag=new CategoryBag();
		PreparedStatement stmt3 = con.prepareStatement("SELECT * FROM CATEGORYBAG WHERE UDDI_KEY = ?");
		stmt3.setString(1, key);
		ResultSet rs3 = stmt3.executeQuery();
		while(rs3.next()){
			KeyedReference keyedreference=new KeyedReference();
			keyedreference.setAttribute("tModelKey", rs3.getString("UDDI_TMODELKEY"));
			keyedreference.setAttribute("keyName", rs3.getString("UDDI_KEYNAME"));
			keyedreference.setAttribute("keyValue", rs3.getString("UDDI_KEYVALUE"));
			categorybag.addElement(keyedreference);
		}
		stmt3.close();
		return categorybag;
	}

	/**
	 * The tModelInstanceInfo of an INSTANCEDETAILS row: instanceParms and overviewURL only where
	 * stored, and instanceDetails only where either is.
	 */
	static TModelInstanceInfo getTModelInstanceInfo(ResultSet rs2) throws SQLException, UDDIXmlException {
		// Reads only the current row of rs2; the caller advances the cursor and closes the
		// statement.
		TModelInstanceInfo tmodelinstanceinfo = new TModelInstanceInfo(new TModelKey(rs2.getString("UDDI_TMODELKEY")));
		InstanceDetails instancedetails = new InstanceDetails();
		String instanceparms = rs2.getString("UDDI_INSTANCEPARMS");
		String overviewurl = rs2.getString("UDDI_OVERVIEWURL");
		if(instanceparms != null) {
			UddiObject parms = new UddiObject("instanceParms");
			parms.setValue(instanceparms);
			instancedetails.addElement(parms);
		}
		if(overviewurl != null) {
			OverviewDoc overviewdoc = new OverviewDoc();
			UddiObject url = new UddiObject("overviewURL");
			url.setValue(overviewurl);
			overviewdoc.addElement(url);
			instancedetails.addElement(overviewdoc);
		}
		// For example, a null parms value with a URL "x" yields instanceDetails holding only an
		// overviewDoc, while both null leaves instanceDetails out entirely.
		if(instancedetails.getChildElements().hasMoreElements())
			tmodelinstanceinfo.addElement(instancedetails);
		return tmodelinstanceinfo;
	}

	public static void main(String[] arg){}
}
