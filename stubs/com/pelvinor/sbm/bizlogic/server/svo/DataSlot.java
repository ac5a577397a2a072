/*
 * Stand-in for the workflow engine's dataslot of a process instance.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

public class DataSlot extends DataSlotTemplate {
    public long piid;

    public DataSlot(DataSlotTemplate t, long piid) {
        name = t.name;
        type = t.type;
        // documents are changed in place, so each instance keeps its own
        value = t.value instanceof DocumentDS ? new DocumentDS() : t.value;
        choices = t.choices;
        metaData = t.metaData;
        ptid = t.ptid;
        this.piid = piid;
    }

    public long getProcessInstanceID() {
        return piid;
    }
}
