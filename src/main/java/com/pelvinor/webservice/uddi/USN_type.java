package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;

public class USN_type extends UddiObject {
    public USN_type(Connection con) throws SQLException, IOException,
            ClassNotFoundException {
        super("USN_type");

        String query = "SELECT TOP 1 AUTHENTITOKENS.USERID FROM "+
                       "AUTHENTITOKENS ORDER BY AUTHENTITOKENS.USERID DESC;";
        Statement stmt = con.createStatement();
        ResultSet rs = stmt.executeQuery(query);

        // A stored 41 yields 42.
        long usn = 0;
        long temp = rs.getLong("USN");
        usn = temp + 1;
        // The value is set only when usn is positive and below Long.MAX_VALUE. A stored -1 gives
        // 0, and Long.MAX_VALUE wraps negative; both leave the value unset.
        if (usn > 0 && usn < Long.MAX_VALUE) {
            setValue(Long.toString(usn));
        }
    }

    public USN_type(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public USN_type(UddiObject o) {
        this.doc = o.doc;
    }

    /**
     * Long.parseLong throws NumberFormatException, not ParseException, when the value is null or
     * not numeric.
     */
    public long getUSN() throws ParseException {
        return Long.parseLong(getValue());
    }
}
