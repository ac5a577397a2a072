package com.pelvinor.webservice.bizlogic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.webservice.WebApp;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.junit.Test;

/**
 * The BizLogic web service, called over SOAP on the web app started in this JVM.
 */
public class BizLogicTest {
    static final String NS = "http://bizlogic.webservice.pelvinor.com";

    static Object call(String operation, Object... args) throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(new URL(WebApp.url() + "/services/BizLogic"));
        call.setOperationName(operation);
        Class[] beans = { PAKClientWorkitem.class, PAKClientData.class };
        for (int i = 0; i < beans.length; i++) {
            QName qname = new QName(NS, beans[i].getSimpleName());
            call.registerTypeMapping(beans[i], qname, new BeanSerializerFactory(beans[i], qname),
                    new BeanDeserializerFactory(beans[i], qname));
        }
        return call.invoke(args);
    }

    static List list(Object array) {
        return Arrays.asList((Object[]) array);
    }

    /** Installs the test template under the given name, from a file written for it. */
    static String install(String sid, String name) throws Exception {
        String xml = new String(Files.readAllBytes(new File("src/test/resources/bizlogic/Loan.xml").toPath()), "UTF-8");
        File file = new File("target/bizlogic/" + name + ".xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), xml.replace("name=\"Loan\"", "name=\"" + name + "\"").getBytes("UTF-8"));
        return (String) call("createAndInstallProcessTemplate", sid, file.getAbsolutePath());
    }

    @Test
    public void sessionsConnectAndDisconnect() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        assertTrue((Boolean) call("isSessionValid", sid));
        try {
            call("connect", "admin", "wrong");
            fail();
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("Invalid user name or password"));
        }
        int count = (Integer) call("getSessionCount", sid);
        String other = (String) call("connect", "bob", "bob");
        assertEquals(count + 1, call("getSessionCount", sid));
        assertTrue(list(call("getActiveSessionList", sid)).contains("bob"));
        call("disconnect", other);
        assertFalse((Boolean) call("isSessionValid", other));
        assertEquals(count, call("getSessionCount", sid));
    }

    @Test
    public void serverStatusSuspendAndResume() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        Map status = (Map) call("getBizLogicServerStatus");
        assertEquals("RUNNING", status.get("State"));
        assertEquals(status.get("Sessions"), call("getNumberOfSessions"));
        assertEquals(status.get("ActiveProcessTemplates"), call("getNumberOfActiveProcessTemplates"));
        assertEquals(status.get("ActiveProcessInstances"), call("getNumberOfActiveProcessInstances"));
        assertEquals(status.get("SuspendedProcessInstances"), call("getNumberOfSuspendedProcessInstances"));
        assertEquals(1, call("getStatus"));
        call("suspendBizLogicServer", sid);
        assertEquals("SUSPENDED", call("getBizLogicServerState"));
        assertEquals(6, call("getStatus"));
        call("resumeBizLogicServer", "admin", "admin");
        assertEquals("RUNNING", call("getBizLogicServerState"));
    }

    @Test
    public void installAndManageTemplates() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        assertEquals("Loan3", install(sid, "Loan3"));
        assertTrue(list(call("getProcessTemplateList", sid)).contains("Loan3"));
        assertEquals("Finance", call("getProcessTemplateCategory", sid, "Loan3"));
        assertEquals("Loans", call("getProcessTemplateGroup", sid, "Loan3"));
        assertEquals("Grants a loan", ((Map) call("getProcessTemplateInfo", sid, "Loan3")).get("DESCRIPTION"));
        long id = (Long) call("getProcessTemplateID", sid, "Loan3");
        assertEquals("Loan3", call("getProcessTemplateName_02", sid, id));
        assertEquals("Review:null:ACTIVITY:ACTIVE:0:null", ((Object[]) call("getProcessTemplateWorkstepInfo_02", sid, "Loan3"))[1]);

        call("suspendProcessTemplate", sid, "Loan3");
        assertTrue(list(call("getSuspendedProcessTemplateList", sid)).contains("Loan3"));
        call("resumeProcessTemplate", sid, "Loan3");
        assertFalse(list(call("getSuspendedProcessTemplateList", sid)).contains("Loan3"));

        call("setProcessTemplateDisplayName", sid, "Loan3", "Loans 3");
        assertEquals("Loans 3", call("getProcessTemplateDisplayName", sid, "Loan3"));
        call("setProcessDescription", sid, "Loan3", "Grants a car loan");
        assertEquals("Grants a car loan", call("getProcessTemplateDescription", sid, "Loan3"));
        call("setManager", sid, "Loan3", "bob");
        assertEquals("bob", call("getManager", sid, "Loan3"));
        call("setProcessTemplateFYIWithStringArray", sid, "Loan3", new Object[] { "ann", "bob" });
        assertArrayEquals(new Object[] { "ann", "bob" }, (Object[]) call("getProcessTemplateFYIInStringArray", sid, "Loan3"));

        call("removeProcessTemplate", sid, "Loan3");
        assertFalse((Boolean) call("isValidProcessTemplate", sid, "Loan3"));
    }

    @Test
    public void createAndReadProcessInstances() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan4");
        String plain = (String) call("createProcessInstance_02", sid, "Loan4", "Car", "HIGH");
        assertTrue(plain, plain.startsWith("Car#"));

        Hashtable values = new Hashtable();
        values.put("Amount", new BigDecimal("12.50"));
        values.put("Tags", "<new><car>");
        String pi = (String) call("createProcessInstance_03", sid, "Loan4", "Boat", "LOW", values);
        assertArrayEquals(new Object[] { "Amount", "Applicant", "Due", "Tags", "Approved", "Contract" },
                (Object[]) call("getProcessInstanceDataslotNames", sid, pi));
        assertEquals("DECIMAL", ((Object[]) call("getProcessInstanceDataslotTypes", sid, pi))[0]);
        assertArrayEquals(new Object[] { "12.50", "nobody", "<NULL>", "<new><car>", "false", "" },
                (Object[]) call("getProcessInstanceDataslotValues", sid, pi));

        PAKClientWorkitem start = (PAKClientWorkitem) call("getProcessTemplateWorkitem", sid, "Loan4");
        assertEquals("Loan4::Start", start.getName());
        start.getAttachedData()[1].setValue("Ann");
        String fromWi = (String) call("createProcessInstance_01", sid, "Van", start);
        assertEquals("Ann", call("getDataslotValue", sid, fromWi, "Applicant"));

        assertEquals(Arrays.asList(plain, pi, fromWi), list(call("getProcessInstanceNameList_02", sid, "Loan4")));
        assertEquals(3, ((Map) ((Map) call("getProcessInstanceList_02", sid, "Loan4")).get("Loan4")).size() - 1);
        assertTrue(list(call("getProcessInstanceCountInStringArray_01", sid)).contains("Loan4:3"));
        assertEquals("Boat", call("getProcessInstancePrefix", sid, pi));
        assertEquals("LOW", call("getProcessInstancePriority", sid, pi));
        assertEquals("admin", call("getProcessInstanceCreator", sid, pi));
        assertEquals("Check the amount", call("getProcessInstanceInstruction", sid, pi));
        assertEquals(pi.substring(pi.indexOf('#') + 1), call("getProcessInstanceID", sid, pi));

        call("suspendProcessInstance", sid, pi);
        assertEquals("SUSPENDED", call("getProcessInstanceStatus", sid, pi));
        call("resumeProcessInstance", sid, pi);
        assertEquals("ACTIVE", call("getProcessInstanceStatus", sid, pi));
        call("setProcessInstancePriority", sid, pi, "HIGH");
        call("setProcessInstanceCreator", sid, pi, "bob");
        call("setProcessInstanceDuedate", sid, pi, "1700000000000");
        assertEquals("HIGH", call("getProcessInstancePriority", sid, pi));
        assertEquals("bob", call("getProcessInstanceCreator", sid, pi));
        assertEquals("1700000000000", call("getProcessInstanceDuedate", sid, pi));
        call("removeProcessInstance", sid, pi);
        assertFalse((Boolean) call("isValidProcessInstance", sid, pi));
    }

    @Test
    public void readAndWriteDataslots() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan5");
        assertEquals("nobody", ((Map) ((List) call("getDataslotInfo_01", sid, "Loan5")).get(1)).get("DATASLOTVALUE"));
        String pi = (String) call("createProcessInstance_02", sid, "Loan5", null, null);
        assertEquals("Amount:DECIMAL:<NULL>", call("getDataslotInfoInString", sid, pi, "Amount"));

        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(1700000000000L);
        call("setDataslotValue_01", sid, pi, "Due", due);
        assertEquals(1700000000000L, ((Calendar) call("getDataslotValue", sid, pi, "Due")).getTimeInMillis());
        call("setDataslotValue_02", sid, pi, "Amount", "7.25");
        assertEquals(new BigDecimal("7.25"), ((Map) call("getDataslotInfo_02", sid, pi, "Amount")).get("DATASLOTVALUE"));
        Hashtable values = new Hashtable();
        values.put("Tags", "<a><b>");
        call("setProcessDataslotValues", sid, pi, values);
        call("setProcessDataslotValuesWithStringArray", sid, pi, new String[] { "Applicant:Cy", "Due:1600000000000" });
        assertEquals("<a><b>", call("getDataslotValueInString", sid, pi, "Tags"));
        assertEquals("Cy", call("getDataslotValueInString", sid, pi, "Applicant"));
        assertEquals("1600000000000", call("getDataslotValueInString", sid, pi, "Due"));

        call("setDataslotChoice", sid, "Loan5", "Applicant", "Ann|Bo");
        assertEquals("Ann|Bo", call("getDataslotChoice", sid, "Loan5", "Applicant"));
        try {
            call("setDataslotValue_01", sid, pi, "Contract", "a contract");
            fail();
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("Document dataslots cannot be updated"));
        }
    }
}
