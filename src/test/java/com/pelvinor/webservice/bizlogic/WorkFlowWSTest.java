/*
 * Tests two SOAP services over one workflow engine: WF passes dataslot values as typed objects,
 * and WFS passes them as text. Each test gets a session id from connect, installs a template by
 * name, and then works on templates, instances, work items, dataslots or documents through both
 * services. Results from one service are read back through the other or through BizLogicTest.call,
 * which shows that sessions, instances and slot values are shared. The names and flags helpers
 * read bean properties by reflection, so one helper serves the bean classes of both services.
 */
package com.pelvinor.webservice.bizlogic;

import static com.pelvinor.webservice.bizlogic.BizLogicTest.call;
import static com.pelvinor.webservice.bizlogic.BizLogicTest.callService;
import static com.pelvinor.webservice.bizlogic.BizLogicTest.install;
import static com.pelvinor.webservice.bizlogic.BizLogicTest.list;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.axis.AxisFault;
import org.junit.Test;

import com.progress.auth.BPMDefaultRegistry;
import com.progress.auth.ClientPrincipal;
import com.progress.common.util.Base64;

/**
 * The WorkFlowWS and WorkFlowWS_StringDSValues web services, called over SOAP on the web app
 * started in this JVM, over the engine that the BizLogic service also reaches.
 */
public class WorkFlowWSTest {
    static final String WF = "WorkFlowWS";
    static final String WFS = "WorkFlowWS_StringDSValues";
    /**
     * The order matters: createAndChangeInstances stores the instance made through WF at index 0
     * and the one made through WFS at index 1, then pairs them with this array by index.
     */
    static final String[] SERVICES = { WF, WFS };

    /**
     * Calls getName by reflection on each element, so any bean array from either service works.
     * The input must be an Object[] whose beans all have getName. An empty array gives an empty
     * list, and the order of the beans is kept, so tests can compare against ordered lists.
     */
    static List names(Object beans) throws Exception {
        List names = new ArrayList();
        for (Object bean : (Object[]) beans) {
            names.add(bean.getClass().getMethod("getName").invoke(bean));
        }
        return names;
    }

    static Calendar calendar(long time) {
        // Uses the default time zone, but tests only compare getTimeInMillis, so the zone does not
        // change any result.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * Builds a typed slot for the WF service. The value keeps its Java type, for example
     * Boolean.TRUE or a BigDecimal. ptid is the template id taken from getProcessTemplateID or
     * from an instance's getPtid.
     */
    static WSDataSlotInstance ws(String name, String type, Object value, long ptid) {
        WSDataSlotInstance ds = new WSDataSlotInstance();
        ds.setName(name);
        ds.setType(type);
        ds.setValue(value);
        ds.setPtid(ptid);
        return ds;
    }

    /**
     * Builds a text slot for the WFS service: only name, type and a string value such as "true" or
     * "1.25" are set, with no template id.
     */
    static WFDataSlotInstance wf(String name, String type, String value) {
        WFDataSlotInstance ds = new WFDataSlotInstance();
        ds.setName(name);
        ds.setType(type);
        ds.setValue(value);
        return ds;
    }

    @Test
    public void sessionsAndClientPrincipals() throws Exception {
        // For each service, checks status, then that connect gives a session that is valid until
        // disconnect ends it.
        for (String svc : SERVICES) {
            assertEquals("SERVER_RUNNING", callService(svc, "getStatus"));
            String sid = (String) callService(svc, "connect", "admin", "admin");
            assertTrue((Boolean) callService(svc, "isSessionValid", sid));
            callService(svc, "disconnect", sid);
            assertFalse((Boolean) callService(svc, "isSessionValid", sid));
        }
        String sid = (String) callService(WF, "connect", "admin@bpm", "admin");
        // Exports the principal of a session and reconnects with it; the new session id differs
        // from the first one (checked below) and is valid on the other service too.
        String again = (String) callService(WF, "connectCP", callService(WF, "getClientPrincipal", sid));
        assertTrue((Boolean) callService(WFS, "isSessionValid", again));
        // Builds a principal on the client side for the new session in domain "bpm", sealed with a
        // default registry loaded just before; sent Base64-encoded, connectCP accepts it as well.
        ClientPrincipal sealed = new ClientPrincipal("admin", again, null, null);
        sealed.setDomainName("bpm");
        BPMDefaultRegistry bpm = new BPMDefaultRegistry();
        bpm.doLoadRegistry();
        sealed.seal(bpm);
        assertTrue((Boolean) callService(WFS, "isSessionValid", callService(WF, "connectCP", Base64.encode(sealed.exportPrincipal()))));
        assertFalse(again.equals(sid));
        // A domain the server does not know is refused with an AxisFault. fail() throws an
        // AssertionError, which this catch does not take, so a call that wrongly succeeds still
        // fails the test.
        try {
            callService(WF, "connect", "admin@elsewhere", "admin");
            fail();
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("Client principal error 7"));
        }
    }

