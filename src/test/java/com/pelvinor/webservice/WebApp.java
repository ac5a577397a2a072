package com.pelvinor.webservice;

import java.io.File;
import java.net.ServerSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web app at /sbm in this JVM, on a free port, as jetty:run serves it, and points the
 * settings that name the server (web URL, registry 0) at that port.
 */
public class WebApp {
    private static Server server;
    private static int port;

    public static synchronized String url() throws Exception {
        if (server == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            String root = "http://localhost:" + port;
            System.setProperty("oebps.web.url", root);
            System.setProperty("uddi.0.inquiryURL", root + "/sbm/uddi/inquiry");
            System.setProperty("uddi.0.publishURL", root + "/sbm/uddi/publish");
            server = new Server(port);
            WebAppContext context = new WebAppContext("src/main/webapp", "/sbm");
            context.setParentLoaderPriority(true);
            server.setHandler(context);
            server.start();
        }
        return "http://localhost:" + port + "/sbm";
    }

    /**
     * Removes what the web app wrote for a generated service, so that the served folder is left
     * as the test found it.
     */
    public static void removeGenerated(String name) {
        new File("src/main/webapp/" + name + ".jws").delete();
        new File("src/main/webapp/wsdl/" + name + ".wsdl").delete();
        new File("src/main/webapp/WEB-INF/jwsClasses/" + name + ".class").delete();
    }
}
