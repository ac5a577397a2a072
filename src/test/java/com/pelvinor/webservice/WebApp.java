package com.pelvinor.webservice;

import java.net.ServerSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web app at /sbm in this JVM, on a free port, as jetty:run serves it.
 */
public class WebApp {
    private static Server server;
    private static int port;

    public static synchronized String url() throws Exception {
        if (server == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            server = new Server(port);
            WebAppContext context = new WebAppContext("src/main/webapp", "/sbm");
            context.setParentLoaderPriority(true);
            server.setHandler(context);
            server.start();
        }
        return "http://localhost:" + port + "/sbm";
    }
}
