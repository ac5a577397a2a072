/*
 * Defines string constants in three groups: the WI_ values, the *_SLOT type names and three keys.
 * The first two groups are final instance fields, so code must create an object of this class to
 * read them, while the last three are static and are read through the class name.
 */
package com.pelvinor.webservice.bizlogic;

public class BizLogicWSConstants {

	/**
	 * Unlike the other two WI_ values this one is mixed case, so an exact string comparison
	 * against "AVAILABLE" will not match it.
	 */
	public final String WI_AVAILABLE = "Available";
	public final String WI_ASSIGNED = "ASSIGNED";
	public final String WI_SUSPENDED = "SUSPENDED";
	
	public final String LONG_SLOT ="LONG";
	public final String DOUBLE_SLOT = "DOUBLE";
	public final String STRING_SLOT = "STRING";
	public final String DOCUMENT_SLOT = "DOCUMENT";
	public final String URL_SLOT = "URL";
	public final String BOOLEAN_SLOT = "BOOLEAN";
	public final String OBJECT_SLOT = "OBJECT";
	public final String STRINGM_SLOT = "STRING_MULTI";
	public final String SET_SLOT = "SET";
	public final String LIST_SLOT = "LIST";
	public final String MAP_SLOT = "MAP";
	public final String DECIMAL_SLOT = "DECIMAL";
	public final String DATETIME_SLOT = "DATETIME";
	public final String XML_SLOT = "XML";
	public final String CURRENCY_SLOT = "CURRENCY";
	
	
	public static final String PERFORMINGAPP = "PERFORMINGAPP";
	public static final String SPA_CLIENT_PRINICIPAL = "SPA_CLIENT_PRINICIPAL";
	public static final String USER_CLIENT_PRINICIPAL = "USER_CLIENT_PRINICIPAL";

}
