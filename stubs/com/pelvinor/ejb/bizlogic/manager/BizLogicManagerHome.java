/*
 * Stand-in for the workflow engine's manager home: hands out managers over the one engine state.
 */
package com.pelvinor.ejb.bizlogic.manager;

public class BizLogicManagerHome {
    public BizLogicManager create() {
        return new BizLogicManager();
    }
}
