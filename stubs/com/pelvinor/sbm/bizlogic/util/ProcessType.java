/*
 * Stand-in for the workflow engine's process types: a monitoring process follows a process that
 * runs outside the engine.
 */
package com.pelvinor.sbm.bizlogic.util;

public enum ProcessType {
    STANDARD, MONITORING
}
