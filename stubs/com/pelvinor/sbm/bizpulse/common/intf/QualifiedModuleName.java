/*
 * Stand-in for the rules engine's module name: an application and a module, written "app.module".
 */
package com.pelvinor.sbm.bizpulse.common.intf;

public class QualifiedModuleName {
    public String appName;
    public String moduleName;

    public QualifiedModuleName(String qualified) {
        int dot = qualified.indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("Not an app.module name: " + qualified);
        }
        appName = qualified.substring(0, dot);
        moduleName = qualified.substring(dot + 1);
    }

    public QualifiedModuleName(String appName, String moduleName) {
        this.appName = appName;
        this.moduleName = moduleName;
    }

    public String toString() {
        return appName + "." + moduleName;
    }
}
