import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import com.pelvinor.webservice.util.WSDLUtil;

/**
 * Reads a WSDL of the started web app, prints what it declares and invokes one operation:
 * WSDLUtilExample <wsdlURL> <operation> [argument ...] (arguments are passed as strings).
 */
public class WSDLUtilExample {
    public static void main(String[] args) throws Exception {
        WSDLUtil wsdl = new WSDLUtil(args[0], true);
        System.out.println("Target namespace: " + wsdl.getTargetNamespace());
        QName[] services = wsdl.getServiceQNames();
        for (int s = 0; s < services.length; s++) {
            String[] ports = wsdl.getPortNames(services[s]);
            for (int p = 0; p < ports.length; p++) {
                System.out.println("Service " + services[s].getLocalPart() + ", port " + ports[p]
                        + " at " + wsdl.getEndpointURL(services[s], ports[p]));
                HashMap operations = wsdl.getOperations(services[s], ports[p]);
                for (Iterator i = operations.keySet().iterator(); i.hasNext();) {
                    String name = (String) i.next();
                    String[] messages = (String[]) operations.get(name);
                    System.out.println("  " + name + ": in " + messages[0] + ", out " + messages[1]);
                    Map parameters = wsdl.getParameters(messages[0]);
                    for (Iterator j = parameters.keySet().iterator(); j.hasNext();) {
                        String part = (String) j.next();
                        QName type = (QName) parameters.get(part);
                        System.out.println("    " + part + ": " + type + " (" + wsdl.getJavaType(type) + ")");
                    }
                }
            }
        }
        // Full init: the types of the WSDL are generated and compiled into a folder of their own, on the class path
        WSDLUtil invoker = new WSDLUtil(args[0], false, "target/wsdl-classes");
        Object[] arguments = new Object[args.length - 2];
        System.arraycopy(args, 2, arguments, 0, arguments.length);
        Object result = invoker.invoke(args[1], arguments);
        System.out.println(args[1] + " returns: " + (result instanceof Object[] ? Arrays.asList((Object[]) result) : result));
    }
}
