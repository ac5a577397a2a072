/*
 * Stand-in for the workflow engine's dataslot of a process template: name, type, value, choices.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.util.HashMap;
import java.util.Vector;

public class DataSlotTemplate {
    public String name;
    public String type;
    public Object value;
    public Vector choices = new Vector();
    public HashMap metaData = new HashMap();
    public long ptid;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public Vector getChoices() {
        return choices;
    }

    public HashMap getMetaData() {
        return metaData;
    }

    public long getProcessTemplateID() {
        return ptid;
    }
}
