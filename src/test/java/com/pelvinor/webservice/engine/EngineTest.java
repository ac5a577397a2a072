/*
 * Checks engine parts that work without a deployed service. It covers DBHandler's records of
 * BizLogic and BizSolo applications and its pool of freed tModel keys, and PTParser's reading of
 * process template XML. It also checks that ServiceUnpublisher.deleteFiles returns when it meets
 * folders it cannot remove, and the Configurator's shipped values. Each test removes the rows,
 * files and folders it creates, so other tests start without them.
 */
package com.pelvinor.webservice.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class EngineTest {
    @Test
    public void dbHandlerRecordsListsAndRecyclesTModelKeys() throws Exception {
        DBHandler db = new DBHandler();
        // The finally block closes the connection even when an assertion fails partway through.
        try {
            db.insertBizLogicApp(new Application("BizLogic", "Order", "reg", "s1", "b1", "t1"));
            db.insertBizLogicApp(new Application("BizLogic", "Audit", "reg", "s2", "b2", "t2"));
            db.insertBizSoloApp(new Application("BizSolo", "Cart", "reg", "N/A", "N/A", "N/A"));
            // The expected order is alphabetical, not insertion order: Order was inserted before
            // Audit.
            assertArrayEquals(new String[] {"Audit", "Order"}, db.getPublishedBLApps());
            assertArrayEquals(new String[] {"Cart"}, db.getPublishedBSApps());
            assertTrue(db.isPublished("Order") && db.isPublished("Cart"));
            assertEquals("b1", db.getBizLogicApp("Order")[0].getBindingKey());
            assertEquals(2, db.getBizLogicApps().length);
            assertEquals("Cart", db.getBizSoloApps()[0].getName());

            db.deleteBizLogicApp("Order");
            db.deleteBizSoloApp("Cart");
            assertFalse(db.isPublished("Order") || db.isPublished("Cart"));
            // Deleting Order freed its tModel key t1 for registry reg. The list holds only t1, so
            // deleting Cart added nothing, not even its "N/A" key.
            assertArrayEquals(new String[] {"t1"}, db.getAvailableTModelKeys("reg"));
            // deleteTModelKey takes a key out of the pool, which leaves reg with none.
            db.deleteTModelKey("t1");
            assertEquals(0, db.getAvailableTModelKeys("reg").length);
            // Cleanup: deleting Audit frees t2, which is then deleted too, so no rows are left.
            db.deleteBizLogicApp("Audit");
            db.deleteTModelKey("t2");
        } finally {
            db.close();
        }
    }

    @Test
    public void ptParserReadsTheTemplateAndSkipsMonitorSteps() throws Exception {
        PTParser parser = new PTParser();
        // The path is relative to the working directory.
        parser.parse("examples/apps/OrderApproval/processtemplates/OrderApproval.xml");
        assertEquals("bizlogic", parser.getAppType());
        assertEquals("Approves an order", parser.getDescription());
        assertEquals("sales", parser.getAuthor());
        AtomicWS[] steps = parser.getAtomicWS();
        // Four steps are expected. Looking up Watch returns null because the parser does not keep
        // it as a step.
        assertEquals(4, steps.length);
        assertEquals("Approve Order", steps[1].getName());
        assertEquals("ACTIVITY", steps[1].getAtomicType());
        assertEquals("Amount", steps[1].getDatainputs()[0].getName());
        assertEquals("BOOLEAN", steps[1].getDataoutputs()[0].getType());
        assertEquals(3, steps[0].getDataoutputs().length);
        assertNull(parser.getAtomicWSByName("Watch"));
    }

    @Test
    public void ptParserReadsEmptyElementsAndEntityReferences() throws Exception {
        File xml = File.createTempFile("template", ".xml");
        xml.deleteOnExit();
        // The inline DTD maps the entity yes to TRUE. One Dataoutput starts with that entity, so
        // its text arrives in more than one piece. The output's type must still resolve to the
        // Customer slot's STRING.
        Files.write(xml.toPath(), ("<!DOCTYPE Process [<!ENTITY yes \"TRUE\">]><Process type=\"BizLogic\">"
            + "<Description/><Dataslot Name=\"Customer\"><DataType>STRING</DataType><IsPublic>&yes;</IsPublic></Dataslot>"
            + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType><Datainput/>"
            + "<Dataoutput>&yes;Customer@Start</Dataoutput></AtomicWS></Process>").getBytes("UTF-8"));
        PTParser parser = new PTParser();
        // parse takes a URI string, so the temp file is passed as a file: URI.
        parser.parse(xml.toURI().toString());
        // An empty Description element gives an empty string, while an empty Datainput gives a
        // null entry.
        assertEquals("", parser.getDescription());
        AtomicWS[] steps = parser.getAtomicWS();
        assertNull(steps[0].getDatainputs()[0]);
        assertEquals("STRING", steps[0].getDataoutputs()[0].getType());
    }

    @Test(timeout = 10000)
    public void deleteFilesReturnsWhenAFileCannotBeDeleted() {
        // a folder that is not empty cannot be deleted
        File jws = new File("src/main/webapp/Held.jws/x");
        // Made as folders with a child, where deleteFiles expects plain files, so neither path can
        // be deleted.
        File wsdl = new File("src/main/webapp/wsdl/Held.wsdl/x");
        try {
            assertTrue(jws.mkdirs() && wsdl.mkdirs());
            // The timeout fails the test if deleteFiles keeps retrying. The call must return and
            // leave both paths in place.
            new ServiceUnpublisher().deleteFiles("Held");
            assertTrue(jws.exists() && wsdl.exists());
        } finally {
            // Each child is removed before its parent, because a folder can only be deleted once
            // it is empty.
            jws.delete();
            wsdl.delete();
            jws.getParentFile().delete();
            wsdl.getParentFile().delete();
        }
    }

    @Test
    public void configuratorReadsTheShippedSettings() {
        Configurator.getConfigurator();
        assertEquals("examples/apps", Configurator.EBMSAPPS);
        assertEquals("src/main/webapp", Configurator.WEBAPP_DIR);
        assertEquals("http://localhost:8080", Configurator.WEB_SERVER_URL);
        // The registry user id comes from the web service properties, not from a static field.
        assertEquals("publisher",
            Configurator.getConfigurator().getWebServiceProperties().getProperty("uddi.0.userid"));
    }
}
