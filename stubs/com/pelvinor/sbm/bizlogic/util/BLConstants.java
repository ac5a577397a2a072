/*
 * Stand-in for the workflow engine's constants: dataslot types and the keys of its info tables.
 */
package com.pelvinor.sbm.bizlogic.util;

public class BLConstants {
    private static final BLConstants instance = new BLConstants();

    public final String LIST = "LIST";
    public final String MAP = "MAP";
    public final String XML = "XML";
    public final String DATETIME = "DATETIME";
    public final String DECIMAL = "DECIMAL";
    public final String DOCUMENT = "DOCUMENT";
    public final String OBJECT = "OBJECT";
    public final String DATASLOTNAME = "DATASLOTNAME";
    public final String DATASLOTTYPE = "DATASLOTTYPE";
    public final String DATASLOTVALUE = "DATASLOTVALUE";
    public final String DATASLOTDEFAULTVALUE = "DATASLOTDEFAULTVALUE";

    public static BLConstants single() {
        return instance;
    }
}
