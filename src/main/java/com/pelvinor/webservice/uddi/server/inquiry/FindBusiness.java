package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.BusinessInfo;
import com.pelvinor.webservice.uddi.BusinessInfos;
import com.pelvinor.webservice.uddi.BusinessList;
import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.CheckQualifiers;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DiscoveryUrls;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.FindQualifiers;
import com.pelvinor.webservice.uddi.Find_Business;
import com.pelvinor.webservice.uddi.IdentifierBag;
import com.pelvinor.webservice.uddi.KeyedReference;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.ServiceInfo;
import com.pelvinor.webservice.uddi.ServiceInfos;
import com.pelvinor.webservice.uddi.TModelBag;
import com.pelvinor.webservice.uddi.TModelKey;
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
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * This class is used for searching the existing data stored within UDDI
 * Registry . This api is used in combination with the get_businessDetail
 * operator to access the full overview or full details of a found business in
 * get_businessDetail api. Find_business will return a special structure called
 * businessList. This object is similar in content to businessDetail, but is
 * structured for showing the result from a find operations. business Details
 * are returned as arrays of businessInfo structures that provide overview
 * information about each business.
 * 
 */

public class FindBusiness {
	/**
	 * The connection is supplied by the caller and is never closed by this class.
	 */
	Connection con;

	Find_Business businessparam;

	/**
	 * Constructor for FindBusiness with find_business parameters
	 * 
	 * @param businessparam
	 * @param c
	 */
	public FindBusiness(Find_Business businessparam, Connection c) {
		this.businessparam = businessparam;
		con = c;
	}

