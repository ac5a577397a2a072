/*
 * Stand-in for the workflow engine's work item: the one task of an active activity step.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;

import java.util.HashMap;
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

    /** The engine keeps no performing applications: the list under PERFORMINGAPP is empty. */
    public HashMap getAttributes() {
        HashMap h = new HashMap();
        h.put("PERFORMINGAPP", new Vector());
        return h;
    }

    public void suspend() {
        BizLogicManager.suspend(step, true);
    }

    public void resume() {
        BizLogicManager.suspend(step, false);
    }

    /** Only an unassigned work item, or one assigned to the same user, can be assigned. */
    public void assign(String user) throws Exception {
        if (performer != null && !performer.equals(user)) {
            throw new Exception("Work item " + getName() + " is assigned to " + performer);
        }
        BizLogicManager.assign(this, user);
    }

    public void reAssign(String user) {
        BizLogicManager.assign(this, user);
    }

    public void makeAvailable() {
        performer = null;
        step.performer = null;
        status = 0;
    }

    public void makeAvailable(Vector users) {
        makeAvailable();
        availableFor = users;
    }

    public void complete(HashMap values) throws Exception {
        BizLogicManager.complete(step, values);
    }
}
