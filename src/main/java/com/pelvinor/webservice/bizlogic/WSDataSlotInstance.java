/*
 * Serializable bean with the same fields and accessors as WFDataSlotInstance, except that the
 * value is held as an Object rather than a String. Accessors store and return fields unchanged,
 * with no check that the value matches type or objectClassName.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;

/**
 * Representation of Data Slot Instance for web services. Use the getter methods
 * to get the details of a Data Slot Instance.
 */
public class WSDataSlotInstance implements Serializable {
	private String name = null;
	private String type = null;
	/**
	 * Because this is an Object, Java serialization of the bean throws NotSerializableException if
	 * the stored value is not serializable.
	 */
	private Object value = null;
	private String choices = null;
	private boolean isReadOnly = false;
	private boolean isWriteOnly = false;
	/**
	 * piid starts at 0 and ptid at 1 until their setters are called.
	 */
	private long piid=0;
	private long ptid=1;
	private String objectClassName =null;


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
	
	public String getObjectClassName() {
		return objectClassName;
	}

	public void setObjectClassName(String objectClassName) {
		this.objectClassName = objectClassName;
	}
	

}
