/*
 * Serializable bean describing one work item for web-service replies. It links the item to a
 * process instance and a template through piid and ptid. Each numeric field starts at 0 and each
 * object field starts at null until its setter runs. No setter validates or converts its argument.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Representation of Work Item for web services. Use the getter methods
 * to get the details of a Work Item.
 */
public class WSWorkItem implements Serializable {
	/**
	 * Stays 0 until setId is called.
	 */
	private long id = 0;
	/**
	 * piid and ptid default to 0, so an item whose setters were not called carries 0 in both.
	 */
	private long piid = 0;
	private long ptid = 0;
	private String name = null;
	private String piName = null;
	private String wsName = null;
	private String performer = null;
	private String piCreator = null;
	private String priority = null;
	private String status = null;
	/**
	 * Both Calendar fields may stay null.
	 */
	private Calendar timeStarted = null;
	/**
	 * Its accessors are getDuedate/setDuedate, so the bean property is "duedate", in lower case,
	 * unlike the dueDate of the other beans.
	 */
	private Calendar duedate = null;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public String getWsName() {
		return wsName;
	}

	public void setWsName(String wsName) {
		this.wsName = wsName;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public String getPiCreator() {
		return piCreator;
	}

	public void setPiCreator(String piCreator) {
		this.piCreator = piCreator;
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

	public Calendar getTimeStarted() {
		return timeStarted;
	}

	public void setTimeStarted(Calendar timeStarted) {
		this.timeStarted = timeStarted;
	}

	public Calendar getDuedate() {
		return duedate;
	}

	public void setDuedate(Calendar duedate) {
		this.duedate = duedate;
	}
}
