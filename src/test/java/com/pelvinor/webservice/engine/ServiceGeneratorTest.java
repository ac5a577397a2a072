package com.pelvinor.webservice.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelvinor.webservice.WebApp;
import com.pelvinor.webservice.bizlogic.BizLogic;

public class ServiceGeneratorTest {
    private static final String PT = "OrderApproval";
    private static String url;
    private static BizLogic bizLogic = new BizLogic();
    private static String session;

    @BeforeClass
    public static void install() throws Exception {
        url = WebApp.url();
        session = bizLogic.connect("admin", "admin");
        bizLogic.createAndInstallProcessTemplate(session, "examples/apps/" + PT + "/processtemplates/" + PT + ".xml");
    }

    @AfterClass
    public static void clean() {
        WebApp.removeGenerated(PT);
    }

    private Object call(String operation, Object[] args) throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(url + "/" + PT + ".jws");
        call.setOperationName(operation);
        return call.invoke(args);
    }

    @Test
    public void generatedServiceStartsAnInstanceAndCompletesItsWorkitems() throws Exception {
        ServiceGenerator generator = new ServiceGenerator(PT);
        generator.setAllowedMethods(new String[] {"Start", "Approve Order"});
        generator.generate();
        String wsdl = new String(Files.readAllBytes(new File("src/main/webapp/wsdl/" + PT + ".wsdl").toPath()), "UTF-8");
        assertTrue(wsdl, wsdl.contains("APPROVE_ORDER") && !wsdl.contains("SHIP"));

        Calendar date = Calendar.getInstance();
        String pi = (String) call("START", new Object[] {Double.valueOf(12.5), "ACME", date, "admin", "admin"});
        assertEquals("12.5", bizLogic.getDataslotValueInString(session, pi, "Amount"));
        assertEquals("ACME", bizLogic.getDataslotValueInString(session, pi, "Customer"));

        call("APPROVE_ORDER", new Object[] {Boolean.TRUE, pi + "::Approve Order", "admin", "admin"});
        assertEquals("true", bizLogic.getDataslotValueInString(session, pi, "Approved"));
        assertFalse(Arrays.asList(bizLogic.getProcessInstanceActiveWorkstepList(session, pi)).contains("Approve Order"));
    }
}
