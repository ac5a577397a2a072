/*
 * Saves UDDI tModels for a save_tModel request, storing them in TMODELDETAILS plus the
 * description, overview description and identifier tables. The request-level getData validates the
 * auth token once, then saves each tModel in turn. It stops at the first result that is not a
 * TModel. The per-tModel getData finds the user behind the token and settles the key. It refuses
 * tModels owned by another user, then either inserts or updates the row and rewrites the related
 * rows. Errors raised inside the per-tModel path go through errorOccured, which closes the shared
 * connection before returning a DispositionReport.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.IdentifierBag;
import com.pelvinor.webservice.uddi.KeyedReference;
import com.pelvinor.webservice.uddi.OverviewDoc;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.Save_TModel;
import com.pelvinor.webservice.uddi.TModel;
import com.pelvinor.webservice.uddi.TModelDetail;
import com.pelvinor.webservice.uddi.TModelKey;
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

public class SaveTModel {
	
	Connection con;
	
	public SaveTModel (Connection c) {
		con=c;
	}
	
	/**
	 * Returns a TModelDetail with every saved tModel, or the first DispositionReport met.
	 */
	public UddiObject getData (Save_TModel save_t)throws SQLException,UDDIXmlException,ClassNotFoundException,IOException {
		 
		AuthInfo authinfo = save_t.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		TModelDetail tmodelDetail = new TModelDetail();
		// The token is read null-safely first because the null check comes after.
		String authenticationtoken = authinfo != null ? authinfo.getValue() : null;
		if(authinfo == null || authinfo.getValue()==null || authinfo.getValue().equals("")){
			Result result = Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;		
		}
		// A token is valid only if it appears in AUTHENTITOKENS.UDDI_KEYS, giving 10120 otherwise.
		if(!SqlConnection.isPresent("AUTHENTITOKENS","UDDI_KEYS",authenticationtoken)){
			Result result = Result.getResult(10120, "Auth token is not valid");
			dr.setResult(result);
			return dr;
		}
			
		Enumeration enumeration = save_t.getTModels();
		while(enumeration.hasMoreElements()){
			TModel tmodel = (TModel)enumeration.nextElement();
			UddiObject obj = getData(tmodel,authinfo);
			if(!(obj instanceof TModel)){
				return obj;
			}
			TModel saved = (TModel)obj;
			tmodelDetail.addElement(saved);
		}		
		return tmodelDetail;
		
	}
	
	/**
	 * Returns the model itself on success, with its key possibly generated or prefixed, or a
	 * DispositionReport from errorOccured.
	 */
	public UddiObject getData (TModel model,AuthInfo authinfo) throws SQLException,UDDIXmlException,ClassNotFoundException {
	
	int counter=0;
	String authenticationtoken = authinfo.getValue();
	String q = "SELECT * FROM AUTHENTITOKENS WHERE UDDI_KEYS=?";
	PreparedStatement st = con.prepareStatement(q);
	// String.valueOf turns a null token value into the text "null".
	st.setString(1,String.valueOf(authenticationtoken));
	ResultSet rs = st.executeQuery(); 
	String userid ="";
	// Only the first matching token row is read; with no row, userid stays "" and the check below
	// rejects it.
	if(rs.next()) userid = rs.getString("UDDI_USERID");
		
	if(userid==null||userid.length()==0){
		  Result result= Result.getResult(10120,"authinfo value provided is not valid ");
			return errorOccured(result);	
	}
			
	String tmodelkey= model.getTModelKey();
	if(tmodelkey==null||(tmodelkey.equals(""))){
		tmodelkey = JavaUUIDGenerator.uuidgen();
		TModelKey key = new TModelKey(tmodelkey);
		model.setTModelKey(key);
	}
	// Keys are stored with a "uuid:" prefix; "abc" becomes "uuid:abc", and the model is updated to
	// match. Keys already starting with "uuid:" or "UUID:" are left alone.
	if(!(tmodelkey.startsWith("uuid:")||tmodelkey.startsWith("UUID:"))){
		tmodelkey="uuid:"+tmodelkey;
		model.setTModelKey(new TModelKey(tmodelkey));
	}
	
	String authorizedname= model.getAuthorizedName();
	// A missing authorized name defaults to "uddi".
	if(authorizedname==null||authorizedname.equals("")) authorizedname="uddi";
	String tmodelname = model.getTModelName();
	OverviewDoc overviewdoc= model.getOverviewDoc();
	String overviewdocurl="";
			
	if(overviewdoc!=null){
		overviewdocurl = overviewdoc.getUrl();
	}
			
	String query="SELECT * FROM TMODELDETAILS WHERE UDDI_TMODELKEY=?";
	PreparedStatement stmtq=con.prepareStatement(query);
	stmtq.setString(1,tmodelkey);
	ResultSet result=stmtq.executeQuery();
	// counter becomes 1 when a row for this key exists, which selects the update path below.
	if(result.next()){
		counter++;
		// Column 5 holds the owning user id, the same value the insert writes as its fifth
		// parameter.
		String owner = result.getString(5);
		// A row with a null or empty owner can be updated by any user with a valid token.
		if(owner != null && owner.length() > 0 && !owner.equals(userid)){
			Result denied = Result.getResult(10140, "This user does not control this tModel");
			return errorOccured(denied);
		}
	}
			
	// New rows start with the last column set to '0', and updates reset UDDI_ISHIDDEN to '0' as
	// well.
	String insertquery="INSERT INTO  TMODELDETAILS VALUES(?,?,?,?,?,'0')";
	String updatequery="UPDATE TMODELDETAILS SET UDDI_AUTHORIZEDNAME=?,UDDI_KEYNAME=?,UDDI_OVERVIEW=? ,UDDI_ISHIDDEN='0' WHERE UDDI_TMODELKEY=?";
	if(counter==0) {
		PreparedStatement stmt=con.prepareStatement(insertquery);
		stmt.setString(1,tmodelkey);
		stmt.setString(2,authorizedname);
		// A null name or URL is stored as the text "null" because of String.valueOf.
		stmt.setString(3,String.valueOf(tmodelname));
		stmt.setString(4,String.valueOf(overviewdocurl));
		stmt.setString(5,userid);
		stmt.executeUpdate();
	}
	else if(counter>0) {
		PreparedStatement stmt=con.prepareStatement(updatequery);
		stmt.setString(1,authorizedname);
		stmt.setString(2,String.valueOf(tmodelname));
		stmt.setString(3,String.valueOf(overviewdocurl));
		stmt.setString(4,tmodelkey);
		stmt.executeUpdate();
		// On update, old descriptions and overview descriptions are deleted so that the inserts
		// below replace them.
		String descQuery = "DELETE FROM DESCRIPTIONS WHERE UDDI_KEY = ?";
		String overviewQuery = "DELETE FROM OVERVIEWDESCRIPTIONS WHERE UDDI_KEY = ?";
		PreparedStatement descStmt=con.prepareStatement(descQuery);
		descStmt.setString(1,tmodelkey);
		descStmt.executeUpdate();
		PreparedStatement overviewStmt=con.prepareStatement(overviewQuery);
		overviewStmt.setString(1,tmodelkey);
		overviewStmt.executeUpdate();
	}
	Enumeration descriptions=model.getDescription();
	while(descriptions.hasMoreElements()){
		Description descript=(Description)descriptions.nextElement();
		String description=descript.getDescription();
		String lang=descript.getLanguage();
		// Descriptions with no language are stored as "en"; the same default applies to overview
		// descriptions.
		if(lang==null||lang.equals("")) lang ="en";
		String descQuery="INSERT INTO DESCRIPTIONS VALUES (?,?,?)";
		PreparedStatement stmt=con.prepareStatement(descQuery);
		stmt.setString(1,tmodelkey);
		stmt.setString(2,String.valueOf(description));
		stmt.setString(3,lang);
		stmt.executeUpdate();
	}
	
	if(overviewdoc!=null){
		Enumeration overviewdocdesc=overviewdoc.getDescription();
		while(overviewdocdesc.hasMoreElements()){
			Description descript=(Description)overviewdocdesc.nextElement();
			String description=descript.getDescription();
			String lang=descript.getLanguage();
			if(lang==null||lang.equals("")) lang ="en";
			String descQuery="INSERT INTO OVERVIEWDESCRIPTIONS VALUES (?,?,?)";
			PreparedStatement stmt=con.prepareStatement(descQuery);
			stmt.setString(1,tmodelkey);
			stmt.setString(2,String.valueOf(description));
			stmt.setString(3,lang);
			stmt.executeUpdate();
		}
	}
			
	String generatedtmodelkey = tmodelkey;  //IdentifierBag
			
	IdentifierBag identifierbag = model.getIdentifierBag();
	// Old identifier rows are cleared only when a bag is supplied; saving without a bag keeps the
	// existing identifiers.
	if(identifierbag != null){
		PreparedStatement stmtqq=con.prepareStatement("DELETE FROM IDENTIFIERBAG WHERE UDDI_KEY=?");
		stmtqq.setString(1,tmodelkey);
		stmtqq.executeUpdate();
		Enumeration identkeyed = identifierbag.getKeyedReference();
		while(identkeyed.hasMoreElements()){
			// Each bag element is wrapped in a KeyedReference to read its key name and value.
			KeyedReference keyedreference = new KeyedReference((UddiObject)identkeyed.nextElement());
			String keyname = keyedreference.getKeyName();
			String keyvalue = keyedreference.getKeyValue();
			String insertquery3 = "INSERT INTO IDENTIFIERBAG VALUES(?,?,?,0) ";
			PreparedStatement stmt3=con.prepareStatement(insertquery3);
			stmt3.setString(1,generatedtmodelkey);
			stmt3.setString(2,String.valueOf(keyname));
			stmt3.setString(3,String.valueOf(keyvalue));
			stmt3.executeUpdate();
		}
	}
	
	CategoryBag categorybag = model.getCategoryBag();
	if(categorybag != null)	{
		// The category bag is stored against the final tModel key through SaveCategory.
		SaveCategory category = new SaveCategory(categorybag,con,generatedtmodelkey);
		category.save();
	}
	return model;
			}
			
	// closes the connection and wraps the result in a disposition report
	public UddiObject errorOccured(Result result) throws SQLException,ClassNotFoundException{
		
			con.close();
			DispositionReport pr = new DispositionReport();
			pr.setResult(result);
			return pr;
}
	
}
