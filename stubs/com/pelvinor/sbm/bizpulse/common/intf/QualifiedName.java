/*
 * Stand-in for the rules engine's name of a rule or infopad in a module, written "app.module.name".
 */
package com.pelvinor.sbm.bizpulse.common.intf;

public class QualifiedName {
    public QualifiedModuleName qmn;
    public String name;

    public QualifiedName(String qualified) {
        int dot = qualified.lastIndexOf('.');
        qmn = new QualifiedModuleName(qualified.substring(0, Math.max(dot, 0)));
        name = qualified.substring(dot + 1);
    }

    public QualifiedName(QualifiedModuleName qmn, String name) {
        this.qmn = qmn;
        this.name = name;
    }

    public String toString() {
        return qmn + "." + name;
    }
}
