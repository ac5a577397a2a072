/*
 * Stand-in for the suite's process graph data field: one dataslot of a template.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;

public class DataField {
    public final DataSlotTemplate slot;

    public DataField(DataSlotTemplate slot) {
        this.slot = slot;
    }
}
