/*
 * Tests the BizSolo wrapper generator end to end against the running web app. Generating from a
 * service URL and a form name writes a WSDL, records the application with "N/A" as its service
 * key, and deploys a JWS whose submit call reaches the wrapped service. VersionForm is removed
 * before and after the class. Bad form names and a short command line are refused.
 */
package com.pelvinor.webservice.bizsolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelvinor.webservice.WebApp;
import com.pelvinor.webservice.engine.DBHandler;
import com.pelvinor.webservice.engine.WebServiceException;

public class BizSoloWSGenTest {
    private static String url;

    @BeforeClass
    public static void start() throws Exception {
        url = WebApp.url();
        // Removed up front too, because a VersionForm left from an earlier run would trip the
        // duplicate-name check that this class tests.
        WebApp.removeGenerated("VersionForm");
    }

    @AfterClass
    public static void clean() {
        WebApp.removeGenerated("VersionForm");
    }

    @Test
    public void generatesAWrapperThatForwardsToTheForm() throws Exception {
        BizSoloWSGen.main(new String[] {url + "/services/Version", "VersionForm", "target"});
        String wsdl = new String(Files.readAllBytes(new File("src/main/webapp/wsdl/VersionForm.wsdl").toPath()), "UTF-8");
        assertTrue(wsdl, wsdl.contains("submitRequest"));
        DBHandler db = new DBHandler();
        assertEquals("N/A", db.getBizSoloApp("VersionForm")[0].getServiceKey());
        db.close();
        // submit gets the query text method=getVersion, and the answer carries the Axis version
        // text only if the call went on to the Version service.
        String answer = (String) WebApp.call("/VersionForm.jws", "", new Class[0], "submit", "method=getVersion");
        assertTrue(answer, answer.contains("Apache Axis version"));

        try {
            // A second generation under a name that is already published must be refused.
            new BizSoloWSGen().generateWrapper(url + "/services/Version", "VersionForm", "target");
            fail();
        } catch (WebServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("already is a published application with the same name"));
        }
    }

    @Test
    public void refusesBadArguments() throws Exception {
        try {
            // The hyphen makes the name an invalid Java identifier.
            new BizSoloWSGen().generateWrapper(url + "/services/Version", "My-Form", "target");
            fail();
        } catch (WebServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("must be a valid Java class name"));
        }
        // Runs main in its own JVM with two arguments instead of three, so its exit status and
        // standard error can be checked.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), BizSoloWSGen.class.getName(), url, "Form").start();
        // Standard error is read to its end before waitFor, so the child cannot block on a full
        // pipe.
        String err = new String(p.getErrorStream().readAllBytes(), "UTF-8");
        assertEquals(255, p.waitFor());
        assertTrue(err, err.startsWith("Usage: java BizSoloWSGen"));
    }
}
