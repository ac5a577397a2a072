/*
 * Checks the UDDI message classes on their own, without the web app. A SOAP request with prefixed
 * elements is read into request objects, and a built reply is written with toString and read back.
 * Nested elements of the same name are kept apart, and the USN helper is run against a recording
 * proxy of a database connection. Each test feeds UTF-8 bytes through a ByteArrayInputStream into
 * a constructor that parses them, then reads values out through the getters. Several assertions
 * join two or three values with spaces, so one comparison checks them together.
 */
package com.pelvinor.webservice.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import com.pelvinor.common.databases.DatabaseManager;

public class UddiObjectTest {
    /**
     * Every UDDI element carries the uddiv2 prefix and the envelope the soapenv prefix, so the
     * parse below must match on local names; businessKey is empty, as in a save of a new entity.
     */
    private static final String REQUEST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
        + "<uddiv2:save_business generic=\"2.0\" xmlns:uddiv2=\"urn:uddi-org:api_v2\">"
        + "<uddiv2:authInfo>token-1</uddiv2:authInfo><uddiv2:businessEntity businessKey=\"\">"
        + "<uddiv2:name xml:lang=\"en\">Acme</uddiv2:name>"
        + "<uddiv2:description xml:lang=\"fr\">Outils</uddiv2:description>"
        + "<uddiv2:contacts><uddiv2:contact useType=\"sales\"><uddiv2:personName>Ann</uddiv2:personName>"
        + "</uddiv2:contact></uddiv2:contacts><uddiv2:categoryBag>"
        + "<uddiv2:keyedReference tModelKey=\"uuid:C1\" keyName=\"kind\" keyValue=\"tools\"/>"
        + "</uddiv2:categoryBag></uddiv2:businessEntity></uddiv2:save_business></soapenv:Body></soapenv:Envelope>";

