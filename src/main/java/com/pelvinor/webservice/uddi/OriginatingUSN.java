/*
 * Wraps an originatingUSN element holding a USN as decimal text; one constructor derives the next
 * USN from a database journal, and getUSN parses the text back to a long.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;

/**
 * Class to represent the originatingUSN element, of USN_type
 * 
 */

public class OriginatingUSN extends UddiObject {

	public OriginatingUSN(Connection con) throws SQLException, IOException,
			ClassNotFoundException {
		super("originatingUSN");
		String query = null;
		long usn = 0;
		// Takes the highest journal USN and adds one, or yields 1 when the table is empty; for
		// example, a highest USN of 41 gives 42.
		query = "SELECT TOP 1 USN FROM CHANGERECORDJOURNAL ORDER BY USN DESC;";
		Statement stmt = con.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(query);
			usn = (rs.next() ? rs.getLong("USN") : 0) + 1;
		} finally {
			// Closes the statement even if the query throws, which also closes its ResultSet.
			stmt.close();
		}
		// If the highest stored USN is Long.MAX_VALUE, adding one wraps to a negative number and
		// no value is set.
		if (usn > 0 && usn < Long.MAX_VALUE)
			this.setValue(Long.toString(usn));
	}

	public OriginatingUSN(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	public OriginatingUSN(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * 
	 * @param value
	 */
	public OriginatingUSN(long value) {
		super("originatingUSN");
		this.setValue(new Long(value).toString());
	}

	/**
	 * 
	 * @return the USN value.
	 */
	public long getUSN() throws ParseException {
		return Long.parseLong(this.getValue());
	}
}
