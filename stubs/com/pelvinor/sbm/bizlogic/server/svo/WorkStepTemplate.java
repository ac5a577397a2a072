/*
 * Stand-in for the workflow engine's work step of a process template.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.util.List;
import java.util.Vector;

public class WorkStepTemplate {
    public ProcessTemplate pt;
    public String name;
    public String type;
    public boolean monitor;
    public String instruction;
    public String performer;
    public boolean performedByAll;
    public String priority;
    public long duration;
    public long dueDate;
    public String compFunction;
    public String preFunction;
    public String postFunction;
    public String preCondition;
    public String reactivateName;
    public Vector inputs = new Vector();
    public Vector outputs = new Vector();
    public Vector fyi = new Vector();
    public Vector saveDataslots = new Vector();

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public String getPerformer() {
        return performer;
    }

    public String getPriority() {
        return priority;
    }

    public String getTypeString() {
        return type;
    }

    public List getInputDataSlotList() throws Exception {
        return slots(inputs);
    }

    public List getOutputDataSlotList() throws Exception {
        return slots(outputs);
    }

    private List slots(Vector names) throws Exception {
        List list = new Vector();
        for (int i = 0; i < names.size(); i++) {
            list.add(pt.getDataSlotTemplate((String) names.get(i)));
        }
        return list;
    }
}