    @Test
    public void readTemplates() throws Exception {
        // One session from the BizLogic service serves both workflow services below.
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan10");
        for (String svc : SERVICES) {
            assertTrue(list(callService(svc, "getUserAuthorizedProcessTemplateNames", sid)).contains("Loan10"));
            assertTrue(names(callService(svc, "getUserAuthorizedProcessTemplateList", sid)).contains("Loan10"));
            WSProcessTemplate pt = (WSProcessTemplate) callService(svc, "getProcessTemplate", sid, "Loan10");
            assertEquals("Finance", pt.getCategory());
            assertEquals("Loan10", ((WSProcessTemplate) callService(svc, "getProcessTemplateFromID", sid, pt.getId())).getName());
            // Expects the work steps in this exact order, so the template file must list them this
            // way.
            assertEquals(Arrays.asList("Start", "Review", "Sign", "End"), names(callService(svc, "getProcessTemplateWorkSteps", sid, "Loan10")));
            assertEquals("ACTIVITY", ((WSWorkStepTemplate) callService(svc, "getWorkStepTemplate", sid, "Loan10", "Sign")).getType());
            assertEquals("Start", ((WSWorkStepTemplate) callService(svc, "getStartWorkStepTemplate", sid, "Loan10")).getName());
            // Each version comes back as "name=id"; with one installed version the list is
            // ["Loan10=" + id].
            assertEquals(Arrays.asList("Loan10=" + pt.getId()), list(callService(svc, "getProcessTemplateVersions", sid, "Loan10")));
            assertTrue(((String) callService(svc, "getProcessTemplateXML", sid, "Loan10")).contains("<Process name=\"Loan10\""));
            assertTrue((Boolean) callService(svc, "isProcessTemplateExist", sid, "Loan10"));
            // An unknown template name gives false rather than a fault.
            assertFalse((Boolean) callService(svc, "isProcessTemplateExist", sid, "Loan0"));
        }
    }

