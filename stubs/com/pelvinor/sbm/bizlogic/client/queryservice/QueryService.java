/*
 * Stand-in for the workflow engine's query service: lists of the engine's objects for a session.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.util.Session;

public class QueryService {
    private final Session session;

    public QueryService(Session session) {
        this.session = session;
    }

    public QSProcessInstance getProcessInstance() {
        return new QSProcessInstance();
    }

    public QSWorkItem getWorkItem() {
        return new QSWorkItem(session);
    }
}
