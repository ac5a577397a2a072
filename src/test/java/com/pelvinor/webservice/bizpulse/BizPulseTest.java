/*
 * Drives the BizPulse rule server through one SOAP endpoint: rule files are stored under an
 * application with module "orders", compiled, loaded and unloaded, rules are enabled and disabled,
 * events are evaluated, counted, discarded and scheduled, and infopads are read and written.
 * Server state carries across calls, so each test's steps depend on the ones before them. Many
 * operations come in numbered variants that take different argument forms, such as a flag, an
 * application name, a dotted module or rule name, or a QualifiedModuleName or QualifiedName bean,
 * and the tests check that the variants agree. Each test that compiles uses its own application
 * name.
 */
package com.pelvinor.webservice.bizpulse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.webservice.WebApp;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;


import org.apache.axis.AxisFault;
import org.junit.Test;

public class BizPulseTest {
    /**
     * An empty attribute array for events that carry no name=value pairs.
     */
    private static final String[] NONE = new String[0];

    private static Object call(String operation, Object... args) throws Exception {
        // These bean classes are passed with every call so that their arguments and results can be
        // serialized.
        Class[] beans = {QualifiedName.class, QualifiedModuleName.class, CoordCell.class};
        return WebApp.call("/services/BizPulse", "urn:BizPulse", beans, operation, args);
    }

