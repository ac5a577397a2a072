package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;

/**
 * Representation of Work Step Template for web services. Use the getter methods
 * to get the details of a Work Step Template.
 */
public class WSWorkStepTemplate implements Serializable {
	private long ptid = 0;
	private String name = null;
	private String type = null;
	private String priority = null;
	private String performer = null;
	private long duration = 0;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
