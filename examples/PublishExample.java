/*
 * Command-line driver with two paths. With "unpublish" as the second argument, it removes the
 * OrderApproval service from the named registry and deletes its files. Otherwise it logs in to the
 * BizLogic service and installs the template if it is missing. It then generates and publishes the
 * .jws service and drives one process instance through START and APPROVE_ORDER. Every remote call
 * goes through call(), against endpoints under SBM.
 */
import java.util.Calendar;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

import com.pelvinor.webservice.engine.Configurator;
import com.pelvinor.webservice.engine.ServiceGenerator;
import com.pelvinor.webservice.engine.ServicePublisher;
import com.pelvinor.webservice.engine.ServiceUnpublisher;

/**
 * Turns the OrderApproval process template (examples/apps) into a web service of the started web
 * app and publishes it in a UDDI registry: PublishExample <registry name> [unpublish].
 * The template is installed in the workflow engine first, unless it holds it, through the BizLogic
 * service. The server's URL is the setting oebps.web.url.
 */
public class PublishExample {
    /**
     * Used as the template name, as part of the template file path and as the .jws endpoint name,
     * so all three must agree.
     */
    private static final String PT = "OrderApproval";
    /**
     * Read once, when the class is initialised; endpoint names are appended after the trailing
     * "/sbm/" and so must not begin with a slash.
     */
    private static final String SBM = Configurator.getConfigurator().WEB_SERVER_URL + "/sbm/";

    /**
     * Builds a new Axis Call for each invocation, so no call state carries over between requests;
     * the caller casts the untyped result.
     */
    private static Object call(String endpoint, String operation, Object[] args) throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(SBM + endpoint);
        call.setOperationName(operation);
        return call.invoke(args);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.uddi4j.TransportClassName", "org.uddi4j.transport.ApacheAxisTransport");
        // args[0], the registry name, is read only on the publish path; this branch just needs a
        // second argument equal to "unpublish".
        if (args.length > 1 && args[1].equals("unpublish")) {
            new ServiceUnpublisher().unpublish(PT, "BizLogic");
            // Runs after the registry entry has been removed.
            new ServiceUnpublisher().deleteFiles(PT);
            System.out.println(PT + " unpublished");
            return;
        }
        // The returned session string is passed as the first argument of each later BizLogic call.
        String session = (String) call("services/BizLogic", "connect", new Object[] {"admin", "admin"});
        // Installs only when the engine reports the template missing, so a rerun does not install
        // it again; the file path resolves to
        // examples/apps/OrderApproval/processtemplates/OrderApproval.xml.
        if (!(Boolean) call("services/BizLogic", "isProcessTemplateCreated", new Object[] {session, PT}))
            call("services/BizLogic", "createAndInstallProcessTemplate",
                 new Object[] {session, "examples/apps/" + PT + "/processtemplates/" + PT + ".xml"});

        // Must come before publish and before the calls to OrderApproval.jws below, which invoke
        // the generated service.
        new ServiceGenerator(PT).generate();
        System.out.println("Generated " + SBM + PT + ".jws");

        ServicePublisher publisher = new ServicePublisher();
        System.out.println("Registries: " + String.join(", ", publisher.getRegistryList()));
        publisher.publish(PT, args[0]);
        System.out.println("Published " + PT + " in " + args[0]);

        // START's return value is the new process instance id; the arguments are 99.5, "ACME", the
        // current time, then the user name and password.
        String pi = (String) call(PT + ".jws", "START",
                                  new Object[] {Double.valueOf(99.5), "ACME", Calendar.getInstance(), "admin", "admin"});
        System.out.println("START created the process instance " + pi);
        // For a returned id P, the work item passed is "P::Approve Order".
        call(PT + ".jws", "APPROVE_ORDER", new Object[] {Boolean.TRUE, pi + "::Approve Order", "admin", "admin"});
        System.out.println("APPROVE_ORDER completed " + pi + "::Approve Order");
    }
}
