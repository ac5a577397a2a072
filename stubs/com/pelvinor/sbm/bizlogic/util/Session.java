/*
 * Stand-in for the workflow engine's session: its id, its user, and what callers attach to it.
 */
package com.pelvinor.sbm.bizlogic.util;

import java.util.Hashtable;

public class Session {
    public final String id;
    public final String user;
    public long lastAccess = System.currentTimeMillis();
    public long timeout;
    private final Hashtable attributes = new Hashtable();

    public Session(String id, String user) {
        this.id = id;
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setUserAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getUserAttribute(String key) {
        return attributes.get(key);
    }
}
