/*
 * Stores UDDI business entities for a save_business request in BUSINESSDETAILS and its related
 * tables, passing nested services to SaveService and the category bag to SaveCategory, all on the
 * one connection given at construction. The request-level getData checks that the token is present
 * and listed in AUTHENTITOKENS, then saves each entity in order and gathers them in a
 * BusinessDetail; the first DispositionReport from an entity ends the run and is returned as is.
 * The per-entity getData resolves the token to a user id, generates a business key when none is
 * given, refuses a key stored under another user, and then inserts or updates the business row.
 * Contacts, category bag and identifier bag rows are cleared and rewritten. Descriptions are
 * cleared only for a business this user already holds, and discovery URLs are updated or replaced
 * depending on how many rows exist.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.BusinessDetail;
import com.pelvinor.webservice.uddi.BusinessEntity;
import com.pelvinor.webservice.uddi.BusinessKey;
import com.pelvinor.webservice.uddi.BusinessService;
import com.pelvinor.webservice.uddi.BusinessServices;
import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.Contact;
import com.pelvinor.webservice.uddi.ContactAddress;
import com.pelvinor.webservice.uddi.ContactAddressLine;
import com.pelvinor.webservice.uddi.ContactEmail;
import com.pelvinor.webservice.uddi.ContactPhone;
import com.pelvinor.webservice.uddi.Contacts;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DiscoveryUrl;
import com.pelvinor.webservice.uddi.DiscoveryUrls;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.IdentifierBag;
import com.pelvinor.webservice.uddi.KeyedReference;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.Save_Business;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.GlobalProperties;
import com.pelvinor.webservice.uddi.server.util.JavaUUIDGenerator;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

public class SaveBusiness {
	
	/**
	 * Used for every statement here; only errorOccured closes it.
	 */
	Connection con;
	
	public SaveBusiness(Connection c) {
		con = c;
	}
	
		/**
		 * Returns a 10120 report when the token is absent, empty or not in AUTHENTITOKENS, or else
		 * the first report any entity produces; otherwise it returns a BusinessDetail with each
		 * saved entity added in request order. Entities saved before a failing one stay written.
		 */
		public UddiObject getData(Save_Business save_b) throws SQLException,
		UDDIXmlException,MalformedURLException,ClassNotFoundException,IOException{
		AuthInfo authinfo=save_b.getAuthInfo();
		DispositionReport dr = new DispositionReport();
		BusinessDetail businessDetail = new BusinessDetail();
		// Read before the null check, so a null AuthInfo yields a null token instead of throwing;
		// the check on the next line then rejects it.
		String authenticationtoken = authinfo == null ? null : authinfo.getValue();
		if(authinfo == null || authinfo.getValue() == null || authinfo.getValue().equals("")) {
			Result result = Result.getResult(10120, "No auth token given");
			dr.setResult(result);
			return dr;
		}
		if(!SqlConnection.isPresent("AUTHENTITOKENS","UDDI_KEYS",authenticationtoken)) {
			Result result = Result.getResult(10120, "Auth token is not valid");
			dr.setResult(result);
			return dr;
		}		
		Enumeration enumeration = save_b.getBusinessEntities();
		while(enumeration.hasMoreElements()){
			BusinessEntity businessEntity = (BusinessEntity) enumeration.nextElement();
			UddiObject obj = getData(authenticationtoken,businessEntity);
			//if return type is not BusinessEntity it can be disposition.
			if(!(obj instanceof BusinessEntity))
				return obj;
			
			BusinessEntity bEntity = (BusinessEntity) obj;
			businessDetail.addElement(bEntity);
		}
		return businessDetail;
	}	
	
	/**
	 * Saves one entity for the user tied to the token and does its own token lookup. On success it
	 * returns the entity itself, with its business key set; otherwise it returns a
	 * DispositionReport from the token lookup, the ownership check or a nested service save.
	 */
	public UddiObject getData(String authenticationtoken,BusinessEntity entity)throws SQLException,
	    UDDIXmlException,MalformedURLException,ClassNotFoundException,IOException
		{	
			int counter=0;
			PreparedStatement stmt,stmt11;
			String query = "SELECT * FROM AUTHENTITOKENS WHERE UDDI_KEYS=?";
			stmt=con.prepareStatement(query);
			stmt.setString(1,authenticationtoken);
			ResultSet rs=stmt.executeQuery();
			String userid="";
			// Only the first matching row's user id is used.
			while(rs.next()){
				userid=rs.getString("UDDI_USERID");
				break;
			}
			stmt.close();
			// No user for the token goes through errorOccured, which closes the shared connection,
			// so this instance cannot run further statements afterwards.
			if(userid.length()==0){
				Result result = Result.getResult(10120, "authinfo value provided is not valid ");
                return errorOccured(result);
			}
			
			String authorizedname=entity.getAuthorizedName();
			String operator=GlobalProperties.getOperatorName();
			String businesskey=entity.getBusinessKey();
			// A null or empty key marks a new business: a UUID is generated and set on the entity,
			// so both the returned entity and the nested services carry it.
			if(businesskey==null||businesskey.equals("")){
				businesskey=JavaUUIDGenerator.uuidgen();
				entity.setBusinessKey(new BusinessKey(businesskey));
			}
			// All business names are joined with no separator into one UDDI_NAME value; for
			// example, names "Acme" and "Corp" give "AcmeCorp".
			String businessname="";
			for (Enumeration business = entity.getBusinessName();business.hasMoreElements();)
				businessname=businessname+((UddiObject)business.nextElement()).getValue();
			// counter becomes the number of rows for this key owned by this user: 0 leads to an
			// insert and 1 to an update, while any other count takes neither branch below.
			query="SELECT * FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY=? AND UDDI_USERID =?";
			PreparedStatement stmt1=con.prepareStatement(query);
			stmt1.setString(1,businesskey);
			stmt1.setString(2,userid);
			ResultSet rs1=stmt1.executeQuery();
			while(rs1.next()){
				counter++;
			}			
			// With no row for this user, any row for the key means another user holds it, so it is
			// refused with 10140 before anything is written.
			if(counter==0){
				PreparedStatement ownerStmt=con.prepareStatement("SELECT * FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY=?");
				ownerStmt.setString(1,businesskey);
				ResultSet ownerRs=ownerStmt.executeQuery();
				boolean ownedByOther=ownerRs.next();
				ownerStmt.close();
				if(ownedByOther){
					stmt1.close();
					DispositionReport dr = new DispositionReport();
					dr.setResult(Result.getResult(10140, "This user does not control this business"));
					return dr;
				}
			}
			//Deleting descriptions
			if(counter==1){
			    // Only a business this user already holds has its old descriptions removed before
			    // the new ones are inserted.
			    query="DELETE FROM DESCRIPTIONS WHERE UDDI_KEY=?";
			    stmt11 = con.prepareStatement(query);
			    stmt11.setString(1,businesskey);
			    stmt11.executeUpdate();
			    stmt11.close();
			}
			// One prepared statement is reused for every description, rebinding all three
			// parameters each time; a missing or empty language defaults to "en".
			String desQuery="INSERT INTO DESCRIPTIONS VALUES(?,?,?)";
			stmt11 = con.prepareStatement(desQuery);
			Enumeration descriptions=entity.getDescription();
            while(descriptions.hasMoreElements()){
            	Description des=(Description)descriptions.nextElement();
            	String businessdescription=des.getDescription();
            	String language=des.getLanguage();
            	if(language == null || language.equals(""))
    				language = "en";
            	stmt11.setString(1,businesskey);
            	stmt11.setString(2,String.valueOf(businessdescription));
            	stmt11.setString(3,language);
            	stmt11.executeUpdate();
            } 
            stmt11.close();
			// Positional insert of business key, authorized name, operator name from
			// GlobalProperties, joined name and user id; String.valueOf turns a null authorized
			// name into the text "null".
			String insertquery="INSERT INTO BUSINESSDETAILS VALUES(?,?,?,?,?)";
			String updatequery="UPDATE BUSINESSDETAILS SET UDDI_AUTHORIZEDNAME=?"
								+",UDDI_OPERATOR=?"+",UDDI_NAME=?,UDDI_USERID=?"
								+"    WHERE UDDI_BUSINESSKEY=?";
			if(counter==0){
				PreparedStatement stmt2=con.prepareStatement(insertquery);
				stmt2.setString(1,businesskey);
				stmt2.setString(2,String.valueOf(authorizedname));
				stmt2.setString(3,String.valueOf(operator));
				stmt2.setString(4,businessname);
				stmt2.setString(5,userid);
				stmt2.executeUpdate();
				stmt2.close();
			}
			else if(counter==1){
				PreparedStatement stmt2=con.prepareStatement(updatequery);
				stmt2.setString(1,String.valueOf(authorizedname));
				stmt2.setString(2,String.valueOf(operator));
				stmt2.setString(3,businessname);
				stmt2.setString(4,userid);
				stmt2.setString(5,businesskey);
				stmt2.executeUpdate();
				stmt2.close();
			}
			// counter is reused for the number of discovery URL rows already stored for this key.
			counter=0;
			query="SELECT * FROM DISCOVERYURLS WHERE UDDI_BUSINESSKEY=?";
			PreparedStatement stmt3=con.prepareStatement(query);
			stmt3.setString(1,businesskey);
			ResultSet rs2=stmt3.executeQuery();
			while(rs2.next()){
				counter++;
			}
			
			// Without discoveryUrls in the entity, the stored rows are left as they are.
			DiscoveryUrls discoveryurls=entity.getDiscoveryUrls();
			if(discoveryurls!=null){
				// With more than one stored row, all are deleted and counter reset, so every given
				// URL is inserted. With exactly one, the first given URL updates it and counter
				// drops to 0, so later URLs are inserted. Example: one stored row and two URLs
				// given means the first updates and the second inserts.
				if(counter>1){
					PreparedStatement stmt5=con.prepareStatement("DELETE FROM DISCOVERYURLS WHERE UDDI_BUSINESSKEY=?");
					stmt5.setString(1,businesskey);
					stmt5.executeUpdate();
					stmt5.close();
					counter=0;
				}
				for (Enumeration urls=discoveryurls.getDiscoveryUrl();urls.hasMoreElements();){
					DiscoveryUrl url=(DiscoveryUrl)urls.nextElement();
					String usetype=url.getUseType();
					String urllink=(url.getUrl()).toString();
					String discoveryinsert="INSERT INTO DISCOVERYURLS VALUES(?,?,?)";
					String discoveryupdate="UPDATE DISCOVERYURLS SET UDDI_DISCOVERYURL =?"+
										   ",UDDI_USETYPE=?  WHERE UDDI_BUSINESSKEY =?";
					if(counter==0){
						PreparedStatement stmt4=con.prepareStatement(discoveryinsert);
						stmt4.setString(1,businesskey);
						stmt4.setString(2,urllink);
						stmt4.setString(3,String.valueOf(usetype));
						stmt4.executeUpdate();
						stmt4.close();
					}
					else if(counter==1){
						PreparedStatement stmt4=con.prepareStatement(discoveryupdate);
						stmt4.setString(1,urllink);
						stmt4.setString(2,String.valueOf(usetype));
						stmt4.setString(3,businesskey);
						stmt4.executeUpdate();
						stmt4.close();
						counter=0;
					}
				}
			}
			
			// Contacts are always cleared, so an entity without contacts ends up with none stored.
			String contactdelete="DELETE FROM CONTACTS WHERE UDDI_BUSINESSKEY=?";
			PreparedStatement stmt6=con.prepareStatement(contactdelete);
			stmt6.setString(1,businesskey);
			stmt6.executeUpdate();
			stmt6.close();
			Contacts contacts=entity.getContacts();
			if(contacts!=null){
				String contactinsert="INSERT INTO CONTACTS VALUES(?,?,?,?,?,?,?)";
				stmt6=con.prepareStatement(contactinsert);
				for(Enumeration cont=contacts.getContacts();cont.hasMoreElements();){					
					Contact contact=(Contact)cont.nextElement();
					String personname=contact.getPersonName();
					String phoneusetype="";
					String phoneno="";
					Enumeration ph;
					// Only the first phone of each contact is stored; the loop breaks after it.
					for(ph=contact.getPhone();ph.hasMoreElements();){
						ContactPhone phone=(ContactPhone)ph.nextElement();
						phoneusetype=phone.getUseType();
						phoneno=phone.getValue();
						break;
					}					
					String emailusetype="";
					String emailid="";
					ContactEmail email=contact.getEmail();
					if(email!=null){
						emailusetype=email.getUseType();
						emailid=email.getValue();
					}
					String add="";
					ContactAddress address=contact.getAddress();
					// Address lines are joined with no separator, and null lines are skipped.
					if(address!=null)
					for(Enumeration addr=address.getAddressLine();addr.hasMoreElements();){						
						String adlet=((ContactAddressLine)addr.nextElement()).getValue();
						if(adlet!=null)
							add=add+adlet;
					}					
					stmt6.setString(1,businesskey);
					stmt6.setString(2,String.valueOf(personname));
					stmt6.setString(3,String.valueOf(phoneusetype));
					// Null phone, email and address values become empty strings, while the person
					// name and use types go through String.valueOf instead.
					stmt6.setString(4,(phoneno==null)?"":phoneno);
					stmt6.setString(5,String.valueOf(emailusetype));
					stmt6.setString(6,(emailid==null)?"":emailid);
					stmt6.setString(7,(add==null)?"":add);
					stmt6.executeUpdate();
				}
				stmt6.close();
			}
			
			// Each service gets this business's key before SaveService saves it, which ties it to
			// this business; the first report from a service is returned, and rows already written
			// stay.
			BusinessServices services=entity.getBusinessServices();
			if(services!=null){
				for(Enumeration serviceenum=services.getBusinessService();serviceenum.hasMoreElements();){
					BusinessService service=(BusinessService)serviceenum.nextElement();
					SaveService saveservice=new SaveService(con);
					service.setBusinessKey(new BusinessKey(businesskey));
					UddiObject result=saveservice.save(service);
					if(result instanceof DispositionReport)
						return result;
				}				
			}
			
			CategoryBag categorybag=entity.getCategoryBag();
			if(categorybag!=null){
				// SaveCategory replaces the category rows stored under the business key.
				SaveCategory category= new SaveCategory(categorybag,con,businesskey);
				category.save();
			}
			
			// Identifier bag rows are always cleared; the element is read by name and wrapped in
			// IdentifierBag to reach its keyed references, and the fourth column of each new row
			// is fixed to 0.
			PreparedStatement stmt7=con.prepareStatement("DELETE FROM IDENTIFIERBAG WHERE UDDI_KEY=?");
			stmt7.setString(1,businesskey);
			stmt7.executeUpdate();
			stmt7.close();
			UddiObject identifierbag=entity.getElement("identifierBag");
			if(identifierbag!=null){
				stmt7=con.prepareStatement("INSERT INTO IDENTIFIERBAG VALUES(?,?,?,0)");
				for(Enumeration refs=new IdentifierBag(identifierbag).getKeyedReference();refs.hasMoreElements();){
					KeyedReference ref=(KeyedReference)refs.nextElement();
					stmt7.setString(1,businesskey);
					stmt7.setString(2,ref.getKeyName());
					stmt7.setString(3,ref.getKeyValue());
					stmt7.executeUpdate();
				}
				stmt7.close();
			}
			stmt1.close();
			stmt3.close();
			return entity;
		}
	
		/**
		 * Closes the shared connection before building the report, so no later statement can run
		 * on it through this object or any other holder of the connection.
		 */
		public UddiObject errorOccured(Result result) throws SQLException,
	    ClassNotFoundException 
	    {
			con.close();
			DispositionReport pr = new DispositionReport();
			pr.setResult(result);
			return pr;
	    }
}