    private static String[] strings(Object array) {
        // Uses String.valueOf, so null elements become the text "null"; getInfopadIndexLabels
        // depends on this.
        Object[] objects = (Object[]) array;
        String[] strings = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            strings[i] = String.valueOf(objects[i]);
        }
        return strings;
    }

    private static QualifiedModuleName module(String app) {
        QualifiedModuleName qmn = new QualifiedModuleName();
        qmn.setAppName(app);
        // The module name is always "orders", so module("x") is x.orders and name("x", "R") is
        // rule or infopad x.orders.R.
        qmn.setModuleName("orders");
        return qmn;
    }

    private static QualifiedName name(String app, String name) {
        QualifiedName qn = new QualifiedName();
        qn.setQmn(module(app));
        qn.setName(name);
        return qn;
    }

    /** Stores the test rule file as module app.orders and compiles the application. */
    private static String compile(String app) throws Exception {
        // Passes the rule file as a URL string from the test classpath; if the resource is
        // missing, getResource returns null and toString throws.
        call("storeRuleFile", app, BizPulseTest.class.getResource("/bizpulse/orders.rules").toString());
        // Returns a summary such as "app.orders: compiled 2 rules, 2 infopads".
        return (String) call("compile_01", app, true, false, false);
    }

    @Test
    public void serverLifecycleAndStatus() throws Exception {
        // Stops first so that start's result is known: the first start returns true and the second
        // false.
        call("stop");
        assertFalse((Boolean) call("isAlive"));
        assertTrue((Boolean) call("start"));
        assertFalse((Boolean) call("start"));
        assertTrue((Boolean) call("isAlive"));
        assertTrue((Boolean) call("suspend"));
        // While suspended, getState reports 2 and getServerState reports SUSPENDED.
        assertEquals(2, call("getState"));
        assertEquals("SUSPENDED", call("getServerState"));
        // An event evaluated while suspended waits in the queue, so both counters of waiting
        // events must agree.
        call("evaluate", 1L, "Ping", "1", 0L, NONE);
        assertEquals(call("countUnprocessedEvents"), call("getEventsToBeProcessed"));
        assertTrue((Boolean) call("resume"));
        // Resuming drains the queue to zero.
        assertEquals(0L, call("getEventsToBeProcessed"));
        assertEquals(call("countProcessedEvents"), call("getEventsProcessed"));
        assertEquals(1L, call("getSBMAdminStatus"));
        assertEquals("RUNNING", ((Map) call("getStatus")).get("State"));
        // Once stopped, resume returns false.
        assertTrue((Boolean) call("stop"));
        assertFalse((Boolean) call("resume"));
    }

    @Test
    public void ruleRepositoryStoresCompilesAndRemoves() throws Exception {
        assertEquals("repo.orders: compiled 2 rules, 2 infopads", compile("repo"));
        assertTrue(Arrays.asList(strings(call("getStoredApplications", true))).contains("repo"));
        assertEquals("orders", ((QualifiedModuleName[]) call("getStoredModules_02", "repo"))[0].getModuleName());
        assertTrue(Arrays.asList(strings(call("getStoredModulesAsStringArray_01", true))).contains("repo.orders"));
        assertArrayEquals(new String[] {"repo.orders"}, strings(call("getStoredModulesAsStringArray_02", "repo")));
        QualifiedModuleName[] all = (QualifiedModuleName[]) call("getStoredModules_01", true);
        assertEquals(all.length, strings(call("getStoredModulesAsStringArray_01", true)).length);
        assertTrue((Boolean) call("isRuleFileCompiled", "repo.orders"));
        // compile_03 with false does not rebuild a current object and reports "up to date".
        assertEquals("repo.orders: up to date", call("compile_03", "repo.orders", false));
        Calendar stamp = (Calendar) call("getObjectTimeStamp", "repo.orders");
        // The short sleep makes the forced recompile below get a later timestamp than the one just
        // read.
        Thread.sleep(5);
        assertEquals("repo.orders: compiled 2 rules, 2 infopads", call("compile_02", module("repo"), true));
        assertTrue(stamp.before(call("getObjectTimeStamp", "repo.orders")));
        assertTrue(((String) call("getObjectTimeStampAsString", "repo.orders")).length() > 0);
        // Each of the three removeObjectFile variants takes a different argument form. The module
        // is recompiled between them, so each one has an object file to remove.
        call("removeObjectFile_03", "repo.orders");
        assertFalse((Boolean) call("isRuleFileCompiled", "repo.orders"));
        call("compile_03", "repo.orders", false);
        call("removeObjectFile_02", module("repo"));
        call("compile_03", "repo.orders", false);
        call("removeObjectFile_01", "repo");
        assertFalse((Boolean) call("isRuleFileCompiled", "repo.orders"));
        // Both removeRuleFile variants drop the module from the stored list. The rule file is
        // stored and compiled again between them.
        call("removeRuleFile_02", "repo.orders");
        assertEquals(0, strings(call("getStoredModulesAsStringArray_02", "repo")).length);
        compile("repo");
        call("removeRuleFile_01", module("repo"));
        assertEquals(0, strings(call("getStoredModulesAsStringArray_02", "repo")).length);
    }

    @Test
    public void applicationsAndModulesLoadAndUnload() throws Exception {
        compile("load");
        assertFalse((Boolean) call("isApplicationLoaded", "load"));
        // With false, the application loads without its modules; with true (below), the modules
        // load as well.
        assertTrue((Boolean) call("loadApplication", "load", false));
        assertTrue((Boolean) call("isApplicationLoaded", "load"));
        assertFalse((Boolean) call("isModuleLoaded_02", "load.orders"));
        assertTrue((Boolean) call("loadModule_02", "load.orders"));
        assertTrue((Boolean) call("isModuleLoaded_01", module("load")));
        assertTrue(Arrays.asList(strings(call("getLoadedApplications", true))).contains("load"));
        assertEquals("load", ((QualifiedModuleName[]) call("getLoadedModules_02", "load"))[0].getAppName());
        assertArrayEquals(new String[] {"load.orders"}, strings(call("getLoadedModulesAsStringArray_02", "load")));
        assertEquals(((Object[]) call("getLoadedModules_01", true)).length,
            strings(call("getLoadedModulesAsStringArray_01", true)).length);
        assertTrue((Boolean) call("unloadModule_01", module("load")));
        // Unloading a module that is already unloaded returns false.
        assertFalse((Boolean) call("unloadModule_02", "load.orders"));
        assertTrue((Boolean) call("loadModule_01", module("load")));
        assertTrue((Boolean) call("unloadApplication", "load"));
        assertFalse((Boolean) call("isApplicationLoaded", "load"));
        assertFalse((Boolean) call("isModuleLoaded_02", "load.orders"));
        assertTrue((Boolean) call("loadApplication", "load", true));
        assertTrue((Boolean) call("isModuleLoaded_02", "load.orders"));
        // An application that was never stored fails to load and returns false.
        assertFalse((Boolean) call("loadApplication", "nothing", true));
    }

    @Test
    public void rulesAreListedEnabledAndDisabled() throws Exception {
        compile("rules");
        call("loadApplication", "rules", true);
        // Rule names are app.module.rule, listed in this order by every rule query.
        String[] both = {"rules.orders.BigOrder", "rules.orders.Refund"};
        assertArrayEquals(both, strings(call("getLoadedRulesAsStringArray_02", "rules")));
        assertArrayEquals(both, strings(call("getLoadedRulesAsStringArray_03", "rules.orders")));
        assertEquals("Refund", ((QualifiedName[]) call("getLoadedRules_03", "rules.orders"))[1].getName());
        assertEquals(2, ((Object[]) call("getLoadedRules_02", "rules")).length);
        assertTrue(Arrays.asList(strings(call("getLoadedRulesAsStringArray_01", true))).containsAll(Arrays.asList(both)));
        assertTrue((Boolean) call("disableRule_02", "rules.orders.Refund"));
        assertFalse((Boolean) call("isEnabledRule", "rules.orders.Refund"));
        assertArrayEquals(new String[] {both[0]}, strings(call("getEnabledRulesAsStringArray_03", "rules.orders")));
        assertTrue((Boolean) call("enableRule_01", name("rules", "Refund")));
        assertTrue((Boolean) call("isEnabledRule", "rules.orders.Refund"));
        assertTrue((Boolean) call("disableRule_01", name("rules", "BigOrder")));
        assertTrue((Boolean) call("enableRule_02", "rules.orders.BigOrder"));
        assertEquals(2, ((Object[]) call("getEnabledRules_03", "rules.orders")).length);
        // With every rule disabled, the enabled list is empty; after re-enabling, it matches the
        // loaded list again.
        assertTrue((Boolean) call("disableRules_01", "rules"));
        assertEquals(0, ((Object[]) call("getEnabledRules_02", "rules")).length);
        assertTrue((Boolean) call("enableRules_03", "rules"));
        assertArrayEquals(both, strings(call("getEnabledRulesAsStringArray_02", "rules")));
        assertTrue((Boolean) call("disableRules_03", "rules.orders"));
        assertFalse(Arrays.asList(strings(call("getEnabledRulesAsStringArray_01", true))).contains(both[0]));
        assertTrue((Boolean) call("enableRules_02", "rules.orders"));
        assertTrue((Boolean) call("disableRules_02", module("rules")));
        assertTrue((Boolean) call("enableRules_01", module("rules")));
        assertEquals(((Object[]) call("getEnabledRules_01", true)).length,
            ((Object[]) call("getLoadedRules_01", true)).length);
        // A rule that does not exist cannot be enabled and returns false.
        assertFalse((Boolean) call("enableRule_02", "rules.orders.Missing"));
    }

    @Test
    public void eventsAreEvaluatedCountedDiscardedAndScheduled() throws Exception {
        compile("events");
        call("loadApplication", "events", true);
        call("start");
        // Clears leftover events so the counts below start from zero.
        call("discardAllEvents");
        // An Order event matches a rule and returns true; an event type with no rule returns
        // false.
        assertTrue((Boolean) call("evaluate", 1L, "Order", "100", 0L, new String[] {"customer=ann"}));
        assertFalse((Boolean) call("evaluate", 2L, "Unknown", "x", 0L, NONE));
        call("postJMSMessage", new String[] {"k=v"}, "250", "queue", "Order");
        call("suspend");
        call("evaluate", 3L, "Return", "100", 0L, NONE);
        // Processed is 3: the two evaluated events plus the JMS Order. Unprocessed is 1: the
        // Return sent while suspended. Order events number 2, and all events number 4.
        assertEquals(3L, call("countProcessedEvents"));
        assertEquals(1L, call("countUnprocessedEvents"));
        assertEquals(2L, call("countEvents_02", "Order"));
        assertEquals(4L, call("countAllEvents"));
        assertEquals(1L, ((Map) call("countEvents_01")).get("Return"));
        assertArrayEquals(new String[] {"Order", "Return", "Unknown"}, strings(call("getAllEventTypes")));
        call("resume");
        // Discarding Order removes 2; discarding the rest removes the remaining 2 (Return and
        // Unknown).
        assertEquals(2L, call("discardEvents", "Order"));
        assertEquals(2L, call("discardAllEvents"));

        long now = System.currentTimeMillis();
        assertTrue((Boolean) call("schedule", "later", now + 60000, 4L, "Order", "1", now, NONE));
        // A second schedule under a name already in use is refused.
        assertFalse((Boolean) call("schedule", "later", now, 4L, "Order", "1", now, NONE));
        assertTrue(((String) call("schedulerStatus")).startsWith("1 scheduled: later at "));
        assertTrue((Boolean) call("unschedule", "later"));
        assertFalse((Boolean) call("unschedule", "later"));
        assertTrue((Boolean) call("schedule", "now", now, 5L, "Order", "1", now, NONE));
        // Polls up to 50 times at 100 ms, about five seconds, until the scheduled event shows up;
        // counts were cleared above, so exactly one is expected.
        for (int i = 0; i < 50 && (Long) call("countAllEvents") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1L, call("countProcessedEvents"));

        assertFalse((Boolean) call("evaluate", 6L, "Clock", "1", 0L, NONE));
        // Before interpret there is no rule for Clock; after it, Clock events match. Attributes
        // with an empty value or a second '=' are accepted.
        call("interpret", "rule Tick on Clock");
        assertTrue((Boolean) call("evaluate", 7L, "Clock", "1", 0L, NONE));
        assertTrue((Boolean) call("evaluate", 8L, "Clock", "1", 0L, new String[] {"note=", "q=a=b"}));
        // The interpreted rule appears only when getLoadedRulesAsStringArray_01 is called with
        // false.
        assertFalse(Arrays.asList(strings(call("getLoadedRulesAsStringArray_01", true))).contains("system.interpreter.Tick"));
        assertTrue(Arrays.asList(strings(call("getLoadedRulesAsStringArray_01", false))).contains("system.interpreter.Tick"));
    }

    @Test
    public void infopadsKeepTheirMetadataAndData() throws Exception {
        compile("pads");
        call("loadModule_02", "pads.orders");
        QualifiedName totals = name("pads", "Totals");
        QualifiedName lines = name("pads", "Lines");
        assertTrue(Arrays.asList(strings(call("getAllInfopadNames_01", true))).contains("pads.orders.Totals"));
        String[] logs = strings(call("getAllInfopadNames_02", "log", true));
        // The "log" filter includes Lines and leaves out Totals.
        assertTrue(Arrays.asList(logs).contains("pads.orders.Lines") && !Arrays.asList(logs).contains("pads.orders.Totals"));
        assertEquals("stats", call("getInfopadKind", totals));
        assertFalse((Boolean) call("isInfopadDynamic", totals));
        // Totals has dimensions [2, 3], so its degree is 2 and dimension 1 has size 3. Each cell
        // has four slots.
        assertArrayEquals(new int[] {2, 3}, (int[]) call("getInfopadDimensions", totals));
        assertEquals(3, call("getInfopadDimension", totals, 1));
        assertEquals(2, call("getInfopadDegree", totals));
        assertEquals(4, call("getInfopadCellSize", totals));
        assertArrayEquals(new String[] {"count", "sum", "region", "total"}, strings(call("getInfopadSlotNames", totals)));
        assertEquals("region", call("getInfopadSlotName", totals, 2));
        assertEquals(1, call("getInfopadSlotIndex", totals, "sum"));
        assertArrayEquals(new int[] {'i', 'd', 's', 'l'}, (int[]) call("getInfopadSlotTypes", totals));
        assertEquals((int) 'l', call("getInfopadSlotType_02", totals, "total"));
        assertEquals((int) 's', call("getInfopadSlotType_01", totals, 2));
        assertTrue((Boolean) call("setInfopadDegreeTitles", totals, new String[] {"Region", "Month"}));
        // Overwrites title 0 after setting both, so the titles read ["Area", "Month"].
        assertTrue((Boolean) call("setInfopadDegreeTitle", totals, 0, "Area"));
        assertEquals("Month", call("getInfopadDegreeTitle", totals, 1));
        assertArrayEquals(new String[] {"Area", "Month"}, strings(call("getInfopadDegreeTitles", totals)));
        assertTrue((Boolean) call("setInfopadIndexLabels", totals, 1, new String[] {"Jan", "Feb", "Mar"}));
        assertEquals(1, call("getInfopadLabelIndex", totals, 1, "Feb"));
        assertTrue((Boolean) call("setInfopadIndexLabel", totals, 0, 1, "South"));
        assertEquals("South", call("getInfopadIndexLabel", totals, 0, 1));
        // Label 0 of dimension 0 was never set and comes back null, which strings turns into
        // "null".
        assertArrayEquals(new String[] {"null", "South"}, strings(call("getInfopadIndexLabels", totals, 0)));

        assertTrue((Boolean) call("setInfopadCell", totals, new int[] {0, 1}, new Object[] {3, 2.5, "north", 7}));
        // The int 7 written to the slot whose type code is 'l' comes back as 7L.
        assertArrayEquals(new Object[] {3, 2.5, "north", 7L}, (Object[]) call("getInfopadCell", totals, new int[] {0, 1}));
        // Coordinate 2 is outside dimension 0, whose size is 2, so the write is refused.
        assertFalse((Boolean) call("setInfopadCell", totals, new int[] {2, 0}, new Object[] {1, 1.0, "x", 1L}));
        int[] at = {1, 2};
        // The later write to each slot wins: count is 4 then 6, total 5 then 9, sum 0.5 then 1.5,
        // region east then south. The reads that follow expect those last values.
        assertTrue((Boolean) call("setIntInfopadSlotValue_01", totals, at, 0, 4));
        assertTrue((Boolean) call("setIntInfopadSlotValue_02", totals, at, "total", 5));
        assertTrue((Boolean) call("setLongInfopadSlotValue_02", totals, at, "count", 6L));
        assertTrue((Boolean) call("setDoubleInfopadSlotValue_01", totals, at, 1, 0.5));
        assertTrue((Boolean) call("setDoubleInfopadSlotValue_02", totals, at, "sum", 1.5));
        assertTrue((Boolean) call("setStringInfopadSlotValue_01", totals, at, 2, "east"));
        assertTrue((Boolean) call("setStringInfopadSlotValue_02", totals, at, "region", "south"));
        assertTrue((Boolean) call("setLongInfopadSlotValue_01", totals, at, 3, 9L));
        assertTrue((Boolean) call("setFloatInfopadSlotValue_01", totals, new int[] {1, 0}, 1, 0.25f));
        assertTrue((Boolean) call("setFloatInfopadSlotValue_02", totals, new int[] {1, 0}, "count", 2.0f));
        assertEquals(6L, call("getLongInfopadSlotValue_01", totals, at, 0));
        assertEquals(9L, call("getLongInfopadSlotValue_02", totals, at, "total"));
        assertEquals(1.5, call("getDoubleInfopadSlotValue_01", totals, at, 1));
        assertEquals(1.5, call("getDoubleInfopadSlotValue_02", totals, at, "sum"));
        assertEquals(0.25f, call("getFloatInfopadSlotValue_01", totals, new int[] {1, 0}, 1));
        assertEquals(2.0f, call("getFloatInfopadSlotValue_02", totals, new int[] {1, 0}, "count"));
        assertEquals("south", call("getStringInfopadSlotValue_01", totals, at, 2));
        assertEquals("9", call("getStringInfopadSlotValue_02", totals, at, "total"));
        // The generic read returns count as an int (6) even though it was written as a long.
        assertEquals(6, call("getInfopadSlotValue_01", totals, at, 0));
        assertEquals("south", call("getInfopadSlotValue_02", totals, at, "region"));

        // Three cells hold data so far: {0,1}, {1,2} and {1,0}. Two of them start with coordinate
        // 1, and a prefix of {0} finds only {0,1}.
        assertEquals(3, call("getInfopadCoordCellSize", totals));
        CoordCell[] row = (CoordCell[]) call("getInfopadCoordCells_01", totals, 1);
        assertEquals(2, row.length);
        CoordCell cell = ((CoordCell[]) call("getInfopadCoordCells_02", totals, new int[] {0}))[0];
        assertArrayEquals(new int[] {0, 1}, cell.getCoord());
        // Writing the fetched cell back under {0,2} puts its values there, so the region reads
        // "north".
        cell.setCoord(new int[] {0, 2});
        assertTrue((Boolean) call("setInfopadCoordCells", totals, new CoordCell[] {cell}));
        assertEquals("north", call("getStringInfopadSlotValue_01", totals, new int[] {0, 2}, 2));
        assertTrue((Boolean) call("discardInfopad", totals));
        assertEquals(0, call("getInfopadCoordCellSize", totals));

        assertTrue((Boolean) call("isInfopadDynamic", lines));
        // Totals is not dynamic, so adding a row returns -1; Lines returns the new row index.
        assertEquals(-1, call("addInfopadRow", totals));
        assertEquals(0, call("addInfopadRow", lines));
        assertEquals(0.0f, call("getFloatInfopadSlotValue_02", lines, new int[] {0, 0}, "qty"));
        assertEquals(1, call("addInfopadRow", lines));
        call("setStringInfopadSlotValue_01", lines, new int[] {1, 0}, 1, "second");
        // Removing row 0 shifts the old row 1 down to row 0, and dimension 0 shrinks to 1. Row 1
        // then no longer exists, so removing it returns false.
        assertTrue((Boolean) call("removeInfopadRow", lines, 0));
        assertEquals(1, call("getInfopadDimension", lines, 0));
        assertEquals("second", call("getStringInfopadSlotValue_01", lines, new int[] {0, 0}, 1));
        assertFalse((Boolean) call("removeInfopadRow", lines, 1));
    }
}
