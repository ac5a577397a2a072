/*
 * Answers a find_binding request for one service key and a bag of tModel keys. It first checks any
 * find qualifiers, then builds an IN list with one placeholder per tModel key, reads every binding
 * of the service from BINDINGTEMPLATE and, for each binding, loads its descriptions and its
 * matching rows in INSTANCEDETAILS. Only bindings with at least one matching instance go into the
 * returned bindingDetail. If none match, a DispositionReport with code 10210 is returned in its
 * place. The caller supplies and owns the JDBC connection.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.BindingDetail;
import com.pelvinor.webservice.uddi.BindingKey;
import com.pelvinor.webservice.uddi.BindingTemplate;
import com.pelvinor.webservice.uddi.CheckQualifiers;
import com.pelvinor.webservice.uddi.Description;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.FindQualifiers;
import com.pelvinor.webservice.uddi.Find_Binding;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.ServiceKey;
import com.pelvinor.webservice.uddi.TModelBag;
import com.pelvinor.webservice.uddi.TModelInstanceDetails;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class FindBinding {
    Connection con;

    Find_Binding bindingdoc;

    public FindBinding(Find_Binding bindingdoc, Connection c) {
        this.bindingdoc = bindingdoc;
        this.con = c;
    }

    /**
     * An invalid find qualifier gives a 10050 report before any query runs. A service with no
     * binding that holds a matching tModel instance gives a 10210 report instead of a
     * BindingDetail.
     */
    public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
        // With no qualifiers element the check is skipped and every binding is searched.
        FindQualifiers qualifiers = bindingdoc.getQualifiers();
        if (qualifiers != null) {
            Enumeration qualifier = qualifiers.getQualifier();
            boolean value = CheckQualifiers.check(qualifier);
            if (!value) {
                // The message reads the static CheckQualifiers.qualifiervalue right after check,
                // so it shows whatever that shared field holds at that moment.
                Result result = Result.getResult(10050, "The findQualifier value "
                        + CheckQualifiers.qualifiervalue + " was invalid ");
                return errorOccured(result);
            }
        }

        String servicekey = bindingdoc.getServiceKey();
        TModelBag tmodelbag = bindingdoc.getTModelBag();
        String tmodelkeys = "";
        List<String> tmodelkeyvalues = new ArrayList<String>();
        Enumeration enumeration = tmodelbag.getTModelKey();
        while (enumeration.hasMoreElements()) {
            TModelKey keyelement = (TModelKey) enumeration.nextElement();
            // one placeholder per tModel key; the values are bound when the query runs
            tmodelkeys = tmodelkeys + "?,";
            tmodelkeyvalues.add(keyelement.getValue());
        }
        // Drops the trailing comma: two keys give "?,?," and then "?,?". An empty bag leaves the
        // string empty, so lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        int last = tmodelkeys.lastIndexOf(",");
        tmodelkeys = tmodelkeys.substring(0, last);
        String detail = "<bindingDetail generic=\"1.0\" xmlns=\"urn:uddi-org:api\" operator=\""
                + GlobalProperties.getOperatorName() + "\" truncated=\"false\"></bindingDetail>";

        ByteArrayInputStream bas = new ByteArrayInputStream(detail.getBytes());
        BindingDetail bindingdetail = new BindingDetail(bas);

        // Every binding of the service is read; the tModel filter is applied per binding in the
        // inner query.
        PreparedStatement stmt = this.con
                .prepareStatement("SELECT * FROM BINDINGTEMPLATE WHERE UDDI_SERVICEKEY =?");
        stmt.setString(1, servicekey);
        ResultSet rs = stmt.executeQuery();
        int keycheck = 0;
        while (rs.next()) {
            String bindingkey = rs.getString("UDDI_BINDINGKEY");
            BindingTemplate bindingtemplate = new BindingTemplate(new BindingKey(bindingkey));
            
            bindingtemplate.setServiceKey(new ServiceKey(servicekey));
            // Descriptions are keyed by the binding key and are added with their language, before
            // the access point.
            String descQuery = "SELECT * FROM DESCRIPTIONS WHERE UDDI_KEY =?";
            PreparedStatement stmt01 = con.prepareStatement(descQuery);
            stmt01.setString(1, bindingkey);
	        ResultSet rs01 = stmt01.executeQuery();
	        while(rs01.next())
	        {
		       String desc = rs01.getString("UDDI_DESCRIPTION");
		       String lang = rs01.getString("UDDI_LANG");
		       Description ds = new Description(desc,lang);
		       bindingtemplate.addElement(ds);		        
	        }
	        stmt01.close();
            // Built as a generic element with its URLType attribute taken from the
            // UDDI_SERVICETYPE column.
            UddiObject accesspoint = new UddiObject("accessPoint");
            accesspoint.setValue(rs.getString("UDDI_ACCESSPOINT"));
            accesspoint.setAttribute("URLType", rs.getString("UDDI_SERVICETYPE"));
            bindingtemplate.addElement(accesspoint);
            TModelInstanceDetails tmodelinstancedetails = new TModelInstanceDetails();
            // Counts the matching instances of every binding examined so far.
            int found = keycheck;

            String query = "SELECT * FROM INSTANCEDETAILS WHERE  UDDI_BINDINGKEY=?"
                    + " AND UDDI_TMODELKEY IN (" + tmodelkeys + ")";
            PreparedStatement stmt1 = this.con.prepareStatement(query);
            stmt1.setString(1, bindingkey);
            // Parameter 1 is the binding key, so the tModel keys start at index 2: keys k1 and k2
            // bind to 2 and 3, matching the "?,?" list in order.
            for (int i = 0; i < tmodelkeyvalues.size(); i++) {
                stmt1.setString(i + 2, tmodelkeyvalues.get(i));
            }
            ResultSet rs1 = stmt1.executeQuery();
            // Example: the first binding has two matches, so found is 0 and keycheck becomes 2,
            // and it is kept; a second binding with none starts with found at 2, keycheck stays 2,
            // and it is skipped.
            while (rs1.next()) {
                keycheck++;
                tmodelinstancedetails.addElement(ServiceDetails.getTModelInstanceInfo(rs1));
            }
            stmt1.close();
            // A binding with no matching instance is left out; when no binding matches, keycheck
            // stays 0 and the response becomes the 10210 report.
            if (keycheck == found) {
                continue;
            }
            // The instance list is attached only to kept bindings, after their descriptions and
            // access point.
            bindingtemplate.addElement(tmodelinstancedetails);
            bindingdetail.addElement(bindingtemplate);
        }
        stmt.close();

        if (keycheck == 0) {
            Result result = Result.getResult(10210, "Key passed did not match with any of the Keys present ");
            return errorOccured(result);
        }

        return bindingdetail;
    }

    /**
     * Wraps the result in a new DispositionReport that replaces the bindingDetail as the response.
     */
    public UddiObject errorOccured(Result result) {
        DispositionReport pr = new DispositionReport();
        pr.setResult(result);
        return pr;

    }

    public static void main(String arg[]) {
    	
    }
}
