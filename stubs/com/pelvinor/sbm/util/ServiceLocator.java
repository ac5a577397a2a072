/*
 * Stand-in for the suite's service locator: which application server hosts the web app, from the
 * setting oebps.websphere of the "SBM" list (false when absent), and its id.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.common.SBM;

public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator self() {
        return instance;
    }

    public String getAppServerID() {
        return isWebsphere() ? "websphere" : "jetty";
    }

    public boolean isWebsphere() {
        return Boolean.parseBoolean(SBM.getParameterListProperties("SBM").getProperty("oebps.websphere"));
    }
}
