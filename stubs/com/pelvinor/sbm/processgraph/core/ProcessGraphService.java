/*
 * Stand-in for the suite's process graph service: reads a template's file, found by a path pattern
 * in which {0} stands for the template name.
 */
package com.pelvinor.sbm.processgraph.core;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;

import java.text.MessageFormat;

public class ProcessGraphService {
    private final String pathPattern;

    public ProcessGraphService(String name, String pathPattern, Object options) {
        this.pathPattern = pathPattern;
    }

    public WorkflowProcess get(String[] ptName) {
        try {
            return new WorkflowProcess(BizLogicManager.readTemplate(MessageFormat.format(pathPattern, ptName[0])));
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read the process template " + ptName[0], e);
        }
    }
}
