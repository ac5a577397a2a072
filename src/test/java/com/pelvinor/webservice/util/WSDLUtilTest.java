/*
 * Tests WSDLUtil against a small JWS service that the setup writes into the web app's source
 * folder: WSDLUtilCalc, with one add(int, int) operation. The web app serves it at url plus
 * "/WSDLUtilCalc.jws", and its generated files are removed after the tests. The tests cover
 * parsing the service's WSDL, reading a copy with the outputs removed so that add becomes one-way,
 * and calling the operation.
 */
package com.pelvinor.webservice.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelvinor.webservice.WebApp;

public class WSDLUtilTest {
    private static String url;

    @BeforeClass
    public static void deploy() throws Exception {
        url = WebApp.url();
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        try (FileWriter w = new FileWriter("src/main/webapp/WSDLUtilCalc.jws")) {
            w.write("public class WSDLUtilCalc { public int add(int a, int b) { return a + b; } }");
        }
    }

    @AfterClass
    public static void clean() {
        WebApp.removeGenerated("WSDLUtilCalc");
    }

    @Test
    public void parsesTheWSDL() throws Exception {
        WSDLUtil wsdl = new WSDLUtil(url + "/WSDLUtilCalc.jws?wsdl", true);
        assertEquals(url + "/WSDLUtilCalc.jws", wsdl.getTargetNamespace());
        QName service = new QName(url + "/WSDLUtilCalc.jws", "WSDLUtilCalcService");
        assertArrayEquals(new QName[] {service}, wsdl.getServiceQNames());
        assertArrayEquals(new String[] {"WSDLUtilCalc"}, wsdl.getPortNames(service));
        HashMap operations = wsdl.getOperations(service, "WSDLUtilCalc");
        // Each operation name maps to its input and output message names, in that order.
        assertArrayEquals(new String[] {"addRequest", "addResponse"}, (String[]) operations.get("add"));
        assertNull(wsdl.getOperationDescription(service, "WSDLUtilCalc", "add", "addRequest", "addResponse"));
        assertNull(wsdl.getOperationDescription("add", "addRequest", "addResponse"));
        // Keyed by part name, each parameter maps to its XML Schema type.
        HashMap parameters = wsdl.getParameters("addRequest");
        QName intType = new QName("http://www.w3.org/2001/XMLSchema", "int");
        assertEquals(intType, parameters.get("a"));
        assertEquals(intType, parameters.get("b"));
        assertEquals("int", wsdl.getJavaType(intType));
        assertEquals(url + "/WSDLUtilCalc.jws", wsdl.getEndpointURL(service, "WSDLUtilCalc"));
        // The copy goes under target, where the build keeps its output.
        File file = new File("target/WSDLUtilCalc.wsdl");
        wsdl.writeWSDL(file.getPath());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("addRequest"));
    }

    @Test
    public void listsAOneWayOperation() throws Exception {
        String text = new String(new URL(url + "/WSDLUtilCalc.jws?wsdl").openStream().readAllBytes(), "UTF-8");
        File file = new File("target/WSDLUtilOneWay.wsdl");
        // Removes each wsdl:output element, whether self-closing or with content. (?s) lets .*?
        // run across lines, and the lazy match stops at the first closing tag, so the neighbouring
        // elements stay.
        Files.write(file.toPath(), text.replaceAll("(?s)<wsdl:output[^>]*?(/>|>.*?</wsdl:output>)", "").getBytes("UTF-8"));
        WSDLUtil wsdl = new WSDLUtil(file.getPath(), true);
        QName service = new QName(url + "/WSDLUtilCalc.jws", "WSDLUtilCalcService");
        // With no output message, the second slot of the operation's pair is null, both through
        // service and port and in the flat lookup.
        assertArrayEquals(new String[] {"addRequest", null}, (String[]) wsdl.getOperations(service, "WSDLUtilCalc").get("add"));
        assertArrayEquals(new String[] {"addRequest", null}, (String[]) wsdl.getOperations().get("add"));
    }

    @Test
    public void invokesAnOperation() throws Exception {
        WSDLUtil wsdl = new WSDLUtil(url + "/WSDLUtilCalc.jws?wsdl", false, "target/wsdlutil");
        // The 5 is boxed to an Integer and compared by equals, so invoke must return an Integer; a
        // Long 5 would fail.
        assertEquals(5, wsdl.invoke("add", new Object[] {2, 3}));
        try {
            // An operation the service does not have must fail with a WSDLException that says the
            // invocation failed.
            wsdl.invoke("subtract", new Object[] {2, 3});
            fail();
        } catch (WSDLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Invocation failed."));
        }
        try {
            // The URL constructor must throw IOException for a service that does not exist.
            new WSDLUtil(new URL(url + "/NoSuchService.jws?wsdl"));
            fail();
        } catch (IOException e) {
        }
    }
}
