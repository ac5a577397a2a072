/*
 * Serializable bean for a data slot template holding name, type, choices, flags, a class name and
 * a value kept as a String. It has no process instance id, and its ptid starts at 0 rather than
 * the 1 used by WFDataSlotInstance.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;

/**
 * Representation of Data Slot Template for web services. Use the getter methods
 * to get details of the Data Slot Template.
 */


public class WFDataSlotTemplate implements Serializable {
	private String name = null;
	private String type = null;
	private String value = null;
	private String choices = null;
	private long ptid = 0;
	/**
	 * Set independently of isWriteOnly; no setter enforces that at most one of the two is true.
	 */
	private boolean isReadOnly = false;
	private boolean isWriteOnly = false;
	private String objectClassName = null;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Stores the string as given; nothing parses it against type or checks that it is among
	 * choices.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setChoices(String choices) {
		this.choices = choices;
	}

	public String getChoices() {
		return choices;
	}

	public void setIsReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public boolean getIsReadOnly() {
		return isReadOnly;
	}

	public boolean getIsWriteOnly() {
		return isWriteOnly;
	}

	public void setIsWriteOnly(boolean isWriteOnly) {
		this.isWriteOnly = isWriteOnly;
	}

	public long getPtid() {
		return ptid;
	}

	public void setPtid(long ptid) {
		this.ptid = ptid;
	}

	public String getObjectClassName() {
		return objectClassName;
	}

	public void setObjectClassName(String objectClassName) {
		this.objectClassName = objectClassName;
	}
}
