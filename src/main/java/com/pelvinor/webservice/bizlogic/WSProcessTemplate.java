/*
 * Serializable bean holding the details of one process template for web-service replies. Its
 * fields start as 0 or null, and each setter stores its argument unchanged. Callers must therefore
 * handle a null name, category, start time or state on a template whose setters were not all
 * called.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Representation of Process Template for web services. Use the getter methods
 * to get the details of a Process Template.
 */
public class WSProcessTemplate implements Serializable {
	/**
	 * Stays 0 until setId is called.
	 */
	private long id = 0;
	private String name = null;
	private String appName = null;
	private String category = null;
	private String description = null;
	private String group = null;
	private String manager = null;
	private String priority = null;
	/**
	 * Null until set.
	 */
	private Calendar startTime = null;
	/**
	 * Kept as plain text; the bean defines no set of allowed values.
	 */
	private String state = null;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
