/*
 * Stand-in for the workflow engine's server home: hands out servers over the one engine state.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

public class BLServerHome {
    public BLServer create() {
        return new BLServer();
    }
}
