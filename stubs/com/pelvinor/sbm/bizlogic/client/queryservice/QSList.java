/*
 * Stand-in for the workflow engine's query result: a list of engine objects.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.util.List;

public class QSList {
    private final List list;

    public QSList(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }
}
