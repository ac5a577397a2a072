/*
 * Serializable bean carrying the details of one process instance across the web-service boundary.
 * Each field keeps its default of 0, false or null until its setter runs, and no setter checks its
 * value.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Representation of Process Instance for web services. Use the getter methods
 * to get the details of a Process Instance.
 */
public class WSProcessInstance implements Serializable {
	/**
	 * Stays 0 until setId is called.
	 */
	private long id = 0;
	private long ptid = 0;
	private String name = null;
	private String creator = null;
	private String priority = null;
	private String status = null;
	/**
	 * Both Calendar fields may stay null when no time was set.
	 */
	private Calendar startTime = null;
	private Calendar dueDate = null;
	/**
	 * These two flags are independent; neither setter changes the other.
	 */
	private boolean isSubProcess = false;
	private boolean isSyncSubProcess = false;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	/**
	 * With this getIsX/setIsX pair, JavaBeans introspection names the property "isSubProcess", not
	 * "subProcess".
	 */
	public boolean getIsSubProcess() {
		return isSubProcess;
	}

	public void setIsSubProcess(boolean isSubProcess) {
		this.isSubProcess = isSubProcess;
	}

	/**
	 * Same naming as getIsSubProcess: the bean property is "isSyncSubProcess".
	 */
	public boolean getIsSyncSubProcess() {
		return isSyncSubProcess;
	}

	public void setIsSyncSubProcess(boolean isSyncSubProcess) {
		this.isSyncSubProcess = isSyncSubProcess;
	}
}
