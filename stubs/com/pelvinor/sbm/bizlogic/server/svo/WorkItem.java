/*
 * Stand-in for the workflow engine's work item: the one task of an active activity step.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.util.List;
import java.util.Vector;

public class WorkItem {
    public static final String[] STATES = { "Available", "ASSIGNED", "SUSPENDED", "COMPLETED" };

    public long id;
    public WorkStepInstance step;
    public String performer;
    public Vector availableFor = new Vector();
    public int status;
    public long startTime;
    public long timeAssigned;

    public long getID() {
        return id;
    }

    public String getName() {
        return step.pi.name + "::" + step.template.name;
    }

    public long getDueDate() {
        return step.dueDate;
    }

    public String getPerformer() {
        return performer;
    }

    public String getProcessInstanceCreator() {
        return step.pi.creator;
    }

    public String getPriority() {
        return step.priority;
    }

    public String getStateDescription() {
        return STATES[status];
    }

    public long getStartTime() {
        return startTime;
    }

    public long getProcessInstanceID() {
        return step.pi.id;
    }

    public long getProcessTemplateID() {
        return step.pi.pt.id;
    }

    public String getWorkStepName() {
        return step.template.name;
    }

    public DataSlotList getInputDataSlotList(boolean withValues) throws Exception {
        return new DataSlotList(slots(step.template.inputs));
    }

    public DataSlotList getOutputDataSlotList(boolean withValues) throws Exception {
        return new DataSlotList(slots(step.template.outputs));
    }

    private List slots(Vector names) throws Exception {
        List list = new Vector();
        for (int i = 0; i < names.size(); i++) {
            list.add(step.pi.getDataSlot((String) names.get(i)));
        }
        return list;
    }
}
