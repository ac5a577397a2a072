package com.pelvinor.webservice.uddi.server.util;

import com.pelvinor.common.SBM;

/**
 * Settings of the UDDI server, from the "SBM" parameter list.
 */
public class GlobalProperties {

	public static String getOperatorName() {
		return SBM.getParameterListProperties("SBM").getProperty("uddi.server.operator");
	}

	public static String getAuthorisedName() {
		return SBM.getParameterListProperties("SBM").getProperty("uddi.server.authorizedName");
	}
}
