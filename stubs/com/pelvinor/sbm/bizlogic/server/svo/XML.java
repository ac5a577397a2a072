/*
 * Stand-in for the workflow engine's XML dataslot value: the content, and the id under which the
 * engine stores it (-1 until stored).
 */
package com.pelvinor.sbm.bizlogic.server.svo;

public class XML {
    public long id = -1;
    public final String content;

    public XML(String content) {
        this.content = content;
    }

    public long getID() {
        return id;
    }

    public String toString() {
        return content;
    }
}
