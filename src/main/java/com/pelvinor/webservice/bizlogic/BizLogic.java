/*
 * Exposes a workflow server's administration, process template, process instance, workstep and
 * work item operations as web service methods, nearly all of which forward to one lazily created
 * BizLogicManager shared by every instance and wrap caught exceptions with AxisFault.makeFault.
 * Many operations come in pairs: one returns the manager's Hashtable or Vector as is, and a
 * sibling flattens it into String or long arrays whose parts are joined with ':' for clients that
 * cannot read those collections. Dataslot values pass through BizLogicWSUtil conversions in both
 * directions, and the private dataslot helpers read the instance field session, so the public
 * methods that reach them assign it first. Work item names are cut at the first "::" to find the
 * process instance whose dataslots drive those conversions.
 */
package com.pelvinor.webservice.bizlogic;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSClientUtil;
import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.axis.AxisFault;

public class BizLogic {

    /**
     * Keys into the server status table. Each getter below that uses one fetches the whole table
     * afresh and reads a single entry, so reading four counts costs four status calls.
     */
    private static final String ACTIVE_PROCESS_INSTANCES = "ActiveProcessInstances";
    private static final String ACTIVE_PROCESS_TEMPLATES = "ActiveProcessTemplates";
    /**
     * Upper-case keys for the info tables that the template, instance, workstep and dataslot
     * queries return. getDataslotInfoInStringArray and getDataslotInfoInString read DATASLOTVALUE
     * from tables that getDataslotInfo rewrote under the BLConstants key, so the converted value
     * shows up there only if both spell the key the same way.
     */
    private static final String CATEGORY = "CATEGORY";
    private static final String CREATOR = "CREATOR";
    private static final String DATASLOTNAME = "DATASLOTNAME";
    private static final String DATASLOTTYPE = "DATASLOTTYPE";
    private static final String DATASLOTVALUE = "DATASLOTVALUE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String DUEDATE = "DUEDATE";
    private static final String DURATION = "DURATION";
    private static final String ENDTIME = "ENDTIME";
    private static final String GROUP = "GROUP";
    private static final String INFO = "INFO";
    private static final String INPUT_DATASLOTS = "INPUTDATASLOTS";
    private static final String INSTRUCTION = "INSTRUCTION";
    private static final String LOOP_COUNTER = "LOOPCOUNTER";
    private static final String OUTPUT_DATASLOTS = "OUTPUTDATASLOTS";
    private static final String PERFORMER = "PERFORMER";
    private static final String PERFORMERS = "PERFORMERS";
    private static final String PI_PREFIX = "PIPREFIX";
    private static final String PRIORITY = "PRIORITY";
    private static final String PROCESS_INSTANCE_ID = "PROCESSINSTANCEID";
    private static final String PT_NAME = "ptName";
    private static final String SESSION = "session";
    private static final String SESSIONS = "Sessions";
    private static final String STARTTIME = "STARTTIME";
    private static final String STATE = "State";
    private static final String STATUS = "STATUS";
    private static final String SUSPENDED_PROCESS_INSTANCES = "SuspendedProcessInstances";
    private static final String TYPE = "TYPE";
    private static final String WORKITEMNAMES = "WORKITEMNAMES";
    private static final String WORKSTEPNAME = "WORKSTEPNAME";
    /**
     * Separator placed between the parts of each String[] FYI entry in
     * getProcessTemplateFYIInStringArray. It is the only place that joins with '|'; every other
     * flattening method uses ':' or ','.
     */
    private static final String STRING_DELIMITER = "|";
    /**
     * Marker sent to clients in place of a null dataslot value. getStringValue writes it for a
     * null argument, and getConvertedDSValueToWebserviceClient returns it when the converter
     * yields null, so clients see this text and never a bare null value.
     */
    private static final String NULLVALUE = "<NULL>";

    /**
     * One manager shared by every instance and thread, built on first use inside
     * getBizLogicManager. It is volatile so the double-checked creation there hands other threads
     * a fully built reference.
     */
    private static volatile BizLogicManager blm = null;

    /**
     * Session ID of the latest call that assigned it. The private dataslot helpers and
     * getConvertedDSValueToWebserviceClient read this field instead of taking a parameter, so a
     * public method must assign it before calling them. Each such call on the same object
     * overwrites it with its own session argument.
     */
    private String session = null;

    /**
     * Holds no setup of its own: the manager is created lazily by the first call that needs it,
     * and the session field starts null until a dataslot or work item method assigns it.
     */
    public BizLogic() {

    }

    /**
     * Returns whatever session ID the manager issues for these credentials. The value is not
     * stored in the session field; callers pass it back explicitly to the other methods.
     */
    public String connect(String userID, String password) throws AxisFault {
        String sessionID = null;
        try {
            sessionID = getBizLogicManager().connect(userID, password);
        } catch (Exception e) {
            // Any caught exception, checked or unchecked, goes through AxisFault.makeFault, so the
            // web service client receives a SOAP fault. The same wrapping recurs in nearly every
            // method below.
            throw AxisFault.makeFault(e);
        }
        return sessionID;
    }

    public void start(String userName, String password) throws AxisFault {
        try {
            getBizLogicManager().start(userName, password);
        } catch (Exception e) {
            // Unlike the other wrappers, start also prints the stack trace on the server console
            // before rethrowing, so a failed start leaves a server-side trace as well as the
            // client fault.
            e.printStackTrace();
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Returns the status table unchanged. The count and state getters below read single entries of
     * the same table by the keys declared at the top.
     */
    public Hashtable getBizLogicServerStatus() throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getBizLogicServerStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return h;
    }

    /**
     * The unboxing runs after the try block, so if the status table lacks the entry or is null,
     * the resulting NullPointerException reaches the caller as a plain runtime exception rather
     * than an AxisFault. The same holds for the other count getters and for
     * getBizLogicServerState.
     */
    public int getNumberOfActiveProcessTemplates() throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getBizLogicServerStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ((Integer) h.get(ACTIVE_PROCESS_TEMPLATES)).intValue();
    }

