/*
 * Stand-in for the BizPulse rules engine's server interface: one in-memory engine.
 *
 * Rule files are stored per application, one module per file (the file name up to its first dot).
 * A rule file holds one statement a line ('#' starts a comment):
 *   rule <name> on <event type>
 *   infopad <name> <kind> <dimensions, e.g. 3x2; a first dimension * grows by rows> <slot>:<int|long|float|double|string> ...
 * Compiling parses a module and stamps it; loading a compiled module enables its rules and makes
 * its infopads. An event is held unprocessed while the server is not running, processed when it
 * runs; evaluating it tells whether an enabled rule of a loaded module is on its type. interpret()
 * compiles and loads its source as the module system.interpreter, which is not user-defined
 * (all_user_defined true leaves it out). Modules here have no dependencies and no BLAPI, so
 * compile(app, ...) reads neither all_modules nor use_blapi.
 */
package com.pelvinor.sbm.bizpulse.admin.intf;

import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.engine.intf.CoordCell;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BizPulseServerAPI {
    private static final String[] STATES = {"STOPPED", "RUNNING", "SUSPENDED"};
    private static final int STOPPED = 0, RUNNING = 1, SUSPENDED = 2;
    private static final int STORED = 0, COMPILED = 1, LOADED = 2;

    private final Hashtable modules = new Hashtable();
    private final Vector loadedApps = new Vector();
    private final Vector pending = new Vector();
    private final Vector processed = new Vector();
    private final Hashtable schedules = new Hashtable();
    private final Timer timer = new Timer(true);
    private int state = STOPPED;
    private long jmsIds = 0;

    private static class Module {
        String app, name, source;
        boolean changed, system;
        Date compiled;
        Vector rules, pads;
        Vector enabled;
        Hashtable infopads;

        QualifiedModuleName qmn() {
            return new QualifiedModuleName(app, name);
        }

        public String toString() {
            return qmn().toString();
        }
    }

    private static class Infopad {
        String kind;
        boolean dynamic;
        int[] dims;
        String[] slotNames, titles;
        char[] slotTypes;
        Hashtable[] labels;
        Vector cells = new Vector();

        Infopad(String[] t) {
            kind = t[2];
            String[] d = t[3].split("x");
            dynamic = d[0].equals("*");
            dims = new int[d.length];
            titles = new String[d.length];
            labels = new Hashtable[d.length];
            for (int i = 0; i < d.length; i++) {
                dims[i] = dynamic && i == 0 ? 0 : Integer.parseInt(d[i]);
                labels[i] = new Hashtable();
            }
            slotNames = new String[t.length - 4];
            slotTypes = new char[t.length - 4];
            for (int i = 0; i < slotNames.length; i++) {
                String[] s = t[i + 4].split(":");
                slotNames[i] = s[0];
                slotTypes[i] = s[1].charAt(0);
                if (!Arrays.asList("int", "long", "float", "double", "string").contains(s[1])) {
                    throw new IllegalArgumentException("unknown slot type " + s[1]);
                }
            }
        }

        int slot(String name) {
            return Arrays.asList(slotNames).indexOf(name);
        }

        CoordCell find(int[] coord) {
            for (int i = 0; i < cells.size(); i++) {
                CoordCell c = (CoordCell) cells.get(i);
                if (Arrays.equals(c.coord, coord)) {
                    return c;
                }
            }
            return null;
        }

        boolean inside(int[] coord) {
            boolean in = coord.length == dims.length;
            for (int i = 0; in && i < coord.length; i++) {
                in = coord[i] >= 0 && coord[i] < dims[i];
            }
            return in;
        }

        boolean set(int[] coord, int slot, Object value) {
            if (!inside(coord) || slot < 0 || slot >= slotNames.length) {
                return false;
            }
            CoordCell c = find(coord);
            if (c == null) {
                c = new CoordCell(coord.clone(), new Object[slotNames.length]);
                cells.add(c);
            }
            if (value == null || slotTypes[slot] == 's') {
                c.slots[slot] = value == null ? null : value.toString();
                return true;
            }
            BigDecimal n = new BigDecimal(value.toString());
            switch (slotTypes[slot]) {
            case 'i': c.slots[slot] = Integer.valueOf(n.intValue()); break;
            case 'l': c.slots[slot] = Long.valueOf(n.longValue()); break;
            case 'f': c.slots[slot] = Float.valueOf(n.floatValue()); break;
            default: c.slots[slot] = Double.valueOf(n.doubleValue());
            }
            return true;
        }

        Object get(int[] coord, int slot) {
            CoordCell c = find(coord);
            return c == null ? null : c.slots[slot];
        }
    }

    private class Scheduled extends TimerTask {
        String name;
        BPCommonEvent event;
        Date at;

        public void run() {
            synchronized (BizPulseServerAPI.this) {
                schedules.remove(name);
                accept(event);
            }
        }
    }

    // modules

    private Module module(String app, String name) {
        Module m = (Module) modules.get(app + "." + name);
        if (m == null) {
            m = new Module();
            m.app = app;
            m.name = name;
            modules.put(m.toString(), m);
        }
        return m;
    }

    private Module module(QualifiedModuleName qmn) {
        return module(qmn.appName, qmn.moduleName);
    }

    private Vector select(String app, String name, boolean userDefined, int kind) {
        String[] keys = (String[]) modules.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        Vector v = new Vector();
        for (int i = 0; i < keys.length; i++) {
            Module m = (Module) modules.get(keys[i]);
            boolean has = kind == STORED ? m.source != null && !m.system
                : kind == COMPILED ? m.compiled != null : m.enabled != null;
            if (has && (app == null || m.app.equals(app)) && (name == null || m.name.equals(name))
                && !(userDefined && m.system)) {
                v.add(m);
            }
        }
        return v;
    }

    private Vector select(QualifiedModuleName qmn, int kind) {
        return select(qmn.appName, qmn.moduleName, false, kind);
    }

    private QualifiedModuleName[] names(Vector v) {
        QualifiedModuleName[] names = new QualifiedModuleName[v.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Module) v.get(i)).qmn();
        }
        return names;
    }

    private String[] apps(Vector v) {
        Vector apps = new Vector();
        for (int i = 0; i < v.size(); i++) {
            String app = ((Module) v.get(i)).app;
            if (!apps.contains(app)) {
                apps.add(app);
            }
        }
        return (String[]) apps.toArray(new String[0]);
    }

    public synchronized void storeRuleFile(String appName, String url) throws IOException {
        String file = new URL(url).getPath();
        file = file.substring(file.lastIndexOf('/') + 1);
        Module m = module(appName, file.indexOf('.') < 0 ? file : file.substring(0, file.indexOf('.')));
        try (InputStream in = new URL(url).openStream()) {
            m.source = new String(in.readAllBytes(), "UTF-8");
        }
        m.changed = true;
    }

    public synchronized String[] getStoredApplications(boolean all_user_defined) {
        return apps(select(null, null, all_user_defined, STORED));
    }

    public synchronized QualifiedModuleName[] getStoredModules(boolean all_user_defined) {
        return names(select(null, null, all_user_defined, STORED));
    }

    public synchronized QualifiedModuleName[] getStoredModules(String appName) {
        return names(select(appName, null, false, STORED));
    }

    public synchronized void removeRuleFile(QualifiedModuleName qmn) {
        module(qmn).source = null;
    }

    public synchronized void removeObjectFile(QualifiedModuleName qmn) {
        module(qmn).compiled = null;
    }

    public synchronized void removeObjectFile(String appName) {
        Vector v = select(appName, null, false, COMPILED);
        for (int i = 0; i < v.size(); i++) {
            ((Module) v.get(i)).compiled = null;
        }
    }

    public synchronized String compile(String appName, boolean all_modules, boolean force, boolean use_blapi) {
        Vector v = select(appName, null, false, STORED);
        String description = "";
        for (int i = 0; i < v.size(); i++) {
            description += (i > 0 ? "\n" : "") + compile((Module) v.get(i), force);
        }
        return description;
    }

    public synchronized String compile(QualifiedModuleName qmn, boolean force) {
        return compile(module(qmn), force);
    }

    private String compile(Module m, boolean force) {
        if (m.source == null) {
            return m + ": no rule file";
        }
        if (m.compiled != null && !m.changed && !force) {
            return m + ": up to date";
        }
        Vector rules = new Vector();
        Vector pads = new Vector();
        String[] lines = m.source.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String[] t = lines[i].trim().split("\\s+");
            try {
                if (t[0].equals("rule") && t.length == 4 && t[2].equals("on")) {
                    rules.add(new String[] {t[1], t[3]});
                } else if (t[0].equals("infopad") && t.length > 4) {
                    new Infopad(t); // checks the statement; load() builds the live infopad
                    pads.add(t);
                } else if (t[0].length() > 0 && !t[0].startsWith("#")) {
                    throw new IllegalArgumentException("unknown statement");
                }
            } catch (RuntimeException e) {
                return m + ": line " + (i + 1) + ": " + e.getMessage() + ": " + lines[i].trim();
            }
        }
        m.rules = rules;
        m.pads = pads;
        m.compiled = new Date();
        m.changed = false;
        return m + ": compiled " + rules.size() + " rules, " + pads.size() + " infopads";
    }

    public synchronized boolean isRuleFileCompiled(QualifiedModuleName qmn) {
        return module(qmn).compiled != null;
    }

    public synchronized Date getObjectTimeStamp(QualifiedModuleName qmn) {
        return module(qmn).compiled;
    }

    public synchronized void interpret(String src) {
        Module m = module("system", "interpreter");
        String old = m.source;
        m.system = true;
        m.source = old == null ? src : old + "\n" + src;
        m.changed = true;
        String description = compile(m, true);
        if (m.changed) {
            m.source = old;
            throw new IllegalArgumentException(description);
        }
        load(m);
    }

    // loading

    private boolean load(Module m) {
        if (m.compiled == null) {
            return false;
        }
        m.enabled = new Vector();
        m.infopads = new Hashtable();
        for (int i = 0; i < m.rules.size(); i++) {
            m.enabled.add(((String[]) m.rules.get(i))[0]);
        }
        for (int i = 0; i < m.pads.size(); i++) {
            String[] t = (String[]) m.pads.get(i);
            m.infopads.put(t[1], new Infopad(t));
        }
        if (!loadedApps.contains(m.app)) {
            loadedApps.add(m.app);
        }
        return true;
    }

    private boolean unload(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            ((Module) v.get(i)).enabled = null;
            ((Module) v.get(i)).infopads = null;
        }
        return v.size() > 0;
    }

    public synchronized boolean loadApplication(String appName, boolean all_modules) {
        Vector v = select(appName, null, false, COMPILED);
        for (int i = 0; all_modules && i < v.size(); i++) {
            load((Module) v.get(i));
        }
        if (v.size() > 0 && !loadedApps.contains(appName)) {
            loadedApps.add(appName);
        }
        return v.size() > 0;
    }

    public synchronized boolean loadModule(QualifiedModuleName qmn) {
        return load(module(qmn));
    }

    public synchronized boolean unloadApplication(String appName) {
        unload(select(appName, null, false, LOADED));
        return loadedApps.remove(appName);
    }

    public synchronized boolean unloadModule(QualifiedModuleName qmn) {
        return unload(select(qmn, LOADED));
    }

    public synchronized boolean isApplicationLoaded(String appName) {
        return loadedApps.contains(appName);
    }

    public synchronized boolean isModuleLoaded(QualifiedModuleName qmn) {
        return module(qmn).enabled != null;
    }

    public synchronized String[] getLoadedApplications(boolean all_user_defined) {
        Vector apps = new Vector();
        for (int i = 0; i < loadedApps.size(); i++) {
            String app = (String) loadedApps.get(i);
            if (!all_user_defined || select(app, null, true, LOADED).size() > 0) {
                apps.add(app);
            }
        }
        return (String[]) apps.toArray(new String[0]);
    }

    public synchronized QualifiedModuleName[] getLoadedModules(boolean all_user_defined) {
        return names(select(null, null, all_user_defined, LOADED));
    }

    public synchronized QualifiedModuleName[] getLoadedModules(String appName) {
        return names(select(appName, null, false, LOADED));
    }

    // rules

    private QualifiedName[] rules(Vector v, boolean enabledOnly) {
        Vector names = new Vector();
        for (int i = 0; i < v.size(); i++) {
            Module m = (Module) v.get(i);
            for (int j = 0; j < m.rules.size(); j++) {
                String rule = ((String[]) m.rules.get(j))[0];
                if (!enabledOnly || m.enabled.contains(rule)) {
                    names.add(new QualifiedName(m.qmn(), rule));
                }
            }
        }
        return (QualifiedName[]) names.toArray(new QualifiedName[0]);
    }

    private boolean enable(Vector v, String rule, boolean enable) {
        boolean found = false;
        for (int i = 0; i < v.size(); i++) {
            Module m = (Module) v.get(i);
            for (int j = 0; j < m.rules.size(); j++) {
                String name = ((String[]) m.rules.get(j))[0];
                if (rule == null || rule.equals(name)) {
                    m.enabled.remove(name);
                    if (enable) {
                        m.enabled.add(name);
                    }
                    found = true;
                }
            }
        }
        return found;
    }

    public synchronized QualifiedName[] getLoadedRules(boolean all_user_defined) {
        return rules(select(null, null, all_user_defined, LOADED), false);
    }

    public synchronized QualifiedName[] getLoadedRules(String appName) {
        return rules(select(appName, null, false, LOADED), false);
    }

    public synchronized QualifiedName[] getLoadedRules(QualifiedModuleName qmn) {
        return rules(select(qmn, LOADED), false);
    }

    public synchronized QualifiedName[] getEnabledRules(boolean all_user_defined) {
        return rules(select(null, null, all_user_defined, LOADED), true);
    }

    public synchronized QualifiedName[] getEnabledRules(String appName) {
        return rules(select(appName, null, false, LOADED), true);
    }

    public synchronized QualifiedName[] getEnabledRules(QualifiedModuleName qmn) {
        return rules(select(qmn, LOADED), true);
    }

    public synchronized boolean isEnabledRule(QualifiedName qn) {
        Vector enabled = module(qn.qmn).enabled;
        return enabled != null && enabled.contains(qn.name);
    }

    public synchronized boolean enableRule(QualifiedName qn) {
        return enable(select(qn.qmn, LOADED), qn.name, true);
    }

    public synchronized boolean disableRule(QualifiedName qn) {
        return enable(select(qn.qmn, LOADED), qn.name, false);
    }

    public synchronized boolean enableRules(QualifiedModuleName qmn) {
        return enable(select(qmn, LOADED), null, true);
    }

    public synchronized boolean enableRules(String appName) {
        return enable(select(appName, null, false, LOADED), null, true);
    }

    public synchronized boolean disableRules(QualifiedModuleName qmn) {
        return enable(select(qmn, LOADED), null, false);
    }

    public synchronized boolean disableRules(String appName) {
        return enable(select(appName, null, false, LOADED), null, false);
    }

    // server

    public synchronized boolean isAlive() {
        return state != STOPPED;
    }

    private boolean change(int from, int to) {
        if (state != from && !(from == -1 && state != STOPPED)) {
            return false;
        }
        state = to;
        while (state == RUNNING && pending.size() > 0) {
            process((BPCommonEvent) pending.remove(0));
        }
        return true;
    }

    public synchronized boolean start() {
        return change(STOPPED, RUNNING);
    }

    public synchronized boolean suspend() {
        return change(RUNNING, SUSPENDED);
    }

    public synchronized boolean resume() {
        return change(SUSPENDED, RUNNING);
    }

    public synchronized boolean stop() {
        return change(-1, STOPPED);
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized Hashtable getStatus() {
        Hashtable h = new Hashtable();
        h.put("State", STATES[state]);
        h.put("FreeHeapMemory", Long.valueOf(Runtime.getRuntime().freeMemory()));
        h.put("HeapMemoryAllocated", Long.valueOf(Runtime.getRuntime().totalMemory()));
        h.put("SBMAdminStatus", Long.valueOf(state));
        h.put("EventsToBeProcessed", Long.valueOf(pending.size()));
        h.put("EventsProcessed", Long.valueOf(processed.size()));
        return h;
    }

    // events

    private boolean process(BPCommonEvent event) {
        processed.add(event);
        for (Enumeration e = modules.elements(); e.hasMoreElements();) {
            Module m = (Module) e.nextElement();
            if (m.enabled == null) {
                continue;
            }
            for (int j = 0; j < m.rules.size(); j++) {
                String[] rule = (String[]) m.rules.get(j);
                if (rule[1].equals(event.type) && m.enabled.contains(rule[0])) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean accept(BPCommonEvent event) {
        if (state != RUNNING) {
            pending.add(event);
            return false;
        }
        return process(event);
    }

    public synchronized boolean evaluate(BPCommonEvent event) {
        return accept(event);
    }

    public synchronized void postJMSMessage(Hashtable properties, String message, String queueKind, String queueName) {
        accept(new BPCommonEvent(++jmsIds, queueName, message, new Date(), properties));
    }

    public synchronized long countAllEvents() {
        return processed.size() + pending.size();
    }

    public synchronized Hashtable countEvents() {
        Hashtable h = new Hashtable();
        Vector all = new Vector(processed);
        all.addAll(pending);
        for (int i = 0; i < all.size(); i++) {
            String type = ((BPCommonEvent) all.get(i)).type;
            Long n = (Long) h.get(type);
            h.put(type, Long.valueOf(n == null ? 1 : n.longValue() + 1));
        }
        return h;
    }

    public synchronized long countEvents(String event_type) {
        Long n = (Long) countEvents().get(event_type);
        return n == null ? 0 : n.longValue();
    }

    public synchronized long countProcessedEvents() {
        return processed.size();
    }

    public synchronized long countUnprocessedEvents() {
        return pending.size();
    }

    public synchronized String[] getAllEventTypes() {
        String[] types = (String[]) countEvents().keySet().toArray(new String[0]);
        Arrays.sort(types);
        return types;
    }

    private long discard(Vector events, String type) {
        long n = 0;
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type == null || type.equals(((BPCommonEvent) events.get(i)).type)) {
                events.remove(i);
                n++;
            }
        }
        return n;
    }

    public synchronized long discardEvents(String event_type) {
        return discard(processed, event_type) + discard(pending, event_type);
    }

    public synchronized long discardAllEvents() {
        return discardEvents(null);
    }

    // scheduling

    public synchronized boolean schedule(String name, BPCommonEvent event, long startDate) {
        if (schedules.containsKey(name)) {
            return false;
        }
        Scheduled s = new Scheduled();
        s.name = name;
        s.event = event;
        s.at = new Date(startDate);
        schedules.put(name, s);
        timer.schedule(s, s.at);
        return true;
    }

    public synchronized boolean unschedule(String name) {
        Scheduled s = (Scheduled) schedules.remove(name);
        return s != null && s.cancel();
    }

    public synchronized String schedulerStatus() {
        String[] names = (String[]) schedules.keySet().toArray(new String[0]);
        Arrays.sort(names);
        String status = names.length + " scheduled";
        for (int i = 0; i < names.length; i++) {
            status += (i == 0 ? ": " : ", ") + names[i] + " at " + ((Scheduled) schedules.get(names[i])).at;
        }
        return status;
    }

    // infopads

    private Infopad pad(QualifiedName qn) {
        Hashtable infopads = module(qn.qmn).infopads;
        Infopad p = infopads == null ? null : (Infopad) infopads.get(qn.name);
        if (p == null) {
            throw new IllegalArgumentException("No loaded infopad " + qn);
        }
        return p;
    }

    public synchronized QualifiedName[] getAllInfopadNames(boolean all_user_defined) {
        return getAllInfopadNames(null, all_user_defined);
    }

    public synchronized QualifiedName[] getAllInfopadNames(String kind, boolean all_user_defined) {
        Vector v = select(null, null, all_user_defined, LOADED);
        Vector names = new Vector();
        for (int i = 0; i < v.size(); i++) {
            Module m = (Module) v.get(i);
            for (int j = 0; j < m.pads.size(); j++) {
                String[] t = (String[]) m.pads.get(j);
                if (kind == null || kind.equals(t[2])) {
                    names.add(new QualifiedName(m.qmn(), t[1]));
                }
            }
        }
        return (QualifiedName[]) names.toArray(new QualifiedName[0]);
    }

    public synchronized String getInfopadKind(QualifiedName qn) {
        return pad(qn).kind;
    }

    public synchronized boolean isInfopadDynamic(QualifiedName qn) {
        return pad(qn).dynamic;
    }

    public synchronized int getInfopadDimension(QualifiedName qn, int degree) {
        return pad(qn).dims[degree];
    }

    public synchronized int[] getInfopadDimensions(QualifiedName qn) {
        return pad(qn).dims.clone();
    }

    public synchronized int getInfopadDegree(QualifiedName qn) {
        return pad(qn).dims.length;
    }

    public synchronized int getInfopadCellSize(QualifiedName qn) {
        return pad(qn).slotNames.length;
    }

    public synchronized String getInfopadSlotName(QualifiedName qn, int slot_index) {
        return pad(qn).slotNames[slot_index];
    }

    public synchronized String[] getInfopadSlotNames(QualifiedName qn) {
        return pad(qn).slotNames.clone();
    }

    public synchronized int getInfopadSlotIndex(QualifiedName qn, String slot_name) {
        return pad(qn).slot(slot_name);
    }

    public synchronized char[] getInfopadSlotTypes(QualifiedName qn) {
        return pad(qn).slotTypes.clone();
    }

    public synchronized char getInfopadSlotType(QualifiedName qn, int slot_index) {
        return pad(qn).slotTypes[slot_index];
    }

    public synchronized char getInfopadSlotType(QualifiedName qn, String slot_name) {
        Infopad p = pad(qn);
        return p.slotTypes[p.slot(slot_name)];
    }

    public synchronized String[] getInfopadDegreeTitles(QualifiedName qn) {
        return pad(qn).titles.clone();
    }

    public synchronized String getInfopadDegreeTitle(QualifiedName qn, int degree) {
        return pad(qn).titles[degree];
    }

    public synchronized boolean setInfopadDegreeTitles(QualifiedName qn, String[] titles) {
        Infopad p = pad(qn);
        for (int i = 0; i < titles.length && i < p.titles.length; i++) {
            p.titles[i] = titles[i];
        }
        return titles.length == p.titles.length;
    }

    public synchronized boolean setInfopadDegreeTitle(QualifiedName qn, int degree, String title) {
        pad(qn).titles[degree] = title;
        return true;
    }

    public synchronized String[] getInfopadIndexLabels(QualifiedName qn, int degree) {
        Infopad p = pad(qn);
        String[] labels = new String[p.dims[degree]];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (String) p.labels[degree].get(Integer.valueOf(i));
        }
        return labels;
    }

    public synchronized String getInfopadIndexLabel(QualifiedName qn, int degree, int index) {
        return (String) pad(qn).labels[degree].get(Integer.valueOf(index));
    }

    public synchronized int getInfopadLabelIndex(QualifiedName qn, int degree, String label) {
        Hashtable labels = pad(qn).labels[degree];
        for (Enumeration e = labels.keys(); e.hasMoreElements();) {
            Integer index = (Integer) e.nextElement();
            if (labels.get(index).equals(label)) {
                return index.intValue();
            }
        }
        return -1;
    }

    public synchronized boolean setInfopadIndexLabels(QualifiedName qn, int degree, String[] labels) {
        boolean success = true;
        for (int i = 0; i < labels.length; i++) {
            success &= setInfopadIndexLabel(qn, degree, i, labels[i]);
        }
        return success;
    }

    public synchronized boolean setInfopadIndexLabel(QualifiedName qn, int degree, int index, String label) {
        Infopad p = pad(qn);
        if (index < 0 || index >= p.dims[degree] || label == null) {
            return false;
        }
        p.labels[degree].put(Integer.valueOf(index), label);
        return true;
    }

    public synchronized CoordCell[] getInfopadCoordCells(QualifiedName qn) {
        return (CoordCell[]) pad(qn).cells.toArray(new CoordCell[0]);
    }

    public synchronized CoordCell[] getInfopadCoordCells(QualifiedName qn, int[] coord) {
        Vector cells = pad(qn).cells;
        Vector v = new Vector();
        for (int i = 0; i < cells.size(); i++) {
            CoordCell c = (CoordCell) cells.get(i);
            if (Arrays.equals(Arrays.copyOf(c.coord, coord.length), coord)) {
                v.add(c);
            }
        }
        return (CoordCell[]) v.toArray(new CoordCell[0]);
    }

    public synchronized boolean setInfopadCoordCells(QualifiedName qn, CoordCell[] cells) {
        boolean success = true;
        for (int i = 0; i < cells.length; i++) {
            success &= setInfopadCell(qn, cells[i].coord, cells[i].slots);
        }
        return success;
    }

    public synchronized Object[] getInfopadCell(QualifiedName qn, int[] coord) {
        Infopad p = pad(qn);
        CoordCell c = p.find(coord);
        return c == null ? new Object[p.slotNames.length] : c.slots.clone();
    }

    public synchronized boolean setInfopadCell(QualifiedName qn, int[] coord, Object[] values) {
        Infopad p = pad(qn);
        if (!p.inside(coord) || values.length != p.slotNames.length) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            p.set(coord, i, values[i]);
        }
        return true;
    }

    public synchronized Object getInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) {
        return pad(qn).get(coord, slot_index);
    }

    public synchronized Object getInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) {
        Infopad p = pad(qn);
        return p.get(coord, p.slot(slot_name));
    }

    /** A slot's number; a slot with no value yet gives 0. */
    private static Number number(Object value) {
        return value == null ? Integer.valueOf(0) : (Number) value;
    }

    public synchronized long getLongInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) {
        return number(getInfopadSlotValue(qn, coord, slot_index)).longValue();
    }

    public synchronized long getLongInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) {
        return number(getInfopadSlotValue(qn, coord, slot_name)).longValue();
    }

    public synchronized float getFloatInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) {
        return number(getInfopadSlotValue(qn, coord, slot_index)).floatValue();
    }

    public synchronized float getFloatInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) {
        return number(getInfopadSlotValue(qn, coord, slot_name)).floatValue();
    }

    public synchronized double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) {
        return number(getInfopadSlotValue(qn, coord, slot_index)).doubleValue();
    }

    public synchronized double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) {
        return number(getInfopadSlotValue(qn, coord, slot_name)).doubleValue();
    }

    public synchronized String getStringInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) {
        Object value = getInfopadSlotValue(qn, coord, slot_index);
        return value == null ? null : value.toString();
    }

    public synchronized String getStringInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) {
        return getStringInfopadSlotValue(qn, coord, pad(qn).slot(slot_name));
    }

    private boolean setSlot(QualifiedName qn, int[] coord, String slot_name, Object v) {
        Infopad p = pad(qn);
        return p.set(coord, p.slot(slot_name), v);
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, int v) {
        return pad(qn).set(coord, slot_index, Integer.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, int v) {
        return setSlot(qn, coord, slot_name, Integer.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, long v) {
        return pad(qn).set(coord, slot_index, Long.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, long v) {
        return setSlot(qn, coord, slot_name, Long.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, float v) {
        return pad(qn).set(coord, slot_index, Float.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, float v) {
        return setSlot(qn, coord, slot_name, Float.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, double v) {
        return pad(qn).set(coord, slot_index, Double.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, double v) {
        return setSlot(qn, coord, slot_name, Double.valueOf(v));
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, String v) {
        return pad(qn).set(coord, slot_index, v);
    }

    public synchronized boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, String v) {
        return setSlot(qn, coord, slot_name, v);
    }

    public synchronized int addInfopadRow(QualifiedName qn) {
        Infopad p = pad(qn);
        return p.dynamic ? p.dims[0]++ : -1;
    }

    public synchronized boolean removeInfopadRow(QualifiedName qn, int index) {
        Infopad p = pad(qn);
        if (!p.dynamic || index < 0 || index >= p.dims[0]) {
            return false;
        }
        for (int i = p.cells.size() - 1; i >= 0; i--) {
            CoordCell c = (CoordCell) p.cells.get(i);
            if (c.coord[0] == index) {
                p.cells.remove(i);
            } else if (c.coord[0] > index) {
                c.coord[0]--;
            }
        }
        p.dims[0]--;
        return true;
    }

    public synchronized boolean discardInfopad(QualifiedName qn) {
        Infopad p = pad(qn);
        p.cells.clear();
        if (p.dynamic) {
            p.dims[0] = 0;
        }
        return true;
    }
}
