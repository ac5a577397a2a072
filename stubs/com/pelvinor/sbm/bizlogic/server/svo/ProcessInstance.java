/*
 * Stand-in for the workflow engine's process instance: its steps (in the template's order), its
 * dataslot values and its attributes.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.Vector;

public class ProcessInstance {
    public long id;
    public String name;
    public String prefix;
    public ProcessTemplate pt;
    public String creator;
    public String priority;
    public long startTime;
    public DateTime dueDate;
    public String state = "ACTIVE";
    public String milestone = "";
    public boolean subProcess;
    public boolean synchSubProcess;
    public Vector slots = new Vector();
    public Vector steps = new Vector();

    public String getCreator() {
        return creator;
    }

    public DateTime getDueDate() {
        return dueDate;
    }

    public void setDueDate(DateTime dueDate) {
        this.dueDate = dueDate;
    }

    public String getName() {
        return name;
    }

    public String getPriority() {
        return priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStateDescription() {
        return state;
    }

    public boolean isSubProcess() {
        return subProcess;
    }

    public boolean isSynchSubProcess() {
        return synchSubProcess;
    }

    public long getID() {
        return id;
    }

    public long getProcessTemplateID() {
        return pt.id;
    }

    public WorkStepInstance getWorkStepInstance(String wsName) throws Exception {
        for (int i = 0; i < steps.size(); i++) {
            WorkStepInstance ws = (WorkStepInstance) steps.get(i);
            if (ws.template.name.equals(wsName)) {
                return ws;
            }
        }
        throw new Exception("No workstep " + wsName + " in " + name);
    }

    public DataSlot getDataSlot(String dsName) throws Exception {
        for (int i = 0; i < slots.size(); i++) {
            DataSlot ds = (DataSlot) slots.get(i);
            if (ds.name.equals(dsName)) {
                return ds;
            }
        }
        throw new Exception("No dataslot " + dsName + " in " + name);
    }

    public void save() {
        // the engine keeps this object itself: a change is saved when it is made
    }

    public static void updateDataSlot(Session s, long piid, String dsName, Object value) throws Exception {
        BizLogicManager.instance(piid).getDataSlot(dsName).value = value;
    }

    /** The instance of the template whose monitored dataslot holds the outside process's name. */
    public static long getProcessInstanceId(Session s, String ptName, String externalName) throws Exception {
        String dsName = BizLogicManager.template(ptName).getMonitorDSName();
        Vector v = BizLogicManager.instances();
        for (int i = 0; i < v.size(); i++) {
            ProcessInstance pi = (ProcessInstance) v.get(i);
            if (pi.pt.name.equals(ptName) && externalName.equals(pi.getDataSlot(dsName).value)) {
                return pi.id;
            }
        }
        throw new Exception("No process instance of " + ptName + " for " + externalName);
    }
}
