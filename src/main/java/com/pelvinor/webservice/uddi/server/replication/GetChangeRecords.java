/*
 * Answers a request for change records by comparing what the requester has already seen against
 * this database's journal. getData first takes, through getHighestChangeRecords, the highest
 * originating USN known for each operator node. It then walks the request's changesAlreadySeen
 * high-water marks and, for each node where the requester lags, reads the newer
 * CHANGERECORDJOURNAL rows and parses them into one ChangeRecords response. A response limit
 * count, given without a limit vector, caps the total across all nodes; a limit vector, given with
 * a count of -1, caps each node at its own USN. getMyOperatorNodeId and getReplicationURL look up
 * this node's id and the requester's SOAP replication URL over the same connection.
 */
package com.pelvinor.webservice.uddi.server.replication;

import com.pelvinor.webservice.uddi.ChangeRecord;
import com.pelvinor.webservice.uddi.ChangeRecords;
import com.pelvinor.webservice.uddi.ChangesAlreadySeen;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Get_ChangeRecords;
import com.pelvinor.webservice.uddi.HighWaterMark;
import com.pelvinor.webservice.uddi.NodeID;
import com.pelvinor.webservice.uddi.ResponseLimitVector;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;

public class GetChangeRecords {
    Connection con;
    /**
     * The parsed request, read for changesAlreadySeen, the response limit count and vector, and
     * the requesting node.
     */
    Get_ChangeRecords changeparam;

    public GetChangeRecords(Get_ChangeRecords changeparam, Connection c) {
        this.changeparam = changeparam;
        con = c;
    }

    //Main function of the class ....

