/*
 * Integration tests for the whole BizLogic path against the running web app. The OrderApproval
 * template is installed once through a BizLogic session. ServiceGenerator turns it into a JWS
 * service and a WSDL, ServicePublisher records it in the database and the UDDI registry, and
 * ServiceUnpublisher removes it. Tests call the generated operations and read dataslots back
 * through the same session, and a separate UDDI4J proxy inspects what was published. tModel keys
 * freed by unpublishing must be reused by the next publish. Further tests check that templates
 * load whole from a stream reporting nothing available, and that no database session leaks when
 * the registry refuses a publish.
 */
package com.pelvinor.webservice.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.ServiceInfos;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.util.ResourceUtil;
import com.pelvinor.webservice.WebApp;
import com.pelvinor.webservice.bizsolo.BizSoloWSGen;
import com.pelvinor.webservice.bizlogic.BizLogic;

public class ServiceGeneratorTest {
    private static final String PT = "OrderApproval";
    private static String url;
    /**
     * Shared by every test, together with the session that install opens and keeps for the whole
     * class.
     */
    private static BizLogic bizLogic = new BizLogic();
    private static String session;

    @BeforeClass
    public static void install() throws Exception {
        url = WebApp.url();
        session = bizLogic.connect("admin", "admin");
        // Installed once per class, and each test generates or publishes from this template.
        bizLogic.createAndInstallProcessTemplate(session, "examples/apps/" + PT + "/processtemplates/" + PT + ".xml");
    }

    @AfterClass
    public static void clean() {
        // The generated files are removed only after the last test, since the tests publish the
        // same template in turn.
        WebApp.removeGenerated(PT);
    }

    private Object call(String operation, Object[] args) throws Exception {
        // Every operation goes to the single generated endpoint /OrderApproval.jws.
        return WebApp.call("/" + PT + ".jws", "", new Class[0], operation, args);
    }

    @Test
    public void generatedServiceStartsAnInstanceAndCompletesItsWorkitems() throws Exception {
        ServiceGenerator generator = new ServiceGenerator(PT);
        // Only these two steps become operations. The WSDL names them in capitals with
        // underscores, as in APPROVE_ORDER, and the text SHIP must not appear.
        generator.setAllowedMethods(new String[] {"Start", "Approve Order"});
        generator.generate();
        String wsdl = new String(Files.readAllBytes(new File("src/main/webapp/wsdl/" + PT + ".wsdl").toPath()), "UTF-8");
        assertTrue(wsdl, wsdl.contains("APPROVE_ORDER") && !wsdl.contains("SHIP"));

        Calendar date = Calendar.getInstance();
        // START takes the input values in order (12.5, ACME and a date), then two admin
        // credentials. It returns the new process instance id used below.
        String pi = (String) call("START", new Object[] {Double.valueOf(12.5), "ACME", date, "admin", "admin"});
        assertEquals("12.5", bizLogic.getDataslotValueInString(session, pi, "Amount"));
        assertEquals("ACME", bizLogic.getDataslotValueInString(session, pi, "Customer"));

        // A workitem is named by the instance id, two colons and the step name. Completing it sets
        // Approved and takes the step off the active list.
        call("APPROVE_ORDER", new Object[] {Boolean.TRUE, pi + "::Approve Order", "admin", "admin"});
        assertEquals("true", bizLogic.getDataslotValueInString(session, pi, "Approved"));
        assertFalse(Arrays.asList(bizLogic.getProcessInstanceActiveWorkstepList(session, pi)).contains("Approve Order"));

        // deleteFiles alone removes both the JWS and the WSDL.
        new ServiceUnpublisher().deleteFiles(PT);
        assertFalse(new File("src/main/webapp/" + PT + ".jws").exists() || new File("src/main/webapp/wsdl/" + PT + ".wsdl").exists());
    }

    @Test
    public void publishesInTheRegistryAndUnpublishes() throws Exception {
        ServicePublisher publisher = new ServicePublisher();
        // SBM is expected to be the first configured registry, and the publishes below use it.
        assertEquals("SBM", publisher.getRegistryList()[0]);
        try {
            publisher.publish(PT, "Nowhere");
            fail();
        } catch (WebServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("No such a registry"));
        }
        publisher.publish(PT, "SBM");

        UDDIProxy proxy = new UDDIProxy();
        // The registry is queried directly to see what publish actually wrote.
        proxy.setInquiryURL(url + "/uddi/inquiry");
        Vector names = new Vector();
        names.add(new Name(PT));
        ServiceInfos found = proxy.find_service(null, names, null, null, null, 0).getServiceInfos();
        assertEquals(1, found.size());
        BusinessService service = (BusinessService) proxy.get_serviceDetail(found.get(0).getServiceKey())
            .getBusinessServiceVector().get(0);
        BindingTemplate binding = service.getBindingTemplates().get(0);
        // The binding's access point is the JWS URL. Its tModel's overview document is that URL
        // plus ?wsdl, in the wsdlSpec category.
        assertEquals(url + "/" + PT + ".jws", binding.getAccessPoint().getText());
        String tModelKey = binding.getTModelInstanceDetails().get(0).getTModelKey();
        TModel tModel = (TModel) proxy.get_tModelDetail(tModelKey).getTModelVector().get(0);
        assertEquals(url + "/" + PT + ".jws?wsdl", tModel.getOverviewDoc().getOverviewURLString());
        assertEquals("wsdlSpec", tModel.getCategoryBag().get(0).getKeyValue());
        try {
            // Generating a template that is already published fails with a non-fatal error.
            new ServiceGenerator(PT).generate();
            fail();
        } catch (WebServiceException e) {
            assertFalse(e.getIsFatal());
        }

