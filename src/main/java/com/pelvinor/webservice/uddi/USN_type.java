/*
 * Holds a USN_type element whose value is a USN. Given a database Connection, the value comes from
 * the change-record journal through OriginatingUSN; otherwise it is read from a stream or taken
 * from an existing element.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;

public class USN_type extends UddiObject {
    public USN_type(Connection con) throws SQLException, IOException,
            ClassNotFoundException {
        super("USN_type");

        // The next USN of the change-record journal, as OriginatingUSN reads it: a stored 41
        // yields 42.
        setValue(new OriginatingUSN(con).getValue());
    }

    public USN_type(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public USN_type(UddiObject o) {
        this.doc = o.doc;
    }

    public long getUSN() throws ParseException {
        // Parses the value as a decimal long, e.g. "42" gives 42.
        return Long.parseLong(getValue());
    }
}
