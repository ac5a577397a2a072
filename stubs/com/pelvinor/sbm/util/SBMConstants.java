/*
 * Stand-in for the suite's constants: the names of the ABL dataslot types and the object type.
 */
package com.pelvinor.sbm.util;

public class SBMConstants {
    private static final SBMConstants instance = new SBMConstants();

    public final String ABL_CHARACTER = "ABL_CHARACTER";
    public final String ABL_LONGCHAR = "ABL_LONGCHAR";
    public final String ABL_INTEGER = "ABL_INTEGER";
    public final String ABL_INT64 = "ABL_INT64";
    public final String ABL_DECIMAL = "ABL_DECIMAL";
    public final String ABL_DATETIMETZ = "ABL_DATETIMETZ";
    public final String ABL_LOGICAL = "ABL_LOGICAL";
    public final String OBJECT = "OBJECT";

    public static SBMConstants self() {
        return instance;
    }
}
