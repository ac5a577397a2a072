/*
 * Stand-in for the workflow engine's list of dataslots.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.util.List;
import java.util.Vector;

public class DataSlotList {
    private final List list;

    public DataSlotList(List list) {
        this.list = list;
    }

    public List getList() {
        return new Vector(list);
    }

    public Object getValue(String dsName) {
        for (int i = 0; i < list.size(); i++) {
            DataSlot ds = (DataSlot) list.get(i);
            if (ds.name.equals(dsName)) {
                // a change to a document reaches the instance only through ProcessInstance.updateDataSlot
                return ds.value instanceof DocumentDS ? new DocumentDS((DocumentDS) ds.value) : ds.value;
            }
        }
        return null;
    }
}