    public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {

        // Records from every node collect here, in the order the high-water marks are listed and
        // the journal rows come back.
        ChangeRecords response = new ChangeRecords();

        // A ParseException raised inside this block ends the loop with no error, and the records
        // already added are still returned.
        try {
            // Maps each operator node id to its highest originating USN; the value for each
            // high-water mark's node is looked up here below.
            Hashtable recordsProcessed = getHighestChangeRecords();
            System.out.println("i have received everything from database\n" + recordsProcessed);

            ChangesAlreadySeen changeseen = changeparam.getChangesAlreadySeen();
            System.out.println("ChangesAlreadySeen  " + changeseen.getElement());
            Enumeration enumchangeseen = changeseen.getHighWaterMark();

            // The vector branch is taken only when the request carried a responseLimitVector,
            // whatever the count is.
            boolean responseVectorFlag = false;
            if (changeparam.getResponseLimitVector() != null) {
                responseVectorFlag = true;
            }

            // Shared by all nodes in the count-limited branch, so the limit applies to the whole
            // response rather than to each node.
            int count = 0;

            while (enumchangeseen.hasMoreElements()) {
                HighWaterMark waterMark = (HighWaterMark) enumchangeseen.nextElement();
                String nodeid = waterMark.getNodeID().getValue();
                // A node named in changesAlreadySeen that is not in recordsProcessed counts as
                // USN 0, so nothing of it is queried.
                long usnprocessed = (Long) recordsProcessed.getOrDefault(nodeid, 0L);
                long usnseen = waterMark.getOriginatingUSN().getUSN();
                System.out.println("i am about to compare processed vs seen " +
                        usnprocessed + "    " + usnseen);
                // Only a node whose seen USN is below the highest known USN is queried; equal or
                // higher means nothing new. For example, seen 40 and processed 45 fetches journal
                // rows with USN above 40.
                if (usnseen < usnprocessed) {
                    String queryOnChangeRecordJournal = "SELECT UDDI_CHANGERECORD FROM CHANGERECORDJOURNAL " +
                            "WHERE UDDI_ORIGINATINGUUID = ? " +
                            "AND UDDI_ORIGINATINGUSN > '" + usnseen + "';";
                    PreparedStatement stmtOnChangeRecordJournal = con.prepareStatement(queryOnChangeRecordJournal);
                    stmtOnChangeRecordJournal.setString(1, nodeid);
                    ResultSet rsOnChangeRecordJournal;

                    // A count of -1 is treated as no limit on the number of records.
                    int num = changeparam.getResponseLimitCount();
                    System.out.println("Searching the uddi start " + num + "   " + responseVectorFlag);
                    if (responseVectorFlag == false) {
                        if (num == -1) {
                            rsOnChangeRecordJournal = stmtOnChangeRecordJournal.executeQuery();
                            while (rsOnChangeRecordJournal.next()) {
                                String recordtext = rsOnChangeRecordJournal.getString("UDDI_CHANGERECORD");
                                // The stored text of each journal row is parsed back into a
                                // ChangeRecord from its default-charset bytes.
                                byte recordBytes[] = recordtext.getBytes();
                                ByteArrayInputStream stream = new ByteArrayInputStream(recordBytes);
                                ChangeRecord record = new ChangeRecord(stream);
                                System.out.println("the record is:");
                                System.out.println(record);
                                System.out.println("testing name" + record.getElement());
                                response.setChangeRecords(record);
                            }
                        } else {
                            System.out.println("ResponseLimitCount  " + num);
                            // a max row count of 0 would mean "no limit", so stop once the limit is used up
                            if (count < num) {
                                // For example, with a limit of 5, a first node returning 3 rows
                                // leaves count at 3, so the next node is capped at 2 rows; once
                                // count reaches 5, later nodes are skipped.
                                stmtOnChangeRecordJournal.setMaxRows(num - count);
                                rsOnChangeRecordJournal = stmtOnChangeRecordJournal.executeQuery();
                                while (rsOnChangeRecordJournal.next()) {
                                    String recordtext = rsOnChangeRecordJournal.getString("UDDI_CHANGERECORD");
                                    System.out.println("Searching the uddi journal   " + recordtext);
                                    byte recordBytes[] = recordtext.getBytes();
                                    ByteArrayInputStream stream = new ByteArrayInputStream(recordBytes);
                                    ChangeRecord record = new ChangeRecord(stream);
                                    System.out.println("the record is:");
                                    System.out.println(record);
                                    System.out.println(record instanceof ChangeRecord);
                                    response.setChangeRecords(record);
                                    count++;
                                }
                            }
                        }
                    } else {
                        if (num == -1) {
                            ResponseLimitVector limitVector = changeparam.getResponseLimitVector();
                            System.out.println("Response Limit Vector " + limitVector);
                            Hashtable limitVectorTable = limitVector.getHighWaterMarkTable();
                            System.out.println("Response Limit Vector " + limitVectorTable);
                            // The vector's USN for this node is the upper bound: 120 in the vector
                            // with 100 already seen allows at most 20 rows, and a vector value at
                            // or below the seen USN gives rows of zero or less, so nothing is
                            // fetched.
                            long fromdatabase = ((Long) limitVectorTable.get(nodeid)).longValue();
                            int rows = (int) (fromdatabase - usnseen);
                            System.out.println("Response Limit Vector " + rows);
                            if (rows > 0) {
                                stmtOnChangeRecordJournal.setMaxRows(rows);
                                rsOnChangeRecordJournal = stmtOnChangeRecordJournal.executeQuery();
                                while (rsOnChangeRecordJournal.next()) {
                                    String recordtext = rsOnChangeRecordJournal.getString("UDDI_CHANGERECORD");
                                    byte recordBytes[] = recordtext.getBytes();
                                    ByteArrayInputStream stream = new ByteArrayInputStream(recordBytes);
                                    ChangeRecord record = new ChangeRecord(stream);
                                    System.out.println("the record is:");
                                    System.out.println(record);
                                    response.setChangeRecords(record);
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParseException error) {
        }
        return response;
    }

    /**
     * One entry per operator row. An operator with no USNUPDATION rows makes MAX return null,
     * which counts as USN 0.
     */
    public Hashtable getHighestChangeRecords() throws SQLException {
        String id;
        Hashtable result = new Hashtable();
        // Every operator in OPERATOR gets an entry, whether or not the request names it.
        String queryOnOperator = "SELECT UDDI_OPERATORNODEID FROM OPERATOR";
        Statement stmtOnOperator = con.createStatement();
        ResultSet rsOnOperator = stmtOnOperator.executeQuery(queryOnOperator);
        while (rsOnOperator.next()) {
            id = rsOnOperator.getString("UDDI_OPERATORNODEID");
            String queryOnUSNUpdation = "SELECT MAX(UDDI_ORIGINATINGUSN) FROM USNUPDATION WHERE UDDI_NODEID = '" + id + "';";
            Statement stmtOnUSNUpdation = con.createStatement();
            ResultSet rsOnUSNUpdation = stmtOnUSNUpdation.executeQuery(queryOnUSNUpdation);
            while (rsOnUSNUpdation.next()) {
                String usn;
                usn = rsOnUSNUpdation.getString(1);
                // The MAX result is read as text and parsed, so "42" becomes 42.
                long l = usn == null ? 0 : Long.parseLong(usn);
                result.put(id, new Long(l));
            }
            stmtOnUSNUpdation.close();
        }
        stmtOnOperator.close();
        System.out.println(result);
        return result;
    }

    /**
     * Returns the first row's UDDI_OPERATORNODEID, or null when MYOPERATOR is empty.
     */
    public NodeID getMyOperatorNodeId()
            throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
        String query = "SELECT UDDI_OPERATORNODEID FROM MYOPERATOR ;";
        Statement stmt = con.createStatement();
        ResultSet rs = stmt.executeQuery(query);
        // Only the first row is used, whereas DoPing.getData keeps the last one.
        if (rs.next()) {
            NodeID nodeId = new NodeID(rs.getString("UDDI_OPERATORNODEID"));
            stmt.close();
            return nodeId;
        }
        stmt.close();
        return null;
    }

    /**
     * Looks up the requesting node's SOAP replication URL in OPERATOR by its node id; returns null
     * when no operator row matches.
     */
    public String getReplicationURL() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
        String query;
        String nodeId = changeparam.getRequestingNode().getValue();
        query = "SELECT UDDI_SOAPREPLICATIONURL FROM OPERATOR WHERE UDDI_OPERATORNODEID = ?;";
        PreparedStatement stmt = con.prepareStatement(query);
        stmt.setString(1, nodeId);
        ResultSet rs = stmt.executeQuery();
        if (rs.next()) {
            String url = rs.getString("UDDI_SOAPREPLICATIONURL");
            stmt.close();
            return url;
        }
        stmt.close();
        return null;
    }


    /**
     * Returns a DispositionReport carrying the given Result, as the response used in place of the
     * change records.
     */
    public UddiObject errorOccured(Result result) throws SQLException, ClassNotFoundException {
        DispositionReport pr = new DispositionReport();
        pr.setResult(result);
        return pr;
    }

    /**
     * Parses the literal XML below into a Get_ChangeRecords, runs getData once and prints the
     * result; any exception is printed rather than thrown.
     */
    public static void main(String arg[]) {
        try {
            Connection con = SqlConnection.getConnection();
            String doping = "<do_ping generic=\"1.0\" xmlns=\"urn:uddi-org:api\"></do_ping>";
            ByteArrayInputStream bas = new ByteArrayInputStream(doping.getBytes());
            Get_ChangeRecords ping = new Get_ChangeRecords(bas);
            GetChangeRecords finding = new GetChangeRecords(ping, con);
            System.out.println(" return value  " + finding.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
