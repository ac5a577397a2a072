/*
 * Looks up the owning user id of UDDI registry entries by reading key tables: a binding key leads
 * to its service key, the service key to its business key, and the business key to the user id,
 * while tModel owners are read directly. The synchronized lookups share one static connection,
 * which they reopen through DatabaseManager whenever its probe fails.
 */
package com.pelvinor.webservice.uddi.server.util;

import com.pelvinor.common.databases.DatabaseManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlConnection {

	/**
	 * Shared by every synchronized lookup; it starts null and is replaced whenever
	 * isConnectionValid rejects it, so the first lookup always opens a connection.
	 */
	private static Connection con = null;

	/**
	 * Opens a new connection from DatabaseManager on each call; the lookups keep the result in con
	 * instead of calling this per query.
	 */
	public static Connection getConnection() throws SQLException,
			ClassNotFoundException, IOException {
		return DatabaseManager.getDirectConnection();

	}

	/**
	 * Walks binding key to service key to business key to user id; a null at either intermediate
	 * step returns null without running the later queries.
	 */
	public static String getUserIdfromBindingKey(String bindingKey)
			throws SQLException, ClassNotFoundException, IOException {
		String sKey = getServiceKeyfromBindingKey(bindingKey);
		if (sKey == null) {
			return null;
		}
		String bKey = getBusinessKeyfromServiceKey(sKey);
		if (bKey == null) {
			return null;
		}
		return getUserIdfromBusinessKey(bKey);
	}

	/**
	 * Same chain as the binding-key lookup, starting one step later.
	 */
	public static String getUserIdfromServiceKey(String serviceKey)
			throws SQLException, ClassNotFoundException, IOException {
		String bKey = getBusinessKeyfromServiceKey(serviceKey);
		if (bKey == null) {
			return null;
		}
		return getUserIdfromBusinessKey(bKey);
	}

	public static synchronized String getUserIdfromTModelKey(String tmodelKey)
			throws SQLException, ClassNotFoundException, IOException {
		// Reopens the shared connection if it is missing or its probe throws; the same guard
		// starts every synchronized lookup.
		if (!isConnectionValid(con)) {
			con = getConnection();
		}
		// UPPER on both sides makes the key match case-insensitive, so "abc" finds a row stored as
		// "ABC".
		String query = "SELECT\t"
				+ "UDDI_USERID FROM TMODELDETAILS WHERE UPPER(UDDI_TMODELKEY) = UPPER(?)";
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, tmodelKey);
		ResultSet rs = stmt.executeQuery();
		String userid = null;
		// If several rows match, the last one read wins; no matching rows leaves null.
		while (rs.next()) {
			userid = rs.getString("UDDI_USERID");
		}
		stmt.close();
		return userid;
	}

	public static synchronized String getServiceKeyfromBindingKey(String bindingKey)
			throws SQLException, ClassNotFoundException, IOException {
		if (!isConnectionValid(con)) {
			con = getConnection();
		}
		String query = "SELECT UDDI_SERVICEKEY FROM "
				+ "BINDINGTEMPLATE WHERE UPPER(UDDI_BINDINGKEY) = UPPER(?)";
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, bindingKey);
		ResultSet rs = stmt.executeQuery();
		String key = null;
		while (rs.next()) {
			key = rs.getString("UDDI_SERVICEKEY");
		}
		stmt.close();
		return key;
	}

	public static synchronized String getBusinessKeyfromServiceKey(String serviceKey)
			throws SQLException, ClassNotFoundException, IOException {
		if (!isConnectionValid(con)) {
			con = getConnection();
		}
		String query = "SELECT\t"
				+ "UDDI_BUSINESSKEY FROM BUSINESSSERVICE WHERE UPPER(UDDI_SERVICEKEY) = UPPER(?)";
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, serviceKey);
		ResultSet rs = stmt.executeQuery();
		String key = null;
		while (rs.next()) {
			key = rs.getString("UDDI_BUSINESSKEY");
		}
		stmt.close();
		return key;
	}

	public static synchronized String getUserIdfromBusinessKey(String businessKey)
			throws SQLException, ClassNotFoundException, IOException {
		if (!isConnectionValid(con)) {
			con = getConnection();
		}
		String query = "SELECT "
				+ "UDDI_USERID FROM BUSINESSDETAILS WHERE UPPER(UDDI_BUSINESSKEY) = UPPER(?)";
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, businessKey);
		ResultSet rs = stmt.executeQuery();
		String userid = null;
		while (rs.next()) {
			userid = rs.getString("UDDI_USERID");
		}
		stmt.close();
		return userid;
	}

	public static synchronized boolean isPresent(String tableName, String keyName,
			String keyValue) throws SQLException, ClassNotFoundException,
			IOException {
		if (!isConnectionValid(con)) {
			con = getConnection();
		}
		// table and column names are identifiers and cannot be bound as parameters
		String query = "SELECT * FROM " + tableName.toUpperCase() + " WHERE "
				+ keyName.toUpperCase() + " = ?";
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, keyValue);
		ResultSet rs = stmt.executeQuery();
		// Only the first row is checked, since any match means the key exists.
		if (rs.next()) {
			stmt.close();
			return true;
		}
		stmt.close();
		return false;
	}

	/**
	 * Probes the connection by forcing auto-commit on, which also leaves it in auto-commit mode; a
	 * null connection or any SQLException counts as unusable.
	 */
	public static boolean isConnectionValid(Connection con) {
		if (con == null) {
			return false;
		}
		try {
			con.setAutoCommit(true);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

}
