/*
 * Looks up which user owns an authentication token in AUTHENTITOKENS, either to return that user
 * id or to check it against a given one. Both methods share one static connection and are
 * synchronized, so callers take turns on it. Each call first asks SqlConnection whether that
 * connection is still valid and opens a new one if not. Failures are logged and turned into a
 * plain return value instead of an exception.
 */
package com.pelvinor.webservice.uddi.server.publish;

import com.pelvinor.util.NLog;
import com.pelvinor.webservice.uddi.AuthInfo;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Authority
{

    private static Connection con;

    public static synchronized String getUser(String authinfo)
    {
        try
        {
            // Replaces the shared connection when it is missing or no longer valid, so a dropped
            // database link is reopened on the next call.
            if (!SqlConnection.isConnectionValid(con))
            {
                con = SqlConnection.getConnection();
            }
            String query = "SELECT UDDI_USERID FROM AUTHENTITOKENS WHERE " + "UDDI_KEYS = ?";
            PreparedStatement stmt = con.prepareStatement(query);
            stmt.setString(1, authinfo);
            ResultSet rs = stmt.executeQuery();
            // Stays null when no row matches the token; if several rows match, the last one read
            // wins. On any exception the method returns an empty string instead.
            String username = null;
            while (rs.next()) {
                username = rs.getString("UDDI_USERID");
            }
            stmt.close();
            return username;
        }
        catch (Exception e)
        {
            NLog.ws.error("[UDDI Server] Unable to find the specified user: " + e.getMessage());
        }
        return "";
    }

    public static synchronized boolean isAuthorised(String userid, String authinfo)
    {
        try
        {
            // check the connection first
            if (!SqlConnection.isConnectionValid(con))
            {
                con = SqlConnection.getConnection();
            }
            String query = "SELECT * FROM AUTHENTITOKENS WHERE UDDI_KEYS = ?";
            PreparedStatement stmt = con.prepareStatement(query);
            stmt.setString(1, authinfo);
            ResultSet rs = stmt.executeQuery();
            String password = null;
            String username = null;
            while (rs.next())
            {
                username = rs.getString("UDDI_USERID");
                password = rs.getString("UDDI_KEYS");
            }
            stmt.close();
            // No row for the token means it is unknown, whatever userid was passed.
            if (password == null) {
                return false;
            }
            // A null userid, such as an owner lookup that found nothing, is never authorised.
            if (userid != null && userid.equals(username)) {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            NLog.ws.error("[UDDI Server] Authentication failed: " + e.getMessage());
            return false;
        }
    }

    public static void main(String args[]) throws UDDIXmlException
    {
        AuthInfo authinfo = new AuthInfo();
        authinfo.setValue("CE14A280-752B-11D5-A280-958B9A2D7833");
    }

}
