/*
 * Stand-in for the workflow engine's work step of a process instance.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;

import java.util.HashMap;
import java.util.Vector;

public class WorkStepInstance {
    public WorkStepTemplate template;
    public ProcessInstance pi;
    public String status = "INACTIVE";
    public String performer;
    public String priority;
    public int loopCounter;
    public long startTime;
    public long endTime;
    public long duration;
    public long dueDate;
    public WorkItem workItem;

    public String getName() {
        return template.name;
    }

    public DateTime getDueDate() {
        return new DateTime(dueDate);
    }

    public int getLoopCounter() {
        return loopCounter;
    }

    public String getPerformer() {
        return performer;
    }

    public String getPriority() {
        return priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStateDescription() {
        return status;
    }

    public String getTypeString() {
        return template.type;
    }

    public long getProcessInstanceID() {
        return pi.id;
    }

    public long getProcessTemplateID() {
        return pi.pt.id;
    }

    public String getProcessInstanceName() {
        return pi.name;
    }

    public HashMap getInputDataSlotNames() {
        return names(template.inputs);
    }

    public HashMap getOutputDataSlotNames() {
        return names(template.outputs);
    }

    private HashMap names(Vector names) {
        HashMap map = new HashMap();
        for (int i = 0; i < names.size(); i++) {
            map.put(names.get(i), template.pt.name);
        }
        return map;
    }

    public boolean isMonitorStep() {
        return template.monitor;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void save() {
        // the engine keeps this object itself: a change is saved when it is made
    }

    public void activate() throws Exception {
        BizLogicManager.activate(this);
    }

    public void complete(HashMap values) throws Exception {
        BizLogicManager.complete(this, values);
    }
}
