/*
 * Stand-in for the workflow engine's process template: what its template file declares (steps in
 * document order, dataslots) and what callers set on it since.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.ProcessType;

import java.util.Vector;

public class ProcessTemplate {
    public long id;
    public String name;
    public String displayName;
    public String category;
    public String group;
    public String description;
    public String manager;
    public String priority;
    public long startTime;
    public String state = "ACTIVE";
    public boolean installed;
    public String xml;
    public String startStep;
    public Vector fyi = new Vector();
    public Vector steps = new Vector();
    public Vector slots = new Vector();

    /** Installed and not suspended: instances may be created. */
    public boolean isActive() {
        return installed && "ACTIVE".equals(state);
    }

    public String getName() {
        return name;
    }

    public String getAppName() {
        return displayName;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getGroup() {
        return group;
    }

    public String getManager() {
        return manager;
    }

    public String getPriority() {
        return priority;
    }

    public long getID() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStateDescription() {
        return state;
    }

    public Vector getWorkStepTemplateList() {
        return new Vector(steps);
    }

    public WorkStepTemplate getWorkStepTemplate(String wsName) throws Exception {
        for (int i = 0; i < steps.size(); i++) {
            WorkStepTemplate ws = (WorkStepTemplate) steps.get(i);
            if (ws.name.equals(wsName)) {
                return ws;
            }
        }
        throw new Exception("No workstep " + wsName + " in " + name);
    }

    public WorkStepTemplate getStartWorkStep() throws Exception {
        return getWorkStepTemplate(startStep);
    }

    public Vector getDataSlotTemplateList() {
        return new Vector(slots);
    }

    public DataSlotTemplate getDataSlotTemplate(String dsName) throws Exception {
        for (int i = 0; i < slots.size(); i++) {
            DataSlotTemplate ds = (DataSlotTemplate) slots.get(i);
            if (ds.name.equals(dsName)) {
                return ds;
            }
        }
        throw new Exception("No dataslot " + dsName + " in " + name);
    }

    /** A template with a step that is performed outside the engine monitors that step. */
    public ProcessType getProcessType() {
        return monitorStep() == null ? ProcessType.STANDARD : ProcessType.MONITORING;
    }

    /** The dataslot that names the outside process: the first input of the monitored step. */
    public String getMonitorDSName() throws Exception {
        if (monitorStep() == null || monitorStep().inputs.isEmpty()) {
            throw new Exception("Process template " + name + " has no monitored input");
        }
        return (String) monitorStep().inputs.get(0);
    }

    private WorkStepTemplate monitorStep() {
        for (int i = 0; i < steps.size(); i++) {
            if (((WorkStepTemplate) steps.get(i)).monitor) {
                return (WorkStepTemplate) steps.get(i);
            }
        }
        return null;
    }
}
