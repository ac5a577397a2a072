/*
 * Stand-in for the suite's process graph: the data fields of a process template.
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.processgraph.model.datafield.DataField;

public class WorkflowProcess {
    private final ProcessTemplate pt;

    public WorkflowProcess(ProcessTemplate pt) {
        this.pt = pt;
    }

    public DataField getDataField(String name) {
        try {
            return new DataField(pt.getDataSlotTemplate(name));
        } catch (Exception e) {
            return null;
        }
    }
}
