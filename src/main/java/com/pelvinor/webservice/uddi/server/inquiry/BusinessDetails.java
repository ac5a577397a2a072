/*
 * Answers a get_businessDetail request by reading the registry tables over the one JDBC connection
 * given to the constructor and building one businessEntity for each requested business key.
 * getData sends one prepared query per table for each key through query. query leaves its
 * statement open, so each caller closes it through rs.getStatement() once its rows are read.
 * Services, the identifier bag and the category bag are built by ServiceDetails and TModelDetails
 * on the same connection, so that connection must stay open until getData returns.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.BusinessDetail;
import com.pelvinor.webservice.uddi.BusinessEntity;
import com.pelvinor.webservice.uddi.BusinessKey;
import com.pelvinor.webservice.uddi.BusinessServices;
import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.Contact;
import com.pelvinor.webservice.uddi.ContactAddress;
import com.pelvinor.webservice.uddi.ContactAddressLine;
import com.pelvinor.webservice.uddi.ContactEmail;
import com.pelvinor.webservice.uddi.ContactPhone;
import com.pelvinor.webservice.uddi.Contacts;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_BusinessDetail;
import com.pelvinor.webservice.uddi.IdentifierBag;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.GlobalProperties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

/**
 * Builds a businessDetail for the requested business keys from the registry tables: names,
 * descriptions, discovery URLs, contacts, services, identifier bag and category bag.
 */
public class BusinessDetails {

	/**
	 * Shared by every query here and handed on to ServiceDetails and TModelDetails; this class
	 * never closes it.
	 */
	Connection con;
	/**
	 * The request whose business keys are enumerated by getData.
	 */
	Get_BusinessDetail business;

	public BusinessDetails(Get_BusinessDetail business, Connection c) {
		this.business = business;
		con = c;
	}

	/**
	 * Each key yields one businessEntity. The first unknown key returns a 10210 DispositionReport
	 * instead.
	 */
	public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
		BusinessDetail businessdetail = new BusinessDetail();
		businessdetail.setOperator(GlobalProperties.getOperatorName());
		businessdetail.setTruncated(false);
		Enumeration enumeration = business.getBusinessKey();
		while(enumeration.hasMoreElements()) {
			String businesskey = ((BusinessKey)enumeration.nextElement()).getValue();
			ResultSet rs = query("SELECT * FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY=?", businesskey);
			// An unknown key ends the whole call: its statement is closed and a DispositionReport
			// comes back in place of the BusinessDetail. Any entities built for earlier keys are
			// discarded.
			if(!rs.next()) {
				rs.getStatement().close();
				DispositionReport pr = new DispositionReport();
				pr.setResult(Result.getResult(10210, "Business key " + businesskey + " passed did not match with any of the Keys present "));
				return pr;
			}
			BusinessEntity entity = new BusinessEntity(new BusinessKey(businesskey));
			entity.setOperator(GlobalProperties.getOperatorName());
			entity.setAuthorizedName(GlobalProperties.getAuthorisedName());
			String name = rs.getString("UDDI_NAME");
			// The name is read before the statement is closed, because closing a Statement also
			// closes its ResultSet under JDBC.
			rs.getStatement().close();

			UddiObject urls = new UddiObject("discoveryURLs");
			rs = query("SELECT * FROM DISCOVERYURLS WHERE UDDI_BUSINESSKEY=?", businesskey);
			while(rs.next()) {
				UddiObject url = new UddiObject("discoveryURL");
				url.setAttribute("useType", rs.getString("UDDI_USETYPE"));
				url.setValue(rs.getString("UDDI_DISCOVERYURL"));
				urls.addElement(url);
			}
			rs.getStatement().close();
			// discoveryURLs is added only when at least one row was found. Contacts, the
			// identifier bag and the category bag follow the same rule below.
			if(urls.getChildElements().hasMoreElements())
				entity.addElement(urls);
			entity.setBusinessName(name);

			rs = query("SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY=?", businesskey);
			while(rs.next())
				entity.setDescription(new Description(rs.getString("UDDI_DESCRIPTION"), rs.getString("UDDI_LANG")));
			rs.getStatement().close();

			Contacts contacts = new Contacts();
			rs = query("SELECT * FROM CONTACTS WHERE UDDI_BUSINESSKEY=?", businesskey);
			while(rs.next()) {
				// Columns are read by position. Column 2 becomes the Contact. Column 4 (phone, use
				// type from column 3), column 6 (email, use type from column 5) and column 7 (a
				// single address line) are only attached when their text is non-empty.
				Contact contact = new Contact(rs.getString(2));
				if(rs.getString(4).length() > 0) {
					ContactPhone phone = new ContactPhone(rs.getString(4));
					phone.setUseType(rs.getString(3));
					contact.setPhone(phone);
				}
				if(rs.getString(6).length() > 0) {
					ContactEmail email = new ContactEmail(rs.getString(6));
					email.setUseType(rs.getString(5));
					contact.setEmail(email);
				}
				if(rs.getString(7).length() > 0) {
					ContactAddress address = new ContactAddress();
					address.setAddressLine(new ContactAddressLine(rs.getString(7)));
					contact.setAddress(address);
				}
				contacts.addElement(contact);
			}
			rs.getStatement().close();
			if(contacts.getContacts().hasMoreElements())
				entity.setContacts(contacts);

			UddiObject services = new UddiObject("businessServices");
			rs = query("SELECT UDDI_SERVICEKEY FROM BUSINESSSERVICE WHERE UDDI_BUSINESSKEY=?", businesskey);
			while(rs.next())
				services.addElement(new ServiceDetails(null, con).getData(rs.getString(1)));
			rs.getStatement().close();
			// Unlike the other sections, businessServices is set even when the key has no service
			// rows.
			entity.setBusinessServices(new BusinessServices(services));

			// The identifier bag and category bag are both looked up by the business key and
			// attached only when they hold at least one keyed reference.
			IdentifierBag identifierbag = TModelDetails.getIdentifierBag(con, businesskey);
			if(identifierbag.getKeyedReference().hasMoreElements())
				entity.addElement(identifierbag);

			CategoryBag categorybag = ServiceDetails.getCategoryBag(con, businesskey);
			if(categorybag.getKeyedReference().hasMoreElements())
				entity.setCategoryBag(categorybag);
			// Called once per key, after all sections of that key's entity are filled in.
			businessdetail.setBusinessEntity(entity);
		}
		return businessdetail;
	}

	/**
	 * Binds the key as the single parameter, so it is sent as a value and never spliced into the
	 * SQL. The caller owns the returned ResultSet and its statement.
	 */
	private ResultSet query(String query, String key) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, key);
		return stmt.executeQuery();
	}
}
