/*
 * Tests replication between two running registries: this JVM acts as A, and start() launches the
 * same class as a child JVM, B, whose main() starts its web app, records A as its peer and prints
 * its URL and node id on one line. Each node learns the other through peer(), which writes its
 * replication URL and a stored USN of 0. Tests then speak the replication protocol directly with
 * post(), read A's journal through GetRecords, or notify one node and check through inquiry that
 * it pulled the other's changes. Expected USNs are taken relative to usn(), so they do not depend
 * on what earlier tests journalled.
 */
package com.pelvinor.webservice.uddi.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.BusinessInfo;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.webservice.WebApp;
import com.pelvinor.webservice.uddi.ChangeRecord;
import com.pelvinor.webservice.uddi.ChangeRecords;
import com.pelvinor.webservice.uddi.ChangesAlreadySeen;
import com.pelvinor.webservice.uddi.Get_ChangeRecords;
import com.pelvinor.webservice.uddi.HighWaterMark;
import com.pelvinor.webservice.uddi.NodeID;
import com.pelvinor.webservice.uddi.OriginatingUSN;
import com.pelvinor.webservice.uddi.SoapRequest;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.replication.GetRecords;

/**
 * Replication between registry A (this JVM) and registry B (a second JVM with its own database).
 */
public class ReplicationTest {
    /**
     * Base URL and node id of each registry, set by start().
     */
    static String a, aId, b, bId;
    static Process nodeB;

    /** Starts registry B, makes A its peer (arguments: A's node id and URL), prints B's URL and id. */
    public static void main(String[] args) throws Exception {
        String url = WebApp.url();
        peer(args[0], args[1]);
        // This one line is all the parent reads from the child's output.
        System.out.println(url + " " + nodeId());
        // Later output is discarded, so it does not pile up in a pipe the parent never reads
        // again.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        // Blocks to keep B serving; stop() ends the process with destroy rather than through this
        // read.
        System.in.read();
        System.exit(0);
    }

