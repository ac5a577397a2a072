/*
 * Holds one workstep's settings: name, template, type, instruction, start flag, a label and
 * description, and arrays of input and output dataslots, all set and read through plain accessors
 * with no checks. The annotations mark the class for grid, converter and app resource handling
 * from the dcs annotation package. Fields with ConverterAnn(omit = true) are flagged to be left
 * out of conversion, while wsLabel and desc carry workstep. key prefixes, .label and .description
 * suffixes, and a flag to use the app resource.
 */
package com.pelvinor.webservice.engine;

import com.pelvinor.commons.dcs.annotation.AppResourceAnn;
import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;

@GridAnn

@ConverterAnn

@AppResourceAnn(resourceKeyAttribute = "appName")
public class AtomicWS {

    @ConverterAnn(omit = true)
    private boolean isStart = false;

    private String appName; // Parent app name, used as the resource key attribute

    private String name = null;

    // Resource bundle
    @AppResourceAnn(useAppResource = true)
    @ConverterAnn(keyPrefix = "workstep.", keySuffix = ".label", labelOnly = true, sortIndex = 1)
    private String wsLabel = null;

    @ConverterAnn(omit = true)
    private String template = null;

    @AppResourceAnn(useAppResource = true)
    @ConverterAnn(keyPrefix = "workstep.", keySuffix = ".description", labelOnly = true, sortIndex = 2, labelWhenKeyNotFound = "")
    private String desc;

    @ConverterAnn(omit = true)
    private String atomicType = null;

    @ConverterAnn(omit = true)
    private String instruction = null;

    @ConverterAnn(omit = true)
    private Dataslot datainput[] = null;

    @ConverterAnn(omit = true)
    private Dataslot dataoutput[] = null;

    public boolean getIsStart() {
        return isStart;
    }


    public String getName() {
        return name;
    }


    public String getTemplate() {
        return template;
    }


    public String getAtomicType() {
        return atomicType;
    }


    public String getInstruction() {
        return instruction;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public Dataslot[] getDatainputs() {
        return datainput;
    }

    public Dataslot[] getDataoutputs() {
        return dataoutput;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setTemplate(String template) {
        this.template = template;
    }


    public void setAtomicType(String atomicType) {
        this.atomicType = atomicType;
    }


    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }


    /**
     * Keeps the caller's array without copying it, and accepts null.
     */
    public void setDatainputs(Dataslot datainput[]) {
        this.datainput = datainput;
    }


    public void setDataoutputs(Dataslot dataoutput[]) {
        this.dataoutput = dataoutput;
    }


    public String getDesc() {
        return desc;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getAppName() {
        return appName;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getWsLabel() {
        return wsLabel;
    }


    public void setWsLabel(String wsLabel) {
        this.wsLabel = wsLabel;
    }
}
