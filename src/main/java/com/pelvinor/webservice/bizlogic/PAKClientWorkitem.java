/*
 * Serializable bean for one work item with its process instance, timing, assignment data and
 * attached entries, each entry being a PAKClientData. Every accessor stores or returns its field
 * directly, with no checks and no coupling between fields; for example, setting a performer does
 * not set the assigned flag, and setting availableFor does not change either of them.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;
import java.util.Vector;

/**
 * Representation of Workitem for SBM Client SDK treeview. Use the getter
 * methods to get the details of Workitem.
 */

public class PAKClientWorkitem implements Serializable {
	/**
	 * Both ids stay -1 until setProcessInstanceID and setWorkItemID are called; those accessors,
	 * not piid and wiid, are the property names that bean tools see.
	 */
	private long piid = -1;
	private long wiid = -1;
	private String name = null;
	private String ptName = null;
	private String piName = null;
	private int status = 0;
	private String priority = null;
	private String piCreator = null;
	/**
	 * The time fields start at 0 and are stored exactly as given, with no unit conversion and no
	 * ordering check among the started, assigned and due values.
	 */
	private long timeStarted = 0;
	private long timeAssigned = 0;
	private long duration = 0;
	private long duedate = 0;
	private String instruction = null;
	private boolean isAssigned = false;
	private String performer = null;
	/**
	 * A raw Vector, so its element type is not checked; when the object is serialized, each
	 * element, like performingApp, must itself be serializable or writing fails with
	 * NotSerializableException.
	 */
	private Vector availableFor = null;
	private Object performingApp = null;
	private boolean isStartWi = false;
	private PAKClientData[] attachedData = null;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPtName(String ptName) {
		this.ptName = ptName;
	}

	public String getPtName() {
		return ptName;
	}

	public void setPiName(String piName) {
		this.piName = piName;
	}

	public String getPiName() {
		return piName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPriority() {
		return priority;
	}

	public void setPiCreator(String piCreator) {
		this.piCreator = piCreator;
	}

	public String getPiCreator() {
		return piCreator;
	}

	public void setTimeStarted(long timeStarted) {
		this.timeStarted = timeStarted;
	}

	public long getTimeStarted() {
		return timeStarted;
	}

	public void setTimeAssigned(long timeAssigned) {
		this.timeAssigned = timeAssigned;
	}

	public long getTimeAssigned() {
		return timeAssigned;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuedate(long duedate) {
		this.duedate = duedate;
	}

	public long getDuedate() {
		return duedate;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setIsAssigned(boolean isAssigned) {
		this.isAssigned = isAssigned;
	}

	public boolean getIsAssigned() {
		return isAssigned;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public String getPerformer() {
		return performer;
	}

	public void setAvailableFor(Vector availableFor) {
		this.availableFor = availableFor;
	}

	public Vector getAvailableFor() {
		return availableFor;
	}

	public void setPerformingApp(Object performingApp) {
		this.performingApp = performingApp;
	}

	public Object getPerformingApp() {
		return performingApp;
	}

	public void setIsStartWi(boolean isStartWi) {
		this.isStartWi = isStartWi;
	}

	public boolean getIsStartWi() {
		return isStartWi;
	}

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array or to its
	 * PAKClientData elements show through getAttachedData.
	 */
	public void setAttachedData(PAKClientData[] attachedData) {
		this.attachedData = attachedData;
	}

	public PAKClientData[] getAttachedData() {
		return attachedData;
	}

	public void setProcessInstanceID(long piid) {
		this.piid = piid;
	}

	public long getProcessInstanceID() {
		return piid;
	}

	public void setWorkItemID(long wiid) {
		this.wiid = wiid;
	}

	public long getWorkItemID() {
		return wiid;
	}
}
