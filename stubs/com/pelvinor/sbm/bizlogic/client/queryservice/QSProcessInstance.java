/*
 * Stand-in for the workflow engine's process instance query: every instance (no filter is kept).
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;

public class QSProcessInstance {
    public QSList getList(Object filter) {
        return new QSList(BizLogicManager.instances());
    }
}
