/*
 * Declares three shared string constants, each a lowercase underscore-separated name.
 */
package com.pelvinor.webservice.uddi.server.util;

public interface GlobalConstants {

	public static final String TMODEL_INSTANCE = "tmodel_instance";

	public static final String INSTANCE_DETAIL = "instance_detail";

	public static final String OVERVIEW_DOC = "overview_doc";

}
