/*
 * Stand-in for the workflow engine's query helper: template ids and names from the engine state.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;

public class QSClientUtil {
    public static long getProcessTemplateId(String ptName) {
        ProcessTemplate pt = BizLogicManager.findTemplate(ptName);
        return pt == null ? -1 : pt.id;
    }

    public static String getProcessTemplateName(long ptid) {
        try {
            return BizLogicManager.template(ptid).name;
        } catch (Exception e) {
            return null;
        }
    }
}
