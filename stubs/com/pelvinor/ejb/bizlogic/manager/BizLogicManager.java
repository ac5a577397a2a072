/*
 * Stand-in for the BizLogic workflow engine's manager. One in-memory engine state, shared by every
 * manager, server, svo and query object: sessions (users and passwords from the setting
 * oebps.bizlogic.users of the "SBM" list, "user:password" pairs separated by commas), the server
 * state, the process templates read from their template files, and the process instances. An
 * instance runs its steps in document order: a START step completes on creation, each activity
 * step gets one work item while active, completing it activates the next step, and the END step
 * completes the instance. A monitored step, performed outside, waits until it is activated.
 */
package com.pelvinor.ejb.bizlogic.manager;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.util.NLog;
import com.tdiinc.BizLogic.Server.PAKClientData;
import com.tdiinc.BizLogic.Server.PAKClientWorkitem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BizLogicManager {
    public static final int RUNNING = 1;
    public static final int STOPPED = 3;
    public static final int SUSPENDED = 6;
    private static final String NULLVALUE = "<NULL>";
    private static final String VERSION = "1.0 (stand-in)";

    private static final Hashtable sessions = new Hashtable();
    private static final Vector templates = new Vector();
    private static final Vector instances = new Vector();
    private static final Hashtable xmlContents = new Hashtable();
    private static long ptCount;
    private static long piCount;
    private static long wiCount;
    private static long xmlCount;
    private static int state = RUNNING;
    private static long startTime = System.currentTimeMillis();

    // ---- the engine state, as the other engine classes reach it

    public static Session session(String sid) throws Exception {
        Session s = sid == null ? null : (Session) sessions.get(sid);
        long now = System.currentTimeMillis();
        if (s != null && s.timeout > 0 && now - s.lastAccess > s.timeout) {
            sessions.remove(sid);
            s = null;
        }
        if (s == null) {
            throw new Exception("Invalid session " + sid);
        }
        s.lastAccess = now;
        return s;
    }

    public static ProcessTemplate findTemplate(String name) {
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            if (pt.name.equals(name)) {
                return pt;
            }
        }
        return null;
    }

    public static ProcessTemplate template(String name) throws Exception {
        ProcessTemplate pt = findTemplate(name);
        if (pt == null) {
            throw new Exception("No process template " + name);
        }
        return pt;
    }

    public static ProcessTemplate template(long id) throws Exception {
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            if (pt.id == id) {
                return pt;
            }
        }
        throw new Exception("No process template " + id);
    }

    public static Vector templates() {
        return new Vector(templates);
    }

    public static ProcessInstance instance(String name) throws Exception {
        for (int i = 0; i < instances.size(); i++) {
            ProcessInstance pi = (ProcessInstance) instances.get(i);
            if (pi.name.equals(name)) {
                return pi;
            }
        }
        throw new Exception("No process instance " + name);
    }

    public static ProcessInstance instance(long id) throws Exception {
        for (int i = 0; i < instances.size(); i++) {
            ProcessInstance pi = (ProcessInstance) instances.get(i);
            if (pi.id == id) {
                return pi;
            }
        }
        throw new Exception("No process instance " + id);
    }

    public static Vector instances() {
        return new Vector(instances);
    }

    /** The open work items, in the order of their instances and steps. */
    public static Vector workItems() {
        Vector v = new Vector();
        for (int i = 0; i < instances.size(); i++) {
            Vector steps = ((ProcessInstance) instances.get(i)).steps;
            for (int j = 0; j < steps.size(); j++) {
                WorkItem wi = ((WorkStepInstance) steps.get(j)).workItem;
                if (wi != null) {
                    v.add(wi);
                }
            }
        }
        return v;
    }

    public static WorkItem workItem(String name) throws Exception {
        Vector v = workItems();
        for (int i = 0; i < v.size(); i++) {
            if (((WorkItem) v.get(i)).getName().equals(name)) {
                return (WorkItem) v.get(i);
            }
        }
        throw new Exception("No work item " + name);
    }

    public static WorkItem workItem(long id) throws Exception {
        Vector v = workItems();
        for (int i = 0; i < v.size(); i++) {
            if (((WorkItem) v.get(i)).id == id) {
                return (WorkItem) v.get(i);
            }
        }
        throw new Exception("No work item " + id);
    }

    public static synchronized ProcessInstance create(Session s, ProcessTemplate pt, String prefix, String priority,
            Map values) throws Exception {
        if (!pt.isActive()) {
            throw new Exception("Process template " + pt.name + " is not active");
        }
        ProcessInstance pi = new ProcessInstance();
        pi.id = ++piCount;
        pi.pt = pt;
        pi.prefix = prefix == null || prefix.length() == 0 ? pt.name : prefix;
        pi.name = pi.prefix + "#" + pi.id;
        pi.creator = s.user;
        pi.priority = priority;
        pi.startTime = System.currentTimeMillis();
        for (int i = 0; i < pt.slots.size(); i++) {
            pi.slots.add(new DataSlot((DataSlotTemplate) pt.slots.get(i), pi.id));
        }
        for (int i = 0; i < pt.steps.size(); i++) {
            WorkStepTemplate t = (WorkStepTemplate) pt.steps.get(i);
            WorkStepInstance ws = new WorkStepInstance();
            ws.template = t;
            ws.pi = pi;
            ws.performer = t.performer;
            ws.priority = t.priority != null ? t.priority : priority;
            ws.dueDate = t.dueDate;
            pi.steps.add(ws);
        }
        setValues(pi.slots, values);
        WorkStepInstance start = pi.getWorkStepInstance(pt.startStep);
        instances.add(pi);
        activate(start);
        return pi;
    }

    /** A non-activity step completes at once; an activity not performed outside gets a work item. */
    public static synchronized void activate(WorkStepInstance ws) throws Exception {
        ws.status = "ACTIVE";
        ws.startTime = System.currentTimeMillis();
        ws.duration = 0;
        ws.loopCounter++;
        if (!"ACTIVITY".equals(ws.template.type)) {
            complete(ws, null);
        } else if (!ws.template.monitor) {
            WorkItem wi = new WorkItem();
            wi.id = ++wiCount;
            wi.step = ws;
            wi.startTime = ws.startTime;
            ws.workItem = wi;
            if (ws.performer != null) {
                assign(wi, ws.performer);
            }
        }
    }

    public static synchronized void complete(WorkStepInstance ws, Map values) throws Exception {
        if (ws.workItem != null && ("SUSPENDED".equals(ws.status) || "SUSPENDED".equals(ws.pi.state))) {
            throw new Exception("Work item " + ws.workItem.getName() + " is suspended until it is resumed");
        }
        setValues(ws.pi.slots, values);
        ws.status = "COMPLETED";
        ws.endTime = System.currentTimeMillis();
        ws.duration = ws.duration > 0 ? ws.duration : ws.endTime - ws.startTime;
        if (ws.workItem != null) {
            ws.workItem.status = 3;
            ws.workItem = null;
        }
        ws.pi.milestone = ws.template.name;
        int next = ws.pi.steps.indexOf(ws) + 1;
        if ("END".equals(ws.template.type) || next == ws.pi.steps.size()) {
            ws.pi.state = "COMPLETED";
        } else {
            WorkStepInstance nextStep = (WorkStepInstance) ws.pi.steps.get(next);
            if (nextStep.template.monitor) {
                nextStep.status = "WAITING";
            } else {
                activate(nextStep);
            }
        }
    }

    public static void assign(WorkItem wi, String user) {
        wi.performer = user;
        wi.step.performer = user;
        wi.status = 1;
        wi.timeAssigned = System.currentTimeMillis();
    }

    /** Writes the values into the named dataslots; the text "<NULL>" stands for null. */
    public static void setValues(Vector slots, Map values) throws Exception {
        if (values == null) {
            return;
        }
        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            slot(slots, (String) e.getKey()).value = store(e.getValue());
        }
    }

    private static synchronized Object store(Object value) {
        if (NULLVALUE.equals(value)) {
            return null;
        }
        if (value instanceof XML && ((XML) value).id == -1 && ((XML) value).content != null) {
            ((XML) value).id = ++xmlCount;
            xmlContents.put(new Long(xmlCount), ((XML) value).content);
        }
        return value;
    }

    private static DataSlotTemplate slot(Vector slots, String dsName) throws Exception {
        DataSlotTemplate ds = findSlot(slots, dsName);
        if (ds == null) {
            throw new Exception("No dataslot " + dsName);
        }
        return ds;
    }

    private static DataSlotTemplate findSlot(Vector slots, String dsName) {
        for (int i = 0; i < slots.size(); i++) {
            if (((DataSlotTemplate) slots.get(i)).name.equals(dsName)) {
                return (DataSlotTemplate) slots.get(i);
            }
        }
        return null;
    }

    /** The dataslots of a template or, when no template has that name, of an instance. */
    private static Vector slots(String processName) throws Exception {
        ProcessTemplate pt = findTemplate(processName);
        return pt != null ? pt.slots : instance(processName).slots;
    }

    /** Reads a process template file: its dataslots, and its steps in document order. */
    public static ProcessTemplate readTemplate(String file) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(file).toPath());
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(bytes), new File(file).toURI().toString()).getDocumentElement();
        ProcessTemplate pt = new ProcessTemplate();
        pt.name = root.getAttribute("name");
        pt.displayName = pt.name;
        pt.description = text(root, "Description");
        pt.category = text(root, "Category");
        pt.group = text(root, "Group");
        pt.xml = new String(bytes, "UTF-8");
        NodeList list = root.getElementsByTagName("Dataslot");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            DataSlotTemplate ds = new DataSlotTemplate();
            ds.name = e.getAttribute("Name");
            String type = text(e, "DataType");
            ds.type = type == null ? "STRING" : type.toUpperCase();
            ds.value = store(initialValue(ds.type, text(e, "DataValue")));
            if ("OBJECT".equals(ds.type)) {
                String cls = text(e, "ObjectType");
                ds.metaData.put("DATASLOTOBJECTTYPE", cls == null ? "java.lang.Object" : cls);
            }
            pt.slots.add(ds);
        }
        list = root.getElementsByTagName("AtomicWS");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            WorkStepTemplate ws = new WorkStepTemplate();
            ws.pt = pt;
            ws.name = e.getAttribute("name");
            ws.type = text(e, "AtomicType");
            ws.instruction = text(e, "Instruction");
            ws.monitor = Boolean.parseBoolean(text(e, "MonitorStep"));
            slotNames(e, "Datainput", ws.inputs);
            slotNames(e, "Dataoutput", ws.outputs);
            if ("START".equals(ws.type) && pt.startStep == null) {
                pt.startStep = ws.name;
            }
            pt.steps.add(ws);
        }
        return pt;
    }

    private static String text(Element e, String tag) {
        NodeList list = e.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    private static void slotNames(Element e, String tag, Vector names) {
        NodeList list = e.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            String name = list.item(i).getTextContent().trim();
            names.add(name.indexOf('@') < 0 ? name : name.substring(0, name.indexOf('@')));
        }
    }

    private static Object initialValue(String type, String text) {
        if ("LIST".equals(type)) {
            return new Vector();
        } else if ("MAP".equals(type)) {
            return new HashMap();
        } else if ("DOCUMENT".equals(type)) {
            return new DocumentDS();
        } else if (text == null || text.length() == 0) {
            return null;
        } else if ("XML".equals(type)) {
            return new XML(text);
        } else if ("DATETIME".equals(type)) {
            return new DateTime(Long.parseLong(text));
        } else if ("DECIMAL".equals(type)) {
            return new Decimal(new BigDecimal(text));
        }
        return text;
    }

    private static synchronized void install(ProcessTemplate pt, boolean installed) throws Exception {
        if (findTemplate(pt.name) != null) {
            throw new Exception("Process template " + pt.name + " already exists");
        }
        pt.id = ++ptCount;
        pt.startTime = System.currentTimeMillis();
        pt.installed = installed;
        for (int i = 0; i < pt.slots.size(); i++) {
            ((DataSlotTemplate) pt.slots.get(i)).ptid = pt.id;
        }
        templates.add(pt);
    }

    private static void checkUser(String user, String password) throws Exception {
        String users = SBM.getParameterListProperties("SBM").getProperty("oebps.bizlogic.users", "");
        StringTokenizer st = new StringTokenizer(users, ",");
        while (st.hasMoreTokens()) {
            String pair = st.nextToken().trim();
            if (pair.equals(user + ":" + password) || pair.startsWith(user + ":") && ssoPassword(user).equals(password)) {
                return;
            }
        }
        throw new Exception("Invalid user name or password for " + user);
    }

    /** The password with which WorkFlowWS.connectCP signs in the user of a sealed client principal. */
    private static String ssoPassword(String user) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(("<SSO_SALT_PREFIX>" + user + "<SSO_SALT_SUFFIX>").getBytes());
        return "#SSO::" + Base64.encodeBase64String(md.digest());
    }

    private static void put(Hashtable h, String key, Object value) {
        if (value != null) {
            h.put(key, value);
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String join(Vector v) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            sb.append(i == 0 ? "" : "|").append(v.get(i));
        }
        return v.size() == 0 ? null : sb.toString();
    }

    private static String[] array(Vector v) {
        return (String[]) v.toArray(new String[v.size()]);
    }

    private static String stepName(String name) {
        return name.indexOf("::") < 0 ? name : name.substring(name.indexOf("::") + 2);
    }

    private static WorkStepTemplate stepTemplate(String session, String ptName, String wsName) throws Exception {
        session(session);
        return template(ptName).getWorkStepTemplate(stepName(wsName));
    }

    private static WorkStepInstance step(String session, String piName, String wsName) throws Exception {
        session(session);
        return instance(piName).getWorkStepInstance(stepName(wsName));
    }

    // ---- server and sessions

    public String connect(String user, String password) throws Exception {
        checkUser(user, password);
        Session s = new Session(UUID.randomUUID().toString(), user);
        sessions.put(s.id, s);
        return s.id;
    }

    public void start(String user, String password) throws Exception {
        checkUser(user, password);
        state = RUNNING;
        startTime = System.currentTimeMillis();
    }

    public void disconnect(String session) throws Exception {
        session(session);
        sessions.remove(session);
    }

    public boolean isSessionValid(String session) {
        try {
            session(session);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Session getSession(String session) throws Exception {
        return session(session);
    }

    public String[] getActiveSessionList(String session) throws Exception {
        session(session);
        Vector v = new Vector();
        Enumeration e = sessions.keys();
        while (e.hasMoreElements()) {
            String sid = (String) e.nextElement();
            if (isSessionValid(sid)) {
                v.add(((Session) sessions.get(sid)).user);
            }
        }
        return array(v);
    }

    public int getSessionCount(String session) throws Exception {
        return getActiveSessionList(session).length;
    }

    public void setSessionTimeout(String session, long timeout) throws Exception {
        session(session).timeout = timeout;
    }

    public Hashtable getBizLogicServerStatus() {
        int activeTemplates = 0;
        int active = 0;
        int suspended = 0;
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            activeTemplates += pt.isActive() ? 1 : 0;
        }
        for (int i = 0; i < instances.size(); i++) {
            String s = ((ProcessInstance) instances.get(i)).state;
            active += "ACTIVE".equals(s) ? 1 : 0;
            suspended += "SUSPENDED".equals(s) ? 1 : 0;
        }
        Hashtable h = new Hashtable();
        h.put("ActiveProcessTemplates", new Integer(activeTemplates));
        h.put("ActiveProcessInstances", new Integer(active));
        h.put("SuspendedProcessInstances", new Integer(suspended));
        h.put("Sessions", new Integer(sessions.size()));
        h.put("State", state == RUNNING ? "RUNNING" : state == SUSPENDED ? "SUSPENDED" : "STOPPED");
        return h;
    }

    public int getStatus() {
        return state;
    }

    public String getBizLogicVersion(String session) throws Exception {
        session(session);
        return VERSION;
    }

    public String getStartTime(String session) throws Exception {
        session(session);
        return "" + startTime;
    }

    public void reloadBizLogicConfiguration(String session) throws Exception {
        // the settings are read on every use
        session(session);
    }

    public void removeAllProcesses(String session) throws Exception {
        session(session);
        instances.clear();
    }

    public void resumeBizLogicServer(String user, String password) throws Exception {
        checkUser(user, password);
        state = RUNNING;
    }

    public void suspendBizLogicServer(String session) throws Exception {
        session(session);
        state = SUSPENDED;
    }

    public void setTimerInterval(String session, String interval) throws Exception {
        // the stand-in runs no timers
        session(session);
    }

    public void shutdown(String session) throws Exception {
        session(session);
        state = STOPPED;
    }

    public void checkConnection() throws Exception {
        if (state == STOPPED) {
            throw new Exception("The BizLogic server is stopped");
        }
    }

    public String getXMLContent(String session, long xmlId) throws Exception {
        session(session);
        return (String) xmlContents.get(new Long(xmlId));
    }

    // ---- process templates

    public String createProcessTemplate(String session, String file) throws Exception {
        session(session);
        ProcessTemplate pt = readTemplate(file);
        install(pt, false);
        return pt.name;
    }

    public String createAndInstallProcessTemplate(String session, String file) throws Exception {
        session(session);
        ProcessTemplate pt = readTemplate(file);
        install(pt, true);
        return pt.name;
    }

    public String createAndInstallProcessTemplateVersion(String session, String file, String displayName)
            throws Exception {
        String name = createAndInstallProcessTemplate(session, file);
        template(name).displayName = displayName;
        return name;
    }

    public void installProcessTemplate(String session, String ptName) throws Exception {
        session(session);
        template(ptName).installed = true;
    }

    public void removeProcessTemplate(String session, String ptName) throws Exception {
        removeAllProcessInstances(session, ptName);
        templates.remove(template(ptName));
    }

    public void suspendProcessTemplate(String session, String ptName) throws Exception {
        session(session);
        template(ptName).state = "SUSPENDED";
    }

    public void resumeProcessTemplate(String session, String ptName) throws Exception {
        session(session);
        template(ptName).state = "ACTIVE";
    }

    public boolean isProcessTemplateCreated(String session, String ptName) throws Exception {
        return isProcessTemplateExist(session, ptName);
    }

    public boolean isProcessTemplateExist(String session, String ptName) throws Exception {
        session(session);
        return findTemplate(ptName) != null;
    }

    public boolean isValidProcessTemplate(String session, String ptName) throws Exception {
        session(session);
        ProcessTemplate pt = findTemplate(ptName);
        return pt != null && pt.installed;
    }

    public String[] getProcessTemplateList(String session) throws Exception {
        return array(new Vector(templateTable(session, null, false).keySet()));
    }

    public Hashtable getProcessTemplateListWithComments(String session) throws Exception {
        return templateTable(session, null, false);
    }

    public String[] getSuspendedProcessTemplateList(String session) throws Exception {
        return array(new Vector(templateTable(session, "SUSPENDED", false).keySet()));
    }

    public Hashtable getUserAuthorizedProcessTemplateList(String session) throws Exception {
        return templateTable(session, "ACTIVE", false);
    }

    public Hashtable getUserProcessTemplateList(String session) throws Exception {
        return templateTable(session, null, true);
    }

    /** Installed templates (of one state, when given): name to description, or id to name, display name, description. */
    private Hashtable templateTable(String session, String ptState, boolean byId) throws Exception {
        session(session);
        Hashtable h = new Hashtable();
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            if (pt.installed && (ptState == null || ptState.equals(pt.state))) {
                if (byId) {
                    Vector v = new Vector();
                    v.add(pt.name);
                    v.add(pt.displayName);
                    v.add(str(pt.description));
                    h.put(new Long(pt.id), v);
                } else {
                    h.put(pt.name, str(pt.description));
                }
            }
        }
        return h;
    }

    public Hashtable getProcessTemplateInfo(String session, String ptName) throws Exception {
        session(session);
        ProcessTemplate pt = template(ptName);
        Hashtable h = new Hashtable();
        h.put("CATEGORY", str(pt.category));
        h.put("GROUP", str(pt.group));
        h.put("DESCRIPTION", str(pt.description));
        return h;
    }

    public String getProcessTemplateDisplayName(String session, String ptName) throws Exception {
        session(session);
        return template(ptName).displayName;
    }

    public void setProcessTemplateDisplayName(String session, String ptName, String displayName) throws Exception {
        session(session);
        template(ptName).displayName = displayName;
    }

    public void setProcessDescription(String session, String ptName, String description) throws Exception {
        session(session);
        template(ptName).description = description;
    }

    public long getProcessTemplateID(String session, String ptName) throws Exception {
        session(session);
        return template(ptName).id;
    }

    /** The template of an instance, or the template itself. */
    public String getProcessTemplateName(String session, String processName) throws Exception {
        session(session);
        return findTemplate(processName) != null ? processName : instance(processName).pt.name;
    }

    public String getProcessTemplateName(String session, long ptid) throws Exception {
        session(session);
        return template(ptid).name;
    }

    /** The templates installed under one display name: name to id. */
    public Hashtable getProcessTemplateVersions(String session, String displayName) throws Exception {
        session(session);
        Hashtable h = new Hashtable();
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            if (pt.displayName.equals(displayName)) {
                h.put(pt.name, "" + pt.id);
            }
        }
        return h;
    }

    public String getProcessTemplateXML(String session, String ptName) throws Exception {
        session(session);
        return template(ptName).xml;
    }

    public Vector getProcessTemplateFYI(String session, String ptName) throws Exception {
        session(session);
        return template(ptName).fyi;
    }

    /** Each entry is a list of names; a single name is kept as a list of one. */
    public void setProcessTemplateFYI(String session, String ptName, Vector fyi) throws Exception {
        session(session);
        Vector v = new Vector();
        for (int i = 0; fyi != null && i < fyi.size(); i++) {
            v.add(fyi.get(i) instanceof String ? new String[] { (String) fyi.get(i) } : fyi.get(i));
        }
        template(ptName).fyi = v;
    }

    public void setProcessTemplateWorkstepFYI(String session, String ptName, String wsName, Vector fyi)
            throws Exception {
        stepTemplate(session, ptName, wsName).fyi = fyi == null ? new Vector() : fyi;
    }

    public String getManager(String session, String ptName) throws Exception {
        session(session);
        return template(ptName).manager;
    }

    public void setManager(String session, String ptName, String manager) throws Exception {
        session(session);
        template(ptName).manager = manager;
    }

    /** The start step's work item of a template, named "<template>::<start step>", without an instance. */
    public PAKClientWorkitem getProcessTemplateWorkitem(String session, String ptName) throws Exception {
        session(session);
        ProcessTemplate pt = template(ptName);
        WorkStepTemplate ws = pt.getStartWorkStep();
        PAKClientWorkitem p = new PAKClientWorkitem(-1, -1, pt.name + "::" + ws.name, 0, pt.priority, 0, 0,
                ws.duration, ws.instruction, false, new Vector(), data(ws, -1, pt.name, pt.slots), null, ws.dueDate);
        p.ptName = pt.name;
        return p;
    }

    public Vector getProcessTemplateWorkstepInfo(String session, String ptName) throws Exception {
        session(session);
        ProcessTemplate pt = template(ptName);
        Vector v = new Vector();
        for (int i = 0; i < pt.steps.size(); i++) {
            WorkStepTemplate ws = (WorkStepTemplate) pt.steps.get(i);
            Hashtable h = new Hashtable();
            h.put("WORKSTEPNAME", ws.name);
            put(h, "PRIORITY", ws.priority);
            put(h, "TYPE", ws.type);
            h.put("STATUS", pt.state);
            h.put("DURATION", new Long(ws.duration));
            put(h, "PERFORMER", ws.performer);
            v.add(h);
        }
        return v;
    }

    // ---- work-step definitions

    public String getStartWorkstepName(String session, String ptName) throws Exception {
        session(session);
        return template(ptName).startStep;
    }

    public void setStartWorkstep(String session, String ptName, String wsName) throws Exception {
        template(ptName).startStep = stepTemplate(session, ptName, wsName).name;
    }

    public String getCompFunction(String session, String ptName, String wsName) throws Exception {
        return stepTemplate(session, ptName, wsName).compFunction;
    }

    public void setCompFunction(String session, String ptName, String wsName, String function) throws Exception {
        stepTemplate(session, ptName, wsName).compFunction = function;
    }

    public String getPreFunction(String session, String ptName, String wsName) throws Exception {
        return stepTemplate(session, ptName, wsName).preFunction;
    }

    public void setPreFunction(String session, String ptName, String wsName, String function) throws Exception {
        stepTemplate(session, ptName, wsName).preFunction = function;
    }

    public String getPostFunction(String session, String ptName, String wsName) throws Exception {
        return stepTemplate(session, ptName, wsName).postFunction;
    }

    public void setPostFunction(String session, String ptName, String wsName, String function) throws Exception {
        stepTemplate(session, ptName, wsName).postFunction = function;
    }

    public void setPreCondition(String session, String ptName, String wsName, String condition) throws Exception {
        stepTemplate(session, ptName, wsName).preCondition = condition;
    }

    public String getReactivateWorkstepName(String session, String ptName, String wsName) throws Exception {
        return stepTemplate(session, ptName, wsName).reactivateName;
    }

    public void setReactivateWorkstepName(String session, String ptName, String wsName, String reactivateName)
            throws Exception {
        stepTemplate(session, ptName, wsName).reactivateName = reactivateName;
    }

    public void removeReactivateWorkstepName(String session, String ptName, String wsName) throws Exception {
        stepTemplate(session, ptName, wsName).reactivateName = null;
    }

    public void setSaveDataslots(String session, String ptName, String wsName, Vector dataslots) throws Exception {
        stepTemplate(session, ptName, wsName).saveDataslots = dataslots == null ? new Vector() : dataslots;
    }

    /** The steps that save dataslots, which an instance can be rolled back to. */
    public Vector getRollbackPoints(String session, String ptName) throws Exception {
        session(session);
        Vector steps = template(ptName).steps;
        Vector v = new Vector();
        for (int i = 0; i < steps.size(); i++) {
            if (((WorkStepTemplate) steps.get(i)).saveDataslots.size() > 0) {
                v.add(((WorkStepTemplate) steps.get(i)).name);
            }
        }
        return v;
    }

    public Vector getWorkstepFYI(String session, String ptName, String wsName) throws Exception {
        return stepTemplate(session, ptName, wsName).fyi;
    }

    public String[] getInputDataslotNames(String session, String ptName, String wsName) throws Exception {
        return array(stepTemplate(session, ptName, wsName).inputs);
    }

    public String[] getOutputDataslotNames(String session, String ptName, String wsName) throws Exception {
        return array(stepTemplate(session, ptName, wsName).outputs);
    }

    public String getWorkstepInstruction(String session, String ptName, String wsName) throws Exception {
        return stepTemplate(session, ptName, wsName).instruction;
    }

    public void setWorkstepInstruction(String session, String ptName, String wsName, String instruction)
            throws Exception {
        stepTemplate(session, ptName, wsName).instruction = instruction;
    }

    public void setWorkstepPerformer(String session, String ptName, String wsName, String performer)
            throws Exception {
        stepTemplate(session, ptName, wsName).performer = performer;
    }

    public void setWorkstepPerformer(String session, String ptName, String wsName, String performer,
            boolean performedByAll) throws Exception {
        WorkStepTemplate ws = stepTemplate(session, ptName, wsName);
        ws.performer = performer;
        ws.performedByAll = performedByAll;
    }

    public void setWorkstepPriority(String session, String ptName, String wsName, String priority) throws Exception {
        stepTemplate(session, ptName, wsName).priority = priority;
    }

    public void setWorkstepDuedate(String session, String ptName, String wsName, long dueDate) throws Exception {
        stepTemplate(session, ptName, wsName).dueDate = dueDate;
    }

    public void setWorkstepDuedate(String session, String ptName, String wsName, String dueDate) throws Exception {
        setWorkstepDuedate(session, ptName, wsName, Long.parseLong(dueDate));
    }

    public String getWorkstepDuedate(String session, String ptName, String wsName) throws Exception {
        return "" + stepTemplate(session, ptName, wsName).dueDate;
    }

    // ---- dataslots

    public Vector getDataslotInfo(String session, String processName) throws Exception {
        session(session);
        return infos(slots(processName), true);
    }

    public Hashtable getDataslotInfo(String session, String processName, String dsName) throws Exception {
        session(session);
        DataSlotTemplate ds = findSlot(slots(processName), dsName);
        return ds == null ? null : info(ds, true);
    }

    private static Vector infos(Vector slots, boolean withValue) {
        Vector v = new Vector();
        for (int i = 0; i < slots.size(); i++) {
            v.add(info((DataSlotTemplate) slots.get(i), withValue));
        }
        return v;
    }

    private static Hashtable info(DataSlotTemplate ds, boolean withValue) {
        Hashtable h = new Hashtable();
        h.put("DATASLOTNAME", ds.name);
        h.put("DATASLOTTYPE", ds.type);
        if (withValue) {
            put(h, "DATASLOTVALUE", ds.value);
        }
        return h;
    }

    public Vector getProcessInstanceDataslotInfo(String session, String piName) throws Exception {
        session(session);
        return infos(instance(piName).slots, false);
    }

    public String getDataslotChoice(String session, String processName, String dsName) throws Exception {
        session(session);
        return join(slot(slots(processName), dsName).choices);
    }

    /** The choices are separated by "|". */
    public void setDataslotChoice(String session, String processName, String dsName, String choice) throws Exception {
        session(session);
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(choice == null ? "" : choice, "|");
        while (st.hasMoreTokens()) {
            v.add(st.nextToken());
        }
        slot(slots(processName), dsName).choices = v;
    }

    public void setDataslotValue(String session, String processName, String dsName, Object value) throws Exception {
        session(session);
        slot(slots(processName), dsName).value = store(value);
    }

    public void setProcessDataslotValues(String session, String processName, Hashtable values) throws Exception {
        session(session);
        setValues(slots(processName), values);
    }

    public void setWorkitemDataslot(String session, String wiName, String dsName, Object value) throws Exception {
        session(session);
        slot(workItem(wiName).step.pi.slots, dsName).value = store(value);
    }

    /** Sets the i-th dataslot to the i-th value in each instance; returns the instances changed. */
    public Vector setProcessInstancesDataslotsValue(String session, String[] piNames, String[] dsNames, Vector values)
            throws Exception {
        session(session);
        Vector changed = new Vector();
        for (int i = 0; i < piNames.length; i++) {
            for (int j = 0; j < dsNames.length; j++) {
                slot(instance(piNames[i]).slots, dsNames[j]).value = store(values.get(j));
            }
            changed.add(piNames[i]);
        }
        return changed;
    }

    // ---- process instances

    public String createProcessInstance(String session, String prefix, PAKClientWorkitem wi) throws Exception {
        Session s = session(session);
        String ptName = wi.getName().substring(0, wi.getName().indexOf("::"));
        return create(s, template(ptName), prefix, wi.getPriority(), values(wi)).name;
    }

    public String createProcessInstance(String session, String ptName, String prefix, String priority)
            throws Exception {
        return create(session(session), template(ptName), prefix, priority, null).name;
    }

    public String createProcessInstance(String session, String ptName, String prefix, String priority,
            Hashtable values) throws Exception {
        return create(session(session), template(ptName), prefix, priority, values).name;
    }

    /** The values of the dataslots of a client work item that are not read-only. */
    private static Map values(PAKClientWorkitem wi) {
        Map values = new HashMap();
        PAKClientData[] data = wi.getAttachedData();
        for (int i = 0; data != null && i < data.length; i++) {
            if (!data[i].isReadOnly()) {
                values.put(data[i].getName(), data[i].getValue());
            }
        }
        return values;
    }

    public void activateProcessInstance(String session, String piName) throws Exception {
        session(session);
        instance(piName).state = "ACTIVE";
    }

    /**
     * Starts an instance of a template as a sub-process of a work item, with dataslots copied from
     * the caller: each entry names a dataslot of both, or "caller:sub". An asynchronous sub-process
     * completes the caller's step at once.
     */
    public void createWorkitemSubProcess(String session, String callerWi, String ptName, String subName,
            String priority, String[] dataMap, String[] dataCopy, boolean synchronous) throws Exception {
        Session s = session(session);
        WorkItem caller = workItem(callerWi);
        Map values = new HashMap();
        String[] names = new String[(dataMap == null ? 0 : dataMap.length) + (dataCopy == null ? 0 : dataCopy.length)];
        for (int i = 0; i < names.length; i++) {
            names[i] = dataMap != null && i < dataMap.length ? dataMap[i] : dataCopy[i - (dataMap == null ? 0 : dataMap.length)];
            int c = names[i].indexOf(':');
            String from = c < 0 ? names[i] : names[i].substring(0, c);
            values.put(c < 0 ? from : names[i].substring(c + 1), caller.step.pi.getDataSlot(from).value);
        }
        ProcessInstance sub = create(s, template(ptName), subName, priority, values);
        sub.subProcess = true;
        sub.synchSubProcess = synchronous;
        if (!synchronous) {
            complete(caller.step, null);
        }
    }

    public Hashtable getProcessInstanceList(String session) throws Exception {
        return instanceList(session, null);
    }

    public Hashtable getProcessInstanceList(String session, String ptName) throws Exception {
        return instanceList(session, template(ptName));
    }

    /** Per template: its state under its own name, and each of its instances' states. */
    private Hashtable instanceList(String session, ProcessTemplate only) throws Exception {
        session(session);
        Hashtable h = new Hashtable();
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            if (only == null || only == pt) {
                Hashtable inner = new Hashtable();
                inner.put(pt.name, pt.state);
                for (int j = 0; j < instances.size(); j++) {
                    ProcessInstance pi = (ProcessInstance) instances.get(j);
                    if (pi.pt == pt) {
                        inner.put(pi.name, pi.state);
                    }
                }
                h.put(pt.name, inner);
            }
        }
        return h;
    }

    public String[] getProcessInstanceNameList(String session) throws Exception {
        return array(instanceNames(session, null, null));
    }

    public String[] getProcessInstanceNameList(String session, String ptName) throws Exception {
        return array(instanceNames(session, template(ptName), null));
    }

    private Vector instanceNames(String session, ProcessTemplate pt, String creator) throws Exception {
        session(session);
        Vector v = new Vector();
        for (int i = 0; i < instances.size(); i++) {
            ProcessInstance pi = (ProcessInstance) instances.get(i);
            if ((pt == null || pi.pt == pt) && (creator == null || creator.equals(pi.creator))) {
                v.add(pi.name);
            }
        }
        return v;
    }

    public Vector getProcessInstanceCount(String session) throws Exception {
        return instanceCount(session, null);
    }

    public Vector getProcessInstanceCount(String session, String user) throws Exception {
        return instanceCount(session, user);
    }

    private Vector instanceCount(String session, String user) throws Exception {
        Vector v = new Vector();
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            Hashtable h = new Hashtable();
            h.put(pt.name, new Integer(instanceNames(session, pt, user).size()));
            v.add(h);
        }
        return v;
    }

    public Hashtable getUserCreatedProcessInstanceList(String session) throws Exception {
        return getUserCreatedProcessInstanceList(session, session(session).user);
    }

    public Hashtable getUserCreatedProcessInstanceList(String session, String user) throws Exception {
        Hashtable h = new Hashtable();
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            Vector v = instanceNames(session, pt, user);
            if (v.size() > 0) {
                h.put(pt.name, array(v));
            }
        }
        return h;
    }

    public Hashtable getProcessInstanceInfo(String session, String piName) throws Exception {
        session(session);
        ProcessInstance pi = instance(piName);
        String instruction = "";
        for (int i = 0; i < pi.steps.size(); i++) {
            WorkStepInstance ws = (WorkStepInstance) pi.steps.get(i);
            if ("ACTIVE".equals(ws.status) && instruction.length() == 0) {
                instruction = str(ws.template.instruction);
            }
        }
        Hashtable h = getProcessTemplateInfo(session, pi.pt.name);
        h.put("INSTRUCTION", instruction);
        h.put("PRIORITY", str(pi.priority));
        h.put("STARTTIME", "" + pi.startTime);
        h.put("INFO", pi.milestone);
        h.put("CREATOR", str(pi.creator));
        h.put("PIPREFIX", pi.prefix);
        h.put("PROCESSINSTANCEID", "" + pi.id);
        h.put("STATUS", pi.state);
        return h;
    }

    public String getProcessInstanceDuedate(String session, String piName) throws Exception {
        session(session);
        DateTime due = instance(piName).dueDate;
        return due == null ? null : "" + due.getTime();
    }

    public void setProcessInstanceDuedate(String session, String piName, String dueDate) throws Exception {
        session(session);
        instance(piName).dueDate = new DateTime(Long.parseLong(dueDate));
    }

    public String getProcessInstanceMilestone(String session, String piName) throws Exception {
        session(session);
        return instance(piName).milestone;
    }

    public String getProcessInstanceXML(String session, String piName) throws Exception {
        session(session);
        ProcessInstance pi = instance(piName);
        StringBuffer sb = new StringBuffer("<ProcessInstance name=\"" + escape(pi.name) + "\" template=\""
                + escape(pi.pt.name) + "\" status=\"" + pi.state + "\">");
        for (int i = 0; i < pi.slots.size(); i++) {
            DataSlot ds = (DataSlot) pi.slots.get(i);
            sb.append("<Dataslot Name=\"" + escape(ds.name) + "\" Type=\"" + ds.type + "\">"
                    + escape(ds.value == null ? "" : ds.value.toString()) + "</Dataslot>");
        }
        return sb.append("</ProcessInstance>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public boolean isValidProcessInstance(String session, String piName) throws Exception {
        return instanceNames(session, null, null).contains(piName);
    }

    public void setProcessInstanceCreator(String session, String piName, String creator) throws Exception {
        session(session);
        instance(piName).creator = creator;
    }

    public void setProcessInstancePriority(String session, String piName, String priority) throws Exception {
        session(session);
        instance(piName).priority = priority;
    }

    public void suspendProcessInstance(String session, String piName) throws Exception {
        session(session);
        instance(piName).state = "SUSPENDED";
    }

    public void resumeProcessInstance(String session, String piName) throws Exception {
        session(session);
        instance(piName).state = "ACTIVE";
    }

    public void removeProcessInstance(String session, String piName) throws Exception {
        session(session);
        instances.remove(instance(piName));
    }

    public void removeAllProcessInstances(String session, String ptName) throws Exception {
        Vector v = instanceNames(session, template(ptName), null);
        for (int i = 0; i < v.size(); i++) {
            instances.remove(instance((String) v.get(i)));
        }
    }

    /** Sets the attributes PRIORITY, CREATOR and DUEDATE (milliseconds) of each instance; returns the instances changed. */
    public Vector setProcessInstancesAttributes(String session, String[] piNames, String[] attributes, Vector values)
            throws Exception {
        session(session);
        for (int i = 0; i < piNames.length; i++) {
            for (int j = 0; j < attributes.length; j++) {
                String value = (String) values.get(j);
                if ("PRIORITY".equals(attributes[j])) {
                    setProcessInstancePriority(session, piNames[i], value);
                } else if ("CREATOR".equals(attributes[j])) {
                    setProcessInstanceCreator(session, piNames[i], value);
                } else if ("DUEDATE".equals(attributes[j])) {
                    setProcessInstanceDuedate(session, piNames[i], value);
                } else {
                    throw new Exception("Unknown process instance attribute " + attributes[j]);
                }
            }
        }
        return new Vector(java.util.Arrays.asList(piNames));
    }

    public PAKClientWorkitem[] getProcessInstanceWorkitem(String session, String piName) throws Exception {
        session(session);
        ProcessInstance pi = instance(piName);
        Vector v = new Vector();
        for (int i = 0; i < pi.steps.size(); i++) {
            WorkItem wi = ((WorkStepInstance) pi.steps.get(i)).workItem;
            if (wi != null) {
                v.add(pak(wi, true));
            }
        }
        return (PAKClientWorkitem[]) v.toArray(new PAKClientWorkitem[v.size()]);
    }

    // ---- work steps of instances

    public String[] getProcessInstanceActiveWorkstepList(String session, String piName) throws Exception {
        session(session);
        return array(steps(instance(piName), "ACTIVE"));
    }

    private static Vector steps(ProcessInstance pi, String status) {
        Vector v = new Vector();
        for (int i = 0; i < pi.steps.size(); i++) {
            WorkStepInstance ws = (WorkStepInstance) pi.steps.get(i);
            if (status.equals(ws.status)) {
                v.add(ws.template.name);
            }
        }
        return v;
    }

    public Vector getProcessInstanceWorkstepInfo(String session, String piName) throws Exception {
        session(session);
        ProcessInstance pi = instance(piName);
        Vector v = new Vector();
        for (int i = 0; i < pi.steps.size(); i++) {
            WorkStepInstance ws = (WorkStepInstance) pi.steps.get(i);
            Hashtable h = stepInfo(ws);
            h.put("WORKSTEPNAME", ws.template.name);
            h.put("DUEDATE", new Long(ws.dueDate));
            h.put("PROCESSINSTANCEID", new Long(pi.id));
            h.put("PROCESSTEMPLATEID", new Long(pi.pt.id));
            if (ws.workItem != null && ws.workItem.performer != null) {
                h.put("PERFORMERS", new String[] { ws.workItem.performer });
            } else if (ws.workItem != null && ws.workItem.availableFor.size() > 0) {
                h.put("PERFORMERS", array(ws.workItem.availableFor));
            }
            v.add(h);
        }
        return v;
    }

    private static Hashtable stepInfo(WorkStepInstance ws) {
        Hashtable h = new Hashtable();
        put(h, "PRIORITY", ws.priority);
        h.put("TYPE", ws.template.type);
        h.put("STATUS", ws.status);
        put(h, "PERFORMER", ws.performer);
        h.put("LOOPCOUNTER", "" + ws.loopCounter);
        h.put("STARTTIME", new Long(ws.startTime));
        h.put("ENDTIME", new Long(ws.endTime));
        h.put("DURATION", new Long(ws.duration));
        return h;
    }

    public Hashtable getWorkstepInfo(String session, String piName, String wsName) throws Exception {
        WorkStepInstance ws = step(session, piName, wsName);
        Hashtable h = stepInfo(ws);
        h.put("WORKITEMNAMES", ws.workItem == null ? new String[0] : new String[] { ws.workItem.getName() });
        h.put("INPUTDATASLOTS", array(ws.template.inputs));
        h.put("OUTPUTDATASLOTS", array(ws.template.outputs));
        return h;
    }

    public Hashtable getActiveWorkstepList(String session) throws Exception {
        return stepTable(session, null, "ACTIVE");
    }

    public Hashtable getSuspendedWorkstepList(String session) throws Exception {
        return stepTable(session, null, "SUSPENDED");
    }

    public Hashtable getSuspendedWorkstepList(String session, String processName) throws Exception {
        return stepTable(session, processName, "SUSPENDED");
    }

    /** Per instance (of the named template or the named instance, when given): its steps in one state. */
    private Hashtable stepTable(String session, String processName, String status) throws Exception {
        session(session);
        Hashtable h = new Hashtable();
        for (int i = 0; i < instances.size(); i++) {
            ProcessInstance pi = (ProcessInstance) instances.get(i);
            if (processName == null || processName.equals(pi.name) || processName.equals(pi.pt.name)) {
                Vector v = steps(pi, status);
                if (v.size() > 0) {
                    h.put(pi.name, array(v));
                }
            }
        }
        return h;
    }

    public Vector getUserCreatedActiveWorkstepList(String session) throws Exception {
        return getUserCreatedActiveWorkstepList(session, null);
    }

    /** The active steps of the instances the user created (of the named templates, when given). */
    public Vector getUserCreatedActiveWorkstepList(String session, Vector ptNames) throws Exception {
        String user = session(session).user;
        Vector v = new Vector();
        for (int i = 0; i < instances.size(); i++) {
            ProcessInstance pi = (ProcessInstance) instances.get(i);
            if (user.equals(pi.creator) && (ptNames == null || ptNames.contains(pi.pt.name))) {
                Vector active = steps(pi, "ACTIVE");
                for (int j = 0; j < active.size(); j++) {
                    Hashtable h = new Hashtable();
                    h.put("PROCESSINSTANCENAME", pi.name);
                    h.put("WORKSTEPNAME", active.get(j));
                    v.add(h);
                }
            }
        }
        return v;
    }

    public void suspendWorkstep(String session, String piName, String wsName) throws Exception {
        suspend(step(session, piName, wsName), true);
    }

    public void resumeWorkstep(String session, String piName, String wsName) throws Exception {
        suspend(step(session, piName, wsName), false);
    }

    public static void suspend(WorkStepInstance ws, boolean suspend) {
        ws.status = suspend ? "SUSPENDED" : "ACTIVE";
        if (ws.workItem != null) {
            ws.workItem.status = suspend ? 2 : ws.workItem.performer == null ? 0 : 1;
        }
    }

    public void reactivateWorkstep(String session, String piName, String wsName) throws Exception {
        WorkStepInstance ws = step(session, piName, wsName);
        ws.pi.state = "ACTIVE";
        activate(ws);
    }

    public void completeCallerWS(String session, String piName, String wsName, Hashtable values) throws Exception {
        complete(step(session, piName, wsName), values);
    }

    /** Sets the attributes PRIORITY, PERFORMER and DUEDATE (milliseconds) of each instance's step; returns the instances changed. */
    public Vector setWorkstepsAttributes(String session, String[] piNames, String[] wsNames, String[] attributes,
            Vector values) throws Exception {
        for (int i = 0; i < piNames.length; i++) {
            WorkStepInstance ws = step(session, piNames[i], wsNames[i]);
            for (int j = 0; j < attributes.length; j++) {
                String value = (String) values.get(j);
                if ("PRIORITY".equals(attributes[j])) {
                    ws.priority = value;
                } else if ("PERFORMER".equals(attributes[j])) {
                    ws.performer = value;
                } else if ("DUEDATE".equals(attributes[j])) {
                    ws.dueDate = Long.parseLong(value);
                } else {
                    throw new Exception("Unknown workstep attribute " + attributes[j]);
                }
            }
        }
        return new Vector(java.util.Arrays.asList(piNames));
    }

    // ---- work items

    private static PAKClientWorkitem pak(WorkItem wi, boolean withData) throws Exception {
        WorkStepInstance ws = wi.step;
        PAKClientWorkitem p = new PAKClientWorkitem(ws.pi.id, wi.id, wi.getName(), wi.status, ws.priority,
                wi.startTime, wi.timeAssigned, ws.template.duration, ws.template.instruction, wi.performer != null,
                new Vector(wi.availableFor), withData ? data(ws.template, ws.pi.id, ws.pi.name, ws.pi.slots) : null,
                null, ws.dueDate);
        p.ptName = ws.pi.pt.name;
        p.piName = ws.pi.name;
        p.creator = ws.pi.creator;
        p.performer = wi.performer;
        return p;
    }

    /** The step's input dataslots (read-only unless also an output), then its other output dataslots. */
    private static PAKClientData[] data(WorkStepTemplate ws, long piid, String processName, Vector slots)
            throws Exception {
        Vector names = new Vector(ws.inputs);
        for (int i = 0; i < ws.outputs.size(); i++) {
            if (!names.contains(ws.outputs.get(i))) {
                names.add(ws.outputs.get(i));
            }
        }
        PAKClientData[] data = new PAKClientData[names.size()];
        for (int i = 0; i < data.length; i++) {
            DataSlotTemplate ds = slot(slots, (String) names.get(i));
            data[i] = new PAKClientData(piid, processName, ds.name, ds.name, ds.type, null, ds.value, null,
                    join(ds.choices), false, ds.name, false, !ws.outputs.contains(ds.name));
        }
        return data;
    }

    /** Whether the user performs the work item, or may take it when no one performs it. */
    public static boolean isFor(WorkItem wi, String user) {
        return wi.performer == null ? wi.availableFor.isEmpty() || wi.availableFor.contains(user)
                : wi.performer.equals(user);
    }

    /** The open work items the user performs or may take, whose template or instance is the filter, when given. */
    private static PAKClientWorkitem[] workItemList(String session, String filter, boolean withData)
            throws Exception {
        String user = session(session).user;
        Vector v = workItems();
        Vector list = new Vector();
        for (int i = 0; i < v.size(); i++) {
            WorkItem wi = (WorkItem) v.get(i);
            if (isFor(wi, user) && (filter == null || filter.equals(wi.step.pi.name) || filter.equals(wi.step.pi.pt.name))) {
                list.add(pak(wi, withData));
            }
        }
        return (PAKClientWorkitem[]) list.toArray(new PAKClientWorkitem[list.size()]);
    }

    public PAKClientWorkitem[] getWorkitemList(String session) throws Exception {
        return workItemList(session, null, true);
    }

    public PAKClientWorkitem[] getWorkitemList(String session, String filter) throws Exception {
        return workItemList(session, filter, true);
    }

    public PAKClientWorkitem[] getWorkitemListWOData(String session) throws Exception {
        return workItemList(session, null, false);
    }

    public PAKClientWorkitem[] getWorkitemListWOData(String session, String filter) throws Exception {
        return workItemList(session, filter, false);
    }

    /** The open work items of an instance or template at one step: name and performer. */
    public Vector getWorkitemList(String session, String processName, String wsName) throws Exception {
        session(session);
        Vector v = workItems();
        Vector list = new Vector();
        for (int i = 0; i < v.size(); i++) {
            WorkItem wi = (WorkItem) v.get(i);
            if ((processName.equals(wi.step.pi.name) || processName.equals(wi.step.pi.pt.name))
                    && wsName.equals(wi.step.template.name)) {
                list.add(new String[] { wi.getName(), str(wi.performer) });
            }
        }
        return list;
    }

    public PAKClientWorkitem getWorkitem(String session, String wiName) throws Exception {
        session(session);
        return pak(workItem(wiName), true);
    }

    public Hashtable getWorkitemInfo(String session, String wiName) throws Exception {
        session(session);
        WorkItem wi = workItem(wiName);
        Hashtable h = new Hashtable();
        h.put("WORKSTEPNAME", wi.step.template.name);
        h.put("STATUS", wi.getStateDescription());
        put(h, "PRIORITY", wi.step.priority);
        put(h, "PERFORMER", wi.performer);
        put(h, "INSTRUCTION", wi.step.template.instruction);
        h.put("STARTTIME", new Long(wi.startTime));
        h.put("DUEDATE", new Long(wi.step.dueDate));
        return h;
    }

    public boolean isWorkitemAssigned(String session, String wiName) throws Exception {
        session(session);
        return workItem(wiName).performer != null;
    }

    /** There is no mail server: an assigned work item's mail is written to the log instead. */
    public boolean isEmailSupportEnabled(String session, String wiName) throws Exception {
        return isWorkitemAssigned(session, wiName);
    }

    public void emailAssignedTaskWithWarning(String session, String wiName, String warningType) throws Exception {
        if (!isEmailSupportEnabled(session, wiName)) {
            throw new Exception("E-mail support is not enabled for " + wiName);
        }
        NLog.ws.info("Mail to " + workItem(wiName).performer + ": work item " + wiName + ", warning " + warningType);
    }

    /** The calling user takes the work item. */
    public void assignWorkitemPerformer(String session, PAKClientWorkitem wi) throws Exception {
        assign(workItem(wi.getName()), session(session).user);
    }

    public void reassignWorkitemPerformer(String session, String wiName, String performer) throws Exception {
        session(session);
        assign(workItem(wiName), performer);
    }

    /** Returns the work items reassigned. */
    public Vector reassignWorkitems(String session, String[] wiNames, String[] users) throws Exception {
        Vector v = new Vector();
        for (int i = 0; i < wiNames.length; i++) {
            reassignWorkitemPerformer(session, wiNames[i], users[i]);
            v.add(wiNames[i]);
        }
        return v;
    }

    public void updateWorkitemsPerformer(String session, String oldUser, String newUser) throws Exception {
        session(session);
        Vector v = workItems();
        for (int i = 0; i < v.size(); i++) {
            if (oldUser.equals(((WorkItem) v.get(i)).performer)) {
                assign((WorkItem) v.get(i), newUser);
            }
        }
    }

    /** The users (separated by commas) who may take the work item. */
    public void updateAvailableWorkitemPerformers(String session, String wiName, String users) throws Exception {
        session(session);
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(users, ",");
        while (st.hasMoreTokens()) {
            v.add(st.nextToken().trim());
        }
        workItem(wiName).availableFor = v;
    }

    public void setAllWorkitemData(String session, PAKClientWorkitem wi) throws Exception {
        session(session);
        setValues(workItem(wi.getName()).step.pi.slots, values(wi));
    }

    public void completeWorkitem(String session, PAKClientWorkitem wi) throws Exception {
        session(session);
        complete(workItem(wi.getName()).step, values(wi));
    }

    public void completeWorkitem(String session, String wiName) throws Exception {
        session(session);
        complete(workItem(wiName).step, null);
    }

    public void completeWorkitem(String session, String wiName, Hashtable values) throws Exception {
        session(session);
        complete(workItem(wiName).step, values);
    }
}
