/*
 * Stand-in for the suite's configuration: its working folder, the SBM home (setting oebps.sbm.home).
 */
package com.pelvinor.sbm.util.config;

import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;

public class SBMConfig {
    private static final SBMConfig instance = new SBMConfig();

    public static SBMConfig self() {
        return instance;
    }

    public File getWorkingDir() {
        return new File(SBMUtil.self().getSBMHome());
    }
}
