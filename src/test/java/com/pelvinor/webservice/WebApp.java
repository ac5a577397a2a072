package com.pelvinor.webservice;

import java.io.File;
import java.net.ServerSocket;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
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
     * Calls an operation of a service of the web app over SOAP (path below /sbm); the beans travel
     * as the types of the same name in namespace ns.
     */
    public static Object call(String path, String ns, Class[] beans, String operation, Object... args)
            throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(url() + path);
        call.setOperationName(new QName(ns, operation));
        for (int i = 0; i < beans.length; i++) {
            QName type = new QName(ns, beans[i].getSimpleName());
            call.registerTypeMapping(beans[i], type, new BeanSerializerFactory(beans[i], type),
                    new BeanDeserializerFactory(beans[i], type));
        }
        return call.invoke(args);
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
