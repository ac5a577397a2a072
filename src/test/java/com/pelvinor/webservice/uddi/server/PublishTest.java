/*
 * Drives the registry's publishing operations through a uddi4j client against the running web app,
 * and supplies the helpers that InquiryTest and ReplicationTest import: the proxy, sign-in, error
 * capture and builders for category bags, businesses, services, tModels and bindings. start() must
 * run before any helper, since each one goes through the static proxy it sets. Each test saves
 * what it needs under a fresh token, reads it back with a get call and compares values. Refusals
 * are checked by the errno of the dispositionReport carried by the UDDIException. Direct JDBC
 * inserts into PASSWORDS add the extra users some tests sign in as.
 */
package com.pelvinor.webservice.uddi.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.business.Contact;
import org.uddi4j.datatype.business.Contacts;
import org.uddi4j.datatype.business.Email;
import org.uddi4j.datatype.business.Phone;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.DiscoveryURLs;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.KeyedReference;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.webservice.WebApp;

/**
 * The registry's publishing jobs, each through uddi4j against the web app.
 */
public class PublishTest {
    /**
     * Client for both endpoints, set by start() and shared as a static field with the other test
     * classes.
     */
    static UDDIProxy proxy;

    @BeforeClass
    public static void start() throws Exception {
        String url = WebApp.url();
        // Inquiry calls go to /uddi/inquiry and publishing calls to /uddi/publish under the web
        // app's base URL.
        proxy = new UDDIProxy(new URL(url + "/uddi/inquiry"), new URL(url + "/uddi/publish"));
    }

    static String token() throws Exception {
        // Signs in as the publisher user and returns the token string that the save and delete
        // calls take.
        return proxy.get_authToken("publisher", "publisher").getAuthInfoString();
    }

    /**
     * Runs a call that must be refused and returns the errno of its dispositionReport; a call that
     * returns normally ends the test through fail.
     */
    static int errno(Callable call) throws Exception {
        try {
            call.call();
            fail("no dispositionReport");
        } catch (UDDIException e) {
            return e.getDispositionReport().getErrno();
        }
        return 0;
    }

    /**
     * uddi4j's save and delete calls take Vectors, so the varargs are copied into a new one.
     */
    static Vector vector(Object... o) {
        return new Vector(Arrays.asList(o));
    }

    /**
     * One keyed reference named kind with the given value under tModel uuid:C1, the category that
     * the find_business and find_service tests search by.
     */
    static CategoryBag bag(String value) {
        CategoryBag bag = new CategoryBag();
        bag.add(new KeyedReference("kind", value, "uuid:C1"));
        return bag;
    }

    /**
     * Saves one business and returns the business key of the first entity in the reply, which the
     * tests then use to address it.
     */
    static String business(String token, BusinessEntity be) throws Exception {
        return ((BusinessEntity) proxy.save_business(token, vector(be)).getBusinessEntityVector().get(0))
            .getBusinessKey();
    }

    /**
     * A service with an empty key tied to the given business, ready for save_service.
     */
    static BusinessService service(String businessKey, String name) {
        BusinessService bs = new BusinessService("");
        bs.setBusinessKey(businessKey);
        bs.setName(name);
        return bs;
    }

    /**
     * Saves S1 and S2 in one call and returns their keys in reply order, which the tests treat as
     * S1 then S2.
     */
    static Vector twoServices(String token, String businessKey) throws Exception {
        Vector services = vector(service(businessKey, "S1"));
        services.add(service(businessKey, "S2"));
        Vector keys = new Vector();
        for (Object s : proxy.save_service(token, services).getBusinessServiceVector()) {
            keys.add(((BusinessService) s).getServiceKey());
        }
        return keys;
    }

    /**
     * Saves tModel T1 with an overview document and the wsdl category, and returns the key from
     * the reply.
     */
    static String tModel(String token) throws Exception {
        TModel tm = new TModel("", "T1");
        OverviewDoc doc = new OverviewDoc();
        doc.setOverviewURL("http://localhost/t1.wsdl");
        doc.setDefaultDescriptionString("WSDL");
        tm.setOverviewDoc(doc);
        tm.setCategoryBag(bag("wsdl"));
        return ((TModel) proxy.save_tModel(token, vector(tm)).getTModelVector().get(0)).getTModelKey();
    }

    /**
     * Binds the service to one tModel through a single TModelInstanceInfo and a fixed http access
     * point, and returns the binding key from the reply.
     */
    static String binding(String token, String serviceKey, String tModelKey) throws Exception {
        TModelInstanceDetails details = new TModelInstanceDetails();
        details.add(new TModelInstanceInfo(tModelKey));
        BindingTemplate bt = new BindingTemplate("", details, new AccessPoint("http://localhost/s1", "http"));
        bt.setServiceKey(serviceKey);
        return ((BindingTemplate) proxy.save_binding(token, vector(bt)).getBindingTemplateVector().get(0))
            .getBindingKey();
    }

