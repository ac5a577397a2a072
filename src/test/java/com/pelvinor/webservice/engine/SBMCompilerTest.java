package com.pelvinor.webservice.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.axis.AxisFault;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelvinor.webservice.WebApp;

/**
 * Generating and publishing on WebSphere: the class is compiled by SBMCompiler with the install's
 * javac and jars (links to this JDK and to the class path's jars), and the registry is skipped.
 */
public class SBMCompilerTest {
    private static final String PT = "OrderApproval";
    private static final String JWS_CLASSES = "src/main/webapp/WEB-INF/jwsClasses/";

    @BeforeClass
    public static void onWebSphere() throws Exception {
        System.setProperty("oebps.websphere", "true");
        // no server answers here, so only SBMCompiler can write the class
        System.setProperty("oebps.web.url", "http://localhost:1");
        // an install folder whose name holds a space
        System.setProperty("oebps.appserver.home", "target/app server");
        link("target/app server/java", System.getProperty("java.home"));
        link("target/sbmhome/lib/webservice.jar", "target/classes");
        link("target/sbmhome/lib/axis.jar",
             AxisFault.class.getProtectionDomain().getCodeSource().getLocation().getPath());
    }

    private static void link(String link, String target) throws Exception {
        Path path = Paths.get(link);
        Files.createDirectories(path.getParent());
        Files.deleteIfExists(path);
        Files.createSymbolicLink(path, Paths.get(target).toAbsolutePath());
    }

    @AfterClass
    public static void clean() {
        WebApp.removeGenerated(PT);
        new File(JWS_CLASSES + PT + ".java").delete();
    }

    @Test
    public void generateCompilesWithJavacAndPublishingSkipsTheRegistry() throws Exception {
        new ServiceGenerator(PT).generate();
        assertTrue(new File(JWS_CLASSES + PT + ".class").exists());

        DBHandler db = new DBHandler();
        String registry = Configurator.getConfigurator().getWebServiceProperties().getProperty("uddi.0.publishURL");
        String[] tModelKeys = db.getAvailableTModelKeys(registry);
        new ServicePublisher().publish(PT, "SBM");
        assertTrue(db.isPublished(PT));
        new ServiceUnpublisher().unpublish(PT, "BizLogic");
        assertFalse(db.isPublished(PT));
        assertArrayEquals(tModelKeys, db.getAvailableTModelKeys(registry));
        db.close();
    }
}
