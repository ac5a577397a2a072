/*
 * Serializable bean describing one work step instance for web-service replies. It has no id field
 * of its own; it is located only through piid, ptid and name. Fields start at 0 or null, and
 * setters store their arguments unchanged.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Representation of Work Step Instance for web services. Use the getter methods
 * to get the details of a Work Step Instance.
 */
public class WSWorkStepInstance implements Serializable {
	/**
	 * The only link to the owning process instance, since the bean has no id field.
	 */
	private long piid = 0;
	private long ptid = 0;
	private String name = null;
	private String piName = null;
	private String type = null;
	private String status = null;
	private String priority = null;
	private String performer = null;
	/**
	 * Starts at 0; the bean itself never changes it except through setLoopCounter.
	 */
	private int loopCounter = 0;
	/**
	 * Both Calendar fields may stay null.
	 */
	private Calendar startTime = null;
	private Calendar dueDate = null;

	public long getPiid() {
		return piid;
	}

	public void setPiid(long piid) {
		this.piid = piid;
	}

	public long getPtid() {
		return ptid;
	}

	public void setPtid(long ptid) {
		this.ptid = ptid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPiName() {
		return piName;
	}

	public void setPiName(String piName) {
		this.piName = piName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public int getLoopCounter() {
		return loopCounter;
	}

	public void setLoopCounter(int loopCounter) {
		this.loopCounter = loopCounter;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Calendar getDueDate() {
		return dueDate;
	}

	public void setDueDate(Calendar dueDate) {
		this.dueDate = dueDate;
	}
}
