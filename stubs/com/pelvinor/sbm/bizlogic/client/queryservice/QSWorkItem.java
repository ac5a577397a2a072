/*
 * Stand-in for the workflow engine's work item query: the session user's open work items. The
 * engine keeps no proxies, so the proxy lists are empty.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.Vector;

public class QSWorkItem {
    private final Session session;

    public QSWorkItem(Session session) {
        this.session = session;
    }

    public QSList getAssignedList(Object filter) {
        return list(1);
    }

    public QSList getAvailableList(Object filter) {
        return list(0);
    }

    public QSList getSuspendedList(Object filter) {
        return list(2);
    }

    public QSList getProxyAssignedList(Object filter, Object proxy, Object options) {
        return new QSList(new Vector());
    }

    public QSList getProxyAvailableList(Object filter, Object proxy, Object options) {
        return new QSList(new Vector());
    }

    /** Open work items in one state that the user performs, or may take when none performs them. */
    private QSList list(int status) {
        Vector v = BizLogicManager.workItems();
        Vector list = new Vector();
        for (int i = 0; i < v.size(); i++) {
            WorkItem wi = (WorkItem) v.get(i);
            if (BizLogicManager.isFor(wi, session.user) && wi.status == status) {
                list.add(wi);
            }
        }
        return new QSList(list);
    }
}