    @Test
    public void createAndChangeInstances() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan11");
        // The two services take different template bean types: a BigDecimal for WF, and a plain
        // string for WFS.
        WSDataSlotTemplate amount = new WSDataSlotTemplate();
        amount.setName("Amount");
        amount.setType("DECIMAL");
        amount.setValue(new BigDecimal("4.5"));
        WFDataSlotTemplate applicant = new WFDataSlotTemplate();
        applicant.setName("Applicant");
        applicant.setType("STRING");
        applicant.setValue("Eve");
        Object[] created = { callService(WF, "createProcessInstance", sid, "Loan11", "Typed", "HIGH", new WSDataSlotTemplate[] { amount }),
                callService(WFS, "createProcessInstance", sid, "Loan11", "Text", "HIGH", new WFDataSlotTemplate[] { applicant }) };
        // Reading back through BizLogic shows that the typed decimal is stored as a BigDecimal and
        // the text value as a String.
        assertEquals(new BigDecimal("4.5"), call("getDataslotValue", sid, ((WSProcessInstance) created[0]).getName(), "Amount"));
        assertEquals("Eve", call("getDataslotValue", sid, ((WSProcessInstance) created[1]).getName(), "Applicant"));
        for (int i = 0; i < SERVICES.length; i++) {
            String svc = SERVICES[i];
            WSProcessInstance pi = (WSProcessInstance) created[i];
            assertEquals("HIGH", pi.getPriority());
            assertNull(pi.getDueDate());
            assertEquals(pi.getId(), ((WSProcessInstance) callService(svc, "getProcessInstance", sid, pi.getName())).getId());
            assertEquals(pi.getName(), ((WSProcessInstance) callService(svc, "getProcessInstanceFromID", sid, pi.getId())).getName());
            assertTrue(names(callService(svc, "getProcessInstanceList", sid)).contains(pi.getName()));
            // Right after creation, the second work step instance of the array is already ACTIVE.
            assertEquals("ACTIVE", ((WSWorkStepInstance[]) callService(svc, "getProcessInstanceWorkSteps", sid, pi.getName()))[1].getStatus());
            // Suspends, checks, and resumes; then priority and due date are changed and everything
            // is reread by id, which proves the status, priority and due date all persisted.
            callService(svc, "suspendProcessInstance", sid, pi.getName());
            assertEquals("SUSPENDED", ((WSProcessInstance) callService(svc, "getProcessInstance", sid, pi.getName())).getStatus());
            callService(svc, "resumeProcessInstance", sid, pi.getName());
            callService(svc, "setProcessInstancePriority", sid, pi.getName(), "LOW");
            callService(svc, "setProcessInstanceDueDate", sid, pi.getName(), calendar(1700000000000L));
            pi = (WSProcessInstance) callService(svc, "getProcessInstanceFromID", sid, pi.getId());
            assertEquals("ACTIVE", pi.getStatus());
            assertEquals("LOW", pi.getPriority());
            assertEquals(1700000000000L, pi.getDueDate().getTimeInMillis());
        }
        // The removal goes through WF but is checked through BizLogic, so both views share the
        // instance store.
        callService(WF, "removeProcessInstance", sid, ((WSProcessInstance) created[0]).getName());
        assertFalse((Boolean) call("isValidProcessInstance", sid, ((WSProcessInstance) created[0]).getName()));

