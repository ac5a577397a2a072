/*
 * Stand-in for the rules engine's client factory: hands out the one in-memory engine of this JVM.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;

public class BizPulseClient {
    private static final BizPulseServerAPI server = new BizPulseServerAPI();

    public static BizPulseServerAPI create() {
        return server;
    }
}
