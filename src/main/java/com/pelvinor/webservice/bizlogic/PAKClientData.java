/*
 * Serializable bean for one entry of client data, made of default-valued fields and plain get/set
 * pairs that store and return each value unchanged. No method validates input or derives one field
 * from another, so callers keep the fields consistent themselves; in particular, setting the value
 * does not mark the object as changed.
 */
package com.pelvinor.webservice.bizlogic;

import java.io.Serializable;

/**
 * Representation of Process Attached Clients Data for SBM Client SDK treeview.
 * Use the getter methods to get the details of IApplicationdata.
 */

public class PAKClientData implements Serializable {
	/**
	 * Stays false until setIsChanged(true) is called; setValue and the other setters never touch
	 * it.
	 */
	private boolean isChanged = false;
	/**
	 * Holds -1 until set, and is reached only through setProcessInstanceID/getProcessInstanceID,
	 * so accessor-based bean tools see a property named processInstanceID rather than piid.
	 */
	private long piid = -1;
	private String name = null;
	private String mappedTo = null;
	private String type = null;
	private String mime = null;
	/**
	 * Held as Object, so Java serialization of this class throws NotSerializableException at
	 * runtime if the stored value is not itself serializable.
	 */
	private Object value = null;
	private String comment = null;
	private String choices = null;
	private String processName = null;
	private boolean isReadOnly = false;
	private boolean multiLine = false;
	private boolean userMapped = false;
	private String label = null;
	private boolean required = false;

	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public boolean getIsChanged() {
		return isChanged;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMappedTo(String mappedTo) {
		this.mappedTo = mappedTo;
	}

	public String getMappedTo() {
		return mappedTo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getMime() {
		return mime;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	public void setChoices(String choices) {
		this.choices = choices;
	}

	public String getChoices() {
		return choices;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setIsReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public boolean getIsReadOnly() {
		return isReadOnly;
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	public boolean getMultiLine() {
		return multiLine;
	}

	public void setUserMapped(boolean userMapped) {
		this.userMapped = userMapped;
	}

	public boolean getUserMapped() {
		return userMapped;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean getRequired() {
		return required;
	}

	public void setProcessInstanceID(long piid) {
		this.piid = piid;
	}

	public long getProcessInstanceID() {
		return piid;
	}

}
