/*
 * Answers tModel detail lookups. For each tModel key in the Get_TModelDetail request, the first
 * matching TMODELDETAILS row is expanded with descriptions, an overviewDoc with its own
 * descriptions, an identifierBag and a categoryBag, then added to one tModelDetail root. Keys are
 * handled in request order. The first key with no row ends the call with a DispositionReport
 * carrying result code 10210, discarding tModels already built. The category bag comes from
 * ServiceDetails.getCategoryBag, and getIdentifierBag here reads the IDENTIFIERBAG table the same
 * way.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_TModelDetail;
import com.pelvinor.webservice.uddi.IdentifierBag;
import com.pelvinor.webservice.uddi.KeyedReference;
import com.pelvinor.webservice.uddi.OverviewDoc;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.TModel;
import com.pelvinor.webservice.uddi.TModelDetail;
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
import java.util.Enumeration;

public class TModelDetails {

	Connection con;
	Get_TModelDetail tmodeldoc;

	public TModelDetails(Get_TModelDetail tmodeldoc,Connection c) {
		this.tmodeldoc=tmodeldoc;
		con=c;
	}

	/**
	 * The children of each tModel come out in the order name, descriptions, overviewDoc,
	 * identifierBag, categoryBag.
	 */
	public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {

		String detail = "<tModelDetail generic=\"1.0\" xmlns=\"urn:uddi-org:api\"" +
				" operator=\""+GlobalProperties.getOperatorName()+"\" truncated=\"false\"></tModelDetail>";
		ByteArrayInputStream bas = new ByteArrayInputStream(detail.getBytes());
		TModelDetail tmodeldetail = new TModelDetail(bas);
		Enumeration enumeration = tmodeldoc.getTModelKey();
		while(enumeration.hasMoreElements()) {
			// Reset for each key, so a miss is detected per key rather than across the whole
			// request.
			int checkkey = 0;
			TModelKey key = new TModelKey((UddiObject)enumeration.nextElement());
			String tmodelkey = key.getValue();
			TModel tmodel = new TModel(key);
			
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM TMODELDETAILS WHERE UDDI_TMODELKEY=?");
			stmt.setString(1, tmodelkey);
			ResultSet rs = stmt.executeQuery();
			// Only the first row for a key is read; any further rows with the same key are
			// ignored.
			if(rs.next()) {
				checkkey++;
				// The authorized name and operator come from GlobalProperties rather than from the
				// stored row.
				tmodel.setAuthorizedName(GlobalProperties.getAuthorisedName());
				tmodel.setOperator(GlobalProperties.getOperatorName());
				tmodel.setTModelKey(new TModelKey(tmodelkey));
				UddiObject name = new UddiObject("name");
				name.setValue(rs.getString("UDDI_KEYNAME"));
				tmodel.addElement(name);
				
				PreparedStatement stmt01 = con.prepareStatement("SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY=?");
				stmt01.setString(1, tmodelkey);
				ResultSet rs01 = stmt01.executeQuery();
				while(rs01.next()){
					String des = rs01.getString("UDDI_DESCRIPTION");
					String lang = rs01.getString("UDDI_LANG");
					Description description = new Description(des,lang);
					tmodel.addElement(description);
				}
				stmt01.close();
				
				OverviewDoc overviewdoc = new OverviewDoc();
				UddiObject overviewurl = new UddiObject("overviewURL");
				// In a matched row the overviewURL element is always created from the
				// UDDI_OVERVIEW column, and the overview descriptions follow it inside the same
				// overviewDoc.
				overviewurl.setValue(rs.getString("UDDI_OVERVIEW"));
				overviewdoc.addElement(overviewurl);
				
				// Overview descriptions sit in their own OVERVIEWDESCRIPTIONS table under the
				// tModel key, separate from the tModel's entries in DESCRIPTIONS.
				PreparedStatement stmt02 = con.prepareStatement("SELECT * FROM OVERVIEWDESCRIPTIONS WHERE UDDI_KEY=?");
				stmt02.setString(1, tmodelkey);
				ResultSet rs02 = stmt02.executeQuery();
				while(rs02.next()){
					String des = rs02.getString("UDDI_DESCRIPTION");
					String lang = rs02.getString("UDDI_LANG");
					Description description = new Description(des,lang);
					overviewdoc.addElement(description);
				}
				stmt02.close();
				tmodel.addElement(overviewdoc);				

				IdentifierBag identifierbag = getIdentifierBag(con, tmodelkey);

				CategoryBag categorybag = ServiceDetails.getCategoryBag(con, tmodelkey);

				tmodel.addElement(identifierbag);
				tmodel.addElement(categorybag);
			}
			stmt.close();	

			if(checkkey==0) {
				Result result = Result.getResult(10210,"TModelKey key "+ tmodelkey+ " passed did not match with any of the Keys present ");
				return errorOccured(result);
			}
			tmodeldetail.addElement(tmodel);
		}
		return tmodeldetail;
	}

	public UddiObject errorOccured(Result result) {
		DispositionReport pr=new DispositionReport();
		pr.setResult(result);
		return pr;
	}

	/**
	 * Each IDENTIFIERBAG row under the key becomes one keyedReference; a key with no rows yields
	 * an empty bag.
	 */
	static IdentifierBag getIdentifierBag(Connection con, String key) throws SQLException {
		IdentifierBag identifierbag = new IdentifierBag();
		PreparedStatement stmt2 = con.prepareStatement("SELECT * FROM IDENTIFIERBAG WHERE UDDI_KEY = ?");
		stmt2.setString(1, key);
		ResultSet rs2 = stmt2.executeQuery();
		while(rs2.next()) {
			KeyedReference keyedreference = new KeyedReference();
			// identifierBag references get no tModelKey attribute, unlike the categoryBag
			// references.
			keyedreference.setAttribute("keyName", rs2.getString("UDDI_KEYNAME"));
			keyedreference.setAttribute("keyValue",rs2.getString("UDDI_KEYVALUE"));
			identifierbag.addElement(keyedreference);
		}
		stmt2.close();
		return identifierbag;
	}

	public static void main(String[] arg) {}
}
