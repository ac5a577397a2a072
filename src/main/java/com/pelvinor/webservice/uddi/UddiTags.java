/*
 * Holds the XML element and attribute names used in UDDI messages as string constants, for code
 * that builds or reads those messages; it has no methods and no state. Several constants share one
 * value (name, description, useType, keyName, keyValue), so looking up any of them finds the same
 * elements. Every value is matched exactly and case-sensitively, so each must keep the spelling
 * and capitals shown.
 */
package com.pelvinor.webservice.uddi;

/**
 * this file contains tags that are used in various UDDI xml files across Publish and 
 * Inquire  
 */
public interface UddiTags {

    /**
     * Interface fields are implicitly public, static and final, so a class that implements this
     * interface can use every name here without qualifying it.
     */
    public static final String AUTH_INFO = "authInfo";

    /**
     * Response Structures
     */
    public static final String BINDING_DETAIL = "bindingDetail";
    /**
     * The singular value differs from BINDING_TEMPLATES only by its last letter, so swapping the
     * two constants selects the child element instead of its container, or the reverse.
     */
    public static final String BINDING_TEMPLATE = "bindingTemplate";
    public static final String BINDING_KEY = "bindingKey";

    public static final String BINDING_TEMPLATES = "bindingTemplates";
    public static final String BINDING = "binding";
    public static final String BUSINESS_LIST = "businessList";
    public static final String BUSINESS_SERVICE = "businessService";
    public static final String BUSINESS_SERVICES = "businessServices";
    /**
     * Same value as NAME, so both match every element named "name", not only the one under a
     * business entity.
     */
    public static final String BUSINESS_ENTITY_NAME = "name";
    /**
     * Its value equals DESCRIPTION and CONTACT_DESCRIPTION, so all three match the same elements.
     */
    public static final String BUSINESS_ENTITY_DESCRIPTION = "description";
    public static final String BUSINESS_DETAIL = "businessDetail";
    public static final String BUSINESS_ENTITY = "businessEntity";
    public static final String BUSINESS_KEY = "businessKey";
    public static final String BUSINESS_INFOS = "businessInfos";
    public static final String BUSINESS_INFO = "businessInfo";

    public static final String CATEGORY_BAG = "categoryBag";
    /**
     * Spelled with a capital "ID"; a lookup written as "changeId" would not match it.
     */
    public static final String CHANGEID = "changeID";
    public static final String CHANGE_RECORDS = "changeRecords";

    /**
     * Contact values
     */
    public static final String CONTACTS = "contacts";
    public static final String CONTACT = "contact";
    /**
     * Same value as USE_TYPE, so code that reads useType matches it wherever it appears, not only
     * inside a contact.
     */
    public static final String CONTACT_USE_TYPE = "useType";
    public static final String CONTACT_DESCRIPTION = "description";
    public static final String CONTACT_NAME = "personName";
    public static final String CONTACT_PHONE = "phone";
    public static final String CONTACT_EMAIL = "email";
    public static final String CONTACT_ADDRESS = "address";
    public static final String CONTACT_ADDRESS_LINE = "addressLine";
    /**
     * This and the next constant hold the same values as KEY_NAME and KEY_VALUE, so address lines
     * and keyed references share one pair of names.
     */
    public static final String CONTACT_ADDRESS_LINE_KEY = "keyName";
    public static final String CONTACT_ADDRESS_LINE_VALUE = "keyValue";
    public static final String CONTACT_SORT_CODE = "sortCode";

    /**
     * The value is the short form "cred", not the constant's name.
     */
    public static final String CREDENTIALS = "cred";

    public static final String NAME = "name";

    public static final String KEYED_REFERENCE = "keyedReference";

    public static final String OPERATOR = "operator";
    public static final String DISPOSITION_REPORT = "dispositionReport";
    public static final String DISCOVERY_URLS = "discoveryURLs";
    public static final String DISCOVERY_URL = "discoveryURL";
    public static final String DESCRIPTION = "description";
    /**
     * Names with an underscore (discard_authToken, find_*, get_*) follow a different pattern from
     * the camelCase element names, so both forms must be kept as written.
     */
    public static final String DISCARD_AUTHTOKEN = "discard_authToken";
    public static final String GENERIC = "generic";
    public static final String ERR_INFO = "errInfo";
    /**
     * ERR_CODE and ERR_NO differ in spelling and case ("errCode" and "errno"), so each matches
     * only its own name.
     */
    public static final String ERR_CODE = "errCode";
    public static final String ERR_NO = "errno";

    public static final String AUTH_TOKEN = "authToken";

    public static final String AUTHORIZED_NAME = "authorizedName";

    /**
     * These values end in "_type" or "Type", so they do not match names that lack that suffix.
     */
    public static final String OPERATORNODEID_TYPE = "operatorNodeID_type";

    public static final String USN_TYPE = "USN_type";

    public static final String URL_TYPE = "URLType";

    public static final String HIGHWATERMARKVECTOR_TYPE = "highWaterMarkVector_type";

    public static final String CHANGE_RECORDID_TYPE = "changeRecordID_type";

