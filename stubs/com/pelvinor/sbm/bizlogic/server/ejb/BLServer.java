/*
 * Stand-in for the workflow engine's server bean: the engine's objects, over the one engine state
 * that BizLogicManager keeps.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class BLServer {
    public ProcessTemplate getProcessTemplate(Session s, String ptName) throws Exception {
        return BizLogicManager.template(ptName);
    }

    public ProcessTemplate getProcessTemplate(Session s, long ptid) throws Exception {
        return BizLogicManager.template(ptid);
    }

    public ProcessTemplateList getUserAuthorizedProcessTemplateList(Session s) throws Exception {
        List list = new Vector();
        Vector templates = BizLogicManager.templates();
        for (int i = 0; i < templates.size(); i++) {
            ProcessTemplate pt = (ProcessTemplate) templates.get(i);
            if (pt.isActive()) {
                list.add(pt);
            }
        }
        return new ProcessTemplateList(list);
    }

    public ProcessInstance getProcessInstance(Session s, long piid) throws Exception {
        return BizLogicManager.instance(piid);
    }

    public ProcessInstance getProcessInstance(Session s, String piName) throws Exception {
        return BizLogicManager.instance(piName);
    }

    /** The attributes PROCESSINSTANCENAME (the name's prefix), PRIORITY and CREATOR are taken. */
    public ProcessInstance createProcessInstance(Session s, String ptName, HashMap attributes, HashMap values,
            boolean start) throws Exception {
        ProcessInstance pi = BizLogicManager.create(s, BizLogicManager.template(ptName),
                (String) attributes.get("PROCESSINSTANCENAME"), (String) attributes.get("PRIORITY"), values);
        if (attributes.get("CREATOR") != null) {
            pi.creator = (String) attributes.get("CREATOR");
        }
        return pi;
    }

    public WorkItem getWorkItem(Session s, String wiName) throws Exception {
        return BizLogicManager.workItem(wiName);
    }

    public WorkItem getWorkItem(Session s, long wiid) throws Exception {
        return BizLogicManager.workItem(wiid);
    }

    public WorkStepInstance getWorkStepInstance(Session s, String piName, String wsName) throws Exception {
        return BizLogicManager.instance(piName).getWorkStepInstance(wsName);
    }

    public WorkStepInstance getWorkStepInstance(Session s, long piid, String wsName) throws Exception {
        return BizLogicManager.instance(piid).getWorkStepInstance(wsName);
    }

    public DataSlotTemplate getDataSlotTemplate(Session s, String ptName, String dsName) throws Exception {
        return BizLogicManager.template(ptName).getDataSlotTemplate(dsName);
    }

    public DataSlotList getDataSlotList(Session s, long piid) throws Exception {
        return new DataSlotList(BizLogicManager.instance(piid).slots);
    }

    public DataSlotList getDataSlotList(Session s, long piid, String[] dsNames) throws Exception {
        ProcessInstance pi = BizLogicManager.instance(piid);
        List list = new Vector();
        for (int i = 0; i < dsNames.length; i++) {
            list.add(pi.getDataSlot(dsNames[i]));
        }
        return new DataSlotList(list);
    }
}