        // The path is relative to the working directory, so the tests must run from the project
        // root.
        call("createAndInstallProcessTemplate", sid, new File("src/test/resources/bizlogic/Track.xml").getAbsolutePath());
        // Creates an instance tied to external key EXT-1 with a creator given by the caller; the
        // template name plus that key then find it again.
        WSProcessInstance ext = (WSProcessInstance) callService(WF, "createExternalProcessInstance", sid, "Track", "EXT-1", null, "bob", null);
        assertEquals("bob", ext.getCreator());
        assertEquals(ext.getId(), ((WSProcessInstance) callService(WF, "getExternalProcessInstance", sid, "Track", "EXT-1")).getId());
        // Deliver stays WAITING until activateExternalWorkStep, which also records the performer
        // passed to it.
        assertEquals("WAITING", ((WSWorkStepInstance) callService(WF, "getWorkStepInstance", sid, ext.getName(), "Deliver")).getStatus());
        callService(WF, "activateExternalWorkStep", sid, ext.getId(), "Deliver", "ann", null);
        WSWorkStepInstance deliver = (WSWorkStepInstance) callService(WF, "getWorkStepInstanceFromPIID", sid, ext.getId(), "Deliver");
        assertEquals("ACTIVE", deliver.getStatus());
        assertEquals("ann", deliver.getPerformer());
        // Completes the external step with a 5000 ms duration and a LONG slot. The instance then
        // completes, Days reads back as 3L, and the step duration as 5000.
        callService(WF, "completeExternalWorkStep", sid, ext.getId(), "Deliver", 5000L,
                new WSDataSlotInstance[] { ws("Days", "LONG", new Long(3), ext.getPtid()) });
        assertEquals("COMPLETED", ((WSProcessInstance) callService(WF, "getProcessInstance", sid, ext.getName())).getStatus());
        assertEquals(3L, call("getDataslotValue", sid, ext.getName(), "Days"));
        assertEquals(5000L, call("getWorkstepDuration", sid, ext.getName(), "Deliver"));
    }

    @Test
    public void listAssignAndCompleteWorkItems() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan12");
        // Unboxes straight to long, so a null template id would throw a NullPointerException here.
        long ptid = (Long) call("getProcessTemplateID", sid, "Loan12");
        for (String svc : SERVICES) {
            // The instance is created through BizLogic with the service name as its label; work
            // items are then named "<instance>::<step>".
            String pi = (String) call("createProcessInstance_02", sid, "Loan12", svc, null);
            String wi = pi + "::Review";
            assertTrue(names(callService(svc, "getAvailableWorkItemList", sid)).contains(wi));
            WSWorkItem item = (WSWorkItem) callService(svc, "getWorkItem", sid, wi);
            assertEquals("Review", item.getWsName());
            assertEquals(wi, ((WSWorkItem) callService(svc, "getWorkItemFromID", sid, item.getId())).getName());
            // Walks the work item through its states. Assigning it moves it from the available
            // list to the assigned list. Reassigning it to another user drops it from this user's
            // assigned list. Suspending it puts it in the suspended list, where completing it
            // faults. Resuming it puts it back in the available list.
            callService(svc, "assignWorkItem", sid, wi, "admin");
            assertTrue(names(callService(svc, "getAssignedWorkItemList", sid)).contains(wi));
            assertFalse(names(callService(svc, "getAvailableWorkItemList", sid)).contains(wi));
            callService(svc, "reAssignWorkItem", sid, wi, "bob");
            assertFalse(names(callService(svc, "getAssignedWorkItemList", sid)).contains(wi));
            callService(svc, "makeAvailableWorkItem", sid, wi, null);
            callService(svc, "suspendWorkItem", sid, wi);
            assertTrue(names(callService(svc, "getSuspendedWorkItemList", sid)).contains(wi));
            try {
                callService(svc, "completeWorkItem", sid, wi, null);
                fail();
            } catch (AxisFault f) {
                assertTrue(f.getFaultString(), f.getFaultString().contains("suspended"));
            }
            callService(svc, "resumeWorkItem", sid, wi);
            assertTrue(names(callService(svc, "getAvailableWorkItemList", sid)).contains(wi));

            // Uses reference equality, which holds because svc comes from SERVICES and holds the
            // same constant object. WF gets a typed Boolean slot, and WFS gets the text "true";
            // both read back as "true".
            Object approved = svc == WF ? new WSDataSlotInstance[] { ws("Approved", "BOOLEAN", Boolean.TRUE, ptid) }
                    : new WFDataSlotInstance[] { wf("Approved", "BOOLEAN", "true") };
            callService(svc, "completeWorkItem", sid, wi, approved);
            assertEquals("true", call("getDataslotValueInString", sid, pi, "Approved"));
            // Completing Review makes the Sign item; completing Sign by its id finishes the
            // instance.
            WSWorkItem sign = (WSWorkItem) callService(svc, "getWorkItem", sid, pi + "::Sign");
            callService(svc, "completeWorkItemFromWIID", sid, sign.getId(), null);
            assertEquals("COMPLETED", call("getProcessInstanceStatus", sid, pi));
        }
    }

    @Test
    public void readAndWriteDataslots() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan13");
        String pi = (String) call("createProcessInstance_02", sid, "Loan13", "Slots", null);
        // Takes the number after the first '#', so a name ending in "#42" gives 42. With no '#',
        // indexOf returns -1, substring(0) is the whole name, and parseLong throws.
        long piid = Long.parseLong(pi.substring(pi.indexOf('#') + 1));
        long ptid = (Long) call("getProcessTemplateID", sid, "Loan13");

        WSDataSlotTemplate applicant = new WSDataSlotTemplate();
        applicant.setName("Applicant");
        applicant.setType("STRING");
        applicant.setValue("Tom");
        callService(WF, "setProcessTemplateDataSlotValue", sid, "Loan13", applicant);
        assertEquals("Tom", ((WSDataSlotTemplate[]) callService(WF, "getProcessTemplateDataSlot", sid, "Loan13", new String[] { "Applicant" }))[0].getValue());
        // Loan13 defines eight dataslots; this count must change if the template does.
        assertEquals(8, ((Object[]) callService(WF, "getProcessTemplateDataSlots", sid, "Loan13")).length);
        // Sets four typed values in one call. LIST and MAP values travel as bracketed text such as
        // "<a><b>" and "<rate=5>".
        callService(WF, "setProcessInstanceDataSlotsValue", sid, pi, new WSDataSlotInstance[] {
                ws("Due", "DATETIME", calendar(1700000000000L), ptid), ws("Amount", "DECIMAL", new BigDecimal("2.5"), ptid),
                ws("Tags", "LIST", "<a><b>", ptid), ws("Terms", "MAP", "<rate=5>", ptid) });
        // Reads slots by position: 0 Amount, 2 Due, 3 Tags, 6 Terms, 7 a slot holding a String.
        // The test depends on the order in which the service returns them.
        WSDataSlotInstance[] slots = (WSDataSlotInstance[]) callService(WF, "getProcessInstanceDataSlots", sid, pi);
        assertEquals(1700000000000L, ((Calendar) slots[2].getValue()).getTimeInMillis());
        assertEquals(new BigDecimal("2.5"), slots[0].getValue());
        assertEquals("<a><b>", slots[3].getValue());
        assertEquals("<rate=5>", slots[6].getValue());
        assertEquals("java.lang.String", slots[7].getObjectClassName());
        assertEquals("<a><b>", ((WSDataSlotInstance[]) callService(WF, "getProcessInstanceDataSlotFromPIID", sid, piid, new String[] { "Tags" }))[0].getValue());
        // A value written through the work item name shows up on the process instance slot.
        callService(WF, "setWorkItemDataSlotValue", sid, pi + "::Review", ws("Applicant", "STRING", "Ida", ptid));
        assertEquals("Ida", ((WSDataSlotInstance[]) callService(WF, "getProcessInstanceDataSlot", sid, pi, new String[] { "Applicant" }))[0].getValue());

        // WFS takes DATETIME as text in Timestamp format; the expected value goes through
        // Timestamp.valueOf(...).toString(), so both sides use the same normalized form and the
        // JVM's time zone.
        callService(WFS, "setProcessInstanceDataSlotValue", sid, pi, wf("Due", "DATETIME", "2023-11-14 22:13:20.0"));
        callService(WFS, "setWorkItemDataSlotsValue", sid, pi + "::Review", new WFDataSlotInstance[] { wf("Amount", "DECIMAL", "1.25") });
        WFDataSlotInstance[] texts = (WFDataSlotInstance[]) callService(WFS, "getProcessInstanceDataSlots", sid, pi);
        assertEquals(Timestamp.valueOf("2023-11-14 22:13:20.0").toString(), texts[2].getValue());
        assertEquals("1.25", texts[0].getValue());
        assertEquals("<rate=5>", ((WFDataSlotInstance[]) callService(WFS, "getProcessInstanceDataSlot", sid, pi, new String[] { "Terms" }))[0].getValue());
        // MAP entries with a second '=' or with nothing after '=' must come back unchanged through
        // both services.
        callService(WF, "setProcessInstanceDataSlotValue", sid, pi, ws("Terms", "MAP", "<q=a=b><note=>", ptid));
        assertEquals("<q=a=b><note=>", call("getDataslotValue", sid, pi, "Terms"));
        callService(WFS, "setProcessInstanceDataSlotValue", sid, pi, wf("Terms", "MAP", "<q=c=d><note=>"));
        assertEquals("<q=c=d><note=>", ((WFDataSlotInstance[]) callService(WFS, "getProcessInstanceDataSlot", sid, pi, new String[] { "Terms" }))[0].getValue());
        WFDataSlotTemplate tpl = new WFDataSlotTemplate();
        tpl.setName("Applicant");
        tpl.setType("STRING");
        tpl.setValue("Max");
        callService(WFS, "setProcessTemplateDataSlotValue", sid, "Loan13", tpl);
        assertEquals("Max", ((WFDataSlotTemplate[]) callService(WFS, "getProcessTemplateDataSlot", sid, "Loan13", new String[] { "Applicant" }))[0].getValue());

        // flags gives readOnly and writeOnly per slot, so [true,false,false,true] means Amount is
        // read-only and Approved is write-only. The step template, the step instance and the work
        // item must all agree.
        for (String svc : SERVICES) {
            Object[] step = (Object[]) callService(svc, "getWorkStepTemplateDataSlots", sid, "Loan13", "Review");
            assertEquals(Arrays.asList("Amount", "Approved"), names(step));
            assertEquals(Arrays.asList(true, false, false, true), flags(step));
            assertEquals(Arrays.asList(true, false, false, true), flags(callService(svc, "getWorkStepInstanceDataSlots", sid, pi, "Review")));
            assertEquals(Arrays.asList("Amount", "Approved"), names(callService(svc, "getWorkItemDataSlots", sid, pi + "::Review")));
        }
    }

    @Test
    public void convertedDataslotInfoOfEmptySlots() throws Exception {
        String sid = (String) call("connect", "admin", "admin");
        install(sid, "Loan15");
        String pi = (String) call("createProcessInstance_02", sid, "Loan15", "Empty", null);
        // Both utility classes return a map with one entry per slot (eight here). An empty LIST or
        // MAP slot gives a null DATASLOTVALUE, not an empty string.
        assertEquals(8, WFWSUtil.getDataslotInfo(sid, pi, true).size());
        assertNull(WFWSUtil.getDataslotInfo(sid, pi, "Tags", true).get("DATASLOTVALUE"));
        assertEquals(8, BizLogicWSUtil.getDataslotInfo(sid, pi, true).size());
        assertNull(BizLogicWSUtil.getDataslotInfo(sid, pi, "Terms", true).get("DATASLOTVALUE"));
    }

    /** The read-only and write-only flags of each dataslot bean in turn. */
    static List flags(Object beans) throws Exception {
        // Two entries per bean, so n beans give 2n Booleans, read-only first, in bean order.
        List flags = new ArrayList();
        for (Object bean : (Object[]) beans) {
            flags.add(bean.getClass().getMethod("getIsReadOnly").invoke(bean));
            flags.add(bean.getClass().getMethod("getIsWriteOnly").invoke(bean));
        }
        return flags;
    }

    @Test
    public void documentsOfADocumentDataslot() throws Exception {
        // The session comes from WFS, and document calls identify the instance by id and the slot
        // by name.
        String sid = (String) callService(WFS, "connect", "admin", "admin");
        install(sid, "Loan14");
        WSProcessInstance pi = (WSProcessInstance) callService(WFS, "createProcessInstance", sid, "Loan14", "Docs", null, null);
        BMDocumentHolder doc = new BMDocumentHolder();
        doc.setName("terms.txt");
        doc.setContent("first".getBytes("UTF-8"));
        callService(WFS, "addDocument", sid, pi.getId(), "Contract", doc);
        assertArrayEquals("first".getBytes("UTF-8"), ((BMDocumentHolder) callService(WFS, "getDocument", sid, pi.getId(), "Contract", "terms.txt")).getContent());
        doc.setContent("second".getBytes("UTF-8"));
        // Reuses the same holder with new content; the update matches the document by its name and
        // replaces the bytes.
        callService(WFS, "updateDocument", sid, pi.getId(), "Contract", doc);
        assertArrayEquals("second".getBytes("UTF-8"), ((BMDocumentHolder) callService(WFS, "getDocument", sid, pi.getId(), "Contract", "terms.txt")).getContent());
        // In text form, a document slot's value is the name of the document it holds.
        assertEquals("terms.txt", ((WFDataSlotInstance[]) callService(WFS, "getProcessInstanceDataSlot", sid, pi.getName(), new String[] { "Contract" }))[0].getValue());
        // After removal, getDocument faults with a message that names the missing document.
        callService(WFS, "removeDocument", sid, pi.getId(), "Contract", "terms.txt");
        try {
            callService(WFS, "getDocument", sid, pi.getId(), "Contract", "terms.txt");
            fail();
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("No document terms.txt"));
        }
    }
}