        // Unpublishing a name that was never published leaves the OrderApproval entry in place.
        // The type is accepted as both BizLogic and bizlogic.
        new ServiceUnpublisher().unpublish("Order", "BizLogic");
        assertEquals(1, proxy.find_service(null, names, null, null, null, 0).getServiceInfos().size());
        new ServiceUnpublisher().unpublish(PT, "bizlogic");
        ServiceInfos left = proxy.find_service(null, names, null, null, null, 0).getServiceInfos();
        // find_service may give null instead of an empty list when nothing matches.
        assertTrue(left == null || left.size() == 0);
        DBHandler db = new DBHandler();
        assertFalse(db.isPublished(PT));
        // The freed key is pooled under the publish URL. The next publish takes it instead of
        // creating a new tModel.
        assertEquals(tModelKey, db.getAvailableTModelKeys(url + "/uddi/publish")[0]);
        new ServicePublisher("BizLogic").publish(PT, "SBM");
        assertEquals(tModelKey, db.getBizLogicApp(PT)[0].getTModelKey());
        new ServiceUnpublisher().unpublish(PT, "BizLogic");
        db.close();
    }

    @Test
    public void templatesLoadWholeFromAStreamThatReportsNothingAvailable() throws Exception {
        // the engine's and the BizSolo generator's template loaders, over this loader's resources
        List<String> names = Arrays.asList(ServiceGenerator.class.getName(), BizSoloWSGen.class.getName(),
            ResourceUtil.class.getName());
        // Defines the three named classes again in this loader, so their resource lookups go
        // through its getResourceAsStream. The findLoadedClass check stops a class from being
        // defined twice, and all other classes come from the parent.
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!names.contains(n) || findLoadedClass(n) != null)
                    return super.loadClass(n, resolve);
                // The class bytes are read from the parent's resources and defined here.
                try (InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(n, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }

            public InputStream getResourceAsStream(String n) {
                // Each resource is wrapped in a stream whose available() returns 0. The loaders
                // must still return the full content.
                return new FilterInputStream(super.getResourceAsStream(n)) {
                    public int available() {
                        return 0;
                    }
                };
            }
        };
        Class<?> generator = loader.loadClass(names.get(0));
        // loadFileAsString is private and is reached by reflection. Its result must match the
        // resource read straight from the parent.
        Method load = generator.getDeclaredMethod("loadFileAsString", String.class);
        load.setAccessible(true);
        // ServiceGenerator is built with the template name, while BizSoloWSGen uses a no-argument
        // constructor.
        assertEquals(new String(getClass().getClassLoader().getResourceAsStream("Template.txt").readAllBytes()),
            load.invoke(generator.getConstructor(String.class).newInstance(PT), "Template.txt"));
        Class<?> bizSolo = loader.loadClass(names.get(1));
        load = bizSolo.getDeclaredMethod("loadFileAsString", String.class);
        load.setAccessible(true);
        assertEquals(new String(getClass().getClassLoader().getResourceAsStream("BizSoloTemplate.txt").readAllBytes()),
            load.invoke(bizSolo.getConstructor().newInstance(), "BizSoloTemplate.txt"));
    }

    @Test
    public void publishSendsTheGivenTModelKeyAndClosesItsConnectionWhenRefused() throws Exception {
        // a tModel that another account controls
        UDDIProxy proxy = new UDDIProxy();
        // The tModel is saved under the replication account. Publishing with its key as the
        // configured publisher user is then refused.
        proxy.setPublishURL(url + "/uddi/publish");
        Vector models = new Vector();
        models.add(new TModel("", "Foreign"));
        String auth = proxy.get_authToken("replication", "replication").getAuthInfoString();
        String key = ((TModel) proxy.save_tModel(auth, models).getTModelVector().get(0)).getTModelKey();

        ServicePublisher publisher = new ServicePublisher();
        // setTModelKey makes publish send this key instead of taking one from the pool.
        publisher.setTModelKey(key);
        // the registry opens a connection of its own in the first round
        int[] sessions = new int[2];
        // Both array slots are overwritten in each round, so the assertion compares only the
        // second round, once the registry's own connection already exists.
        for (int i = 0; i < 2; i++) {
            System.gc(); // H2 closes the sessions of collected connections
            sessions[0] = sessions();
            try {
                publisher.publish("Refused", "SBM");
                fail();
            } catch (WebServiceException e) {
                // Counted after the refusal. The count matches the one taken before only if
                // publish closed its connection.
                sessions[1] = sessions();
            } finally {
                // Removes whatever publish recorded, so the second round starts from the same
                // state.
                new ServiceUnpublisher().unpublish("Refused", "BizLogic");
            }
        }
        assertEquals(sessions[0], sessions[1]);
    }

    private static int sessions() throws Exception {
        // Counts H2 sessions over a direct connection. That connection is open for both counts, so
        // it cancels out.
        try (Connection con = DatabaseManager.getDirectConnection();
             ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