	/**
	 * This method is used to get data from the UDDI registry according to the
	 * search parameters
	 * 
	 * @return uddiobject
	 * @throws SQLException
	 * @throws IOException
	 * @throws UDDIXmlException
	 * @throws ClassNotFoundException
	 */
	public UddiObject getData() throws SQLException, IOException,
			UDDIXmlException, ClassNotFoundException {
		/*
		 * Check whether the necessary search criteria has been provided by the
		 * user
		 */

		Enumeration businessnames = businessparam.getBusinessName();
		DiscoveryUrls discoveryurls = businessparam.getDiscoveryUrls();
		IdentifierBag identifierbag = businessparam.getIdentifierBag();
		CategoryBag categorybag = businessparam.getCategoryBag();
		TModelBag tmodelbag = businessparam.getTModelBag();
		// The request is rejected with 10050 only when every criterion is absent. A criterion that
		// is present but holds no entries passes this check and simply matches nothing.
		if (businessnames == null && discoveryurls == null
				&& identifierbag == null && tmodelbag == null
				&& categorybag == null) {
			Result result = Result
					.getResult(10050,
							"E_unsupported (10050) Feature or API not supported. "
									+ "No search criteria was specified in the message");
			/* returns errorOccured with the error code */
			return errorOccured(result);
		}
		// Check the length of each name and count the names
		int k = 0;
		// Names are validated before any query runs. Each name may be up to 46 characters and
		// there may be at most 5 names. An over-long name is reported before the count, because
		// the count is only checked after the loop.
		if (businessnames != null) {
			UddiObject bus = null;

			while (businessnames.hasMoreElements()) {
				bus = (UddiObject) businessnames.nextElement();

				String name = bus.getValue();
				k++;
				// The boundary is exclusive: a 46-character name is accepted and a 47-character
				// one is rejected with 10020.
				if (name.length() > 46) {
					Result result = Result
							.getResult(
									10020,
									"partial name value passed exceeds "
											+ "the maximum name length of the name field as"
											+ " specified in the UDDI data structure reference.");
					return errorOccured(result);
				}

			}
			if (k > 5) {
				Result result = Result.getResult(10030,
						" The limit of 5 name arguments was exceeded ");
				return errorOccured(result);
			}

		}
		/* check if the given qualifiers belong to the predefined valid qualifiers */
		FindQualifiers qualifiers = businessparam.getQualifiers();
		// An invalid qualifier stops the request with 10050 before any database work is done.
		if (qualifiers != null) {

			Enumeration qualifier = qualifiers.getQualifier();
			boolean value = CheckQualifiers.check(qualifier);
			if (!value) {
				Result result = Result.getResult(10050,
						"The findQualifier value "
								+ CheckQualifiers.qualifiervalue
								+ " was invalid ");
				/* returns errorOccured with the error code */
				return errorOccured(result);
			}
		}

		/* this checks for business name nodes */

		String Names = "";
		Vector bus_names = new Vector();
		Vector names = new Vector();
		UddiObject businessname = null;
		// The first loop consumed businessnames, so the names are read again through a second
		// call.
		Enumeration enumeration = businessparam.getBusinessName();
		if (enumeration != null) {
			while (enumeration.hasMoreElements()) {
				businessname = (UddiObject) enumeration.nextElement();
				/*
				 * Get the businesskey details from the BUSINESSDETAILS table
				 */
				String query5 = "SELECT UDDI_BUSINESSKEY FROM BUSINESSDETAILS WHERE UPPER(UDDI_NAME) LIKE UPPER(?)";
				String nameParam = businessname.getValue() + "%";
				if (qualifiers != null && qualifiers.isExactNameMatch()) {
					query5 = "SELECT UDDI_BUSINESSKEY FROM BUSINESSDETAILS WHERE UDDI_NAME = ?";
					nameParam = businessname.getValue();
				} else if (qualifiers != null && qualifiers.isCaseSensitiveMatch()) {
					query5 = "SELECT UDDI_BUSINESSKEY FROM BUSINESSDETAILS WHERE UDDI_NAME LIKE ?";
				}
				PreparedStatement stmt5 = con.prepareStatement(query5);
				// Without exactNameMatch the trailing % makes this a prefix match, so "Sample" also
				// finds "SampleCo". Any % or _ inside the name acts as a LIKE wildcard too. Keys from
				// all names are collected together and may repeat.
				stmt5.setString(1, nameParam);
				ResultSet rs5 = stmt5.executeQuery();
				while (rs5.next()) {

					bus_names.addElement(rs5.getString("UDDI_BUSINESSKEY"));

				}

				stmt5.close();
				names.addElement(businessname);
				if (Names.length() > 0) {
					Names = Names + "," + "'" + businessname.getValue() + "'";
				} else {
					Names = "'" + businessname.getValue() + "'";
				}
			}
		}

		/* this checks for discovery url nodes */
		Vector url = new Vector();
		Enumeration urls;
		UddiObject discoveryurl = null;
		if (discoveryurls != null) {
			urls = discoveryurls.getDiscoveryUrl();
			while (urls.hasMoreElements()) {
				discoveryurl = (UddiObject) urls.nextElement();
				url.addElement(discoveryurl);
			}
		}
		/* Get the businesskey details from the DISCOVERYURLS table */
		Vector bus_disc = new Vector();
		// The IN list is only built when there is at least one URL, because placeholders(0) would
		// leave an empty IN ().
		if (url.size() > 0) {
			String query4 = "SELECT UDDI_BUSINESSKEY FROM DISCOVERYURLS WHERE UDDI_DISCOVERYURL IN ("
					+ placeholders(url.size()) + ")";
			PreparedStatement stmt4 = con.prepareStatement(query4);
			for (int i = 0; i < url.size(); i++) {
				stmt4.setString(i + 1, ((UddiObject) url.elementAt(i))
						.getValue());
			}
			ResultSet rs4 = stmt4.executeQuery();

			while (rs4.next()) {
				bus_disc.addElement(rs4.getString("UDDI_BUSINESSKEY"));
			}

			stmt4.close();
		}
		/* this checks for identifierbag nodes */
		Vector buskey_identibag = new Vector();
		// Each identifier reference must match on both key name and key value. The keys from all
		// references are added together, so any one matching reference is enough.
		if (identifierbag != null) {
			Enumeration keyedreference = identifierbag.getKeyedReference();
			while (keyedreference.hasMoreElements()) {
				KeyedReference kr = (KeyedReference) keyedreference
						.nextElement();
				String keyname = kr.getKeyName();
				String keyvalue = kr.getKeyValue();
				/*
				 * Get the businesskey details from the IDENTIFIERBAG table
				 */
				String query = "SELECT UDDI_KEY FROM IDENTIFIERBAG WHERE UDDI_KEYNAME=?"
						+ " AND  UDDI_KEYVALUE=?";
				PreparedStatement stmt = con.prepareStatement(query);
				stmt.setString(1, keyname);
				stmt.setString(2, keyvalue);
				ResultSet rs = stmt.executeQuery();

				while (rs.next()) {
					buskey_identibag.addElement(rs.getString("UDDI_KEY"));

				}

				stmt.close();

			}
		}
		/* this checks for categorybag nodes */
		Vector buskey_catbag = new Vector();
		if (categorybag != null) {
			Enumeration keyedref = categorybag.getKeyedReference();
			// Rows from each reference are added together. The first reference that matches no
			// rows clears everything collected so far and ends the loop. For example, if reference
			// A returns 2 rows and reference B returns none, the category result is empty.
			while (keyedref.hasMoreElements()) {
				int check = 0;
				KeyedReference kr = (KeyedReference) keyedref.nextElement();
				String keyname = kr.getKeyName();
				String keyvalue = kr.getKeyValue();
				TModelKey key = kr.getTModelKey();
				// Every category reference is also matched on its tModelKey, so the key is read
				// from each reference.
				String tmodelkey = key.getValue();
				/*
				 * Get the businesskey details from the CATEGORYBAG table
				 */
				String query = "SELECT UDDI_KEY FROM CATEGORYBAG WHERE UDDI_KEYNAME=?"
						+ " AND  UDDI_KEYVALUE=?"
						+ " AND UDDI_TMODELKEY=?";

				PreparedStatement stmt = con.prepareStatement(query);
				stmt.setString(1, keyname);
				stmt.setString(2, keyvalue);
				stmt.setString(3, tmodelkey);
				ResultSet rs = stmt.executeQuery();

				while (rs.next()) {
					buskey_catbag.addElement(rs.getString("UDDI_KEY"));
					check += 1;
				}

				stmt.close();

				/* a keyed reference without matches discards the category results */
				if (check == 0) {
					buskey_catbag.removeAllElements();

					break;
				}
			}
		}
		/*
		 * this checks for TModelKey /TModel Bag nodes
		 */

		Vector buskeys_modelbag = new Vector();
		// A tModelKey reaches businesses through a chain of lookups: INSTANCEDETAILS gives binding
		// keys, BINDINGTEMPLATE gives service keys, and BUSINESSSERVICE gives business keys.
		if (tmodelbag != null) {
			Enumeration enumer = tmodelbag.getTModelKey();
			while (enumer.hasMoreElements()) {
				UddiObject keyelement = (UddiObject) enumer.nextElement();
				String tmodelkey = keyelement.getValue();
				/*
				 * Get the bindingkey details from the INSTANCEDETAILS table
				 */
				String query1 = "SELECT * FROM INSTANCEDETAILS WHERE UDDI_TMODELKEY=?";
				PreparedStatement stmt1 = con.prepareStatement(query1);
				stmt1.setString(1, tmodelkey);
				ResultSet rs1 = stmt1.executeQuery();

				while (rs1.next()) {

					/*
					 * Get the servicekey details from the BINDINGTEMPLATE table
					 */
					String bindingkey = rs1.getString("UDDI_BINDINGKEY");

					String query2 = "SELECT UDDI_SERVICEKEY FROM BINDINGTEMPLATE WHERE UDDI_BINDINGKEY=?";
					PreparedStatement stmt2 = con.prepareStatement(query2);
					stmt2.setString(1, bindingkey);
					ResultSet rs2 = stmt2.executeQuery();

					while (rs2.next()) {

						/*
						 * Get the businesskey details from the BUSINESSSERVICE
						 * table
						 */
						String servicekey = rs2.getString("UDDI_SERVICEKEY");
						String query3 = "SELECT UDDI_BUSINESSKEY FROM BUSINESSSERVICE WHERE UDDI_SERVICEKEY = ?";
						PreparedStatement stmt3 = con.prepareStatement(query3);
						stmt3.setString(1, servicekey);
						ResultSet rs3 = stmt3.executeQuery();

						while (rs3.next()) {

							String businesskey = rs3
									.getString("UDDI_BUSINESSKEY");

							buskeys_modelbag.addElement(businesskey);

						}

						stmt3.close();
					}

					stmt2.close();

				}

				stmt1.close();

			}
		}
		/* formation of the businesskeys list to be used in the next stage */
		Vector businesskeys = new Vector();
		businesskeys.addAll(bus_names);
		businesskeys.addAll(bus_disc);
		businesskeys.addAll(buskey_catbag);
		businesskeys.addAll(buskey_identibag);

		String maxrowsstr = businessparam.getMaxRows();
		int maxrowsallowed = 0;
		// An absent maxRows, or 0, means there is no limit. A non-numeric value throws
		// NumberFormatException out of getData.
		if (maxrowsstr != null) {
			maxrowsallowed = Integer.parseInt(maxrowsstr);
		}
		// The response element is built by parsing this template, with the operator name filled in
		// from GlobalProperties.
		String list = "<businessList generic=\"1.0\" xmlns=\"urn:uddi-org:api\" operator=\""
				+ GlobalProperties.getOperatorName() + "\" ></businessList>";

		ByteArrayInputStream bas = new ByteArrayInputStream(list.getBytes());
		BusinessList businesslist = new BusinessList(bas);

		BusinessInfos businessinfos = new BusinessInfos();
		businesslist.setTruncated("false");

		PreparedStatement stmt7 = null;
		String query = "";

		ResultSet rs7 = null;
		String innerquery = "";
		// When a given tModelBag, or the other criteria given, found no keys, the list is returned
		// with an empty businessInfos and truncated left as "false".
		if ((buskeys_modelbag.size() > 0 || tmodelbag == null)
				&& (businesskeys.size() > 0 || (businessnames == null && discoveryurls == null
						&& identifierbag == null && categorybag == null))) {

			// Exactly one of these three branches applies. When both key sets are present, a
			// business must appear in both of them.
			if (buskeys_modelbag.size() > 0 && businesskeys.size() > 0) {
				query = "SELECT * FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY  IN ("
						+ placeholders(businesskeys.size())
						+ ") AND  UDDI_BUSINESSKEY IN ("
						+ placeholders(buskeys_modelbag.size()) + ")";
			}
			if (buskeys_modelbag.size() > 0 && businesskeys.size() == 0) {
				query = "SELECT * FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY  IN ("
						+ placeholders(buskeys_modelbag.size()) + ")";
			}
			if (buskeys_modelbag.size() == 0 && businesskeys.size() > 0) {
				query = "SELECT * FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY  IN ("
						+ placeholders(businesskeys.size()) + ")";
			}
			stmt7 = con.prepareStatement(query);
			// The binding order must follow the placeholder order: combined keys first, then
			// tModel keys. bindAll with an empty Vector binds nothing and returns the same
			// position.
			int index = bindAll(stmt7, 1, businesskeys);
			bindAll(stmt7, index, buskeys_modelbag);
			rs7 = stmt7.executeQuery();
			int resultsetcount = 0;
			while (rs7.next()) {
				String businesskey = rs7.getString("UDDI_BUSINESSKEY");
				BusinessInfo businessinfo = new BusinessInfo(businesskey);

				String companyname = rs7.getString("UDDI_NAME");
				UddiObject obj = new UddiObject("name");
				obj.setValue(companyname);
				businessinfo.addElement(obj);
				/* Construct the description object for businessInfo */
				String query71 = "SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY = ?";
				PreparedStatement stmt71 = con.prepareStatement(query71);
				stmt71.setString(1, businesskey);

				ResultSet rs71 = stmt71.executeQuery();

				while (rs71.next()) {

					String desc = rs71.getString("UDDI_DESCRIPTION");
					String lang = rs71.getString("UDDI_LANG");
					Description desObject = null;
					// A null or empty language is reported as "en".
					if ((lang == null) || (lang.equals(""))) {
						lang = "en";
					}
					desObject = new Description(desc, lang);
					businessinfo.addElement(desObject);

				}

				stmt71.close();

				ServiceInfos serviceinfos = new ServiceInfos();
				innerquery = "SELECT * FROM BUSINESSSERVICE WHERE UDDI_BUSINESSKEY = ?";
				PreparedStatement stmt8 = con.prepareStatement(innerquery);
				stmt8.setString(1, businesskey);
				ResultSet rs8 = stmt8.executeQuery();
				while (rs8.next()) {
					/* Construct serviceInfo object with servicekey attribute */
					String servicekey = rs8.getString("UDDI_SERVICEKEY");
					ServiceInfo serviceinfo = new ServiceInfo(businesskey,
							servicekey);
					/* Construct name object for serviceinfo object */
					String servicename = rs8.getString("UDDI_SERVICENAME");
					UddiObject objname = new UddiObject("name");
					objname.setValue(servicename);
					serviceinfo.addElement(objname);

					serviceinfos.addElement(serviceinfo);

				}

				/* Add serviceinfos to businessinfo object */
				businessinfo.addElement(serviceinfos);
				/* increment the resultset count */
				resultsetcount++;
				// The count is checked before the business is added. With maxRows 10, truncated
				// becomes "true" when an eleventh row is read, which is left out, and the loop then
				// stops.
				if (maxrowsallowed != 0 && resultsetcount > maxrowsallowed) {

					/* means resutset has truncated */

					businesslist.setTruncated("true");
					break;
				}
				/* Add businessinfo* to businessInfoss */
				businessinfos.addElement(businessinfo);
				stmt8.close();

			}
			stmt7.close();
		}
		businesslist.addElement(businessinfos);
		return businesslist;
	}

