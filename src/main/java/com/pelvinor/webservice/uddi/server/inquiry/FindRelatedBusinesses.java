package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.BusinessKey;
import com.pelvinor.webservice.uddi.CheckQualifiers;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.FindQualifiers;
import com.pelvinor.webservice.uddi.Find_RelatedBusinesses;
import com.pelvinor.webservice.uddi.RelatedBusinessInfo;
import com.pelvinor.webservice.uddi.RelatedBusinessInfos;
import com.pelvinor.webservice.uddi.RelatedBusinessesList;
import com.pelvinor.webservice.uddi.Result;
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

/**
 * This class will return all 'related business' entities that fit the
 * criteria as specified in the original request 
 * 
 */

public class FindRelatedBusinesses {
	/**
	 * The connection is supplied by the caller and is never closed by this class.
	 */
	Connection con;

	Find_RelatedBusinesses businessparam;

	public FindRelatedBusinesses(Find_RelatedBusinesses businessparam,
			Connection c) {
		this.businessparam = businessparam;
		con = c;
	}

	/**
	 * 
	 * This method will getdata from the uddi registry while searching for a
	 * given businesskey
	 * 
	 * @return uddiobject
	 * @throws SQLException
	 * @throws IOException
	 * @throws UDDIXmlException
	 * @throws ClassNotFoundException
	 */

	public UddiObject getData() throws SQLException, IOException,
			UDDIXmlException, ClassNotFoundException {
		System.out.println("i am here in relatedbusiness");

		/* Get the BusinessKey to be searched */
		BusinessKey businessKey = businessparam.getBusinessKey();
		System.out.println(" business key " + businessKey);
		// A request without a business key is rejected with 10050 before any other checks run.
		if (businessKey == null) {

			Result result = Result
					.getResult(10050,
							"E_unsupported (10050) Feature or API not supported. "
									+ "No BusinessKey was specified in the message");
			/* return errorOccured with the error code */
			return errorOccured(result);
		}
		/*
		 * check if the given qualifiers belong to the predefined valid
		 * qualifiers
		 */
		FindQualifiers qualifiers = businessparam.getQualifiers();
		// An invalid qualifier stops the request with 10050 before the database is queried.
		if (qualifiers != null) {

			Enumeration qualifier = qualifiers.getQualifier();
			boolean value = CheckQualifiers.check(qualifier);
			if (!value) {
				Result result = Result.getResult(10050,
						"The findQualifier value "
								+ CheckQualifiers.qualifiervalue
								+ " was invalid ");
				/*
				 * return errorOccured with the error code
				 */
				return errorOccured(result);
			}
		}

		String maxrowsstr = businessparam.getMaxRows();
		int maxrowsallowed = 0;
		System.out.println(maxrowsstr);
		// An absent maxRows, or 0, means there is no limit. A non-numeric value throws
		// NumberFormatException out of getData.
		if (maxrowsstr != null) {
			maxrowsallowed = Integer.parseInt(maxrowsstr);
		}

		String list = "<relatedBusinessesList generic=\"1.0\" xmlns=\"urn:uddi-org:api\" operator=\""
				+ GlobalProperties.getOperatorName() + "\" ></relatedBusinessesList>";

		ByteArrayInputStream bas = new ByteArrayInputStream(list.getBytes());
		RelatedBusinessesList relatedbusinesslist = new RelatedBusinessesList(
				bas);

		RelatedBusinessInfos relatedbusinessinfos = new RelatedBusinessInfos();
		relatedbusinesslist.setTruncated("false");
		/* Set businesskey as argument to the relatedbusinesslist */
		relatedbusinesslist.setBusinessKey(businessKey.getValue());

		PreparedStatement stmt7 = null;
		String query = "";

		ResultSet rs7 = null;
		/*
		 * formulate a query to retrieve relatedbusinessinfo elements from the
		 * database
		 */

		query = "SELECT * FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY  = ?";
		stmt7 = con.prepareStatement(query);
		stmt7.setString(1, businessKey.getValue());
		rs7 = stmt7.executeQuery();
		int resultsetcount = 0;
		while (rs7.next()) {
			String businesskey = rs7.getString("UDDI_BUSINESSKEY");
			RelatedBusinessInfo relatedbusinessinfo = new RelatedBusinessInfo();
			/* Get the ServiceName for RelatedBusinessInfo */
			String companyname = rs7.getString("UDDI_NAME");
			relatedbusinessinfo.setServiceName(companyname);
			/*
			 * Get the BusinessKey details from the BUSINESSDETAILS table for
			 * RelatedBusinessInfo
			 */
			relatedbusinessinfo.setBusinessKey(businesskey);
			/* increment the resultset count */
			resultsetcount++;
			// The count is checked before the entry is added, so truncated becomes "true" when a
			// row beyond maxRows is read, which is left out.
			if (maxrowsallowed != 0 && resultsetcount > maxrowsallowed) {
				/*
				 * if the maxrows limit is exceeded then the returned resultset
				 * is truncated.
				 */
				relatedbusinesslist.setTruncated("true");
				break;
			}
			/* Add relatedbusinessinfo to relatedbusinessinfos */
			relatedbusinessinfos.addElement(relatedbusinessinfo);

		}
		stmt7.close();
		relatedbusinesslist.addElement(relatedbusinessinfos);
		return relatedbusinesslist;
	}

	/**
	 * This method will return a DispositionReport holding the result when an
	 * error occurs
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


	/**
	 * Runs one sample request against the connection from SqlConnection and prints the result.
	 */
	public static void main(String arg[]) {

		try {
			int maxRows = 10;
			Connection con;
			con = SqlConnection.getConnection();
			String findrelatedbusiness = "<find_relatedbusiness maxRows=\""
					+ maxRows
					+ "\" generic=\"1.0\" xmlns=\"urn:uddi-org:api\">"
					+ "<findQualifiers><findQualifier>caseSensitiveMatch</findQualifier></findQualifiers>"
					+ "<businessKey>testbusinesskey</businesskey>\t"
					+ "</find_relatedbusiness>";

			ByteArrayInputStream bas = new ByteArrayInputStream(
					findrelatedbusiness.getBytes());
			Find_RelatedBusinesses find = new Find_RelatedBusinesses(bas);
			FindRelatedBusinesses finding = new FindRelatedBusinesses(find, con);

			System.out.println(" return value  " + finding.getData());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
