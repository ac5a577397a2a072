/*
 * Stand-in for the workflow engine's list of process templates.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.util.List;

public class ProcessTemplateList {
    private final List list;

    public ProcessTemplateList(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }
}
