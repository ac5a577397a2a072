/*
 * Drives the BizLogic SOAP service end to end against the web app that WebApp starts once in this
 * JVM. The server stays up, so sessions, templates and instances left by one test are still there
 * in the next. Each test connects as admin. Most tests install the Loan template under their own
 * name (Loan3 to Loan9) so they don't share a template, then create instances and check what the
 * service reports. Every call goes through callService, which registers the same bean classes each
 * time. The helpers list and amount reshape results and build inputs.
 */
package com.pelvinor.webservice.bizlogic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.webservice.WebApp;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;


import org.apache.axis.AxisFault;
import org.junit.Test;

/**
 * The BizLogic web service, called over SOAP on the web app started in this JVM.
 */
public class BizLogicTest {
    /**
     * Namespace of both the operation QName and every bean type QName. WebApp.call pairs it with
     * each class's simple name, so a bean class must keep the simple name the service uses for its
     * type.
     */
    static final String NS = "http://bizlogic.webservice.pelvinor.com";

    static Object call(String operation, Object... args) throws Exception {
        return callService("BizLogic", operation, args);
    }

    static Object callService(String service, String operation, Object... args) throws Exception {
        // All these classes are registered on every call, whether or not the operation uses them.
        // Only these classes get a bean serializer and deserializer.
        Class[] beans = { PAKClientWorkitem.class, PAKClientData.class, WSProcessTemplate.class, WSProcessInstance.class,
                WSWorkItem.class, WSWorkStepInstance.class, WSWorkStepTemplate.class, WSDataSlotTemplate.class,
                WSDataSlotInstance.class, WFDataSlotTemplate.class, WFDataSlotInstance.class, BMDocumentHolder.class };
        // The endpoint becomes /sbm/services/<service> on the test server, e.g.
        // /sbm/services/BizLogic for call.
        return WebApp.call("/services/" + service, NS, beans, operation, args);
    }

    static List list(Object array) {
        // Only works when the result is an Object array. Primitive results such as long[] or typed
        // arrays such as PAKClientWorkitem[] are cast directly in the tests instead.
        return Arrays.asList((Object[]) array);
    }

    /** Installs the test template under the given name, from a file written for it. */
    static String install(String sid, String name) throws Exception {
        String xml = new String(Files.readAllBytes(new File("src/test/resources/bizlogic/Loan.xml").toPath()), "UTF-8");
        File file = new File("target/bizlogic/" + name + ".xml");
        file.getParentFile().mkdirs();
        // Every occurrence of the exact text name="Loan" is rewritten and the rest is copied
        // unchanged. For example, install(sid, "Loan3") writes target/bizlogic/Loan3.xml, where
        // the template is named Loan3 with the same worksteps, dataslots, category and group.
        Files.write(file.toPath(), xml.replace("name=\"Loan\"", "name=\"" + name + "\"").getBytes("UTF-8"));
        // The service receives a file path rather than the XML itself, so it reads the file from
        // this machine's disk. That works because WebApp runs the server in the same JVM. The
        // result is the installed template's name.
        return (String) call("createAndInstallProcessTemplate", sid, file.getAbsolutePath());
    }