    @Test
    public void signsInAndOut() throws Exception {
        // A wrong password and a discarded token are each refused, with different errnos.
        assertEquals(10150, errno(() -> proxy.get_authToken("publisher", "wrong")));
        String token = token();
        proxy.discard_authToken(token);
        assertEquals(10120, errno(() -> business(token, new BusinessEntity("", "Acme"))));
        try (Connection con = DatabaseManager.getDirectConnection(); Statement st = con.createStatement()) {
            // Adds a user whose row holds the password as plain text.
            st.executeUpdate("INSERT INTO PASSWORDS VALUES('plain', 'plain')");
            proxy.get_authToken("plain", "plain");
            // Signing in twice checks that the second sign-in still works against whatever the
            // first one left in the row.
            proxy.get_authToken("plain", "plain");
            // After sign-in, neither the publisher's nor the new user's row holds its password as
            // the typed text any longer, so the count is 0.
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM PASSWORDS WHERE UDDI_PASSWORD IN ('publisher', 'plain')");
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }

    @Test
    public void savesABusinessAndGetsItsDetail() throws Exception {
        BusinessEntity be = new BusinessEntity("", "Acme");
        be.setDefaultDescriptionString("Tools");
        be.setDiscoveryURLs(new DiscoveryURLs(vector(new DiscoveryURL("http://localhost/acme", "businessEntity"))));
        Contact contact = new Contact("Ann");
        contact.setPhoneVector(vector(new Phone("123")));
        contact.setEmailVector(vector(new Email("ann@localhost")));
        be.setContacts(new Contacts());
        be.getContacts().add(contact);
        be.setCategoryBag(bag("tools"));
        be.getCategoryBag().add(new KeyedReference("kind", "hardware", "uuid:C1"));
        IdentifierBag ids = new IdentifierBag();
        ids.add(new KeyedReference("duns", "123"));
        be.setIdentifierBag(ids);
        // The first save yields the key; setting it on the entity and saving again with a second
        // discovery URL makes the later detail carry both URLs, in the order added.
        be.setBusinessKey(business(token(), be));
        be.getDiscoveryURLs().add(new DiscoveryURL("http://localhost/acme/2", "homepage"));
        String key = business(token(), be);

        BusinessEntity got = (BusinessEntity) proxy.get_businessDetail(key).getBusinessEntityVector().get(0);
        assertEquals(key, got.getBusinessKey());
        assertEquals("Acme Tools", got.getDefaultNameString() + " " + got.getDefaultDescriptionString());
        assertEquals("http://localhost/acme http://localhost/acme/2",
            got.getDiscoveryURLs().get(0).getText() + " " + got.getDiscoveryURLs().get(1).getText());
        Contact c = got.getContacts().get(0);
        assertEquals("Ann 123 ann@localhost", c.getPersonNameString() + " "
            + ((Phone) c.getPhoneVector().get(0)).getText() + " " + ((Email) c.getEmailVector().get(0)).getText());
        // Both keyed references of the category bag are kept, in order, and no others.
        assertEquals("tools hardware 2", got.getCategoryBag().get(0).getKeyValue() + " "
            + got.getCategoryBag().get(1).getKeyValue() + " " + got.getCategoryBag().size());
        assertEquals("123", got.getIdentifierBag().get(0).getKeyValue());
    }

    @Test
    public void savesTwoServicesInOneCall() throws Exception {
        String token = token();
        String businessKey = business(token, new BusinessEntity("", "Acme"));
        Vector keys = twoServices(token, businessKey);
        assertEquals(2, keys.size());
        ServiceDetail detail = proxy.get_serviceDetail(keys);
        // The detail lists services in the order of the keys asked for, and each keeps the
        // business key it was saved under.
        assertEquals("S2", ((BusinessService) detail.getBusinessServiceVector().get(1)).getDefaultNameString());
        assertEquals(businessKey, ((BusinessService) detail.getBusinessServiceVector().get(0)).getBusinessKey());
    }

    @Test
    public void savesATModelAndGetsItsDetail() throws Exception {
        TModel got = (TModel) proxy.get_tModelDetail(tModel(token())).getTModelVector().get(0);
        assertEquals("T1", got.getNameString());
        assertEquals("http://localhost/t1.wsdl", got.getOverviewDoc().getOverviewURLString());
        assertEquals("WSDL", got.getOverviewDoc().getDefaultDescriptionString());
        assertEquals("wsdl", got.getCategoryBag().get(0).getKeyValue());
        // A tModel sent with a non-empty key of the caller's own choosing is still stored, and the
        // key in the reply fetches it.
        String key = ((TModel) proxy.save_tModel(token(), vector(new TModel("T2-key", "T2"))).getTModelVector().get(0))
            .getTModelKey();
        assertEquals("T2", ((TModel) proxy.get_tModelDetail(key).getTModelVector().get(0)).getNameString());
    }

    @Test
    public void savesABindingAndGetsItsDetail() throws Exception {
        String token = token();
        String serviceKey = ((BusinessService) proxy.save_service(token,
            vector(service(business(token, new BusinessEntity("", "Acme")), "S1"))).getBusinessServiceVector()
            .get(0)).getServiceKey();
        String tModelKey = tModel(token);
        BindingTemplate got = (BindingTemplate) proxy.get_bindingDetail(binding(token, serviceKey, tModelKey))
            .getBindingTemplateVector().get(0);
        assertEquals("http://localhost/s1", got.getAccessPoint().getText());
        assertEquals(serviceKey, got.getServiceKey());
        assertEquals(tModelKey, got.getTModelInstanceDetails().get(0).getTModelKey());
        // Saving the fetched binding unchanged keeps exactly one tModel instance, still without
        // instance details.
        proxy.save_binding(token, vector(got));
        got = (BindingTemplate) proxy.get_bindingDetail(got.getBindingKey()).getBindingTemplateVector().get(0);
        assertEquals(1, got.getTModelInstanceDetails().size());
        assertEquals(null, got.getTModelInstanceDetails().get(0).getInstanceDetails());
        BusinessService bs = (BusinessService) proxy.get_serviceDetail(serviceKey).getBusinessServiceVector().get(0);
        // A nested binding template with its service key cleared is accepted when its service is
        // saved again.
        bs.getBindingTemplates().get(0).setServiceKey(null);
        proxy.save_service(token, vector(bs));
        // The only change is a tModel key that was never saved, and that alone makes the save be
        // refused.
        bs.getBindingTemplates().get(0).getTModelInstanceDetails().get(0).setTModelKey("uuid:none");
        assertEquals(10210, errno(() -> proxy.save_service(token, vector(bs))));
    }

    @Test
    public void deletesWhatItsUserOwns() throws Exception {
        String token = token();
        String businessKey = business(token, new BusinessEntity("", "Acme"));
        Vector keys = twoServices(token, businessKey);
        String s1 = (String) keys.get(0);
        String s2 = (String) keys.get(1);
        String tModelKey = tModel(token);
        String bindingKey = binding(token, s1, tModelKey);
        // A second user, other, who owns nothing of the publisher's.
        try (Connection con = DatabaseManager.getDirectConnection(); Statement st = con.createStatement()) {
            st.executeUpdate("INSERT INTO PASSWORDS VALUES('other', 'other')");
        }
        String other = proxy.get_authToken("other", "other").getAuthInfoString();
        // Other may neither overwrite nor delete the publisher's business.
        assertEquals(10140, errno(() -> business(other, new BusinessEntity(businessKey, "Mine"))));
        assertEquals(10140, errno(() -> proxy.delete_business(other, businessKey)));
        String otherBusiness = business(other, new BusinessEntity("", "Other"));
        String otherService = (String) twoServices(other, otherBusiness).get(0);
        // A binding carrying the publisher's binding key but placed under other's service is
        // refused, both when saved alone and when nested in a service.
        BindingTemplate taken = new BindingTemplate(bindingKey, new TModelInstanceDetails(), new AccessPoint("http://x", "http"));
        taken.setServiceKey(otherService);
        assertEquals(10140, errno(() -> proxy.save_binding(other, vector(taken))));
        BusinessService bs = service(otherBusiness, "Mine");
        bs.setBindingTemplates(new BindingTemplates());
        bs.getBindingTemplates().add(taken);
        assertEquals(10140, errno(() -> proxy.save_service(other, vector(bs))));
        bs.setBindingTemplates(null);
        // Reusing the key of the publisher's S2 for other's service is refused too.
        bs.setServiceKey(s2);
        assertEquals(10140, errno(() -> proxy.save_service(other, vector(bs))));
        String otherBinding = binding(other, otherService, tModelKey);
        // Each batch mixes a key other owns with one the publisher owns, and the publisher's call
        // is refused for the batch; tModel(other) runs inside the lambda, saving a fresh tModel as
        // other.
        assertEquals(10140, errno(() -> proxy.delete_binding(token, vector(otherBinding, bindingKey))));
        assertEquals(10140, errno(() -> proxy.delete_service(token, vector(otherService, s1))));
        assertEquals(10140, errno(() -> proxy.delete_tModel(token, vector(tModel(other), tModelKey))));
        assertEquals(10140, errno(() -> proxy.delete_business(token, vector(otherBusiness, businessKey))));

        // The publisher's own deletes succeed one key at a time, and afterwards the deleted
        // binding and service cannot be fetched.
        assertEquals(0, proxy.delete_binding(token, bindingKey).getErrno());
        assertEquals(10210, errno(() -> proxy.get_bindingDetail(bindingKey)));
        assertEquals(0, proxy.delete_service(token, s1).getErrno());
        assertEquals(10210, errno(() -> proxy.get_serviceDetail(s1)));
        assertEquals(0, proxy.delete_tModel(token, tModelKey).getErrno());
        // Once the business is deleted, neither S2, its remaining service, nor the business itself
        // can be fetched.
        assertEquals(0, proxy.delete_business(token, businessKey).getErrno());
        assertEquals(10210, errno(() -> proxy.get_serviceDetail(s2)));
        assertEquals(10210, errno(() -> proxy.get_businessDetail(businessKey)));
    }
}
