/*
 * Stand-in for the workflow engine's client work item: a copy of a work item and its data.
 */
package com.tdiinc.BizLogic.Server;

import java.util.Vector;

public class PAKClientWorkitem {
    public long piid;
    public long wiid;
    public String name;
    public String ptName;
    public String piName;
    public String creator;
    public String performer;
    public int status;
    public String priority;
    public long timeStarted;
    public long timeAssigned;
    public long duration;
    public String instruction;
    public boolean isAssigned;
    public Vector availableFor;
    public PAKClientData[] data;
    public Object performingApp;
    public long dueDate;

    public PAKClientWorkitem(long piid, long wiid, String name, int status, String priority, long timeStarted,
            long timeAssigned, long duration, String instruction, boolean isAssigned, Vector availableFor,
            PAKClientData[] data, Object performingApp, long dueDate) {
        this.piid = piid;
        this.wiid = wiid;
        this.name = name;
        this.status = status;
        this.priority = priority;
        this.timeStarted = timeStarted;
        this.timeAssigned = timeAssigned;
        this.duration = duration;
        this.instruction = instruction;
        this.isAssigned = isAssigned;
        this.availableFor = availableFor;
        this.data = data;
        this.performingApp = performingApp;
        this.dueDate = dueDate;
    }

    public String getName() {
        return name;
    }

    public String getPTname() {
        return ptName;
    }

    public String getPIname() {
        return piName;
    }

    public int getStatus() {
        return status;
    }

    public String getPriority() {
        return priority;
    }

    public String getCreator() {
        return creator;
    }

    public long getStartTime() {
        return timeStarted;
    }

    public long getTimeStarted() {
        return timeStarted;
    }

    public long getAssignTime() {
        return timeAssigned;
    }

    public long getDuration() {
        return duration;
    }

    public long getDueTime() {
        return dueDate;
    }

    public String getInstruction() {
        return instruction;
    }

    public boolean isAssigned() {
        return isAssigned;
    }

    public String getPerformer() {
        return performer;
    }

    public Vector getAvailableFor() {
        return availableFor;
    }

    public Object getPerformingApp() {
        return performingApp;
    }

    public PAKClientData[] getAttachedData() {
        return data;
    }
}
