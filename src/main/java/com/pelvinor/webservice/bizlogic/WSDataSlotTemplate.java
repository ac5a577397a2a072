/*
 * Serializable bean matching WFDataSlotTemplate except that the value is held as an Object, so it
 * can keep any type rather than only text. Fields start as null, false or 0, and the accessors
 * neither copy nor check anything.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;

/**
 * Representation of Data Slot Template for web services. Use the getter methods
 * to get details of the Data Slot Template.
 */


public class WSDataSlotTemplate implements Serializable {
	private String name = null;
	private String type = null;
	/**
	 * Java serialization of this bean requires the stored value to be serializable, otherwise
	 * NotSerializableException is thrown.
	 */
	private Object value = null;
	private String choices = null;
	/**
	 * Starts at 0, unlike the two instance classes, whose ptid starts at 1.
	 */
	private long ptid = 0;
	private boolean isReadOnly = false;
	private boolean isWriteOnly = false;
	private String objectClassName=null;
	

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

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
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