    public static final String FIND_TMODEL = "find_tModel";
    public static final String FIND_SERVICE = "find_service";
    public static final String FIND_QUALIFIER = "findQualifier";
    public static final String FIND_QUALIFIERS = "findQualifiers";
    public static final String FIND_BUSINESS = "find_business";
    public static final String FIND_RELATED_BUSINESSES = "find_relatedBusinesses";

    public static final String GET_TMODELDETAIL = "get_tModelDetail";
    public static final String GET_SERVICEDETAIL = "get_serviceDetail";
    public static final String GET_BUSINESSDETAIL = "get_businessDetail";
    public static final String GET_BINDINGDETAIL = "get_bindingDetail";
    public static final String GET_CHANGERECORDS = "get_changeRecords";

    public static final String HIGHWATERMARK = "highWaterMark";
    public static final String HOSTING_REDIRECTOR = "hostingRedirector";
    public static final String IDENTIFIER_BAG = "identifierBag";
    public static final String INSTANCE_DETAILS = "instanceDetails";
    public static final String INSTANCE_PARMS = "instanceParms";

    public static final String KEY_NAME = "keyName";
    public static final String KEY_VALUE = "keyValue";
    /**
     * The value carries the "xml:" prefix, so it matches the qualified attribute name and not a
     * bare "lang".
     */
    public static final String LANGUAGE = "xml:lang";

    public static final String ACCESS_POINT = "accessPoint";

    public static final String ACKNOWLEDGED_CHANGE = "acknowledgedChange";
    public static final String ACKNOWLEDGEMENT_REQUESTED = "acknowledgementRequested";

    public static final String NODEID = "nodeID";
    public static final String OVERVIEW_DOC = "overviewDoc";
    public static final String OVERVIEW_URL = "overviewURL";
    public static final String PORT = "port";

    /**
     * The value reads "relatedBusinessesList" with "Businesses", while the two infos constants
     * below use "Business"; each must be matched exactly as written.
     */
    public static final String RELATED_BUSINESS_LIST = "relatedBusinessesList";
    public static final String RELATED_BUSINESS_INFOS = "relatedBusinessInfos";
    public static final String RELATED_BUSINESS_INFO = "relatedBusinessInfo";

    public static final String RESPONSE_LIMIT_VECTOR = "responseLimitVector";
    public static final String RESPONSE_LIMIT_COUNT = "responseLimitCount";
    public static final String RESULT = "result";
    public static final String REQUESTING_NODE = "requestingNode";

    public static final String SERVICE_KEY = "serviceKey";
    public static final String SERVICE_DETAIL = "serviceDetail";

    /**
     * Starts with a capital B, unlike the other values here.
     */
    public static final String SOAP_BODY = "Body";
    public static final String SERVICE_INFOS = "serviceInfos";
    public static final String SERVICE_INFO = "serviceInfo";
    public static final String SERVICE_LIST = "serviceList";
    public static final String SHARED_RELATIONSHIPS = "sharedRelationships";

    public static final String TRUNCATED = "truncated";
    public static final String TMODEL_DETAIL = "tModelDetail";
    public static final String TMODEL_KEY = "tModelKey";
    public static final String TMODEL_INFO = "tModelInfo";
    public static final String TMODEL_INFOS = "tModelInfos";
    public static final String TMODEL_LIST = "tModelList";
    public static final String TMODEL_BAG = "tModelBag";
    public static final String TMODEL_INSTANCE_INFO = "tModelInstanceInfo";
    public static final String TMODEL_INSTANCE_DETAILS = "tModelInstanceDetails";
    public static final String TMODEL = "tModel";

    public static final String USE_TYPE = "useType";
    public static final String USER_ID = "userID";
    /**
     * The attribute name that declares the default namespace, as used in the generic="1.0"
     * xmlns="urn:uddi-org:api" headers the inquiry classes build.
     */
    public static final String XMLNS = "xmlns";

    public static final String REGISTERED_INFO = "registeredInfo";

    public static final String NOTIFYING_NODE = "notifyingNode";

    public static final String CHANGE_RECORD = "changeRecord";
    /**
     * Each of these values names one change record element, and every one shares the
     * "changeRecord" prefix.
     */
    public static final String CHANGE_RECORD_NULL = "changeRecordNull";
    public static final String CHANGE_RECORD_NEW_DATA = "changeRecordNewData";
    public static final String CHANGE_RECORD_HIDE = "changeRecordHide";
    public static final String CHANGE_RECORD_DELETE = "changeRecordDelete";
    public static final String CHANGE_RECORD_CUSTODY_TRANSFER = "changeRecordCustodyTransfer";
    public static final String CHANGE_RECORD_ACKNOWLEDGEMENT = "changeRecordAcknowledgement";
    public static final String CHANGE_RECORD_CORRECTION = "changeRecordCorrection";   

    
    public static final String CHANGES_AVAILABLE = "changesAvailable";
    public static final String CHANGES_ALREADY_SEEN = "changesAlreadySeen";
    public static final String ORIGINATINGUSN = "originatingUSN";
    
    
    public static final String OLD_CUSTODIAN_NAME = "oldCustodianName";
    public static final String NEW_CUSTODIAN_NAME = "newCustodianName";
    public static final String NEW_AUTHORIZED_NAME = "newAuthorizedName";

}
