/*
 * Checks that the web app started by WebApp serves the Axis service list at /sbm/services, by
 * looking for the text Version.
 */
package com.pelvinor.webservice;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class WebAppTest {
    @Test
    public void servesTheAxisServiceList() throws Exception {
        try (InputStream in = new URL(WebApp.url() + "/services").openStream()) {
            String page = new String(in.readAllBytes(), "UTF-8");
            assertTrue(page, page.contains("Version"));
        }
    }
}
