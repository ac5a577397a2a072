/*
 * Stand-in for the workflow engine's performing application of a work item: its kind and target.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

public class PerformingApp {
    public enum Type {
        UI, Webservice
    }

    private final Type type;
    private final String target;

    public PerformingApp(Type type, String target) {
        this.type = type;
        this.target = target;
    }

    public Type getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
