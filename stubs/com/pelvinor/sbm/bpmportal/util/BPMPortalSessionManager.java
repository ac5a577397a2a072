/*
 * Stand-in for the portal's session cache: engine sessions by their id.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.Hashtable;

public class BPMPortalSessionManager {
    private static final BPMPortalSessionManager instance = new BPMPortalSessionManager();
    private final Hashtable cache = new Hashtable();

    public static BPMPortalSessionManager self() {
        return instance;
    }

    public void addToCache(Session s) {
        cache.put(s.id, s);
    }

    public Session getSessionFromCache(String sid) {
        return (Session) cache.get(sid);
    }

    public void removeFromCache(Session s) {
        if (s != null) {
            cache.remove(s.id);
        }
    }
}