    @Test
    public void sessionsConnectAndDisconnect() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        assertTrue((Boolean) call("isSessionValid", sid));
        try {
            // A wrong password must fail as a SOAP fault whose message names the cause; returning
            // a session id would reach fail().
            call("connect", "admin", "wrong");
            fail();
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("Invalid user name or password"));
        }
        // The count is read first and later compared relatively, because sessions opened by other
        // tests in this JVM are never disconnected.
        int count = (Integer) call("getSessionCount", sid);
        String other = (String) call("connect", "bob", "bob");
        assertEquals(count + 1, call("getSessionCount", sid));
        // The active session list holds user names, not session ids.
        assertTrue(list(call("getActiveSessionList", sid)).contains("bob"));
        call("disconnect", other);
        assertFalse((Boolean) call("isSessionValid", other));
        assertEquals(count, call("getSessionCount", sid));
    }

    @Test
    public void serverStatusSuspendAndResume() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        // The status map's entries must agree with the separate getters for the same figures.
        Map status = (Map) call("getBizLogicServerStatus");
        assertEquals("RUNNING", status.get("State"));
        assertEquals(status.get("Sessions"), call("getNumberOfSessions"));
        assertEquals(status.get("ActiveProcessTemplates"), call("getNumberOfActiveProcessTemplates"));
        assertEquals(status.get("ActiveProcessInstances"), call("getNumberOfActiveProcessInstances"));
        assertEquals(status.get("SuspendedProcessInstances"), call("getNumberOfSuspendedProcessInstances"));
        // The test expects getStatus to give 1 while the state is RUNNING and 6 after suspension.
        assertEquals(1, call("getStatus"));
        call("suspendBizLogicServer", sid);
        assertEquals("SUSPENDED", call("getBizLogicServerState"));
        assertEquals(6, call("getStatus"));
        // Resuming takes a user name and password rather than a session id. It must run before the
        // test ends, since every later test needs a RUNNING server.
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
        // Workstep info strings are colon-separated fields. Index 0 is Start, so index 1 describes
        // Review.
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
        // FYI users are sent and returned as an Object array; the check also confirms their order
        // is kept.
        call("setProcessTemplateFYIWithStringArray", sid, "Loan3", new Object[] { "ann", "bob" });
        assertArrayEquals(new Object[] { "ann", "bob" }, (Object[]) call("getProcessTemplateFYIInStringArray", sid, "Loan3"));

        // After removal the template name is no longer valid.
        call("removeProcessTemplate", sid, "Loan3");
        assertFalse((Boolean) call("isValidProcessTemplate", sid, "Loan3"));
    }

    @Test
    public void createAndReadProcessInstances() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan4");
        // Instance names are the prefix, a '#', then the instance id (the id part is checked
        // further down), e.g. Car#<id>.
        String plain = (String) call("createProcessInstance_02", sid, "Loan4", "Car", "HIGH");
        assertTrue(plain, plain.startsWith("Car#"));

        Hashtable values = new Hashtable();
        values.put("Amount", new BigDecimal("12.50"));
        values.put("Tags", "<new><car>");
        String pi = (String) call("createProcessInstance_03", sid, "Loan4", "Boat", "LOW", values);
        // Names come back in template order, not in the order of the two Hashtable entries. Slots
        // not given a value still appear.
        assertArrayEquals(new Object[] { "Amount", "Applicant", "Due", "Tags", "Approved", "Contract", "Terms", "Collateral" },
                (Object[]) call("getProcessInstanceDataslotNames", sid, pi));
        assertEquals("DECIMAL", ((Object[]) call("getProcessInstanceDataslotTypes", sid, pi))[0]);
        // Values come back as strings in the same order. Unset slots read <NULL>, and defaults
        // come from the template (Applicant nobody, Approved false, Contract empty). The decimal
        // keeps its scale (12.50), and the markup-like Tags text is stored as given.
        assertArrayEquals(new Object[] { "12.50", "nobody", "<NULL>", "<new><car>", "false", "", "<NULL>", "<NULL>" },
                (Object[]) call("getProcessInstanceDataslotValues", sid, pi));
        assertTrue(((String) call("getProcessInstanceXML", sid, pi)).contains("Type=\"DECIMAL\">12.50<"));

        // The template workitem is named <template>::Start. Its attached data follows dataslot
        // order, so index 1 is Applicant.
        PAKClientWorkitem start = (PAKClientWorkitem) call("getProcessTemplateWorkitem", sid, "Loan4");
        assertEquals("Loan4::Start", start.getName());
        start.getAttachedData()[1].setValue("Ann");
        String fromWi = (String) call("createProcessInstance_01", sid, "Van", start);
        assertEquals("Ann", call("getDataslotValue", sid, fromWi, "Applicant"));

        // Instance names are listed in creation order: plain, pi, then fromWi.
        assertEquals(Arrays.asList(plain, pi, fromWi), list(call("getProcessInstanceNameList_02", sid, "Loan4")));
        // The inner map for Loan4 holds one entry more than its three instances, hence the minus
        // one.
        assertEquals(3, ((Map) ((Map) call("getProcessInstanceList_02", sid, "Loan4")).get("Loan4")).size() - 1);
        // Counts come as template:count strings, e.g. Loan4:3.
        assertTrue(list(call("getProcessInstanceCountInStringArray_01", sid)).contains("Loan4:3"));
        assertEquals("Boat", call("getProcessInstancePrefix", sid, pi));
        assertEquals("LOW", call("getProcessInstancePriority", sid, pi));
        assertEquals("admin", call("getProcessInstanceCreator", sid, pi));
        assertEquals("Check the amount", call("getProcessInstanceInstruction", sid, pi));
        assertEquals(pi.substring(pi.indexOf('#') + 1), call("getProcessInstanceID", sid, pi));

        call("suspendProcessInstance", sid, pi);
        assertEquals("SUSPENDED", call("getProcessInstanceStatus", sid, pi));
        try {
            // Workitem names are the instance name, "::" and the workstep name. A suspended
            // instance must refuse completion with a fault mentioning suspended.
            call("completeWorkitem_02", sid, pi + "::Review");
            fail();
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("suspended"));
        }
        call("resumeProcessInstance", sid, pi);
        assertEquals("ACTIVE", call("getProcessInstanceStatus", sid, pi));
        call("setProcessInstancePriority", sid, pi, "HIGH");
        call("setProcessInstanceCreator", sid, pi, "bob");
        // The due date is given and read back as a millisecond string.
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
        // Template-level dataslot info is a list of maps in dataslot order; index 1 is Applicant
        // with its default value.
        assertEquals("nobody", ((Map) ((List) call("getDataslotInfo_01", sid, "Loan5")).get(1)).get("DATASLOTVALUE"));
        // A null prefix and a null priority are both accepted.
        String pi = (String) call("createProcessInstance_02", sid, "Loan5", null, null);
        // Single-slot info is name:type:value, and an unset value reads <NULL>.
        assertEquals("Amount:DECIMAL:<NULL>", call("getDataslotInfoInString", sid, pi, "Amount"));

        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(1700000000000L);
        call("setDataslotValue_01", sid, pi, "Due", due);
        assertEquals(1700000000000L, ((Calendar) call("getDataslotValue", sid, pi, "Due")).getTimeInMillis());
        // The decimal slot takes a string value and gives back a BigDecimal.
        call("setDataslotValue_02", sid, pi, "Amount", "7.25");
        assertEquals(new BigDecimal("7.25"), ((Map) call("getDataslotInfo_02", sid, pi, "Amount")).get("DATASLOTVALUE"));
        Hashtable values = new Hashtable();
        values.put("Tags", "<a><b>");
        call("setProcessDataslotValues", sid, pi, values);
        // Each entry is name:value split at its first colon, so "Applicant:Cy at 10:30" stores "Cy
        // at 10:30" with its later colon intact.
        call("setProcessDataslotValuesWithStringArray", sid, pi, new String[] { "Applicant:Cy at 10:30", "Due:1600000000000" });
        assertEquals("<a><b>", call("getDataslotValueInString", sid, pi, "Tags"));
        assertEquals("Cy at 10:30", call("getDataslotValueInString", sid, pi, "Applicant"));
        assertEquals("1600000000000", call("getDataslotValueInString", sid, pi, "Due"));

        // Choices are stored on the template, not the instance, as one string.
        call("setDataslotChoice", sid, "Loan5", "Applicant", "Ann|Bo");
        assertEquals("Ann|Bo", call("getDataslotChoice", sid, "Loan5", "Applicant"));
        try {
            // Writing a document slot (Contract) must fault with the quoted message.
            call("setDataslotValue_01", sid, pi, "Contract", "a contract");
            fail();
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("Document dataslots cannot be updated"));
        }
    }
    @Test
    public void workStepsOfAnInstance() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan6");
        String pi = (String) call("createProcessInstance_02", sid, "Loan6", "Steps", "HIGH");
        // Creating an instance completes Start and leaves Review as the only active step.
        assertEquals(Arrays.asList("Review"), list(call("getProcessInstanceActiveWorkstepList", sid, pi)));
        assertEquals(4, ((List) call("getProcessInstanceWorkstepInfo", sid, pi)).size());
        assertEquals(Arrays.asList("Start", "Review", "Sign", "End"), list(call("getProcessInstanceWorkstepNames", sid, pi)));
        assertEquals(Arrays.asList("START", "ACTIVITY", "ACTIVITY", "END"), list(call("getProcessInstanceWorkstepTypes", sid, pi)));
        assertEquals(Arrays.asList("COMPLETED", "ACTIVE", "INACTIVE", "INACTIVE"), list(call("getProcessInstanceWorkstepStatus", sid, pi)));
        assertEquals(Arrays.asList("HIGH", "HIGH", "HIGH", "HIGH"), list(call("getProcessInstanceWorkstepPriorities", sid, pi)));
        // Per-step arrays share the order of getProcessInstanceWorkstepNames. Loop counters are
        // strings counting how often a step has started.
        assertEquals(Arrays.asList("1", "1", "0", "0"), list(call("getProcessInstanceWorkstepLoopCounters", sid, pi)));
        long[] started = (long[]) call("getProcessInstanceWorkstepStartTimes", sid, pi);
        long[] ended = (long[]) call("getProcessInstanceWorkstepEndTimes", sid, pi);
        // Steps not yet started or ended report 0, e.g. Sign's start time and Review's end time.
        assertTrue(started[1] > 0 && started[2] == 0 && ended[0] >= started[0] && ended[1] == 0);
        // A duration is end minus start; the check is done for the completed Start step.
        assertEquals(ended[0] - started[0], ((long[]) call("getProcessInstanceWorkstepDurations", sid, pi))[0]);
        assertEquals(4, ((long[]) call("getProcessInstanceWorkstepDuedates", sid, pi)).length);
        call("reassignWorkitemPerformer", sid, pi + "::Review", "bob");
        // Performers are null except on Review after its reassignment to bob.
        assertEquals(Arrays.asList(null, "bob", null, null), list(call("getProcessInstanceWorkstepPerformers", sid, pi)));
        assertEquals(Arrays.asList(null, "bob", null, null), list(call("getProcessInstanceWorkstepActiveWorkitemPerformers", sid, pi)));

        assertEquals(Arrays.asList(pi + "::Review"), list(call("getWorkstepWorkitems", sid, pi, "Review")));
        assertEquals(Arrays.asList("Amount"), list(call("getWorkstepInputDataslots", sid, pi, "Review")));
        assertEquals(Arrays.asList("Approved"), list(call("getWorkstepOutputDataslots", sid, pi, "Review")));
        assertEquals("ACTIVITY", ((Map) call("getWorkstepInfo", sid, pi, "Review")).get("TYPE"));
        assertEquals(started[1], call("getWorkstepStartTime", sid, pi, "Review"));
        assertEquals("bob", call("getWorkstepPerformer", sid, pi, "Review"));
        // The instance-wide lists use instance:step with one colon, unlike the "::" in workitem
        // names.
        assertTrue(list(call("getActiveWorkstepListInStringArray", sid)).contains(pi + ":Review"));
        // This map is keyed by instance name, and each value holds that instance's active step
        // names.
        assertEquals(Arrays.asList("Review"), Arrays.asList((Object[]) ((Map) call("getActiveWorkstepList", sid)).get(pi)));

        call("suspendWorkstep", sid, pi, "Review");
        assertEquals("SUSPENDED", call("getWorkstepStatus", sid, pi, "Review"));
        assertEquals(Arrays.asList(pi + ":Review"), list(call("getSuspendedWorkstepListByName", sid, pi)));
        assertTrue(list(call("getSuspendedWorkstepListInStringArray", sid)).contains(pi + ":Review"));
        call("resumeWorkstep", sid, pi, "Review");
        assertEquals("ACTIVE", call("getWorkstepStatus", sid, pi, "Review"));
        assertTrue(((Map) call("getSuspendedWorkstepList_02", sid, pi)).isEmpty());
        call("completeWorkitem_02", sid, pi + "::Review");
        // Completing Review moves the instance on to Sign. Reactivating Review then raises its
        // loop counter from 1 to 2 and leaves both steps active.
        call("reactivateWorkstep", sid, pi, "Review");
        assertEquals("2", call("getWorkstepLoopCounter", sid, pi, "Review"));
        assertEquals(Arrays.asList("Review", "Sign"), list(call("getProcessInstanceActiveWorkstepList", sid, pi)));
    }

    @Test
    public void readAndAssignWorkItems() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan7");
        String pi = (String) call("createProcessInstance_02", sid, "Loan7", "Items", "LOW");
        String wi = pi + "::Review";
        PAKClientWorkitem[] all = (PAKClientWorkitem[]) call("getWorkitemList_01", sid);
        // The Review workitem just created is expected at the end of the full list.
        assertTrue(all[all.length - 1].getName().equals(wi));
        // Listed for Loan7 only, so exactly one workitem, with its attached data (Amount first).
        PAKClientWorkitem[] mine = (PAKClientWorkitem[]) call("getWorkitemList_02", sid, "Loan7");
        assertEquals(1, mine.length);
        assertEquals("Amount", mine[0].getAttachedData()[0].getName());
        // The WOData variants leave the attached data null and return the same workitems
        // otherwise.
        assertEquals(null, ((PAKClientWorkitem[]) call("getWorkitemListWOData_02", sid, pi))[0].getAttachedData());
        assertEquals(all.length, ((PAKClientWorkitem[]) call("getWorkitemListWOData_01", sid)).length);
        assertEquals(wi, ((Object[]) ((List) call("getWorkitemList_03", sid, pi, "Review")).get(0))[0]);
        // Entries are the workitem name followed by a colon.
        assertEquals(Arrays.asList(wi + ":"), list(call("getWorkitemListInStringArray", sid, "Loan7", "Review")));

        PAKClientWorkitem item = (PAKClientWorkitem) call("getWorkitem", sid, wi);
        assertEquals("Loan7", item.getPtName());
        assertEquals("Check the amount", item.getInstruction());
        assertEquals("LOW", call("getWorkitemPriority", sid, wi));
        assertEquals("0", call("getWorkitemStatus", sid, wi));
        assertEquals("" + item.getTimeStarted(), call("getWorkitemStartTime", sid, wi));
        assertEquals("Review", ((Map) call("getWorkitemInfo", sid, wi)).get("WORKSTEPNAME"));
        assertEquals(wi, ((PAKClientWorkitem[]) call("getProcessInstanceWorkitem", sid, pi))[0].getName());

        assertFalse((Boolean) call("isWorkitemAssigned", sid, wi));
        // Assigning gives the workitem to the session's user, admin, as the next check confirms.
        call("assignWorkitemPerformer", sid, item);
        assertTrue((Boolean) call("isWorkitemAssigned", sid, wi));
        call("emailAssignedTaskWithWarning", sid, wi, "OVERDUE");
        assertEquals("admin", call("getWorkitemPerformer", sid, wi));
        call("reassignWorkitemPerformer", sid, wi, "bob");
        // Once bob holds the item, admin's list for Loan7 comes back empty.
        assertEquals(0, ((PAKClientWorkitem[]) call("getWorkitemList_02", sid, "Loan7")).length);
        // Names and new performers are paired by index; the result lists the reassigned workitems.
        assertEquals(Arrays.asList(wi), list(call("reassignWorkitemsInStringArray", sid, new String[] { wi }, new String[] { "ann" })));
        // Moves the workitems of ann (from the previous reassignment) back to admin.
        call("updateWorkitemsPerformer", sid, "ann", "admin");
        assertEquals("admin", call("getWorkitemPerformer", sid, wi));
        // The comma-separated string becomes the list admin, bob.
        call("updateAvailableWorkitemPerformers", sid, wi, "admin, bob");
        assertEquals(Arrays.asList("admin", "bob"), ((PAKClientWorkitem) call("getWorkitem", sid, wi)).getAvailableFor());

        call("setWorkitemDataslot_02", sid, wi, "Amount", new BigDecimal("3.5"));
        assertEquals(new BigDecimal("3.5"), call("getWorkitemDataslotValue", sid, wi, "Amount"));
        call("setWorkitemDataslot_01", sid, wi, "Due", "1700000000000");
        assertEquals("1700000000000", call("getWorkitemDataslotValueInString", sid, wi, "Due"));
    }

    @Test
    public void completeWorkItems() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan8");
        String pi = (String) call("createProcessInstance_02", sid, "Loan8", "Done", null);
        // Output values are name:value strings; completing Review sets Approved and activates
        // Sign.
        call("completeWorkitemWithStringArray", sid, pi + "::Review", new String[] { "Approved:true" });
        assertEquals("true", call("getDataslotValue", sid, pi, "Approved"));
        assertEquals(Arrays.asList("Sign"), list(call("getProcessInstanceActiveWorkstepList", sid, pi)));
        Hashtable values = new Hashtable();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(1700000000000L);
        values.put("Due", due);
        // A String array is stored as each element wrapped in angle brackets, e.g. { "a", "b" }
        // reads back as <a><b>.
        values.put("Tags", new String[] { "a", "b" });
        values.put("Terms", new String[] { "rate=5" });
        call("completeWorkitem_03", sid, pi + "::Sign", values);
        assertEquals("1700000000000", call("getDataslotValueInString", sid, pi, "Due"));
        assertEquals("<a><b>", call("getDataslotValueInString", sid, pi, "Tags"));
        assertEquals("<rate=5>", call("getDataslotValueInString", sid, pi, "Terms"));
        // Completing Sign finishes the instance, leaving no active steps.
        assertEquals("COMPLETED", call("getProcessInstanceStatus", sid, pi));
        assertEquals(0, ((Object[]) call("getProcessInstanceActiveWorkstepList", sid, pi)).length);

        String other = (String) call("createProcessInstance_02", sid, "Loan8", "Other", null);
        PAKClientWorkitem review = (PAKClientWorkitem) call("getWorkitem", sid, other + "::Review");
        // The Review workitem's attached data has Amount at index 0, so index 1 is Approved.
        review.getAttachedData()[1].setValue("true");
        call("completeWorkitem_01", sid, review);
        assertEquals("true", call("getDataslotValue", sid, other, "Approved"));
        call("completeWorkitem_02", sid, other + "::Sign");
        assertEquals("COMPLETED", call("getProcessInstanceStatus", sid, other));

        // A null priority, with Amount preset to 9 through the amount helper.
        String caller = (String) call("createProcessInstance_03", sid, "Loan8", "Caller", null, amount("9"));
        // Starts a sub-process of Loan8 from the caller's Review workitem and copies Amount into
        // it.
        call("createWorkitemSubProcess", sid, caller + "::Review", "Loan8", "Sub", "LOW", new String[] { "Amount" }, null, true);
        // Loan8 instances are listed in creation order (pi, other, caller), so the sub-process
        // comes fourth, at index 3.
        String sub = (String) ((Object[]) call("getProcessInstanceNameList_02", sid, "Loan8"))[3];
        assertTrue(sub, sub.startsWith("Sub#"));
        assertEquals(new BigDecimal("9"), call("getDataslotValue", sid, sub, "Amount"));
        Hashtable approved = new Hashtable();
        approved.put("Approved", "true");
        // Completes the caller's Review step with the given values, which moves the caller on to
        // Sign.
        call("completeCallerWS", sid, caller, "Review", approved);
        assertEquals("true", call("getDataslotValue", sid, caller, "Approved"));
        assertEquals(Arrays.asList("Sign"), list(call("getProcessInstanceActiveWorkstepList", sid, caller)));
    }

    /**
     * Builds the single-entry value table used to preset the Amount dataslot.
     */
    static Hashtable amount(String value) {
        Hashtable h = new Hashtable();
        h.put("Amount", new BigDecimal(value));
        return h;
    }

    @Test
    public void workStepDefinitionsOfATemplate() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan9");
        assertEquals("Start", call("getStartWorkstepName", sid, "Loan9"));
        // Operation names are built as set or get plus the kind, e.g. setPreFunction and
        // getPreFunction, each checked with a distinct value f0() to f2().
        String[] kinds = { "CompFunction", "PreFunction", "PostFunction" };
        for (int i = 0; i < kinds.length; i++) {
            call("set" + kinds[i], sid, "Loan9", "Review", "f" + i + "()");
            assertEquals("f" + i + "()", call("get" + kinds[i], sid, "Loan9", "Review"));
        }
        call("setPreCondition", sid, "Loan9", "Review", "Amount > 0");
        call("setReactivateWorkstepName", sid, "Loan9", "Sign", "Review");
        assertEquals("Review", call("getReactivateWorkstepName", sid, "Loan9", "Sign"));
        // Once removed, the reactivate step name reads back as null.
        call("removeReactivateWorkstepName", sid, "Loan9", "Sign");
        assertEquals(null, call("getReactivateWorkstepName", sid, "Loan9", "Sign"));
        assertEquals(Arrays.asList("Amount"), list(call("getInputDataslotNames", sid, "Loan9", "Review")));
        assertEquals(Arrays.asList("Approved"), list(call("getOutputDataslotNames", sid, "Loan9", "Review")));
        call("setProcessTemplateWorkstepFYIWithStringArray", sid, "Loan9", "Review", new Object[] { "ann" });
        assertEquals(Arrays.asList("ann"), list(call("getWorkstepFYIInStringArray", sid, "Loan9", "Review")));
        call("setSaveDataslotsWithStringArray", sid, "Loan9", "Sign", new String[] { "Amount" });
        // Giving Sign save dataslots makes it the template's only rollback point.
        assertEquals(Arrays.asList("Sign"), list(call("getRollbackPointsInStringArray", sid, "Loan9")));

        call("setWorkstepInstruction", sid, "Loan9", "Review", "Check twice");
        assertEquals("Check twice", call("getWorkstepInstruction", sid, "Loan9", "Review"));
        call("setWorkstepPerformer_01", sid, "Loan9", "Review", "bob");
        call("setWorkstepPriority", sid, "Loan9", "Review", "URGENT");
        call("setWorkstepDuedate_01", sid, "Loan9", "Review", 1700000000000L);
        assertEquals("1700000000000", call("getWorkstepDuedate", sid, "Loan9", "Review"));
        // Moving the start step to Review changes how new instances begin.
        call("setStartWorkstep", sid, "Loan9", "Review");
        assertEquals("Review", call("getStartWorkstepName", sid, "Loan9"));

        String pi = (String) call("createProcessInstance_02", sid, "Loan9", "Defined", null);
        // A new instance starts with Review active and leaves Start inactive, not completed.
        assertEquals(Arrays.asList("INACTIVE", "ACTIVE", "INACTIVE", "INACTIVE"), list(call("getProcessInstanceWorkstepStatus", sid, pi)));
        // The workitem picks up the instruction, performer, priority and due date set on the
        // template step.
        PAKClientWorkitem wi = (PAKClientWorkitem) call("getWorkitem", sid, pi + "::Review");
        assertEquals("Check twice", wi.getInstruction());
        assertEquals("bob", wi.getPerformer());
        assertEquals("URGENT", wi.getPriority());
        assertEquals(1700000000000L, wi.getDuedate());
    }
}