    @BeforeClass
    public static void start() throws Exception {
        PublishTest.start();
        a = WebApp.url();
        aId = nodeId();
        // The child gets the same Java, class path and database URL property, with A's id and URL
        // as its two arguments.
        nodeB = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "-Doebps.database.url=" + System.getProperty("oebps.database.url"),
            ReplicationTest.class.getName(), aId, a).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Waits for B's single line of URL and id, so B is registered as A's peer only once it is
        // up.
        String[] line = new BufferedReader(new InputStreamReader(nodeB.getInputStream())).readLine().split(" ");
        b = line[0];
        bId = line[1];
        peer(bId, b);
    }

    @AfterClass
    public static void stop() {
        nodeB.destroy();
    }

    static String nodeId() throws Exception {
        return (String) query("SELECT UDDI_OPERATORNODEID FROM MYOPERATOR");
    }

    static long usn() throws Exception {
        // COALESCE gives 0 when the journal is empty, so the first change after that mark is USN
        // 1.
        return ((Number) query("SELECT COALESCE(MAX(USN), 0) FROM CHANGERECORDJOURNAL")).longValue();
    }

    /**
     * Returns the first column of the first row of a query that is expected to have at least one
     * row.
     */
    static Object query(String sql) throws Exception {
        try (Connection con = DatabaseManager.getDirectConnection();
             ResultSet rs = con.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getObject(1);
        }
    }

    /**
     * Records a peer node: its replication URL in OPERATOR and a USNUPDATION row for it with 0 as
     * the stored USN.
     */
    static void peer(String id, String url) throws Exception {
        try (Connection con = DatabaseManager.getDirectConnection();
             PreparedStatement operator = con.prepareStatement("INSERT INTO OPERATOR VALUES(?, ?)");
             PreparedStatement usn = con.prepareStatement("INSERT INTO USNUPDATION VALUES(?, 0, ?)")) {
            operator.setString(1, id);
            operator.setString(2, url + "/uddi/replication");
            operator.executeUpdate();
            usn.setString(1, id);
            usn.setString(2, id);
            usn.executeUpdate();
        }
    }

    /**
     * Wraps the request in an unprefixed SOAP envelope, posts it to the node's replication
     * endpoint and returns the reply body's operation element.
     */
    static UddiObject post(String url, String request) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url + "/uddi/replication").openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body>"
            + request + "</Body></Envelope>").getBytes("UTF-8"));
        return new SoapRequest(con.getInputStream()).getBody().getApiParam();
    }

    @Test
    public void pingAnswersTheOperatorId() throws Exception {
        assertEquals(aId, post(a, "<do_ping generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\"/>").getValue());
    }

    @Test
    public void journalsChangesAndServesThoseAfterAMark() throws Exception {
        // Changes are counted from the journal's current top, so earlier tests do not shift the
        // expected USNs.
        long mark = usn();
        String token = PublishTest.token();
        // Four changes in order: a tModel saved, that tModel deleted, a business saved, that
        // business deleted.
        PublishTest.proxy.delete_tModel(token, ((TModel) PublishTest.proxy.save_tModel(token,
            PublishTest.vector(new TModel("", "T1"))).getTModelVector().get(0)).getTModelKey());
        PublishTest.proxy.delete_business(token, PublishTest.business(token, new BusinessEntity("", "Gone")));

        Get_ChangeRecords request = new Get_ChangeRecords();
        request.setRequestingNode(bId);
        ChangesAlreadySeen seen = new ChangesAlreadySeen();
        seen.setHighWaterMark(new HighWaterMark(new NodeID(aId), new OriginatingUSN(mark)));
        // a node that A does not know of has nothing to serve
        seen.setHighWaterMark(new HighWaterMark(new NodeID("unknown"), new OriginatingUSN(0)));
        request.setChangesAlreadySeen(seen);
        // An address with no replication endpoint raises IOException instead of returning records.
        assertThrows(IOException.class, () -> new GetRecords(null, null).getChangeRecordsFromUrl(a + "/none", request));
        ChangeRecords records = new GetRecords(null, null).getChangeRecordsFromUrl(a + "/uddi/replication", request);
        String changes = "";
        for (Enumeration e = records.getChangeRecords(); e.hasMoreElements();) {
            ChangeRecord record = (ChangeRecord) e.nextElement();
            // Each record becomes USN:record kind:first child, for example mark+2,
            // changeRecordHide and tModelKey for the deleted tModel.
            changes += " " + record.getChangeID().getOriginatingUSN().getUSN() + ":" + record.getRecord().getName()
                + ":" + ((UddiObject) record.getRecord().getChildElements().nextElement()).getName();
        }
        // Deleting a tModel is journalled as a hide, deleting a business as a delete.
        assertEquals(" " + (mark + 1) + ":changeRecordNewData:tModel " + (mark + 2) + ":changeRecordHide:tModelKey "
            + (mark + 3) + ":changeRecordNewData:businessEntity " + (mark + 4) + ":changeRecordDelete:businessKey",
            changes);
    }

    @Test
    public void aNotifiedNodePullsAndAppliesTheChanges() throws Exception {
        String key = PublishTest.business(PublishTest.token(), new BusinessEntity("", "Replicated Co"));
        UDDIProxy proxyB = new UDDIProxy(new URL(b + "/uddi/inquiry"), new URL(b + "/uddi/publish"));
        String tokenB = proxyB.get_authToken("publisher", "publisher").getAuthInfoString();
        // Tells B that A has changes up to A's current top USN; the search on B right after the
        // reply expects the business to be there under the same key.
        post(b, "<notify_changeRecordsAvailable generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\"><notifyingNode>" + aId
            + "</notifyingNode><changesAvailable><highWaterMark><nodeID>" + aId + "</nodeID><originatingUSN>"
            + usn() + "</originatingUSN></highWaterMark></changesAvailable></notify_changeRecordsAvailable>");
        BusinessInfo found = (BusinessInfo) proxyB.find_business("Replicated", null, 0).getBusinessInfos()
            .getBusinessInfoVector().get(0);
        assertEquals(key, found.getBusinessKey());
        // B still accepts a publication of its own after applying A's changes.
        proxyB.save_business(tokenB, PublishTest.vector(new BusinessEntity("", "B Co")));
    }

    @Test
    public void aNotifiedNodeWithNoUsnStoredForThePeerPullsAllItsChanges() throws Exception {
        UDDIProxy proxyB = new UDDIProxy(new URL(b + "/uddi/inquiry"), new URL(b + "/uddi/publish"));
        String tokenB = proxyB.get_authToken("publisher", "publisher").getAuthInfoString();
        proxyB.save_business(tokenB, PublishTest.vector(new BusinessEntity("", "From B")));
        // Removes A's stored USN for B, so A has no record of what it last took from B.
        try (Connection con = DatabaseManager.getDirectConnection();
             PreparedStatement delete = con.prepareStatement("DELETE FROM USNUPDATION WHERE UDDI_NODEID = ?")) {
            delete.setString(1, bId);
            delete.executeUpdate();
        }
        // The notice names USN 1, yet A is expected to pull all of B's changes, leaving exactly
        // one From B business on A.
        post(a, "<notify_changeRecordsAvailable generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\"><notifyingNode>" + bId
            + "</notifyingNode><changesAvailable><highWaterMark><nodeID>" + bId
            + "</nodeID><originatingUSN>1</originatingUSN></highWaterMark></changesAvailable>"
            + "</notify_changeRecordsAvailable>");
        assertEquals(1, PublishTest.proxy.find_business("From B", null, 0).getBusinessInfos().size());
    }
}
