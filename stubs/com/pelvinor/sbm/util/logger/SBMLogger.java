/*
 * Stand-in for the suite's logger, over commons-logging.
 */
package com.pelvinor.sbm.util.logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SBMLogger {
    private final Log log;

    public SBMLogger(String name) {
        log = LogFactory.getLog(name);
    }

    public void debug(Object msg) { log.debug(msg); }

    public void info(Object msg) { log.info(msg); }

    public void warn(Object msg) { log.warn(msg); }

    public void error(Object msg) { log.error(msg); }

    public void error(Object msg, Throwable t) { log.error(msg, t); }

    public void fatal(Object msg) { log.fatal(msg); }
}
