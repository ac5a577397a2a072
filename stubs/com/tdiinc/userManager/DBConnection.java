/*
 * Stand-in for the user manager's connection helper: hands out connections to the database that
 * DatabaseManager opens, and closes what its callers pass back.
 */
package com.tdiinc.userManager;

import com.pelvinor.common.databases.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class DBConnection {
    public static Connection getConnection() {
        try {
            return DatabaseManager.getDirectConnection();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to open the database", e);
        }
    }

    public static void clean(ResultSet rs, Statement st, Connection con) {
        try {
            if (rs != null) rs.close();
            if (st != null) st.close();
            if (con != null) con.close();
        } catch (Exception e) {
            com.pelvinor.util.NLog.ws.error("Unable to close the database resources", e);
        }
    }

    public static void closeConnection(Connection con) {
        clean(null, null, con);
    }
}
