/*
 * Stand-in for the workflow engine's client dataslot: one dataslot of a client work item.
 */
package com.tdiinc.BizLogic.Server;

public class PAKClientData {
    public long piid;
    public String processName;
    public String name;
    public String mapping;
    public String type;
    public String mime;
    public Object value;
    public String comment;
    public String choices;
    public boolean multiLine;
    public String label;
    public boolean required;
    public boolean readOnly;
    public boolean changed;
    public boolean userMapped;

    public PAKClientData(long piid, String processName, String name, String mapping, String type, String mime,
            Object value, String comment, String choices, boolean multiLine, String label, boolean required,
            boolean readOnly) {
        this.piid = piid;
        this.processName = processName;
        this.name = name;
        this.mapping = mapping;
        this.type = type;
        this.mime = mime;
        this.value = value;
        this.comment = comment;
        this.choices = choices;
        this.multiLine = multiLine;
        this.label = label;
        this.required = required;
        this.readOnly = readOnly;
    }

    public boolean isChanged() {
        return changed;
    }

    public String getName() {
        return name;
    }

    public String getMapping() {
        return mapping;
    }

    public String getType() {
        return type;
    }

    public String getMime() {
        return mime;
    }

    public Object getValue() {
        return value;
    }

    public String getComment() {
        return comment;
    }

    public String getChoices() {
        return choices;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isMultiLine() {
        return multiLine;
    }

    public boolean isUserMapped() {
        return userMapped;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }
}
