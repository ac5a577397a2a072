/*
 * Stand-in for the suite's database layer: opens the one embedded database whose JDBC URL is the
 * setting oebps.database.url of the "SBM" list.
 */
package com.pelvinor.common.databases;

import com.pelvinor.common.SBM;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DatabaseManager {
    public static Connection getDirectConnection() throws SQLException, ClassNotFoundException {
        Class.forName("org.h2.Driver");
        return DriverManager.getConnection(
            SBM.getParameterListProperties("SBM").getProperty("oebps.database.url"));
    }
}