	/**
	 * When error occurs this method will return DispositionReport object with
	 * error code and message
	 * 
	 * @param result
	 * @return UddiObject
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	public UddiObject errorOccured(Result result) throws SQLException,
			ClassNotFoundException {

		DispositionReport pr = new DispositionReport();
		pr.setResult(result);
		return pr;
	}

	/* builds a comma separated list of bind markers for an IN clause */
	private static String placeholders(int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	/* binds the values from the given position on and returns the next position */
	private static int bindAll(PreparedStatement ps, int index, Vector values)
			throws SQLException {
		for (int i = 0; i < values.size(); i++) {
			ps.setString(index++, (String) values.elementAt(i));
		}
		return index;
	}

	/**
	 * Runs one sample find_business request against the connection from SqlConnection and prints
	 * the result.
	 */
	public static void main(String arg[]) {

		try {
			int maxRows = 10;
			Connection con;
			con = SqlConnection.getConnection();
			String findbusiness = "<find_business maxRows=\""
					+ maxRows
					+ "\" generic=\"1.0\" xmlns=\"urn:uddi-org:api\"><findQualifiers><findQualifier>caseSensitiveMatch</findQualifier></findQualifiers><name>SampleCo</name><discoveryURLs><discoveryURL useType=\"businessEntity\">http://www.sample-business.example</discoveryURL></discoveryURLs><tModelBag><tModelKey>uuid:50C693A0-7AB8-11D5-93A0-CFE2D4CCB519</tModelKey></tModelBag></find_business>";

			ByteArrayInputStream bas = new ByteArrayInputStream(findbusiness
					.getBytes());
			Find_Business find = new Find_Business(bas);
			FindBusiness finding = new FindBusiness(find, con);

			System.out.println(" return value  " + finding.getData());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