    public int getNumberOfActiveProcessInstances() throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getBizLogicServerStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ((Integer) h.get(ACTIVE_PROCESS_INSTANCES)).intValue();
    }

    public int getNumberOfSuspendedProcessInstances() throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getBizLogicServerStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ((Integer) h.get(SUSPENDED_PROCESS_INSTANCES)).intValue();
    }

    public int getNumberOfSessions() throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getBizLogicServerStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ((Integer) h.get(SESSIONS)).intValue();
    }

    public String getBizLogicServerState() throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getBizLogicServerStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        // The state key is the mixed-case "State", unlike the upper-case info keys. The value is
        // cast to String, so a non-String entry fails with ClassCastException outside the try.
        return (String) h.get(STATE);
    }

    public String getBizLogicVersion(String session) throws AxisFault {
        String version = null;
        try {
            version = getBizLogicManager().getBizLogicVersion(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return version;
    }

    public String getStartTime(String session) throws AxisFault {
        String startTime = null;
        try {
            startTime = getBizLogicManager().getStartTime(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return startTime;
    }

    /**
     * The -1 start value is never returned: either the manager call succeeds and overwrites it, or
     * it throws and the method leaves with an AxisFault.
     */
    public int getStatus() throws AxisFault {
        int status = -1;
        try {
            status = getBizLogicManager().getStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public void reloadBizLogicConfiguration(String session) throws AxisFault {
        try {
            getBizLogicManager().reloadBizLogicConfiguration(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void removeAllProcesses(String session) throws AxisFault {
        try {
            getBizLogicManager().removeAllProcesses(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Takes a user ID and password rather than a session, like connect and start, so it can run
     * without an existing session.
     */
    public void resumeBizLogicServer(String userId, String password) throws AxisFault {
        try {
            getBizLogicManager().resumeBizLogicServer(userId, password);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setTimerInterval(String session, String interval) throws AxisFault {
        try {
            getBizLogicManager().setTimerInterval(session, interval);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void shutdown(String session) throws AxisFault {
        try {
            getBizLogicManager().shutdown(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void suspendBizLogicServer(String session) throws AxisFault {
        try {
            getBizLogicManager().suspendBizLogicServer(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void checkConnection() throws AxisFault {
        try {
            getBizLogicManager().checkConnection();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void disconnect(String session) throws AxisFault {
        try {
            getBizLogicManager().disconnect(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Returns the manager's array as is; null stays null, with no conversion to an empty array.
     */
    public String[] getActiveSessionList(String session) throws AxisFault {
        String[] sessionArray = null;
        try {
            sessionArray = getBizLogicManager().getActiveSessionList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return sessionArray;
    }

    public int getSessionCount(String session) throws AxisFault {
        // Zero is only the starting value; any failure leaves through the fault instead, so
        // callers never see a zero produced by an error.
        int sessionCount = 0;
        try {
            sessionCount = getBizLogicManager().getSessionCount(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return sessionCount;
    }

    public boolean isSessionValid(String session) throws AxisFault {
        boolean status = false;
        try {
            status = getBizLogicManager().isSessionValid(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    /**
     * The timeout is passed through untouched; the unit in the parameter name is the only hint to
     * its scale, and no range check happens here.
     */
    public void setSessionTimeout(String session, long timeoutInMillis) throws AxisFault {
        try {
            getBizLogicManager().setSessionTimeout(session, timeoutInMillis);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public String getManager(String session, String processName) throws AxisFault {
        String manager = null;
        try {
            manager = getBizLogicManager().getManager(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return manager;
    }

    public void setManager(String session, String processName, String manager) throws AxisFault {
        try {
            getBizLogicManager().setManager(session, processName, manager);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setProcessInstanceCreator(String session, String processName, String creator) throws AxisFault {
        try {
            getBizLogicManager().setProcessInstanceCreator(session, processName, creator);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setProcessInstancePriority(String session, String processName, String priority) throws AxisFault {
        try {
            getBizLogicManager().setProcessInstancePriority(session, processName, priority);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Plain pass-through; the choice text is not converted, unlike dataslot values, which go
     * through BizLogicWSUtil.
     */
    public String getDataslotChoice(String session, String processName, String dataslotName) throws AxisFault {
        String dataslotChoice = null;
        try {
            dataslotChoice = getBizLogicManager().getDataslotChoice(session, processName, dataslotName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dataslotChoice;
    }

    /**
     * Assigns the session field first because getDataslotInfo reads it. The returned Vector holds
     * one Hashtable per dataslot, with the value already converted for the client and the default
     * value removed. There is no try here: getDataslotInfo already throws AxisFault.
     */
    public Vector getDataslotInfo_01(String session, String processName) throws AxisFault {
        this.session = session;
        return getDataslotInfo(processName, true);
    }

    /**
     * Flattens each dataslot into "name:type:value", the value passed through getStringValue. A
     * slot named Qty of type T holding 5 gives "Qty:T:5". A null value has already become the
     * "<NULL>" marker during conversion, giving "Qty:T:<NULL>".
     */
    public String[] getDataslotInfoInStringArray(String session, String processName) throws AxisFault {
        this.session = session;
        String result[] = null;
        try {
            Vector v = getDataslotInfo(processName, true);
            if (v == null)
                return result;
            result = new String[v.size()];
            Enumeration e = v.elements();
            int counter = 0;
            while (e.hasMoreElements()) {
                Hashtable h = (Hashtable) e.nextElement();
                // A null element ends the walk early and returns the array as filled so far, so
                // every later index stays null rather than being skipped over.
                if (h == null)
                    return result;
                // The leading "" forces string concatenation, so a missing name or type prints as
                // "null" instead of throwing.
                result[counter] = "" + h.get(DATASLOTNAME) + ":" + h.get(DATASLOTTYPE) + ":" + getStringValue(h.get(DATASLOTVALUE));
                counter++;
            }
            return result;
        } catch (AxisFault af) {
            af.printStackTrace();
            throw af;
        } catch (Exception e) {
            e.printStackTrace();
            throw AxisFault.makeFault(e);
        }

    }

    /**
     * Same single-dataslot lookup as getDataslotInfoInString but returns the whole converted
     * table; null when the manager finds no such dataslot.
     */
    public Hashtable getDataslotInfo_02(String session, String processName, String dataslotName) throws AxisFault {
        this.session = session;
        return getDataslotInfo(processName, dataslotName, true);
    }

    /**
     * Formats one dataslot the same "name:type:value" way as the array variant. Returns null, not
     * an empty string, when the dataslot is not found.
     */
    public String getDataslotInfoInString(String session, String processName, String dataslotName) throws AxisFault {
        this.session = session;
        String result = null;
        try {
            Hashtable h = getDataslotInfo(processName, dataslotName, true);
            if (h == null)
                return result;
            result = "" + h.get(DATASLOTNAME) + ":" + h.get(DATASLOTTYPE) + ":" + getStringValue(h.get(DATASLOTVALUE));
            return result;
        } catch (AxisFault af) {
            throw af;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Returns the converted value object. A value that converts to null arrives as the "<NULL>"
     * marker string, so a plain null result means only that the dataslot itself was not found.
     */
    public Object getDataslotValue(String session, String processName, String dataslotName) throws AxisFault {
        this.session = session;
        Object dataslotValue = null;
        try {
            Hashtable ht = getDataslotInfo(processName, dataslotName, true);
            if (ht != null)
                dataslotValue = ht.get(BLConstants.single().DATASLOTVALUE);
            return dataslotValue;
        } catch (AxisFault af) {
            throw af;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * The string form is built after the try, so a dataslot that is not found leaves dataslotValue
     * null and getStringValue turns it into "<NULL>", the same text a null value produces. Clients
     * cannot tell the two apart here.
     */
    public String getDataslotValueInString(String session, String processName, String dataslotName) throws AxisFault {
        this.session = session;
        Object dataslotValue = null;
        try {
            Hashtable ht = getDataslotInfo(processName, dataslotName, true);
            if (ht != null) {
                dataslotValue = ht.get(BLConstants.single().DATASLOTVALUE);
            }
        } catch (AxisFault af) {
            throw af;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return getStringValue(dataslotValue);
    }

    /**
     * Returns the manager's names array untouched, in the manager's order; no dataslot info lookup
     * or value conversion is involved.
     */
    public String[] getInputDataslotNames(String session, String processName, String workstepName) throws AxisFault {
        String dataslotNames[] = null;
        try {
            dataslotNames = getBizLogicManager().getInputDataslotNames(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dataslotNames;
    }

    public String[] getOutputDataslotNames(String session, String processName, String workstepName) throws AxisFault {
        String dataslotNames[] = null;
        try {
            dataslotNames = getBizLogicManager().getOutputDataslotNames(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dataslotNames;
    }

    public void setDataslotChoice(String session, String processName, String dataslotName, String choice) throws AxisFault {
        try {
            getBizLogicManager().setDataslotChoice(session, processName, dataslotName, choice);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Fetches the dataslot unconverted (false), so the type string is the server's own, then
     * converts the client's object to that type using the template name from validateAndGetPtName
     * before writing. If the dataslot is not found, the info table is null and reading the type
     * throws, which leaves as an AxisFault.
     */
    public void setDataslotValue_01(String session, String processName, String dataslotName, Object dataslotValue) throws AxisFault {
        try {
            this.session = session;
            Hashtable ht = getDataslotInfo(processName, dataslotName, false);

            dataslotValue = getConvertedDSValueFromWebserviceClient(dataslotName, (String) ht.get(BLConstants.single().DATASLOTTYPE), dataslotValue,
                    validateAndGetPtName(session, processName));
            getBizLogicManager().setDataslotValue(session, processName, dataslotName, dataslotValue);
        } catch (AxisFault af) {
            throw af;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Resolves the template name that the value converter expects. If QSClientUtil knows
     * processName as a template (any id other than -1), it is returned unchanged; for -1 the
     * server is asked for the template name behind it. The QSClientUtil call sits outside the try,
     * so an exception it throws is not turned into an AxisFault here.
     */
    public String validateAndGetPtName(String session, String processName) throws AxisFault {
        long ptID = QSClientUtil.getProcessTemplateId(processName);
        if (ptID != -1) {
            return processName;
        } else {
            try {
                return getProcessTemplateName_01(session, processName);
            } catch (AxisFault af) {
                throw af;
            } catch (Exception ex) {
                throw AxisFault.makeFault(ex);
            }
        }
    }

    /**
     * The client sends the value as text; it is converted by the string converter according to the
     * dataslot's declared type. Unlike setDataslotValue_01, no template name is resolved for the
     * conversion.
     */
    public void setDataslotValue_02(String session, String processName, String dataslotName, String dataslotValue) throws AxisFault {
        try {
            this.session = session;
            Hashtable h = new Hashtable();
            h.put(dataslotName, dataslotValue);
            // Fetched unconverted so the type is the server's raw string. A dataslot that is not
            // found yields a null table, the type read throws, and the client receives an
            // AxisFault.
            Hashtable ht = getDataslotInfo(processName, dataslotName, false);
            Object obj = getConvertedDSStringValueFromWebserviceClient((String) ht.get(BLConstants.single().DATASLOTTYPE), dataslotValue);
            getBizLogicManager().setDataslotValue(session, processName, dataslotName, obj);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Returns the manager's status string for creating and installing from the named file; the
     * file name is passed through without any check here.
     */
    public String createAndInstallProcessTemplate(String session, String filename) throws AxisFault {
        String status = null;
        try {
            status = getBizLogicManager().createAndInstallProcessTemplate(session, filename);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public String createAndInstallProcessTemplateVersion(String session, String filename, String processTemplateDisplayName) throws AxisFault {
        String status = null;
        try {
            status = getBizLogicManager().createAndInstallProcessTemplateVersion(session, filename, processTemplateDisplayName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public String createProcessTemplate(String session, String filename) throws AxisFault {
        String status = null;
        try {
            status = getBizLogicManager().createProcessTemplate(session, filename);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    /**
     * Plain pass-through. setProcessTemplateDisplayName, further down, writes the value this
     * reads.
     */
    public String getProcessTemplateDisplayName(String session, String processName) throws AxisFault {
        String ptName = null;
        try {
            ptName = getBizLogicManager().getProcessTemplateDisplayName(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ptName;
    }

    /**
     * Returns the FYI Vector unchanged. Its elements may be String[] or other objects; only the
     * array-flattening sibling cares about that difference.
     */
    public Vector getProcessTemplateFYI(String session, String processName) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getProcessTemplateFYI(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Flattens each FYI element that is a String[] into one string joined with '|'. Elements of
     * any other type leave a null at their index.
     */
    public String[] getProcessTemplateFYIInStringArray(String session, String processName) throws AxisFault {
        String Result[] = null;
        try {
            Vector v = getBizLogicManager().getProcessTemplateFYI(session, processName);
            if (v == null)
                return Result;
            Result = new String[v.size()];
            Enumeration e = v.elements();
            int counter = 0;
            while (e.hasMoreElements()) {
                Object innerElement = e.nextElement();
                if (innerElement instanceof String[]) {
                    String innerResult[] = (String[]) innerElement;
                    Result[counter] = "";
                    for (int i = 0; i < innerResult.length; i++) {
                        // The separator is added only once the running string is non-empty, so
                        // {"a","b"} gives "a|b", but {"","b"} gives just "b", because the empty
                        // first part leaves nothing to separate.
                        if (Result[counter].length() > 0)
                            Result[counter] += STRING_DELIMITER;
                        Result[counter] += innerResult[i];
                    }
                }
                // The counter advances for every element, so a skipped element keeps its index as
                // null instead of shifting later entries down.
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }

        return Result;
    }

    /**
     * Zero is only the starting value; a failed call leaves through the fault, so a returned zero
     * comes from the manager itself.
     */
    public long getProcessTemplateID(String session, String processName) throws AxisFault {
        long processTemplateID = 0;
        try {

            processTemplateID = getBizLogicManager().getProcessTemplateID(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processTemplateID;
    }

    public Hashtable getProcessTemplateInfo(String session, String processName) throws AxisFault {
        Hashtable hash = null;
        try {
            hash = getBizLogicManager().getProcessTemplateInfo(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return hash;
    }

    /**
     * Each of these getters fetches the whole template info table and reads one key. A null table
     * throws inside the try, so the client receives an AxisFault.
     */
    public String getProcessTemplateCategory(String session, String processName) throws AxisFault {
        String processTemplateCategory = null;
        try {
            Hashtable hash = getBizLogicManager().getProcessTemplateInfo(session, processName);
            processTemplateCategory = (String) hash.get(CATEGORY);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processTemplateCategory;
    }

    public String getProcessTemplateGroup(String session, String processName) throws AxisFault {
        String processTemplateGroup = null;
        try {
            Hashtable hash = getBizLogicManager().getProcessTemplateInfo(session, processName);
            processTemplateGroup = (String) hash.get(GROUP);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processTemplateGroup;
    }

    public String getProcessTemplateDescription(String session, String processName) throws AxisFault {
        String processTemplateDescription = null;
        try {
            Hashtable hash = getBizLogicManager().getProcessTemplateInfo(session, processName);
            processTemplateDescription = (String) hash.get(DESCRIPTION);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processTemplateDescription;
    }

    public String[] getProcessTemplateList(String session) throws AxisFault {
        String processList[] = null;
        try {
            processList = getBizLogicManager().getProcessTemplateList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processList;
    }

    /**
     * Returns the table as the manager built it; the sibling method below flattens it into
     * "key:comment" strings.
     */
    public Hashtable getProcessTemplateListWithComments(String session) throws AxisFault {
        Hashtable ptList = null;
        try {
            ptList = getBizLogicManager().getProcessTemplateListWithComments(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ptList;
    }

    /**
     * Builds one "key:comment" string per entry, in Hashtable enumeration order, which is neither
     * sorted nor insertion order. A null comment prints as "null" through concatenation.
     */
    public String[] getProcessTemplateListWithCommentsInStringArray(String session) throws AxisFault {
        String result[] = null;
        try {
            Hashtable h = getBizLogicManager().getProcessTemplateListWithComments(session);
            if (h == null)
                return result;
            result = new String[h.size()];
            Enumeration e = h.keys();
            int counter = 0;
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                result[counter] = key + ":" + h.get(key);
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    /**
     * Also serves validateAndGetPtName, which calls it when QSClientUtil does not know the name as
     * a template.
     */
    public String getProcessTemplateName_01(String session, String processName) throws AxisFault {
        String ptName = null;
        try {
            ptName = getBizLogicManager().getProcessTemplateName(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ptName;
    }

    /**
     * Same lookup keyed by the numeric template ID instead of a name.
     */
    public String getProcessTemplateName_02(String session, long processTemplateID) throws AxisFault {
        String ptName = null;
        try {
            ptName = getBizLogicManager().getProcessTemplateName(session, processTemplateID);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ptName;
    }

    public Hashtable getProcessTemplateVersions(String session, String ptName) throws AxisFault {
        Hashtable hash = null;
        try {
            hash = getBizLogicManager().getProcessTemplateVersions(session, ptName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return hash;
    }

    /**
     * Builds one "key:value" string per version entry, in enumeration order. The value is cast to
     * String, so a non-String value throws and becomes an AxisFault.
     */
    public String[] getProcessTemplateVersionsInStringArray(String session, String ptName) throws AxisFault {
        String Result[] = null;
        try {
            Hashtable h = getBizLogicManager().getProcessTemplateVersions(session, ptName);
            if (h == null)
                return Result;
            Result = new String[h.size()];
            Enumeration e = h.keys();
            int counter = 0;
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                Result[counter] = key + ":" + (String) h.get(key);
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    /**
     * Assigns the session field before converting because turning attached data into client beans
     * reads it through getConvertedDSValueToWebserviceClient. A null server work item gives a null
     * result.
     */
    public PAKClientWorkitem getProcessTemplateWorkitem(String session, String processName) throws AxisFault {
        this.session = session;
        com.tdiinc.BizLogic.Server.PAKClientWorkitem blwi = null;
        try {
            blwi = getBizLogicManager().getProcessTemplateWorkitem(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return getWSPAKClientWorkitem(blwi);
    }

    public Vector getProcessTemplateWorkstepInfo_01(String session, String processName) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getProcessTemplateWorkstepInfo(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Each workstep becomes "name:priority:type:status:duration:performer". Missing keys print as
     * "null" through the leading "" concatenation, and a null element ends the walk early, leaving
     * later indexes null.
     */
    public String[] getProcessTemplateWorkstepInfo_02(String session, String processName) throws AxisFault {
        String Result[] = null;
        try {
            Vector v = getBizLogicManager().getProcessTemplateWorkstepInfo(session, processName);
            if (v == null)
                return Result;
            Result = new String[v.size()];
            Enumeration e = v.elements();
            int counter = 0;
            while (e.hasMoreElements()) {
                Hashtable h = (Hashtable) e.nextElement();
                if (h == null)
                    return Result;
                Result[counter] = "" + h.get(WORKSTEPNAME) + ":" + h.get(PRIORITY) + ":" + h.get(TYPE) + ":" + h.get(STATUS)
                        + ":" + h.get(DURATION) + ":" + h.get(PERFORMER);
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public String getProcessTemplateXML(String session, String processName) throws AxisFault {
        String ptXML = null;
        try {
            ptXML = getBizLogicManager().getProcessTemplateXML(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ptXML;
    }

    public String[] getSuspendedProcessTemplateList(String session) throws AxisFault {
        String suspendedPTList[] = null;
        try {
            suspendedPTList = getBizLogicManager().getSuspendedProcessTemplateList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return suspendedPTList;
    }

    public Hashtable getUserAuthorizedProcessTemplateList(String session) throws AxisFault {
        Hashtable userAuthorizedList = null;
        try {
            userAuthorizedList = getBizLogicManager().getUserAuthorizedProcessTemplateList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return userAuthorizedList;
    }

    /**
     * Returns only the keys of the authorized-template table, in enumeration order; the
     * descriptions stored as values are dropped here and read by the next method.
     */
    public String[] getUserAuthorizedProcessTemplateNames(String session) throws AxisFault {
        String Result[] = null;
        try {
            Hashtable h = getBizLogicManager().getUserAuthorizedProcessTemplateList(session);
            if (h == null)
                return Result;
            Result = new String[h.size()];
            Enumeration e = h.keys();
            int counter = 0;
            while (e.hasMoreElements()) {
                Result[counter] = (String) e.nextElement();
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    /**
     * Fetches the whole authorized table and picks one description; an unknown name gives null,
     * and a null table also gives null.
     */
    public String getUserAuthorizedProcessTemplateDescription(String session, String processName) throws AxisFault {
        String desc = null;
        try {
            Hashtable h = getBizLogicManager().getUserAuthorizedProcessTemplateList(session);
            if (h == null)
                return desc;
            desc = (String) h.get(processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return desc;
    }

    public Hashtable getUserProcessTemplateList(String session) throws AxisFault {
        Hashtable userProcessTemplateList = null;
        try {
            userProcessTemplateList = getBizLogicManager().getUserProcessTemplateList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return userProcessTemplateList;
    }

    /**
     * Keys of the user template table are Long template IDs; each is unboxed into the array in
     * enumeration order. A non-Long key throws ClassCastException, which becomes an AxisFault.
     */
    public long[] getUserProcessTemplateIDs(String session) throws AxisFault {
        long Result[] = null;
        try {
            Hashtable h = getBizLogicManager().getUserProcessTemplateList(session);
            if (h == null)
                return Result;
            Result = new long[h.size()];
            Enumeration e = h.keys();
            int counter = 0;
            while (e.hasMoreElements()) {
                Result[counter] = ((Long) e.nextElement()).longValue();
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    /**
     * Each template ID maps to a Vector whose elements are copied into a String array. An ID
     * absent from the table yields a null Vector, the size call throws, and the client receives an
     * AxisFault.
     */
    public String[] getUserProcessTemplateInfo(String session, long ID) throws AxisFault {
        String Result[] = null;
        try {
            Hashtable h = getBizLogicManager().getUserProcessTemplateList(session);
            if (h == null)
                return Result;
            Vector v = (Vector) h.get(new Long(ID));
            Result = new String[v.size()];
            v.toArray(Result);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public void installProcessTemplate(String session, String processName) throws AxisFault {
        try {
            getBizLogicManager().installProcessTemplate(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public boolean isProcessTemplateCreated(String session, String processName) throws AxisFault {
        boolean status = false;
        try {
            status = getBizLogicManager().isProcessTemplateCreated(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    /**
     * Returns the manager's boolean unchanged; false is also the starting value, but a failure
     * leaves through the fault rather than returning false.
     */
    public boolean isValidProcessTemplate(String session, String processName) throws AxisFault {
        boolean status = false;
        try {
            status = getBizLogicManager().isValidProcessTemplate(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public void removeProcessTemplate(String session, String ptName) throws AxisFault {
        try {
            getBizLogicManager().removeProcessTemplate(session, ptName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void resumeProcessTemplate(String session, String processName) throws AxisFault {
        try {
            getBizLogicManager().resumeProcessTemplate(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Values are converted in place against each dataslot's declared type before the manager
     * stores them. Keys that name no dataslot of processName go through unconverted, and a null or
     * empty table skips the lookup entirely.
     */
    public void setProcessDataslotValues(String session, String processName, Hashtable dataslotValues) throws AxisFault {
        try {
            this.session = session;
            dataslotValues = getConvertedDSValueFromWebserviceClient(session, processName, dataslotValues);
            getBizLogicManager().setProcessDataslotValues(session, processName, dataslotValues);
        } catch (AxisFault af) {
            throw af;
        } catch (Exception e) {

            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Each entry is "name:value", split at the first colon. "Qty:5" maps Qty to "5", and
     * "Time:10:30" maps Time to "10:30". An entry with no colon throws, and a null array throws
     * too. Both reach the client as an AxisFault. For a repeated name, the later entry wins.
     */
    public void setProcessDataslotValuesWithStringArray(String session, String processName, String[] dataslotValues) throws AxisFault {
        try {
            this.session = session;
            Hashtable h = new Hashtable();
            for (int i = 0; i < dataslotValues.length; i++) {
                int colon = dataslotValues[i].indexOf(':');
                h.put(dataslotValues[i].substring(0, colon), dataslotValues[i].substring(colon + 1));
            }
            // Only keys that name a dataslot of processName are converted from text by declared
            // type; any other key keeps the raw text after its first colon.
            h = getConvertedDSStringValueFromWebserviceClient(processName, h);
            getBizLogicManager().setProcessDataslotValues(session, processName, h);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setProcessDescription(String session, String processName, String description) throws AxisFault {
        try {
            getBizLogicManager().setProcessDescription(session, processName, description);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setProcessTemplateDisplayName(String session, String processName, String newDisplayName) throws AxisFault {
        try {
            getBizLogicManager().setProcessTemplateDisplayName(session, processName, newDisplayName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setProcessTemplateFYI(String session, String processName, Vector fyi) throws AxisFault {
        try {
            getBizLogicManager().setProcessTemplateFYI(session, processName, fyi);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * A null array passes null on to the manager; null elements are dropped, so {"a",null,"b"}
     * becomes a Vector of two.
     */
    public void setProcessTemplateFYIWithStringArray(String session, String processName, Object[] fyi) throws AxisFault {
        try {
            Vector v = null;
            if (fyi != null) {
                v = new Vector();
                for (int i = 0; i < fyi.length; i++) {
                    if (fyi[i] != null)
                        v.add(fyi[i]);
                }
            }
            getBizLogicManager().setProcessTemplateFYI(session, processName, v);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setProcessTemplateWorkstepFYI(String session, String processName, String workstepName, Vector fyi) throws AxisFault {
        try {
            getBizLogicManager().setProcessTemplateWorkstepFYI(session, processName, workstepName, fyi);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Unlike the template variant, every element is copied, nulls included, and a null array
     * throws inside the try, which the client receives as an AxisFault.
     */
    public void setProcessTemplateWorkstepFYIWithStringArray(String session, String processName, String workstepName, Object[] fyi) throws AxisFault {
        try {
            Vector v = new Vector();
            for (int i = 0; i < fyi.length; i++) {
                v.add(fyi[i]);
            }
            getBizLogicManager().setProcessTemplateWorkstepFYI(session, processName, workstepName, v);

        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void suspendProcessTemplate(String session, String processName) throws AxisFault {
        try {
            getBizLogicManager().suspendProcessTemplate(session, processName);

        } catch (Exception e) {

            throw AxisFault.makeFault(e);
        }
    }

    // Process Instance Methods

    public void activateProcessInstance(String session, String instanceName) throws AxisFault {
        try {
            getBizLogicManager().activateProcessInstance(session, instanceName);

        } catch (Exception e) {

            throw AxisFault.makeFault(e);
        }
    }

    /**
     * The client work item is converted to the server type before the try, so an exception from
     * that conversion does not pass through makeFault here. A null work item converts to null and
     * is passed on as such.
     */
    public String createProcessInstance_01(String session, String processInstancePrefix, PAKClientWorkitem initialWorkitem) throws AxisFault {
        this.session = session;
        com.tdiinc.BizLogic.Server.PAKClientWorkitem blwi = getPAKClientWorkitem(initialWorkitem);
        String processInstanceID = null;
        try {
            processInstanceID = getBizLogicManager().createProcessInstance(session, processInstancePrefix, blwi);

        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processInstanceID;
    }

    public String createProcessInstance_02(String session, String processName, String processInstancePrefix, String priority) throws AxisFault {
        String processInstanceID = null;
        try {
            processInstanceID = getBizLogicManager().createProcessInstance(session, processName, processInstancePrefix, priority);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processInstanceID;

    }

    /**
     * Converts the given dataslot values against the declared types of processName's dataslots,
     * then creates the instance with the prefix, priority and converted values. A null or empty
     * table skips conversion.
     */
    public String createProcessInstance_03(String session, String processName, String processInstancePrefix, String priority,
            Hashtable dataslotValues) throws AxisFault {
        String processInstanceID = null;
        try {
            this.session = session;
            dataslotValues = getConvertedDSValueFromWebserviceClient(session, processName, dataslotValues);
            processInstanceID = getBizLogicManager().createProcessInstance(session, processName, processInstancePrefix,
                    priority, dataslotValues);
        } catch (AxisFault af) {
            throw af;
        } catch (Exception e) {

            throw AxisFault.makeFault(e);
        }
        return processInstanceID;
    }

    public String[] getProcessInstanceActiveWorkstepList(String session, String processName) throws AxisFault {
        String activeWorkstepList[] = null;
        try {
            activeWorkstepList = getBizLogicManager().getProcessInstanceActiveWorkstepList(session, processName);

        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return activeWorkstepList;
    }

    /**
     * Returns the count Vector unchanged; each element is a table that the string-array sibling
     * reads only its first key from.
     */
    public Vector getProcessInstanceCount_01(String session) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getProcessInstanceCount(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Each element is a table of name to Integer count printed as "name:count", so {Orders=3}
     * gives "Orders:3". Only the first key of each table is read; a null or empty table leaves
     * null at that index, keeping positions aligned.
     */
    public String[] getProcessInstanceCountInStringArray_01(String session) throws AxisFault {
        Vector v = null;
        String Result[] = null;
        try {
            v = getBizLogicManager().getProcessInstanceCount(session);
            if (v == null)
                return Result;
            Result = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) v.elementAt(i);
                if (h == null || h.size() == 0)
                    continue;
                String key = (String) h.keys().nextElement();
                Result[i] = key + ":" + ((Integer) h.get(key)).intValue();

            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public Vector getProcessInstanceCount_02(String session, String user) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getProcessInstanceCount(session, user);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Same formatting as the overload without a user, applied to the counts the manager returns
     * for the given user.
     */
    public String[] getProcessInstanceCountInStringArray_02(String session, String user) throws AxisFault {
        Vector v = null;
        String Result[] = null;
        try {
            v = getBizLogicManager().getProcessInstanceCount(session, user);
            if (v == null)
                return Result;
            Result = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) v.elementAt(i);
                if (h == null || h.size() == 0)
                    continue;
                String key = (String) h.keys().nextElement();
                Result[i] = key + ":" + ((Integer) h.get(key)).intValue();
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    /**
     * Same converted dataslot list as getDataslotInfo_01; the name is simply passed where the
     * helper expects a process name.
     */
    public Vector getProcessInstanceDataslotInfo(String session, String processInstanceName) throws AxisFault {
        this.session = session;
        return getDataslotInfo(processInstanceName, true);
    }

    /**
     * Calls the manager directly without value conversion, since only names are read. A null
     * element in the Vector throws inside the try and becomes an AxisFault.
     */
    public String[] getProcessInstanceDataslotNames(String session, String instanceName) throws AxisFault {
        String dataslotNames[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceDataslotInfo(session, instanceName);
            if (v == null)
                return dataslotNames;
            dataslotNames = new String[v.size()];
            Enumeration enumer = v.elements();
            int counter = 0;
            while (enumer.hasMoreElements()) {
                Hashtable h = (Hashtable) enumer.nextElement();

                dataslotNames[counter] = (String) h.get(DATASLOTNAME);
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dataslotNames;
    }

    /**
     * Reads raw types straight from the manager, with no conversion; the array lines up with the
     * names array only if the server returns dataslots in the same order on both calls.
     */
    public String[] getProcessInstanceDataslotTypes(String session, String instanceName) throws AxisFault {
        String dataslotTypes[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceDataslotInfo(session, instanceName);

            if (v == null)
                return dataslotTypes;
            dataslotTypes = new String[v.size()];
            Enumeration enumer = v.elements();
            int counter = 0;
            while (enumer.hasMoreElements()) {
                Hashtable h = (Hashtable) enumer.nextElement();

                dataslotTypes[counter] = (String) h.get(DATASLOTTYPE);
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dataslotTypes;
    }

    /**
     * Goes through getDataslotInfo with conversion, then getStringValue, so null values arrive as
     * "<NULL>" and String[] values as comma-joined text.
     */
    public String[] getProcessInstanceDataslotValues(String session, String instanceName) throws AxisFault {
        this.session = session;
        String dataslotValues[] = null;
        try {
            Vector v = getDataslotInfo(instanceName, true);
            if (v == null)
                return dataslotValues;
            dataslotValues = new String[v.size()];
            Enumeration enumer = v.elements();
            int counter = 0;
            while (enumer.hasMoreElements()) {
                Hashtable h = (Hashtable) enumer.nextElement();

                dataslotValues[counter] = getStringValue(h.get(BLConstants.single().DATASLOTVALUE));
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dataslotValues;
    }

    /**
     * Returns the manager's due date text unchanged; no parsing or format check happens here.
     */
    public String getProcessInstanceDuedate(String session, String processName) throws AxisFault {
        String dueDate = null;
        try {
            dueDate = getBizLogicManager().getProcessInstanceDuedate(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dueDate;
    }

    public Hashtable getProcessInstanceInfo(String session, String processName) throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getProcessInstanceInfo(session, processName);

        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return h;
    }

    /**
     * Each of these instance getters fetches the whole info table and reads one key. A null table
     * or a non-String value throws inside the try and reaches the client as an AxisFault.
     */
    public String getProcessInstanceCategory(String session, String instanceName) throws AxisFault {
        String category = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            category = (String) h.get(CATEGORY);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return category;
    }

    public String getProcessInstanceGroup(String session, String instanceName) throws AxisFault {
        String group = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            group = (String) h.get(GROUP);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return group;
    }

    public String getProcessInstanceDescription(String session, String instanceName) throws AxisFault {
        String description = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            description = (String) h.get(DESCRIPTION);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return description;
    }

    public String getProcessInstanceInstruction(String session, String instanceName) throws AxisFault {
        String instruction = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            instruction = (String) h.get(INSTRUCTION);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return instruction;
    }

    public String getProcessInstancePriority(String session, String instanceName) throws AxisFault {
        String priority = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            priority = (String) h.get(PRIORITY);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return priority;
    }

    public String getProcessInstanceStartTime(String session, String instanceName) throws AxisFault {
        String startTime = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            startTime = (String) h.get(STARTTIME);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return startTime;
    }

    public String getProcessInstanceInformation(String session, String instanceName) throws AxisFault {
        String info = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            info = (String) h.get(INFO);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return info;
    }

    public String getProcessInstanceCreator(String session, String instanceName) throws AxisFault {
        String creator = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            creator = (String) h.get(CREATOR);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return creator;
    }

    public String getProcessInstancePrefix(String session, String instanceName) throws AxisFault {
        String piPrefix = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            piPrefix = (String) h.get(PI_PREFIX);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return piPrefix;
    }

    /**
     * The ID is read as a String, unlike the template ID, which comes back as a long.
     */
    public String getProcessInstanceID(String session, String instanceName) throws AxisFault {
        String processInstanceID = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);
            processInstanceID = (String) h.get(PROCESS_INSTANCE_ID);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processInstanceID;
    }

    public String getProcessInstanceStatus(String session, String instanceName) throws AxisFault {
        String status = null;
        try {
            Hashtable h = getBizLogicManager().getProcessInstanceInfo(session, instanceName);

            status = (String) h.get(STATUS);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public Hashtable getProcessInstanceList_01(String session) throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getProcessInstanceList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return h;
    }

    /**
     * The outer table maps each key to an inner table. Each line is the outer key, then the inner
     * value stored under that same key, then every other inner key without its value. For outer
     * key T with inner {T=v, I1=x, I2=y} the line is "T:v:I1:I2", inner keys in enumeration order.
     */
    public String[] getProcessInstanceListForAllProcessTemplates(String session) throws AxisFault {
        String Result[] = null;
        try {
            Hashtable h1 = getBizLogicManager().getProcessInstanceList(session);
            if (h1 == null)
                return Result;
            Enumeration e1 = h1.keys();
            Result = new String[h1.size()];
            int counter = 0;
            while (e1.hasMoreElements()) {
                String key1 = (String) e1.nextElement();
                StringBuffer sb = new StringBuffer(key1);
                Hashtable h2 = (Hashtable) h1.get(key1);
                Enumeration e2 = h2.keys();
                // Seeding key2 with the outer key reads the inner entry named like it first; the
                // loop then skips that key so it is not printed twice.
                String key2 = key1;
                sb.append(":" + (String) h2.get(key2));
                while (e2.hasMoreElements()) {
                    key2 = (String) e2.nextElement();
                    if (key2.equals(key1))
                        continue;
                    sb.append(":" + key2);
                }
                Result[counter] = sb.toString();
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public Hashtable getProcessInstanceList_02(String session, String processName) throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getProcessInstanceList(session, processName);

        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return h;
    }

    /**
     * Same layout as the all-templates variant for one template, returned as a single string. If
     * the outer table has no entry under processName, the inner lookup is null and the keys call
     * throws, which becomes an AxisFault.
     */
    public String getProcessInstanceListByProcessTemplateName(String session, String processName) throws AxisFault {

        String Result = null;
        try {
            Hashtable h1 = getBizLogicManager().getProcessInstanceList(session, processName);
            if (h1 == null)
                return Result;

            StringBuffer sb = new StringBuffer(processName);

            Hashtable h2 = (Hashtable) h1.get(processName);
            Enumeration e2 = h2.keys();
            String key2 = processName;
            sb.append(":" + (String) h2.get(key2));
            while (e2.hasMoreElements()) {
                key2 = (String) e2.nextElement();
                if (key2.equals(processName))
                    continue;
                sb.append(":" + key2);
            }
            Result = sb.toString();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    /**
     * Returns the manager's milestone text unchanged.
     */
    public String getProcessInstanceMilestone(String session, String instanceName) throws AxisFault {
        String milestone = null;
        try {
            milestone = getBizLogicManager().getProcessInstanceMilestone(session, instanceName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return milestone;
    }

    public String[] getProcessInstanceNameList_01(String session) throws AxisFault {
        String processInstanceNameList[] = null;
        try {
            processInstanceNameList = getBizLogicManager().getProcessInstanceNameList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processInstanceNameList;
    }

    public String[] getProcessInstanceNameList_02(String session, String processName) throws AxisFault {
        String processInstanceNameList[] = null;
        try {
            processInstanceNameList = getBizLogicManager().getProcessInstanceNameList(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processInstanceNameList;
    }

    /**
     * Assigns the session field first because converting attached data reads it. A null array from
     * the server returns null; otherwise each server work item maps to a client bean at the same
     * index.
     */
    public PAKClientWorkitem[] getProcessInstanceWorkitem(String session, String instanceName) throws AxisFault {
        this.session = session;
        com.tdiinc.BizLogic.Server.PAKClientWorkitem wis[] = null;
        PAKClientWorkitem wiInfo[] = null;
        try {
            wis = getBizLogicManager().getProcessInstanceWorkitem(session, instanceName);
            if (wis == null)
                return null;
            wiInfo = new PAKClientWorkitem[wis.length];
            for (int i = 0; i < wis.length; i++) {
                wiInfo[i] = getWSPAKClientWorkitem(wis[i]);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wiInfo;
    }

    public Vector getProcessInstanceWorkstepInfo(String session, String instanceName) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Each of these workstep getters makes its own server call, so arrays from two getters line up
     * by index only if the server returns the worksteps in the same order both times.
     */
    public String[] getProcessInstanceWorkstepNames(String session, String instanceName) throws AxisFault {
        String wsNames[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return wsNames;
            wsNames = new String[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                wsNames[i] = (String) h.get(WORKSTEPNAME);

            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wsNames;
    }

    public String[] getProcessInstanceWorkstepPriorities(String session, String instanceName) throws AxisFault {
        String priority[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return priority;
            priority = new String[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                priority[i] = (String) h.get(PRIORITY);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return priority;
    }

    public String[] getProcessInstanceWorkstepTypes(String session, String instanceName) throws AxisFault {
        String wsTypes[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return wsTypes;
            wsTypes = new String[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                wsTypes[i] = (String) h.get(TYPE);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wsTypes;
    }

    public String[] getProcessInstanceWorkstepStatus(String session, String instanceName) throws AxisFault {
        String wsStatus[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return wsStatus;

            wsStatus = new String[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                wsStatus[i] = (String) h.get(STATUS);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wsStatus;
    }

    /**
     * Times are unboxed from Long; a missing or non-Long entry throws inside the try and reaches
     * the client as an AxisFault.
     */
    public long[] getProcessInstanceWorkstepStartTimes(String session, String instanceName) throws AxisFault {
        long startTimes[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return startTimes;
            startTimes = new long[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                startTimes[i] = ((Long) h.get(STARTTIME)).longValue();
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return startTimes;
    }

    public long[] getProcessInstanceWorkstepEndTimes(String session, String instanceName) throws AxisFault {
        long endTimes[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return endTimes;
            endTimes = new long[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                endTimes[i] = ((Long) h.get(ENDTIME)).longValue();
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return endTimes;
    }

    public long[] getProcessInstanceWorkstepDurations(String session, String instanceName) throws AxisFault {
        long Result[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return Result;
            Result = new long[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                Result[i] = ((Long) h.get(DURATION)).longValue();
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    /**
     * A null or empty workstep table is skipped and keeps the array's default of 0, so a 0 due
     * date can mean either no data or a stored zero.
     */
    public long[] getProcessInstanceWorkstepDuedates(String session, String instanceName) throws AxisFault {
        long duedates[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);

            if (v != null) {
                duedates = new long[v.size()];
                Enumeration enumer = v.elements();
                for (int i = 0; i < v.size(); i++) {
                    Hashtable h = (Hashtable) enumer.nextElement();
                    if (h == null || h.size() == 0)
                        continue;
                    duedates[i] = ((Long) h.get(DUEDATE)).longValue();
                }
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return duedates;
    }

    public String[] getProcessInstanceWorkstepPerformers(String session, String instanceName) throws AxisFault {
        String Result[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)
                return Result;
            Result = new String[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                Result[i] = (String) h.get(PERFORMER);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public String[] getProcessInstanceWorkstepLoopCounters(String session, String instanceName) throws AxisFault {
        String loopCounters[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null)

                return loopCounters;
            loopCounters = new String[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                loopCounters[i] = (String) h.get(LOOP_COUNTER);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return loopCounters;
    }

    /**
     * Joins each workstep's active performers with commas: {"p1","p2"} first becomes "p1,p2," and
     * the delete then cuts the final comma, giving "p1,p2". A null or empty table or a null
     * performer array leaves null at that index. An empty Vector returns null, not an empty array.
     */
    public String[] getProcessInstanceWorkstepActiveWorkitemPerformers(String session, String instanceName) throws AxisFault {
        String wiPerformers[] = null;
        try {
            Vector v = getBizLogicManager().getProcessInstanceWorkstepInfo(session, instanceName);
            if (v == null || v.size() == 0)
                return wiPerformers;
            wiPerformers = new String[v.size()];
            Enumeration enumer = v.elements();
            for (int i = 0; i < v.size(); i++) {
                Hashtable h = (Hashtable) enumer.nextElement();
                if (h == null || h.size() == 0)
                    continue;
                String performers[] = (String[]) h.get(PERFORMERS);
                if (performers == null)
                    continue;
                StringBuffer sb = new StringBuffer();
                for (int counter = 0; counter < performers.length; counter++) {
                    sb.append(performers[counter] + ",");
                }
                sb.delete(sb.length() - 1, sb.length());
                wiPerformers[i] = sb.toString();
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wiPerformers;
    }

    public String getProcessInstanceXML(String session, String instanceName) throws AxisFault {
        String processInstanceXML = null;
        try {
            processInstanceXML = getBizLogicManager().getProcessInstanceXML(session, instanceName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return processInstanceXML;
    }

    public Hashtable getUserCreatedProcessInstanceList_01(String session) throws AxisFault {
        Hashtable userCreatedProcessInstanceList = null;
        try {
            userCreatedProcessInstanceList = getBizLogicManager().getUserCreatedProcessInstanceList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return userCreatedProcessInstanceList;
    }

    /**
     * Each line is a key followed by its String[] entries, so key K with {"a","b"} gives "K:a:b",
     * and an empty array gives just "K". Lines follow enumeration order.
     */
    public String[] getUserCreatedProcessInstanceListForCurrentUser(String session) throws AxisFault {
        String Result[] = null;
        try {
            Hashtable h = getBizLogicManager().getUserCreatedProcessInstanceList(session);
            if (h == null)
                return Result;
            Result = new String[h.size()];
            Enumeration e1 = h.keys();
            int counter = 0;
            while (e1.hasMoreElements()) {
                String key1 = (String) e1.nextElement();
                String Temp[] = (String[]) h.get(key1);
                Result[counter] = key1;
                for (int i = 0; i < Temp.length; i++) {
                    Result[counter] += ":" + Temp[i];
                }
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public Hashtable getUserCreatedProcessInstanceList_02(String session, String userId) throws AxisFault {
        Hashtable userCreatedProcessInstanceList = null;
        try {
            userCreatedProcessInstanceList = getBizLogicManager().getUserCreatedProcessInstanceList(session, userId);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return userCreatedProcessInstanceList;
    }

    /**
     * Same layout as the current-user variant, for the instances the given user created.
     */
    public String[] getUserCreatedProcessInstanceListByUserName(String session, String user) throws AxisFault {
        String Result[] = null;
        try {
            Hashtable h = getBizLogicManager().getUserCreatedProcessInstanceList(session, user);
            if (h == null)
                return Result;
            Result = new String[h.size()];
            Enumeration e1 = h.keys();
            int counter = 0;
            while (e1.hasMoreElements()) {
                String key1 = (String) e1.nextElement();
                String Temp[] = (String[]) h.get(key1);
                Result[counter] = key1;
                for (int i = 0; i < Temp.length; i++) {
                    Result[counter] += ":" + Temp[i];
                }
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public boolean isValidProcessInstance(String session, String processName) throws AxisFault {
        boolean status = false;
        try {
            status = getBizLogicManager().isValidProcessInstance(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    /**
     * Removes the instances of the named template, whereas removeProcessInstance below acts on one
     * name.
     */
    public void removeAllProcessInstances(String session, String processTemplateName) throws AxisFault {
        try {
            getBizLogicManager().removeAllProcessInstances(session, processTemplateName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void removeProcessInstance(String session, String processName) throws AxisFault {
        try {
            getBizLogicManager().removeProcessInstance(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void resumeProcessInstance(String session, String processName) throws AxisFault {
        try {
            getBizLogicManager().resumeProcessInstance(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setProcessInstanceDuedate(String session, String processName, String dueDate) throws AxisFault {
        try {
            getBizLogicManager().setProcessInstanceDuedate(session, processName, dueDate);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void suspendProcessInstance(String session, String processName) throws AxisFault {
        try {
            getBizLogicManager().suspendProcessInstance(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * All arguments pass straight to the manager; the mapping and copy arrays are not parsed or
     * checked here.
     */
    public void createWorkitemSubProcess(String session, String callerWorkItem, String subProcessTemplate, String subProcessName,
            String priority, String[] dataMap, String[] dataCopy, boolean synchronous) throws AxisFault {

        try {
            getBizLogicManager().createWorkitemSubProcess(session, callerWorkItem, subProcessTemplate, subProcessName, priority,
                    dataMap, dataCopy, synchronous);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Converts the dataslot values against piName's declared types before completing the caller
     * workstep; keys that are not dataslots of that instance pass unconverted.
     */
    public void completeCallerWS(String session, String piName, String wsName, Hashtable dataslotValues) throws AxisFault {
        try {
            this.session = session;
            dataslotValues = getConvertedDSValueFromWebserviceClient(session, piName, dataslotValues);
            getBizLogicManager().completeCallerWS(session, piName, wsName, dataslotValues);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Parses "name:value" entries at the first colon, as the string-array setters do; a null array
     * leaves the table empty, so conversion is skipped and an empty table is sent.
     */
    public void completeCallerWSWithStringArray(String session, String piName, String wsName, String[] dataslotValues) throws AxisFault {
        try {
            this.session = session;
            Hashtable h = new Hashtable();
            if (dataslotValues != null) {
                for (int i = 0; i < dataslotValues.length; i++) {
                    int colon = dataslotValues[i].indexOf(':');
                    h.put(dataslotValues[i].substring(0, colon), dataslotValues[i].substring(colon + 1));
                }
            }
            h = getConvertedDSStringValueFromWebserviceClient(piName, h);
            getBizLogicManager().completeCallerWS(session, piName, wsName, h);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public Hashtable getActiveWorkstepList(String session) throws AxisFault {
        Hashtable activeWorkStepList = null;
        try {
            activeWorkStepList = getBizLogicManager().getActiveWorkstepList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return activeWorkStepList;
    }

    /**
     * One line per key: the key followed by each String[] entry, so K with {"a","b"} gives
     * "K:a:b". The loop runs h.size() times and pulls keys from the same enumeration.
     */
    public String[] getActiveWorkstepListInStringArray(String session) throws AxisFault {
        String Result[] = null;
        String keyName = null;
        try {
            Hashtable h = getBizLogicManager().getActiveWorkstepList(session);
            if (h == null)
                return Result;
            Result = new String[h.size()];
            Enumeration keyList = h.keys();
            for (int i = 0; i < h.size(); i++) {
                keyName = (String) keyList.nextElement();
                String Temp[] = (String[]) h.get(keyName);
                StringBuffer sb = new StringBuffer(keyName);
                for (int j = 0; j < Temp.length; j++) {
                    sb.append(":" + Temp[j]);
                }
                Result[i] = sb.toString();
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public String getCompFunction(String session, String processName, String workstepName) throws AxisFault {
        String compFunction = null;
        try {
            compFunction = getBizLogicManager().getCompFunction(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return compFunction;
    }

    public String getPostFunction(String session, String processName, String workstepName) throws AxisFault {
        String postJScript = null;
        try {
            postJScript = getBizLogicManager().getPostFunction(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return postJScript;
    }

    public String getPreFunction(String session, String processName, String workstepName) throws AxisFault {
        String preFunction = null;
        try {
            preFunction = getBizLogicManager().getPreFunction(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return preFunction;
    }

    public String getReactivateWorkstepName(String session, String processName, String workstepName) throws AxisFault {
        String reactivateWorkstepName = null;
        try {
            reactivateWorkstepName = getBizLogicManager().getReactivateWorkstepName(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return reactivateWorkstepName;

    }

    public Vector getRollbackPoints(String session, String processName) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getRollbackPoints(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Copies the Vector into a String array; an element that is not a String throws
     * ArrayStoreException inside the try, which becomes an AxisFault.
     */
    public String[] getRollbackPointsInStringArray(String session, String processName) throws AxisFault {
        String rollbackPoints[] = null;
        try {
            Vector v = getBizLogicManager().getRollbackPoints(session, processName);

            if (v == null)
                return rollbackPoints;
            rollbackPoints = new String[v.size()];
            v.toArray(rollbackPoints);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return rollbackPoints;
    }

    public String getStartWorkstepName(String session, String processName) throws AxisFault {
        String startWorkstepName = null;
        try {
            startWorkstepName = getBizLogicManager().getStartWorkstepName(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return startWorkstepName;

    }

    public Hashtable getSuspendedWorkstepList_01(String session) throws AxisFault {
        Hashtable suspendedWorkstepList = null;
        try {
            suspendedWorkstepList = getBizLogicManager().getSuspendedWorkstepList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return suspendedWorkstepList;
    }

    /**
     * Same "key:part:part" layout as the active workstep list, driven by the enumeration instead
     * of a size count.
     */
    public String[] getSuspendedWorkstepListInStringArray(String session) throws AxisFault {
        String Result[] = null;
        String keyName = null;
        try {
            Hashtable h = getBizLogicManager().getSuspendedWorkstepList(session);
            if (h == null)
                return Result;
            Result = new String[h.size()];
            Enumeration keyList = h.keys();
            int counter = 0;
            while (keyList.hasMoreElements()) {
                keyName = (String) keyList.nextElement();
                String Temp[] = (String[]) h.get(keyName);
                StringBuffer sb = new StringBuffer(keyName);
                for (int j = 0; j < Temp.length; j++) {
                    sb.append(":" + Temp[j]);
                }
                Result[counter] = sb.toString();
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public Hashtable getSuspendedWorkstepList_02(String session, String processName) throws AxisFault {
        Hashtable suspendedWorkstepList = null;
        try {
            suspendedWorkstepList = getBizLogicManager().getSuspendedWorkstepList(session, processName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return suspendedWorkstepList;
    }

    /**
     * Same layout again, for the suspended worksteps of one process.
     */
    public String[] getSuspendedWorkstepListByName(String session, String processName) throws AxisFault {
        String Result[] = null;
        String keyName = null;
        try {
            Hashtable h = getBizLogicManager().getSuspendedWorkstepList(session, processName);
            if (h == null)
                return Result;
            Result = new String[h.size()];
            Enumeration keyList = h.keys();
            int counter = 0;
            while (keyList.hasMoreElements()) {
                keyName = (String) keyList.nextElement();
                String Temp[] = (String[]) h.get(keyName);
                StringBuffer sb = new StringBuffer(keyName);
                for (int j = 0; j < Temp.length; j++) {
                    sb.append(":" + Temp[j]);
                }
                Result[counter] = sb.toString();
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public Vector getUserCreatedActiveWorkstepList_01(String session) throws AxisFault {
        Vector userCreatedActiveWorkstepList = null;
        try {
            userCreatedActiveWorkstepList = getBizLogicManager().getUserCreatedActiveWorkstepList(session);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return userCreatedActiveWorkstepList;
    }

    /**
     * Each table prints as key=value pairs joined by ':', so {a=1, b=2} gives "a=1:b=2" in
     * enumeration order. Every pair is appended with a trailing ':' and the delete then cuts the
     * last one.
     */
    public String[] getUserCreatedActiveWorkstepListInStringArray(String session) throws AxisFault {
        String Result[] = null;
        try {
            Vector v = getBizLogicManager().getUserCreatedActiveWorkstepList(session);
            if (v == null)
                return Result;
            Result = new String[v.size()];
            Enumeration enumer = v.elements();
            int counter = 0;
            while (enumer.hasMoreElements()) {
                Hashtable h = (Hashtable) enumer.nextElement();
                Enumeration e1 = h.keys();
                StringBuffer sb = new StringBuffer();
                while (e1.hasMoreElements()) {
                    String key = (String) e1.nextElement();
                    sb.append(key + "=" + h.get(key) + ":");
                }
                sb.delete(sb.length() - 1, sb.length());
                Result[counter] = sb.toString();
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public Vector getUserCreatedActiveWorkstepList_02(String session, Vector processTemplateList) throws AxisFault {
        Vector userCreatedActiveWorkstepList = null;
        try {
            userCreatedActiveWorkstepList = getBizLogicManager().getUserCreatedActiveWorkstepList(session, processTemplateList);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return userCreatedActiveWorkstepList;
    }

    /**
     * The array is copied into a Vector, since the manager takes a Vector; a null array throws
     * inside the try and reaches the client as an AxisFault.
     */
    public String[] getUserCreatedActiveWorkstepListByProcessTemplateNames(String session, String[] processTemplateList)
            throws AxisFault {
        String Result[] = null;
        try {
            Vector v2 = new Vector();
            for (int i = 0; i < processTemplateList.length; i++) {
                v2.add(processTemplateList[i]);
            }
            Vector v = getBizLogicManager().getUserCreatedActiveWorkstepList(session, v2);
            if (v == null)
                return Result;
            Result = new String[v.size()];
            Enumeration enumer = v.elements();
            int counter = 0;
            while (enumer.hasMoreElements()) {
                Hashtable h = (Hashtable) enumer.nextElement();
                Enumeration e1 = h.keys();
                StringBuffer sb = new StringBuffer();
                while (e1.hasMoreElements()) {
                    String key = (String) e1.nextElement();
                    sb.append(key + "=" + h.get(key) + ":");
                }
                sb.delete(sb.length() - 1, sb.length());
                Result[counter] = sb.toString();
                counter++;
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return Result;
    }

    public String getWorkstepDuedate(String session, String processName, String workstepName) throws AxisFault {
        String dueDate = null;
        try {
            dueDate = getBizLogicManager().getWorkstepDuedate(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return dueDate;
    }

    public Vector getWorkstepFYI(String session, String processName, String workstepName) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getWorkstepFYI(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    public String[] getWorkstepFYIInStringArray(String session, String processName, String workstepName) throws AxisFault {
        Vector v = null;
        String fyi[] = null;
        try {
            v = getBizLogicManager().getWorkstepFYI(session, processName, workstepName);
            if (v == null)
                return fyi;
            fyi = new String[v.size()];
            v.toArray(fyi);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return fyi;
    }

    public Hashtable getWorkstepInfo(String session, String processName, String workItemName) throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return h;
    }

    /**
     * Each of these workstep getters fetches the whole info table and reads one key. A null table
     * throws inside the try and becomes an AxisFault, unlike the work item and dataslot getters,
     * which check for null and return null.
     */
    public String getWorkstepPriority(String session, String processName, String workItemName) throws AxisFault {
        String priority = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            priority = (String) h.get(PRIORITY);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return priority;
    }

    public String getWorkstepType(String session, String processName, String workItemName) throws AxisFault {
        String type = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            type = (String) h.get(TYPE);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return type;
    }

    public String getWorkstepStatus(String session, String processName, String workItemName) throws AxisFault {
        String status = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            status = (String) h.get(STATUS);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    /**
     * Start, end and duration are stored as Long objects and unboxed here, so a missing entry
     * throws and becomes an AxisFault instead of returning 0.
     */
    public long getWorkstepStartTime(String session, String processName, String workItemName) throws AxisFault {
        long sTime = 0;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            sTime = ((Long) h.get(STARTTIME)).longValue();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return sTime;
    }

    public long getWorkstepEndTime(String session, String processName, String workItemName) throws AxisFault {
        long endTime = 0;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            endTime = ((Long) h.get(ENDTIME)).longValue();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return endTime;
    }

    public long getWorkstepDuration(String session, String processName, String workItemName) throws AxisFault {
        long duration = 0;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            duration = ((Long) h.get(DURATION)).longValue();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return duration;
    }

    public String getWorkstepPerformer(String session, String processName, String workItemName) throws AxisFault {
        String performer = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            performer = (String) h.get(PERFORMER);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return performer;
    }

    public String getWorkstepLoopCounter(String session, String processName, String workItemName) throws AxisFault {
        String loopCounter = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            loopCounter = (String) h.get(LOOP_COUNTER);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return loopCounter;
    }

    /**
     * Returns the stored array itself, or null when either the table or the entry is missing.
     */
    public String[] getWorkstepWorkitems(String session, String processName, String workItemName) throws AxisFault {
        String wi[] = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            if (h == null)
                return wi;
            wi = (String[]) h.get(WORKITEMNAMES);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wi;
    }

    public String[] getWorkstepInputDataslots(String session, String processName, String workItemName) throws AxisFault {
        String iDSlot[] = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            if (h == null)
                return iDSlot;
            iDSlot = (String[]) h.get(INPUT_DATASLOTS);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return iDSlot;
    }

    public String[] getWorkstepOutputDataslots(String session, String processName, String workItemName) throws AxisFault {
        String oDSlot[] = null;
        try {
            Hashtable h = getBizLogicManager().getWorkstepInfo(session, processName, workItemName);
            if (h == null)
                return oDSlot;
            oDSlot = (String[]) h.get(OUTPUT_DATASLOTS);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return oDSlot;
    }

    public String getWorkstepInstruction(String session, String processName, String workItemName) throws AxisFault {
        String instructions = null;
        try {
            instructions = getBizLogicManager().getWorkstepInstruction(session, processName, workItemName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return instructions;
    }

    public void reactivateWorkstep(String session, String processName, String workstepName) throws AxisFault {
        try {
            getBizLogicManager().reactivateWorkstep(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void removeReactivateWorkstepName(String session, String processName, String workstepName) throws AxisFault {
        try {
            getBizLogicManager().removeReactivateWorkstepName(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void resumeWorkstep(String session, String processName, String workstepName) throws AxisFault {
        try {
            getBizLogicManager().resumeWorkstep(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setCompFunction(String session, String processName, String workstepName, String compJScript) throws AxisFault {
        try {
            getBizLogicManager().setCompFunction(session, processName, workstepName, compJScript);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setPostFunction(String session, String processName, String workstepName, String postJScript) throws AxisFault {
        try {
            getBizLogicManager().setPostFunction(session, processName, workstepName, postJScript);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setPreCondition(String session, String processName, String workstepName, String preCondition) throws AxisFault {
        try {
            getBizLogicManager().setPreCondition(session, processName, workstepName, preCondition);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setPreFunction(String session, String processName, String workstepName, String preJScript) throws AxisFault {
        try {
            getBizLogicManager().setPreFunction(session, processName, workstepName, preJScript);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setReactivateWorkstepName(String session, String processName, String worksteptoSetName,
            String reactivateWorkstepName) throws AxisFault {
        try {
            getBizLogicManager().setReactivateWorkstepName(session, processName, worksteptoSetName, reactivateWorkstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setSaveDataslots(String session, String processName, String workstepName, Vector Dataslots) throws AxisFault {
        try {
            getBizLogicManager().setSaveDataslots(session, processName, workstepName, Dataslots);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setSaveDataslotsWithStringArray(String session, String processName, String workstepName, String[] dataslotList)
            throws AxisFault {
        try {
            Vector v = null;
            if (dataslotList != null) {
                v = new Vector();
                for (int i = 0; i < dataslotList.length; i++) {
                    v.add(dataslotList[i]);
                }
            }

            getBizLogicManager().setSaveDataslots(session, processName, workstepName, v);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setStartWorkstep(String session, String processName, String workstepName) throws AxisFault {
        try {
            getBizLogicManager().setStartWorkstep(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setWorkstepDuedate_01(String session, String processName, String workstepName, long duedate) throws AxisFault {
        try {
            getBizLogicManager().setWorkstepDuedate(session, processName, workstepName, duedate);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Same as the long variant but passes the due date as text; which name, workstep or work item,
     * the manager expects is decided by the overload it resolves to.
     */
    public void setWorkstepDuedate_02(String session, String processName, String workItemName, String duedate) throws AxisFault {
        try {
            getBizLogicManager().setWorkstepDuedate(session, processName, workItemName, duedate);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setWorkstepInstruction(String session, String processName, String workstepName, String instructions)
            throws AxisFault {
        try {
            getBizLogicManager().setWorkstepInstruction(session, processName, workstepName, instructions);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setWorkstepPerformer_01(String session, String processName, String workItemName, String performer) throws AxisFault {
        try {
            getBizLogicManager().setWorkstepPerformer(session, processName, workItemName, performer);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setWorkstepPerformer_02(String session, String processName, String workstepName, String performer,
            boolean performedByAll) throws AxisFault {
        try {
            getBizLogicManager().setWorkstepPerformer(session, processName, workstepName, performer, performedByAll);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void setWorkstepPriority(String session, String processName, String workItemName, String priority) throws AxisFault {
        try {
            getBizLogicManager().setWorkstepPriority(session, processName, workItemName, priority);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void suspendWorkstep(String session, String processName, String workstepName) throws AxisFault {
        try {
            getBizLogicManager().suspendWorkstep(session, processName, workstepName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * The client bean is converted to the server work item before the try, so an exception raised
     * during that conversion does not go through makeFault here.
     */
    public void assignWorkitemPerformer(String session, PAKClientWorkitem workitem) throws AxisFault {
        this.session = session;
        com.tdiinc.BizLogic.Server.PAKClientWorkitem blwi = getPAKClientWorkitem(workitem);
        try {
            getBizLogicManager().assignWorkitemPerformer(session, blwi);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void completeWorkitem_01(String session, PAKClientWorkitem workItem) throws AxisFault {
        this.session = session;
        com.tdiinc.BizLogic.Server.PAKClientWorkitem blwi = getPAKClientWorkitem(workItem);
        try {
            getBizLogicManager().completeWorkitem(session, blwi);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void completeWorkitem_02(String session, String workitemName) throws AxisFault {
        try {
            getBizLogicManager().completeWorkitem(session, workitemName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * The work item name, cut at "::", gives the process instance whose dataslot types drive
     * conversion. A name without "::" makes getPiName throw, which reaches the client as an
     * AxisFault.
     */
    public void completeWorkitem_03(String session, String workitemName, Hashtable dataslotTable) throws AxisFault {
        try {
            this.session = session;
            String piName = getPiName(workitemName);
            dataslotTable = getConvertedDSValueFromWebserviceClient(session, piName, dataslotTable);
            getBizLogicManager().completeWorkitem(session, workitemName, dataslotTable);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Parses each "name:value" at its first colon, so "Qty:5" maps Qty to "5"; a null array sends
     * an empty table. The text values are then converted by the declared types of the work item's
     * process instance.
     */
    public void completeWorkitemWithStringArray(String session, String workitemName, String[] dataslotTable) throws AxisFault {
        try {
            this.session = session;
            Hashtable h = new Hashtable();
            if (dataslotTable != null) {
                for (int i = 0; i < dataslotTable.length; i++) {
                    int colon = dataslotTable[i].indexOf(':');
                    h.put(dataslotTable[i].substring(0, colon), dataslotTable[i].substring(colon + 1));
                }
            }
            h = getConvertedDSStringValueFromWebserviceClient(getPiName(workitemName), h);
            getBizLogicManager().completeWorkitem(session, workitemName, h);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void emailAssignedTaskWithWarning(String session, String workitemName, String warningType) throws AxisFault {
        try {
            getBizLogicManager().emailAssignedTaskWithWarning(session, workitemName, warningType);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Assigns the session field because converting the work item's attached data reads it; a null
     * server work item yields null.
     */
    public PAKClientWorkitem getWorkitem(String session, String workitemName) throws AxisFault {
        this.session = session;
        PAKClientWorkitem wiInfo = null;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem wi = getBizLogicManager().getWorkitem(session, workitemName);
            wiInfo = getWSPAKClientWorkitem(wi);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wiInfo;
    }

    /**
     * No try here: getDataslotValueForWorkItem already throws AxisFault. The value comes from the
     * work item's process instance, converted for the client.
     */
    public Object getWorkitemDataslotValue(String session, String workitemName, String dataslotName) throws AxisFault {
        this.session = session;
        return getDataslotValueForWorkItem(workitemName, dataslotName, true);
    }

    /**
     * Delegates to getDataslotValueInString with the instance name cut from the work item name, so
     * a dataslot that is not found and a null value both return "<NULL>".
     */
    public String getWorkitemDataslotValueInString(String session, String workitemName, String dataslotName) throws AxisFault {
        String obj = null;
        try {
            this.session = session;
            obj = getDataslotValueInString(session, getPiName(workitemName), dataslotName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return obj;
    }

    public Hashtable getWorkitemInfo(String session, String workitemName) throws AxisFault {
        Hashtable h = null;
        try {
            h = getBizLogicManager().getWorkitemInfo(session, workitemName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return h;
    }

    /**
     * Each of these getters fetches the full server work item and reads one property; a null work
     * item returns null.
     */
    public String getWorkitemPriority(String session, String workitemName) throws AxisFault {
        String priority = null;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem wi = getBizLogicManager().getWorkitem(session, workitemName);
            if (wi == null)
                return priority;
            priority = wi.getPriority();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return priority;
    }

    public String getWorkitemStatus(String session, String workitemName) throws AxisFault {
        String status = null;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem wi = getBizLogicManager().getWorkitem(session, workitemName);
            if (wi == null)
                return status;
            // The "" prefix turns the status into text whatever its type; the same trick formats
            // start time and duration below.
            status = "" + wi.getStatus();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public String getWorkitemStartTime(String session, String workitemName) throws AxisFault {
        String startTime = null;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem wi = getBizLogicManager().getWorkitem(session, workitemName);
            if (wi == null)
                return startTime;
            startTime = "" + wi.getTimeStarted();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return startTime;
    }

    public String getWorkitemDuration(String session, String workitemName) throws AxisFault {
        String duration = null;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem wi = getBizLogicManager().getWorkitem(session, workitemName);
            if (wi == null)
                return duration;
            duration = "" + wi.getDuration();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return duration;
    }

    public String getWorkitemPerformer(String session, String workitemName) throws AxisFault {
        String performer = null;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem wi = getBizLogicManager().getWorkitem(session, workitemName);
            if (wi == null)
                return performer;
            performer = wi.getPerformer();
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return performer;
    }

    /**
     * Assigns the session field before converting each server work item into a client bean at the
     * same index; a null array returns null.
     */
    public PAKClientWorkitem[] getWorkitemList_01(String session) throws AxisFault {
        PAKClientWorkitem workitemList[] = null;
        this.session = session;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem[] wis = getBizLogicManager().getWorkitemList(session);
            if (wis == null)
                return workitemList;
            workitemList = new PAKClientWorkitem[wis.length];
            for (int i = 0; i < wis.length; i++) {
                workitemList[i] = getWSPAKClientWorkitem(wis[i]);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return workitemList;
    }

    public PAKClientWorkitem[] getWorkitemList_02(String session, String filter) throws AxisFault {
        PAKClientWorkitem workitemList[] = null;
        this.session = session;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem[] wis = getBizLogicManager().getWorkitemList(session, filter);
            if (wis == null)
                return workitemList;
            workitemList = new PAKClientWorkitem[wis.length];
            for (int i = 0; i < wis.length; i++) {
                workitemList[i] = getWSPAKClientWorkitem(wis[i]);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return workitemList;
    }

    public Vector getWorkitemList_03(String session, String processName, String workstepName) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getWorkitemList(session, processName, workstepName);

        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Each element is a String[] whose first two parts are joined as "a:b"; further parts are
     * ignored, and an element with fewer than two parts throws inside the try and becomes an
     * AxisFault.
     */
    public String[] getWorkitemListInStringArray(String session, String processName, String workstepName) throws AxisFault {
        String wiList[] = null;
        try {
            Vector v = getBizLogicManager().getWorkitemList(session, processName, workstepName);
            if (v == null)
                return wiList;
            wiList = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {
                String temp[] = (String[]) v.elementAt(i);
                wiList[i] = temp[0] + ":" + temp[1];
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return wiList;
    }

    public PAKClientWorkitem[] getWorkitemListWOData_01(String session) throws AxisFault {
        PAKClientWorkitem workitemList[] = null;
        this.session = session;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem[] wis = getBizLogicManager().getWorkitemListWOData(session);
            if (wis == null)
                return workitemList;
            workitemList = new PAKClientWorkitem[wis.length];
            for (int i = 0; i < wis.length; i++) {
                workitemList[i] = getWSPAKClientWorkitem(wis[i]);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return workitemList;
    }

    public PAKClientWorkitem[] getWorkitemListWOData_02(String session, String filter) throws AxisFault {
        PAKClientWorkitem workitemList[] = null;
        this.session = session;
        try {
            com.tdiinc.BizLogic.Server.PAKClientWorkitem[] wis = getBizLogicManager()
                    .getWorkitemListWOData(session, filter);
            if (wis == null)
                return workitemList;
            workitemList = new PAKClientWorkitem[wis.length];
            for (int i = 0; i < wis.length; i++) {
                workitemList[i] = getWSPAKClientWorkitem(wis[i]);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return workitemList;
    }

    public boolean isEmailSupportEnabled(String session, String workitemName) throws AxisFault {
        boolean status = false;
        try {
            status = getBizLogicManager().isEmailSupportEnabled(session, workitemName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public boolean isWorkitemAssigned(String session, String workitemName) throws AxisFault {
        boolean status = false;
        try {
            status = getBizLogicManager().isWorkitemAssigned(session, workitemName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return status;
    }

    public void reassignWorkitemPerformer(String session, String workitemName, String newPerformer) throws AxisFault {
        try {
            getBizLogicManager().reassignWorkitemPerformer(session, workitemName, newPerformer);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * The client bean is converted to the server type before the try, so its conversion errors are
     * not wrapped here.
     */
    public void setAllWorkitemData(String session, PAKClientWorkitem workItem) throws AxisFault {
        this.session = session;
        com.tdiinc.BizLogic.Server.PAKClientWorkitem blwi = getPAKClientWorkitem(workItem);
        try {
            getBizLogicManager().setAllWorkitemData(session, blwi);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Writes the text through setDataslotValue_02 on the process instance named before "::". The
     * work item call used by setWorkitemDataslot_02 is not involved.
     */
    public void setWorkitemDataslot_01(String session, String workitemName, String dataslotName, String dataslotValue)
            throws AxisFault {
        try {
            setDataslotValue_02(session, getPiName(workitemName), dataslotName, dataslotValue);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * The instance name is cut at "::" directly rather than through getPiName, so a name without
     * "::" fails with StringIndexOutOfBoundsException; the catch still hands the client an
     * AxisFault. The value is converted by the dataslot's declared type and the resolved template
     * name before the work item call.
     */
    public void setWorkitemDataslot_02(String session, String workItemName, String dataslotName, Object dataslotValue)
            throws AxisFault {
        try {
            this.session = session;
            String processName = workItemName.substring(0, workItemName.indexOf("::"));
            Hashtable ht = getDataslotInfo(processName, dataslotName, false);
            dataslotValue = getConvertedDSValueFromWebserviceClient(dataslotName,
                    (String) ht.get(BLConstants.single().DATASLOTTYPE), dataslotValue,
                    validateAndGetPtName(session, processName));
            getBizLogicManager().setWorkitemDataslot(session, workItemName, dataslotName, dataslotValue);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public void updateWorkitemsPerformer(String session, String oldUserName, String newUserName) throws AxisFault {
        try {
            getBizLogicManager().updateWorkitemsPerformer(session, oldUserName, newUserName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public Vector setProcessInstancesAttributes(String session, String[] processInstance, String[] attribName, Vector values)
            throws AxisFault {
        Vector result = null;
        try {
            result = getBizLogicManager().setProcessInstancesAttributes(session, processInstance, attribName, values);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    /**
     * Passes the parallel arrays and Vector to the manager as given and returns its result Vector
     * unchanged.
     */
    public Vector setProcessInstancesDataslotsValue(String session, String[] processInstance, String[] attribName, Vector values)
            throws AxisFault {
        Vector result = null;
        try {
            result = getBizLogicManager().setProcessInstancesDataslotsValue(session, processInstance, attribName, values);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    private String[] setProcessInstancesDataslotsValueWithStringArray(String session, String[] processInstance, String[] attribName,
            String[] values) throws AxisFault {
        String result[] = null;
        try {
            Vector v1 = new Vector();
            for (int i = 0; i < values.length; i++) {
                v1.add(values[i]);
            }
            Vector v2 = getBizLogicManager().setProcessInstancesDataslotsValue(session, processInstance, attribName, v1);
            if (v2 == null)
                return result;
            for (int i = 0; i < v2.size(); i++) {
                result[i] = (String) v2.elementAt(i);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    public Vector setWorkstepsAttributes(String session, String[] processInstance, String[] workstepNameList, String[] attributeList,
            Vector valueList) throws AxisFault {
        Vector result = null;
        try {
            result = getBizLogicManager().setWorkstepsAttributes(session, processInstance, workstepNameList, attributeList, valueList);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    /**
     * Returns the manager's result Vector unchanged; the sibling below casts each element to
     * String.
     */
    public Vector reassignWorkitems(String session, String[] workitemNames, String[] usernames) throws AxisFault {
        Vector result = null;
        try {
            result = getBizLogicManager().reassignWorkitems(session, workitemNames, usernames);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    /**
     * Copies each result element into the array by index; a non-String element throws inside the
     * try and becomes an AxisFault.
     */
    public String[] reassignWorkitemsInStringArray(String session, String[] workitemNames, String[] usernames) throws AxisFault {
        String results[] = null;
        try {
            Vector res = getBizLogicManager().reassignWorkitems(session, workitemNames, usernames);
            if (res == null)
                return results;
            results = new String[res.size()];
            for (int i = 0; i < res.size(); i++) {
                results[i] = (String) res.elementAt(i);
            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return results;
    }

    public void updateAvailableWorkitemPerformers(String session, String workitemName, String fullUserName) throws AxisFault {
        try {
            getBizLogicManager().updateAvailableWorkitemPerformers(session, workitemName, fullUserName);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Copies the server work item into the client bean field by field. Getter and setter names
     * differ: getStartTime feeds setTimeStarted, getCreator feeds setPiCreator, getDueTime feeds
     * setDuedate. Attached data is converted only when present, so a work item with none leaves
     * the bean's attachedData unset rather than an empty array.
     */
    private PAKClientWorkitem getWSPAKClientWorkitem(com.tdiinc.BizLogic.Server.PAKClientWorkitem blwi) throws AxisFault {
        if (blwi == null)
            return null;
        PAKClientWorkitem wiInfo = new PAKClientWorkitem();
        wiInfo.setName(blwi.getName());
        wiInfo.setPtName(blwi.getPTname());
        wiInfo.setPiName(blwi.getPIname());
        wiInfo.setStatus(blwi.getStatus());
        wiInfo.setPriority(blwi.getPriority());
        wiInfo.setPiCreator(blwi.getCreator());
        wiInfo.setTimeStarted(blwi.getStartTime());
        wiInfo.setTimeAssigned(blwi.getAssignTime());
        wiInfo.setDuration(blwi.getDuration());
        wiInfo.setDuedate(blwi.getDueTime());
        wiInfo.setInstruction(blwi.getInstruction());
        wiInfo.setIsAssigned(blwi.isAssigned());
        wiInfo.setPerformer(blwi.getPerformer());
        wiInfo.setAvailableFor(blwi.getAvailableFor());
        wiInfo.setPerformingApp(blwi.getPerformingApp());
        com.tdiinc.BizLogic.Server.PAKClientData d[] = blwi.getAttachedData();
        if (d == null || d.length == 0)
            return wiInfo;
        PAKClientData dInfo[] = new PAKClientData[d.length];
        for (int i = 0; i < d.length; i++) {
            dInfo[i] = getWSPAKClientData(d[i]);
        }
        wiInfo.setAttachedData(dInfo);
        return wiInfo;
    }

    /**
     * Converts the value for the client through getConvertedDSValueToWebserviceClient, which reads
     * the session field, so callers must have assigned it first. A null converted value becomes
     * the "<NULL>" marker.
     */
    private PAKClientData getWSPAKClientData(com.tdiinc.BizLogic.Server.PAKClientData d) throws AxisFault {
        if (d == null)
            return null;
        Object obj = getConvertedDSValueToWebserviceClient(d.getType(), d.getValue());
        PAKClientData dInfo = new PAKClientData();
        dInfo.setIsChanged(d.isChanged());
        dInfo.setName(d.getName());
        dInfo.setMappedTo(d.getMapping());
        dInfo.setType(d.getType());
        dInfo.setMime(d.getMime());
        dInfo.setValue(obj);
        dInfo.setComment(d.getComment());
        dInfo.setChoices(d.getChoices());
        dInfo.setProcessName(d.getProcessName());
        dInfo.setIsReadOnly(d.isReadOnly());
        dInfo.setMultiLine(d.isMultiLine());
        dInfo.setUserMapped(d.isUserMapped());
        dInfo.setLabel(d.getLabel());
        dInfo.setRequired(d.isRequired());
        return dInfo;
    }

    /**
     * Reverse of getWSPAKClientWorkitem: each attached data bean is converted back to the server
     * type at the same index. A null attached array passes null to the constructor, and a null
     * bean returns null.
     */
    private com.tdiinc.BizLogic.Server.PAKClientWorkitem getPAKClientWorkitem(PAKClientWorkitem wsPAKClientWorkitem)
            throws AxisFault {
        if (wsPAKClientWorkitem == null)
            return null;
        com.tdiinc.BizLogic.Server.PAKClientData ds[] = null;
        PAKClientData dsimpl[] = wsPAKClientWorkitem.getAttachedData();
        if (dsimpl != null) {
            ds = new com.tdiinc.BizLogic.Server.PAKClientData[dsimpl.length];

            for (int i = 0; i < ds.length; i++) {
                ds[i] = getPAKClientData(dsimpl[i]);
            }
        }
        // The constructor is positional, so the order of these fourteen arguments decides which
        // field each value lands in. The bean's performer, ptName, piName and piCreator are not
        // among them.
        return new com.tdiinc.BizLogic.Server.PAKClientWorkitem(wsPAKClientWorkitem
                .getProcessInstanceID(), wsPAKClientWorkitem.getWorkItemID(), wsPAKClientWorkitem.getName(), wsPAKClientWorkitem
                .getStatus(), wsPAKClientWorkitem.getPriority(), wsPAKClientWorkitem.getTimeStarted(), wsPAKClientWorkitem
                .getTimeAssigned(), wsPAKClientWorkitem.getDuration(),

                wsPAKClientWorkitem.getInstruction(), wsPAKClientWorkitem.getIsAssigned(), wsPAKClientWorkitem.getAvailableFor(), ds,
                wsPAKClientWorkitem.getPerformingApp(), wsPAKClientWorkitem.getDuedate());
    }

    /**
     * Wraps the BizLogicWSUtil conversion and replaces a null result with the "<NULL>" marker, so
     * every client-bound dataslot value is non-null. Uses the session field, not a parameter.
     */
    private Object getConvertedDSValueToWebserviceClient(String dsType, Object value) throws AxisFault {
        Object obj = BizLogicWSUtil
                .getConvertedDSValueToWebserviceClient(session, dsType, value);
        if (obj == null)
            obj = NULLVALUE;
        return obj;
    }

    /**
     * Converts a client value to the server form using the dataslot name, declared type and
     * template name; used for single writes, table writes and attached data.
     */
    private Object getConvertedDSValueFromWebserviceClient(String dsName, String dsType, Object dsValue, String processName) {
        return BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(dsName, dsType, dsValue, processName);
    }

    /**
     * Text-only conversion by declared type, with no dataslot or template name; used by every
     * string-array setter.
     */
    private Object getConvertedDSStringValueFromWebserviceClient(String dsType, String dsValue) {
        return BizLogicWSUtil.getConvertedDSStringValueFromWebserviceClient(dsType, dsValue);
    }

    private boolean isNull(Object obj) {
        if (obj == null)
            return true;
        else if (obj instanceof String && NULLVALUE.equals(obj))
            return true;
        return false;
    }

    /**
     * Converts the client's value with the data item's own process name, then builds the server
     * object positionally; the order of the thirteen constructor arguments decides which field
     * each value fills.
     */
    private com.tdiinc.BizLogic.Server.PAKClientData getPAKClientData(PAKClientData wsPAKClientData) throws AxisFault {

        Object value = getConvertedDSValueFromWebserviceClient(wsPAKClientData.getName(), wsPAKClientData.getType(),
                wsPAKClientData.getValue(), wsPAKClientData.getProcessName());

        return new com.tdiinc.BizLogic.Server.PAKClientData(wsPAKClientData
                .getProcessInstanceID(), wsPAKClientData.getProcessName(), wsPAKClientData.getName(), wsPAKClientData
                .getMappedTo(), wsPAKClientData.getType(), wsPAKClientData.getMime(), value, wsPAKClientData.getComment(),
                wsPAKClientData.getChoices(), wsPAKClientData.getMultiLine(), wsPAKClientData.getLabel(), wsPAKClientData
                        .getRequired(), wsPAKClientData.getIsReadOnly());
    }

    private boolean isConvertableDataType(String type) {
        if (type != null) {

            if ((!type.equals(BLConstants.single().LIST)) && (!type.equals(BLConstants.single().MAP))
                    && (!type.equals(BLConstants.single().XML)) && (!type.equals(BLConstants.single().DATETIME))
                    && (!type.equals(BLConstants.single().DECIMAL)) && (!type.equals(BLConstants.single().OBJECT))
                    && (!type.equals(BLConstants.single().DOCUMENT)))
                return false;
            else
                return true;
        } else
            return false;
    }

    /**
     * Fetches all dataslots of processName with the session field. With convertForClient set, each
     * table's value is replaced by the client form and its default value removed; with it clear
     * the raw server values come back, which the write paths need to read declared types.
     */
    private Vector getDataslotInfo(String processName, boolean convertForClient) throws AxisFault {
        Vector v = null;
        try {
            v = getBizLogicManager().getDataslotInfo(session, processName);

            if (v != null) {
                if (convertForClient) {
                    for (int i = 0; i < v.size(); i++) {
                        Hashtable ht = (Hashtable) v.elementAt(i);

                        String dtype = (String) ht.get(BLConstants.single().DATASLOTTYPE);
                        Object value = getConvertedDSValueToWebserviceClient(dtype, ht.get(BLConstants.single().DATASLOTVALUE));
                        // The put and remove alter the tables inside the returned Vector, so
                        // callers see converted values in place and no default value entry.
                        ht.put(BLConstants.single().DATASLOTVALUE, value);

                        ht.remove(BLConstants.single().DATASLOTDEFAULTVALUE);

                    }
                }
            }
        } catch (Exception e) {
            // Prints the stack trace before wrapping; the single-dataslot variant below wraps
            // without printing.
            e.printStackTrace();
            throw AxisFault.makeFault(e);
        }
        return v;
    }

    /**
     * Single-dataslot form of the same lookup; a null table, meaning not found, is returned as
     * null without conversion.
     */
    private Hashtable getDataslotInfo(String processName, String dataslotName, boolean convertForClient) throws AxisFault {
        Hashtable ht = null;
        try {
            ht = getBizLogicManager().getDataslotInfo(session, processName, dataslotName);

            if (ht != null && convertForClient) {

                String dtype = (String) ht.get(BLConstants.single().DATASLOTTYPE);
                Object value = getConvertedDSValueToWebserviceClient(dtype, ht.get(BLConstants.single().DATASLOTVALUE));
                ht.put(BLConstants.single().DATASLOTVALUE, value);

                ht.remove(BLConstants.single().DATASLOTDEFAULTVALUE);

            }
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ht;
    }

    /**
     * Cuts the work item name at "::" and looks the dataslot up on that process instance; a bad
     * name makes getPiName throw, which is wrapped here.
     */
    private Hashtable getDataslotInfoForWorkItem(String workItemName, String dataslotName, boolean convertForClient) throws AxisFault {
        Hashtable ht = null;
        try {
            String piname = getPiName(workItemName);
            ht = getDataslotInfo(piname, dataslotName, convertForClient);

        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        return ht;
    }

    /**
     * Returns the text before the first "::", so "Order-12::Approve" gives "Order-12". A name
     * without "::" throws a RuntimeException with a fixed message.
     */
    private String getPiName(String workItemName) {

        int index = workItemName.indexOf("::");
        if (index == -1)
            throw new RuntimeException(" workitem is not correct. Please verify");
        return workItemName.substring(0, workItemName.indexOf("::"));
    }

    /**
     * Returns the value from the work item's process instance. With convertForClient set, a null
     * value comes back as the NULLVALUE marker; a dataslot that is not found gives null.
     */
    private Object getDataslotValueForWorkItem(String workItemName, String dataslotName, boolean convertForClient) throws AxisFault {
        Hashtable ht = getDataslotInfoForWorkItem(workItemName, dataslotName, convertForClient);
        return ht == null ? null : ht.get(BLConstants.single().DATASLOTVALUE);
    }

    /**
     * Converts a client table in place: for each dataslot of processName whose name is a key, the
     * value is replaced by its converted form. Keys matching no dataslot stay unchanged. A null or
     * empty table is returned at once, skipping the server lookup.
     */
    private Hashtable getConvertedDSValueFromWebserviceClient(String session, String processName, Hashtable elements)
            throws AxisFault {
        if (elements != null && elements.size() > 0) {
            Vector v = getDataslotInfo(processName, false);

            // Resolved once before the loop, since every dataslot of the same process shares the
            // template name.
            String ptName = validateAndGetPtName(session, processName);

            for (int i = 0; i < v.size(); i++) {
                Hashtable ht = (Hashtable) v.get(i);
                String name = (String) ht.get(BLConstants.single().DATASLOTNAME);
                Object obj = elements.get(name);

                if (obj != null) {
                    String type = (String) ht.get(BLConstants.single().DATASLOTTYPE);
                    obj = getConvertedDSValueFromWebserviceClient(name, type, obj, ptName);
                    elements.put(name, obj);
                }
            }
            return elements;
        }
        return elements;
    }

    /**
     * Text counterpart of the table converter: only keys naming a dataslot of processName are
     * converted by declared type, the rest keep their raw text. Values are cast to String, so the
     * table must hold text.
     */
    private Hashtable getConvertedDSStringValueFromWebserviceClient(String processName, Hashtable elements) throws AxisFault {
        if (elements != null && elements.size() > 0) {
            Vector v = getDataslotInfo(processName, false);
            for (int i = 0; i < v.size(); i++) {
                Hashtable ht = (Hashtable) v.get(i);
                String name = (String) ht.get(BLConstants.single().DATASLOTNAME);
                String obj = (String) elements.get(name);
                if (obj != null) {
                    String type = (String) ht.get(BLConstants.single().DATASLOTTYPE);
                    Object value = getConvertedDSStringValueFromWebserviceClient(type, obj.toString());
                    elements.put(name, value);
                }
            }
            return elements;
        }
        return elements;
    }

    /**
     * Double-checked creation: the unsynchronized read skips the lock once the manager exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    private static BizLogicManager getBizLogicManager() throws AxisFault {
        if (blm == null) {
            synchronized (BizLogic.class) {
                if (blm == null) {
                    try {
                        // If creation throws, blm stays null, so the next call tries again instead
                        // of caching the failure.
                        blm = BizLogicWSUtil.getBizLogic35();
                    } catch (Exception e) {
                        throw AxisFault.makeFault(e);
                    }
                }
            }
        }
        return blm;
    }

    /**
     * Renders a dataslot value as text: null gives "<NULL>", a String[] is joined with commas so
     * {"a","b"} gives "a,b", a Calendar gives its epoch milliseconds, and anything else uses
     * toString.
     */
    private static String getStringValue(Object val) {
        StringBuffer sb = new StringBuffer();
        if (val == null) {
            sb.append(NULLVALUE);
        } else if (val instanceof String[]) {
            String str[] = (String[]) val;
            for (int i = 0; i < str.length; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(str[i]);
            }
        } else if (val instanceof Calendar) {
            sb.append(((Calendar) val).getTimeInMillis());
        } else {
            sb.append(val.toString());
        }
        return sb.toString();
    }
}
