/*
 * Stand-in for the suite's install helper: the SBM home and the application server's home, from
 * the settings oebps.sbm.home and oebps.appserver.home of the "SBM" list.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.common.SBM;

public class SBMUtil {
    private static final SBMUtil instance = new SBMUtil();

    public static SBMUtil self() {
        return instance;
    }

    public String getSBMHome() {
        return SBM.getParameterListProperties("SBM").getProperty("oebps.sbm.home");
    }

    public String getAppServerHome() {
        return SBM.getParameterListProperties("SBM").getProperty("oebps.appserver.home");
    }
}