    @Test
    public void readsAPrefixedRequestAndWritesAReplyThatParsesBack() throws Exception {
        // getBody unwraps the envelope; getApiName gives the operation's local name without its
        // prefix, and getApiParam is the save_business element handed to Save_Business.
        SoapBody body = new SoapRequest(new ByteArrayInputStream(REQUEST.getBytes("UTF-8"))).getBody();
        assertEquals("save_business", body.getApiName());
        Save_Business save = new Save_Business(body.getApiParam());
        assertEquals("token-1", save.getAuthInfo().getValue());
        BusinessEntity entity = (BusinessEntity) save.getBusinessEntities().nextElement();
        assertEquals("Acme", ((UddiObject) entity.getBusinessName().nextElement()).getValue());
        Description desc = (Description) entity.getDescription().nextElement();
        // Text and xml:lang are read separately, so the expected value is the text, a space, then
        // the language.
        assertEquals("Outils fr", desc.getDescription() + " " + desc.getLanguage());
        Contact contact = (Contact) entity.getContacts().getContacts().nextElement();
        assertEquals("Ann sales", contact.getPersonName() + " " + contact.getUseType());
        KeyedReference ref = (KeyedReference) entity.getCategoryBag().getKeyedReference().nextElement();
        assertEquals("uuid:C1 kind tools", ref.getTModelKey().getValue() + " " + ref.getKeyName() + " " + ref.getKeyValue());

        // Builds the reply side: an entity with a fixed key, one name and one French description,
        // placed in a BusinessDetail whose toString is the XML that is parsed back.
        BusinessEntity built = new BusinessEntity(new BusinessKey("K-1"));
        built.setBusinessName("Acme");
        built.setDescription(new Description("Outils", "fr"));
        BusinessDetail detail = new BusinessDetail();
        detail.setBusinessEntity(built);
        String xml = detail.toString();
        BusinessDetail parsed = new BusinessDetail(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // getElement finds the businessEntity child of the parsed detail, and the entity is
        // rebuilt from it to check that key, name and language survive the round trip.
        BusinessEntity back = new BusinessEntity(parsed.getElement("businessEntity"));
        assertEquals("K-1", back.getBusinessKey());
        assertEquals("Acme", ((UddiObject) back.getBusinessName().nextElement()).getValue());
        Enumeration descs = back.getDescription();
        assertEquals("fr", ((Description) descs.nextElement()).getLanguage());
    }

    /**
     * Wraps text as a UTF-8 byte stream, the form every parsing constructor in these tests takes.
     */
    static InputStream xml(String text) throws Exception {
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    @Test
    public void readsTheEntitysOwnCategoryBagAndNotItsServices() throws Exception {
        // A service with its own categoryBag, placed before the entity's bag, so a search that
        // went into descendants would find keyName svc first.
        String service = "<businessServices><businessService><name>S</name><categoryBag>"
            + "<keyedReference tModelKey=\"uuid:C1\" keyName=\"svc\" keyValue=\"s\"/></categoryBag></businessService></businessServices>";
        BusinessEntity entity = new BusinessEntity(xml("<businessEntity><name>B</name>" + service
            + "<categoryBag><keyedReference tModelKey=\"uuid:C1\" keyName=\"biz\" keyValue=\"b\"/></categoryBag></businessEntity>"));
        assertEquals("biz", ((KeyedReference) entity.getCategoryBag().getKeyedReference().nextElement()).getKeyName());
        // With only the service's bag present, the entity reports no categoryBag at all rather
        // than borrowing the nested one.
        assertNull(new BusinessEntity(xml("<businessEntity><name>B</name>" + service + "</businessEntity>")).getCategoryBag());
    }

    @Test
    public void readsParsedReplies() throws Exception {
        // A result with errno 0 is not a failure.
        assertFalse(new DispositionReport(xml("<dispositionReport xmlns=\"urn:uddi-org:api_v2\"><result errno=\"0\">"
            + "<errInfo errCode=\"E_success\">successful</errInfo></result></dispositionReport>")).isFailure());
        RelatedBusinessesList list = new RelatedBusinessesList(xml("<relatedBusinessesList><businessKey>K-1</businessKey>"
            + "<relatedBusinessInfos><relatedBusinessInfo><businessKey>K-2</businessKey><name>B</name>"
            + "<sharedRelationships direction=\"toKey\"/></relatedBusinessInfo></relatedBusinessInfos></relatedBusinessesList>"));
        assertEquals("K-1", list.getBusinessKey().getValue());
        RelatedBusinessInfo info = (RelatedBusinessInfo) list.getRelatedBusinessInfos().getRelatedBusinessInfos().nextElement();
        // sharedRelationships has no text, so its direction is read as an attribute.
        assertEquals("toKey", info.getSharedRelationships().getAttribute("direction"));
    }

    @Test
    public void readsParsedRequests() throws Exception {
        Find_Service find = new Find_Service(xml("<find_service><findQualifiers><findQualifier>exactNameMatch</findQualifier>"
            + "<findQualifier>sortByNameDesc</findQualifier></findQualifiers><name>S</name></find_service>"));
        assertTrue(find.getQualifiers().isExactNameMatch());
        // Two qualifiers are kept side by side: the exact-match flag and the sort order.
        assertEquals(FindQualifiers.SORT_BY_NAME_DESC, find.getQualifiers().getSortBy());
        // changesAlreadySeen is optional; when the element is absent its getter gives null.
        assertNull(new Get_ChangeRecords(xml("<get_changeRecords><requestingNode>N</requestingNode></get_changeRecords>"))
            .getChangesAlreadySeen());
    }

    @Test
    public void usnTypeIsTheJournalsNextUsnAndClosesItsStatements() throws Exception {
        Connection con = DatabaseManager.getDirectConnection();
        // Puts a journal row at USN 41, so the next USN that USN_type reports is 42.
        con.createStatement().executeUpdate("INSERT INTO CHANGERECORDJOURNAL VALUES('<changeRecord/>', 41, 'N', 41)");
        Vector made = new Vector();
        // A dynamic proxy passes every call to the real connection and records each returned
        // Statement, prepared ones included, so the test can check afterwards that USN_type closed
        // all it opened.
        Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {Connection.class}, (proxy, method, args) -> {
                Object result = method.invoke(con, args);
                if (result instanceof Statement) {
                    made.add(result);
                }
                return result;
            });
        assertEquals(42, new USN_type(watched).getUSN());
        // Guards the loop below: with no statement recorded, the closed check would pass without
        // testing anything.
        assertFalse(made.isEmpty());
        for (Enumeration e = made.elements(); e.hasMoreElements();) {
            assertTrue(((Statement) e.nextElement()).isClosed());
        }
        // The test owns the real connection and closes it after the checks.
        con.close();
    }
}
