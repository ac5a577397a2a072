package com.pelvinor.webservice.engine;

/**
 * A dataslot of a process template as PTParser reads it. type is the raw DataType text, for
 * example DOUBLE, DATETIME or STRING.
 */
public class Dataslot {

    private String name = null;

    private String type = null;

    private String value = null;

    private boolean isPublic = false;

    public Dataslot() {
    }


    public String getName() {
        return name;
    }


    public String getType() {
        return type;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setType(String type) {
        this.type = type;
    }


    public void setValue(String value) {
        this.value = value;
    }


    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }
}
