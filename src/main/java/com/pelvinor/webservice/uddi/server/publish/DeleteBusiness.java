/*
 * Handles a delete-business request with the same two passes as the other deletes: a token must be
 * present and every business key must exist in BUSINESSDETAILS, then businesses are removed one by
 * one until one fails. For each business the token must be stored and Authority must match it to
 * the owner. Contacts, discovery URLs and identifiers go first, then each service under the
 * business is removed through DeleteService on this same connection, then the service, detail and
 * description rows. The report holds the last Result.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.BusinessKey;
import com.pelvinor.webservice.uddi.Delete_Business;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

public class DeleteBusiness {

    Connection con;

    public DeleteBusiness(Connection c)
    {
        con = c;
    }

    public UddiObject delete(Delete_Business db) throws SQLException, UDDIXmlException, ClassNotFoundException, IOException
    {
        AuthInfo authinfo = db.getAuthInfo();
        DispositionReport dr = new DispositionReport();
        if (authinfo == null || authinfo.getValue() == null || authinfo.getValue().equals(""))
        {
            Result result = Result.getResult(10120, "No auth token given");
            dr.setResult(result);
            return dr;
        }
        Enumeration enumeration = db.getBusinessKey();
        BusinessKey businessKey = null;
        String bKey = null;
        while (enumeration.hasMoreElements())
        {
            businessKey = (BusinessKey) enumeration.nextElement();
            // Keys are trimmed before the lookup, so whitespace around a key in the request does
            // not make it unknown.
            bKey = businessKey.getValue().trim();
            if (!SqlConnection.isPresent("BUSINESSDETAILS", "UDDI_BUSINESSKEY", bKey))
            {
                Result result = Result.getResult(10210, "This business key is invalid: " + bKey);
                dr.setResult(result);
                return dr;
            }
        }
        // Null only when the request listed no keys; an unknown key has already returned above.
        if (businessKey == null)
        {
            Result result = Result.getResult(10500, "No Business Key specified");
            dr.setResult(result);
            return dr;
        }
        enumeration = db.getBusinessKey();
        Result result = null;
        // Stops at the first business that fails; businesses handled before it stay deleted.
        while (enumeration.hasMoreElements() && (result == null || result.getErrNo() == 0))
        {
            businessKey = (BusinessKey) enumeration.nextElement();
            result = delete(authinfo, businessKey);
        }
        dr.setResult(result);
        return dr;
    }

    public Result delete(AuthInfo aInfo, BusinessKey bKey) throws SQLException, ClassNotFoundException, IOException
    {
        String businessKey = bKey.getValue().trim();
        // The owner is looked up before the token is checked; Authority then compares it with the
        // token's user.
        String userid = SqlConnection.getUserIdfromBusinessKey(businessKey);
        String authinfo = aInfo.getValue().trim();
        if (!SqlConnection.isPresent("AUTHENTITOKENS", "UDDI_KEYS", authinfo))
        {
            return Result.getResult(10120, "Auth token is not valid");
        }
        else if (!Authority.isAuthorised(userid, authinfo))
        {
            return Result.getResult(10140, "This Business not controlled by this user. Business Key: " + businessKey);
        }
         
        executeUpdate("DELETE FROM CONTACTS WHERE UDDI_BUSINESSKEY = ?", businessKey);
        executeUpdate("DELETE FROM DISCOVERYURLS WHERE UDDI_BUSINESSKEY = ?", businessKey);
        executeUpdate("DELETE FROM IDENTIFIERBAG WHERE UDDI_KEY = ?", businessKey);
        //find services under this business 
        PreparedStatement stmt = con.prepareStatement("SELECT * FROM BUSINESSSERVICE WHERE UDDI_BUSINESSKEY = ?");
        stmt.setString(1, businessKey);
        ResultSet rs = stmt.executeQuery();
        // Each service is cleared through DeleteService, which removes its category bag, binding
        // templates, service row and descriptions without a further ownership check, since the
        // business owner was checked above.
        while (rs.next())
        {
            String serviceKey = rs.getString("UDDI_SERVICEKEY");
            DeleteService ds = new DeleteService(con);
            ds.delete(serviceKey);

        }
        stmt.close();
        // Runs after the per-service loop and removes any service rows for this business still
        // present.
        executeUpdate("DELETE FROM BUSINESSSERVICE WHERE UDDI_BUSINESSKEY = ?", businessKey);
        executeUpdate("DELETE FROM BUSINESSDETAILS WHERE UDDI_BUSINESSKEY = ?", businessKey);
        executeUpdate("DELETE FROM DESCRIPTIONS WHERE UDDI_KEY = ?", businessKey);
        return Result.getResult(0, "successful");
    }

    private void executeUpdate(String query, String key) throws SQLException
    {
        PreparedStatement stmt = con.prepareStatement(query);
        try
        {
            stmt.setString(1, key);
            stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * Reads a request from del_bus.xml in the working directory, runs it on a fresh connection and
     * prints the report.
     */
    public static void main(String args[])
    {
        try
        {
            FileInputStream fi = new FileInputStream("del_bus.xml");
            Delete_Business param = new Delete_Business(fi);

            Connection con = SqlConnection.getConnection();
            DeleteBusiness db = new DeleteBusiness(con);
            System.out.println(db.delete(param));
            con.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
