/*
 * Stand-in for the suite's logging layer: the web services' logger.
 */
package com.pelvinor.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

public class NLog {
    public static final SBMLogger ws = new SBMLogger("com.pelvinor.webservice");
}
