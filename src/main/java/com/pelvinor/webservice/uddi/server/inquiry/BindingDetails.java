/*
 * Looks up each binding key of a get_bindingDetail request in the BINDINGTEMPLATE and
 * INSTANCEDETAILS tables and builds a bindingDetail with one template per key. Processing stops at
 * the first key with no row, and a DispositionReport with code 10210 is returned in place of the
 * detail. The caller owns the JDBC connection, which is only used here and never closed.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.AccessPoint;
import com.pelvinor.webservice.uddi.BindingDetail;
import com.pelvinor.webservice.uddi.BindingKey;
import com.pelvinor.webservice.uddi.BindingTemplate;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_BindingDetail;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.ServiceKey;
import com.pelvinor.webservice.uddi.TModelInstanceDetails;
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

public class BindingDetails {
    Connection con;

    Get_BindingDetail bindingmodel;

    public BindingDetails(Get_BindingDetail bindingmodel, Connection c) {
        this.bindingmodel = bindingmodel;
        this.con = c;
    }

    /**
     * Parses an empty bindingDetail element that carries the operator name from GlobalProperties,
     * then fills it with one template per requested key, in request order.
     */
    public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
        String detail = "<bindingDetail generic=\"1.0\" xmlns=\"urn:uddi-org:api\" operator=\""
                + GlobalProperties.getOperatorName() + "\" truncated=\"false\"></bindingDetail>";

        ByteArrayInputStream bas = new ByteArrayInputStream(detail.getBytes());
        BindingDetail bindingdetail = new BindingDetail(bas);
        Enumeration enumeration = bindingmodel.getBindingKey();
        while (enumeration.hasMoreElements()) {
            BindingKey key = new BindingKey((UddiObject) enumeration.nextElement());
            String bindingkey = key.getValue();
            // One template object serves every row for this key; if two rows share the key, both
            // access points and both instance lists are added to it.
            BindingTemplate bindingtemplate = new BindingTemplate(key);
            PreparedStatement stmt = this.con.prepareStatement("SELECT * FROM BINDINGTEMPLATE WHERE UDDI_BINDINGKEY=?");
            stmt.setString(1, bindingkey);
            ResultSet rs = stmt.executeQuery();
            // Counts the rows found for this key, so zero means the key is unknown.
            int checkkey = 0;
            while (rs.next()) {
                checkkey++;
                bindingtemplate.setBindingKey(key);
                String servicekey = rs.getString("UDDI_SERVICEKEY");
                bindingtemplate.setServiceKey(new ServiceKey(servicekey));

                AccessPoint accesspoint = new AccessPoint(rs.getString("UDDI_SERVICETYPE"));
                accesspoint.setValue(rs.getString("UDDI_ACCESSPOINT"));
                bindingtemplate.addElement(accesspoint);

                TModelInstanceDetails tmodelinstancedetails = new TModelInstanceDetails();
                // Instances are queried by the binding key alone, so every row of one key gets the
                // same instance list.
                PreparedStatement stmt1 = this.con
                        .prepareStatement("SELECT * FROM INSTANCEDETAILS WHERE UDDI_BINDINGKEY=?");
                stmt1.setString(1, bindingkey);
                ResultSet rs1 = stmt1.executeQuery();
                while (rs1.next()) {
                    tmodelinstancedetails.addElement(ServiceDetails.getTModelInstanceInfo(rs1));
                }
                stmt1.close();
                bindingtemplate.addElement(tmodelinstancedetails);
            }

            stmt.close();

            // The template is added before the check below; if the key has no row the detail built
            // so far is discarded anyway.
            bindingdetail.addElement(bindingtemplate);

            // Example: with keys A and B, where only A exists, A's template is built, then B
            // yields 10210 and the detail holding A is not returned.
            if (checkkey == 0) {
                Result result = Result.getResult(10210, "Binding Key " + bindingkey
                        + " passed did not match with any of the Keys present ");
                return errorOccured(result);
            }
        }
        return bindingdetail;
    }

    /**
     * Wraps the given result in a new DispositionReport, which callers return in place of the
     * normal detail.
     */
    public UddiObject errorOccured(Result result) {
        DispositionReport pr = new DispositionReport();
        pr.setResult(result);
        return pr;

    }
}
