/*
 * Answers a ping by reading the node id stored in MYOPERATOR and returning it as an
 * OperatorNodeID_type. errorOccured instead wraps a Result in a DispositionReport, and main runs
 * one ping against a connection from SqlConnection.
 */
package com.pelvinor.webservice.uddi.server.replication;

import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Do_Ping;
import com.pelvinor.webservice.uddi.OperatorNodeID_type;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DoPing {

    Connection con;
    Do_Ping pingparam;

    public DoPing(Do_Ping pingparam, Connection c) {
        this.pingparam = pingparam;
        con = c;

    }

    /**
     * Each MYOPERATOR row overwrites operatorNodeId, so with several rows the last one read is
     * returned, and with none the method returns null.
     */
    public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {

        String query = "SELECT UDDI_OPERATORNODEID FROM MYOPERATOR ;";
        Statement stmt = con.createStatement();
        ResultSet rs = stmt.executeQuery(query);
        OperatorNodeID_type operatorNodeId = null;
        while (rs.next()) {
            String nodeId = rs.getString("UDDI_OPERATORNODEID");
            operatorNodeId = new OperatorNodeID_type(nodeId);

        }
        return operatorNodeId;
    }

    /**
     * Returns a DispositionReport carrying the given Result, as the response used in place of
     * getData's node id.
     */
    public UddiObject errorOccured(Result result) throws SQLException, ClassNotFoundException {
        DispositionReport pr = new DispositionReport();
        pr.setResult(result);
        return pr;
    }

    public static void main(String arg[]) {
        try {
            Connection con = SqlConnection.getConnection();
            // A do_ping request with no child elements, turned into bytes in the default charset
            // so Do_Ping can parse it from a stream.
            String doping = "<do_ping generic=\"1.0\" xmlns=\"urn:uddi-org:api\"></do_ping>";
            ByteArrayInputStream bas = new ByteArrayInputStream(doping.getBytes());
            Do_Ping ping = new Do_Ping(bas);
            DoPing finding = new DoPing(ping, con);
            System.out.println(" return value  " + finding.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
