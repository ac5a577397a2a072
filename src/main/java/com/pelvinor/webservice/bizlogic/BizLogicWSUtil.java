/*
 * Converts between the BizLogic engine's server value objects and the flat WS* objects used by the
 * Axis web service layer, and fetches process, work-step, work-item and dataslot data for that
 * layer. Two remote handles are created lazily and cached in static fields. The manager from
 * getBizLogic35 resolves session strings and reads dataslot info and XML content, while the server
 * from getBizLogic returns templates, instances, work items and dataslot lists. Dataslot values
 * travel to clients through getConvertedDSValueToWebserviceClient, which flattens lists, maps,
 * XML, dates, decimals and documents, and come back through the FromWebserviceClient methods,
 * which parse those forms and use the marker "<NULL>" for empty values. Object dataslots can be
 * written only when the static initializer has loaded a transformer class from configuration,
 * which also sets up the process graph service consulted for each dataslot's field definition.
 */
package com.pelvinor.webservice.bizlogic;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.processgraph.core.ProcessGraphService;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;
import com.pelvinor.sbm.processgraph.model.datafield.DataField;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.pelvinor.util.NLog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.axis.AxisFault;
import org.apache.commons.configuration.PropertiesConfiguration;

public class BizLogicWSUtil {

	/**
	 * Cached manager handle; volatile so the double-checked locking in getBizLogic35 publishes a
	 * fully created object to other threads.
	 */
	private static volatile BizLogicManager blm = null;

	/**
	 * Marker string that stands for a null dataslot value in client traffic; isNull treats it like
	 * null, and the FromWebserviceClient conversions return it in place of a missing value.
	 */
	private static final String NULLVALUE = "<NULL>";

	/**
	 * Key read from webservice.conf whose value names the IDataTransformer implementation class.
	 */
	private static final String PROP_DATA_TRANSFORMER = "oebps.bpserver.wsapi.in.datatransformer";

	private static final String PROGRAPH_SERVICE_NAME = "BizLogic_WebService_Helper";

	/**
	 * Set only by createProcessGraph, which runs only after a transformer was created with a
	 * non-blank home property, so it is non-null whenever objectTransformer is.
	 */
	private static ProcessGraphService proGraphService;

	/**
	 * Cached server handle; volatile for the same double-checked locking in getBizLogic.
	 */
	private static volatile BLServer bl = null;

	/**
	 * Written only by the static initializer; while it is null, every Object dataslot write from a
	 * client is rejected.
	 */
	private static IDataTransformer objectTransformer = null;

	private static final SBMLogger log = NLog.ws;

	/**
	 * Read once at class load; when null or blank, neither the transformer nor the process graph
	 * service is created.
	 */
	private static final String SBM_HOME = System.getProperty("oebps.home");

	private static final String EBMSAPPS = "ebmsapps";

	private static final String PROCESS_TEMPLATES = "processtemplates";

	private static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Metadata key whose value names the class of an Object dataslot; read by
	 * getObjectDSClassName.
	 */
	static final String DATASLOT_OBJECT_TYPE_PROP = "DATASLOTOBJECTTYPE";

	static {
		// Order matters: the process graph service is needed only to find field definitions for
		// the transformer, so it is built only when a transformer exists.
		createTransformer();
		if (objectTransformer != null) {
			createProcessGraph();
		}
	}

	private static void createTransformer() {
		if (SBM_HOME != null && SBM_HOME.trim().length() > 0) {
			String webServiceConfFileName = "webservice.conf";
			String objTransformerCls = "";
			try {
				// Any failure in loading this file, finding the class or instantiating it is
				// caught below and only logged, leaving objectTransformer null.
				PropertiesConfiguration config = new PropertiesConfiguration(webServiceConfFileName);
				objTransformerCls = config.getString(PROP_DATA_TRANSFORMER, "");

				if (objTransformerCls != null && objTransformerCls.trim().length() != 0) {
					Class objTransformerClass = Class.forName(objTransformerCls);
					// Instantiation goes through the no-argument constructor, so the configured
					// class needs one.
					Object dtTransformer = objTransformerClass.newInstance();
					// A class that loads but does not implement the interface is logged and
					// ignored, which also leaves the process graph service unbuilt.
					if (dtTransformer instanceof IDataTransformer) {
						objectTransformer = (IDataTransformer) dtTransformer;
						log.info("Using Object Transformer : " + objTransformerCls);
						return;
					} else {
						log.error("Class : " + objTransformerCls
								+ " is does not implement com.pelvinor.webservice.bizlogic.IDataTransformer.");
						return;
					}
				} else {
					log.info("Did not find any Object Transformer");
					return;
				}
			} catch (Throwable th) {
				// Catching Throwable keeps a bad configuration from failing class initialisation;
				// Object dataslot writes are then rejected instead.
				log.error("Error in creating the Data Transformer object", th);
				return;
			}
		}
		return;
	}

	private static void createProcessGraph() {
		// now load the process graph service
		if (SBM_HOME != null && SBM_HOME.trim().length() > 0) {
			// path pattern of the process template XML files
			String bl_process_path = new StringBuilder(SBM_HOME).append(FILE_SEPARATOR).append(EBMSAPPS).append(
					FILE_SEPARATOR).append("{0}").append(FILE_SEPARATOR).append(PROCESS_TEMPLATES).append(FILE_SEPARATOR).append(
					"{0}.xml").toString();
			// For home H and separator '/', the pattern is
			// H/ebmsapps/{0}/processtemplates/{0}.xml; getDataFieldInfo passes a one-element array
			// holding the process template name.
			proGraphService = new ProcessGraphService(PROGRAPH_SERVICE_NAME, bl_process_path, null);
		}
	}

	/**
	 * Helper methods for Webservice Functionality
	 * 
	 * @return BizLogicManager object
	 */
	public static BizLogicManager getBizLogic35() throws AxisFault {
		// The unsynchronised first check keeps the common path lock-free; the second check inside
		// the lock stops two threads that both saw null from creating two managers.
		if (blm == null) {
			synchronized (BizLogicWSUtil.class) {
				if (blm == null) {
					try {
						// Initializing BizLogic Engine
						String appserver = ServiceLocator.self().getAppServerID();
						blmhome = (BizLogicManagerHome) SBMHomeFactory.self().lookupHome(appserver,
								"BizLogicManager", BizLogicManagerHome.class);
						blm = blmhome.create();
					} catch (Exception e) {
						// On failure blm stays null, so a later call retries the whole lookup.
						throw AxisFault.makeFault(e);
					}
				}
			}
		}
		return blm;
	}

	/**
	 * Home objects are written only inside the class lock, as a side effect of creating the
	 * handles.
	 */
	private static BizLogicManagerHome blmhome = null;

	private static BLServerHome blhome = null;

	/**
	 * Helper methods for Webservice Functionality
	 * 
	 * @return BLServer object
	 */
	public static BLServer getBizLogic() throws AxisFault {
		// Same double-checked pattern and the same class lock as getBizLogic35, but the home
		// lookup takes no application server ID.
		if (bl == null) {
			synchronized (BizLogicWSUtil.class) {
				if (bl == null) {
					try {

						blhome = (BLServerHome) SBMHomeFactory.self().lookupHome(BLServerHome.class);
						bl = blhome.create();
					} catch (Exception e) {
						throw AxisFault.makeFault(e);
					}
				}
			}
		}
		return bl;
	}

	/**
	 * Renders each entry as key=value from the objects' string forms; {a=1} gives ["a=1"]. The
	 * order follows the Hashtable's iteration order, and null gives an empty array.
	 */
	public static String[] getStringArrayFromHashtable(Hashtable ht) {
		String[] result = new String[0];
		if (ht == null) {
			return result;
		}
		result = new String[ht.size()];
		int i = 0;
		Iterator iterator = ht.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			StringBuffer sb = new StringBuffer();
			sb.append(entry.getKey()).append("=");
			sb.append(entry.getValue());
			result[i] = sb.toString();
			i++;
		}
		return result;
	}

	/**
	 * Codes 0, 1, 2, 3 and 6 have names; every other code, including 4 and 5, is reported as
	 * SERVER_NOTRUNNING, the same as 0.
	 */
	public static String getServerState(int state) {
		switch (state) {
		case 0:
			return "SERVER_NOTRUNNING";
		case 1:
			return "SERVER_RUNNING";
		case 2:
			return "SERVER_STARTED";
		case 3:
			return "SERVER_STOPPED";
		case 6:
			return "SERVER_SUSPENDED";
		default:
			return "SERVER_NOTRUNNING";
		}
	}

	/**
	 * A null list gives an empty array; otherwise each element is converted in list order.
	 */
	public static WSProcessTemplate[] getPTArrayFromPTList(ProcessTemplateList ptlist) {
		WSProcessTemplate[] pt = new WSProcessTemplate[0];
		if (ptlist == null)
			return pt;

		List list = ptlist.getList();

		pt = new WSProcessTemplate[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ProcessTemplate p = (ProcessTemplate) list.get(i);
			pt[i] = getPTFromProcessTemplate(p);
		}

		return pt;
	}

	public static WSProcessTemplate getPTFromProcessTemplate(ProcessTemplate pTemplate) {
		WSProcessTemplate pt = new WSProcessTemplate();

		pt.setName(pTemplate.getName());
		pt.setAppName(pTemplate.getAppName());
		pt.setCategory(pTemplate.getCategory());
		pt.setDescription(pTemplate.getDescription());
		pt.setGroup(pTemplate.getGroup());
		pt.setId(pTemplate.getID());
		pt.setManager(pTemplate.getManager());
		pt.setPriority(pTemplate.getPriority());
		// The start time is epoch milliseconds, turned into a default-zone Calendar by
		// getCalendar.
		pt.setStartTime(getCalendar(pTemplate.getStartTime()));
		pt.setState(pTemplate.getStateDescription());

		return pt;
	}

	/**
	 * Builds a calendar in the default zone and locale set to the given epoch milliseconds; 0
	 * gives the epoch instant.
	 */
	public static Calendar getCalendar(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal;
	}

	/**
	 * The process instance name is the text before the first "::": "Order#42::Review" gives
	 * "Order#42". A name without "::" throws a RuntimeException, and a null name a
	 * NullPointerException.
	 */
	public static String getPINameFromWIName(String wiName) {
		int index = wiName.indexOf("::");
		if (index == -1) {
			throw new RuntimeException(" workitem is not correct. Please verify");
		}
		return wiName.substring(0, wiName.indexOf("::"));
	}

	/**
	 * Takes the digits after the last '#': "Order#42" gives 42 and "A#B#7" gives 7. No '#' throws
	 * a RuntimeException, and an empty or non-numeric suffix makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public static long getPIIDFromPIName(String piName) {
		int index = piName.lastIndexOf("#");
		if (index == -1) {
			throw new RuntimeException(" workitem is not correct. Please verify");
		}
		return Long.parseLong(piName.substring(index + 1));
	}

	public static WSProcessInstance getPIFromProcessInstance(ProcessInstance pisvo, boolean ptName) throws Exception {
		WSProcessInstance pi = new WSProcessInstance();

		pi.setCreator(pisvo.getCreator());
		// A missing due date stays null rather than becoming a calendar.
		pi.setDueDate(pisvo.getDueDate() == null ? null : getCalendar(pisvo.getDueDate().getTime()));
		pi.setName(pisvo.getName());
		pi.setPriority(pisvo.getPriority());
		pi.setStartTime(getCalendar(pisvo.getStartTime()));
		pi.setStatus(pisvo.getStateDescription());
		pi.setIsSubProcess(pisvo.isSubProcess());
		pi.setIsSyncSubProcess(pisvo.isSynchSubProcess());
		pi.setId(pisvo.getID());
		pi.setPtid(pisvo.getProcessTemplateID());
		return pi;
	}

	/**
	 * Requires a non-null list whose elements are all ProcessInstance objects; the output keeps
	 * list order.
	 */
	public static WSProcessInstance[] getPIArrayFromPIList(List piList) throws Exception {
		WSProcessInstance[] p = new WSProcessInstance[piList.size()];
		for (int i = 0; i < piList.size(); i++) {
			ProcessInstance pi = (ProcessInstance) piList.get(i);
			p[i] = BizLogicWSUtil.getPIFromProcessInstance(pi, false);
		}
		return p;
	}

	// Converting the WorkItem SVO to the WorkItem Client Object
	public static WSWorkItem getWIFromWorkItem(WorkItem wisvo) {
		WSWorkItem wi = new WSWorkItem();
		wi.setDuedate(getCalendar(wisvo.getDueDate()));
		wi.setId(wisvo.getID());
		wi.setName(wisvo.getName());
		wi.setPerformer(wisvo.getPerformer());
		wi.setPiCreator(wisvo.getProcessInstanceCreator());
		// Derived from the work item name, so a name without "::" makes this whole conversion
		// throw.
		wi.setPiName(BizLogicWSUtil.getPINameFromWIName(wisvo.getName()));
		wi.setPriority(wisvo.getPriority());
		wi.setStatus(wisvo.getStateDescription());
		wi.setTimeStarted(getCalendar(wisvo.getStartTime()));

		wi.setId(wisvo.getID());
		wi.setPiid(wisvo.getProcessInstanceID());
		wi.setPtid(wisvo.getProcessTemplateID());

		// Any exception from reading the work step name is swallowed and wsName is left unset; the
		// rest of the item is still returned.
		try {
			wi.setWsName(wisvo.getWorkStepName());
		} catch (Exception ignore) {
		}

		return wi;
	}

	public static WSWorkStepInstance getWSIFromWorkStepInstance(WorkStepInstance wsisvo) {
		WSWorkStepInstance wsi = new WSWorkStepInstance();

		wsi.setDueDate(getCalendar(wsisvo.getDueDate().getTime()));
		wsi.setName(wsisvo.getName());
		wsi.setLoopCounter(wsisvo.getLoopCounter());
		wsi.setPerformer(wsisvo.getPerformer());
		wsi.setPriority(wsisvo.getPriority());
		wsi.setStartTime(getCalendar(wsisvo.getStartTime()));
		wsi.setStatus(wsisvo.getStateDescription());
		wsi.setType(wsisvo.getTypeString());
		wsi.setPiid(wsisvo.getProcessInstanceID());
		wsi.setPtid(wsisvo.getProcessTemplateID());
		wsi.setPiName(wsisvo.getProcessInstanceName());

		return wsi;
	}

	/**
	 * ptid comes from the caller, not from the template object, so every step converted in one
	 * call shares it.
	 */
	public static WSWorkStepTemplate getWSTFromWorkStepTemplate(long ptid, WorkStepTemplate wstsvo) {
		WSWorkStepTemplate wst = new WSWorkStepTemplate();

		wst.setDuration(wstsvo.getDuration());
		wst.setName(wstsvo.getName());
		wst.setPerformer(wstsvo.getPerformer());
		wst.setPriority(wstsvo.getPriority());
		wst.setType(wstsvo.getTypeString());
		wst.setPtid(ptid);

		return wst;
	}

	/**
	 * A null vector returns null, not an empty array, so callers must check for null.
	 */
	public static WSWorkStepTemplate[] getWSTFromWorkStepTemplate(long ptid, Vector wstList) {
		WSWorkStepTemplate[] wstArray = new WSWorkStepTemplate[0];
		if (wstList == null)
			return null;

		wstArray = new WSWorkStepTemplate[wstList.size()];
		for (int i = 0; i < wstList.size(); i++) {
			WorkStepTemplate wstsvo = (WorkStepTemplate) wstList.elementAt(i);
			wstArray[i] = getWSTFromWorkStepTemplate(ptid, wstsvo);
		}

		return wstArray;
	}

	/**
	 * Turns a server dataslot value into the form a client receives. Null or the marker gives
	 * null, and types outside isConvertableDataType pass unchanged. A list becomes "<a><b>" and a
	 * map "<k=v>" per entry, both null when empty, so they parse back through
	 * convertClientListValueToList and convertClientMapValueToMap. XML is fetched by ID, a date
	 * becomes a Calendar, a decimal its getValue, a document an array of names, and an Object
	 * value its toString.
	 */
	public static Object getConvertedDSValueToWebserviceClient(String session, String type, Object value) throws AxisFault {
		boolean needsConversion = isConvertableDataType(type);

		if (isNull(value)) {
			// Falls through to the final return, so the result is null.
			value = null;
		} else if (!needsConversion) {
			return value;
		} else if (BLConstants.single().LIST.equals(type)) {
			List list = (List) value;

			if (list.size() == 0) {
				return null;
			}

			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < list.size(); i++) {
				sb.append("<").append(list.get(i)).append(">");
			}
			return sb.toString();
		} else if (BLConstants.single().MAP.equals(type)) {
			HashMap hm = (HashMap) value;

			if (hm.size() == 0) {
				return null;
			}

			StringBuilder sb = new StringBuilder();

			Iterator iter = hm.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				Object hmValue = entry.getValue();

				// A null map value is written as "null", which convertClientMapValueToMap turns
				// back into null.
				sb.append("<").append(key).append("=").append(hmValue).append(">");

			}

			return sb.toString();
		} else if (BLConstants.single().XML.equals(type)) {

			try {
				// An ID of -1 is taken as no stored XML and gives null; otherwise the content is
				// read through the manager with the caller's session string.
				if (((XML) value).getID() == -1L) {
					return null;
				} else {
					return getBizLogic35().getXMLContent(session, ((XML) value).getID());
				}
			} catch (Exception e) {
				throw AxisFault.makeFault(e);
			}
		} else if (BLConstants.single().DATETIME.equals(type)) {
			DateTime dt = (DateTime) value;
			long time = dt.getTime();

			Calendar cal = Calendar.getInstance();

			cal.setTimeInMillis(time);

			return cal;
		} else if (BLConstants.single().DECIMAL.equals(type)) {
			Decimal dec = (Decimal) value;
			return dec.getValue();
		} else if (BLConstants.single().DOCUMENT.equals(type)) {
			List<String> docnameList = ((DocumentDS) value).getDocumentNames();
			// A null name list yields an empty array rather than null.
			String[] docnames = new String[0];
			if (docnameList != null) {
				docnames = new String[docnameList.size()];

				int i = 0;
				for (String s : docnameList) {
					docnames[i] = s;
					i++;
				}
			}
			return docnames;
		} else if (BLConstants.single().OBJECT.equals(type)) {
			// Object values reach the client only as text; the class name travels separately
			// through getObjectDSClassName.
			return value.toString();
		}

		return value;
	}

	/**
	 * Reverse of getConvertedDSValueToWebserviceClient for typed client values. A null or marker
	 * value returns the marker itself for every type but Object; an Object value, even null, goes
	 * to the transformer. Lists and maps accept a String[] or the bracketed string. A date must be
	 * a Calendar, a decimal a BigDecimal and XML a String, or the cast throws ClassCastException.
	 * Document dataslots are always rejected.
	 */
	public static Object getConvertedDSValueFromWebserviceClient(String name, String type, Object value, String ptName) {
		boolean needsConversion = isConvertableDataType(type);

		if (isNull(value) && !BLConstants.single().OBJECT.equals(type)) {
			value = NULLVALUE;
			return value;
		} else if (!needsConversion) {
			// No Conversion required. should be String Value
			return value;
		} else if (BLConstants.single().LIST.equals(type)) {
			return convertClientListValueToList(value);
		} else if (BLConstants.single().MAP.equals(type)) {
			return convertClientMapValueToMap(value);
		} else if (BLConstants.single().XML.equals(type)) {
			return new XML((String) value);
		} else if (BLConstants.single().DATETIME.equals(type)) {
			long time = ((Calendar) value).getTimeInMillis();
			return new DateTime(time);

		} else if (BLConstants.single().DECIMAL.equals(type)) {
			BigDecimal dec = (BigDecimal) value;
			return new Decimal(dec);
		} else if (BLConstants.single().DOCUMENT.equals(type)) {
			throw new RuntimeException(" Document dataslots cannot be updated using Webservice API's ");

		} else if (BLConstants.single().OBJECT.equals(type)) {
			return transformObjectDS(name, value, ptName);
		} else {
			return value;
		}
	}

	/**
	 * Needs a configured transformer and a field definition for name in process ptName. A missing
	 * transformer, a missing definition or any Throwable from transform ends in a
	 * RuntimeException, and the last two are also logged.
	 */
	private static Object transformObjectDS(String name, Object value, String ptName) throws RuntimeException {

		if (objectTransformer != null) {
			DataField dsInfo = getDataFieldInfo(ptName, name);
			if (dsInfo != null) {
				try {
					return objectTransformer.transform(name, value, dsInfo);
				} catch (Throwable th) {
					log.error("Error in setting value for Object dataslot " + name, th);
					throw new RuntimeException("Cannot update value for dataSlot " + name);
				}

			} else {
				log.error("Cannot load DataField info for dataslot " + name + " from Process " + ptName);
				throw new RuntimeException("Invalid dataslot " + name + " cannot find information on this dataslot");
			}
		} else {
			throw new RuntimeException(" Object dataslots cannot be updated using Webservice API's ");
		}

	}

	private static boolean isNullOrEmpty(String str) {
		if (str == null) {
			return true;
		} else if (str.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Blank names are rejected before the lookup. The service is asked for the process ptName and
	 * then for the field dsName; transformObjectDS treats a null field as an unknown dataslot.
	 */
	private static DataField getDataFieldInfo(String ptName, String dsName) {
		if (isNullOrEmpty(ptName)) {
			throw new RuntimeException("Invalid ptName " + ptName + "used for updating dataslot " + dsName);
		} else if (isNullOrEmpty(dsName)) {
			throw new RuntimeException("Invalid dsName " + dsName + "used for updating dataslot");
		}
		WorkflowProcess wrkFlow = proGraphService.get(new String[] { ptName });
		return wrkFlow.getDataField(dsName);

	}

	/**
	 * Parses "<key=value>" elements. Example: "<a=1><b=null>" gives {a="1", b=null}, and "" gives
	 * an empty map. Splitting is on '>' and then at the first '=', so a value keeps any further
	 * '=', and "<a=>" gives a="".
	 */
	private static HashMap convertClientMapValueToMap(Object value) {
		// The array form holds one "key=value" string per entry, split at the first '='. Unlike
		// the bracketed form, the text "null" stays a string here, and an entry with no '=' makes
		// substring throw StringIndexOutOfBoundsException.
		if (value instanceof String[]) {
			String[] data = (String[]) value;
			HashMap hm = new HashMap();
			for (int j = 0; j < data.length; j++) {
				int eq = data[j].indexOf('=');
				hm.put(data[j].substring(0, eq), data[j].substring(eq + 1));
			}
			return hm;
		}

		String data = (String) value;
		HashMap hm = new HashMap();
		// StringTokenizer drops empty tokens, so "<a=1>>" parses like "<a=1>".
		StringTokenizer st = new StringTokenizer(data, ">");
		while (st.hasMoreTokens()) {
			String element = st.nextToken();
			if (!element.startsWith("<")) {
				throw new RuntimeException(" Each Element should be in the format <key=value> " + data);
			} else if (element.length() <= 1) {
				throw new RuntimeException(" Each Element should have a null key value " + data);
			} else {
				element = element.substring(1);
				// An element with no '=', such as "<a>", makes substring throw
				// StringIndexOutOfBoundsException.
				int eq = element.indexOf('=');
				String key = element.substring(0, eq);
				String val = element.substring(eq + 1);
				if (val.equals("null")) {
					val = null;
				}
				hm.put(key, val);
			}
		}
		return hm;
	}

	/**
	 * Accepts the same two forms as the map parser. An array is copied element by element into a
	 * Vector, while the string "<x><y>" gives ["x", "y"] and "" gives an empty list.
	 */
	private static List convertClientListValueToList(Object value) {
		if (value instanceof String[]) {
			String[] data = (String[]) value;

			List list = new Vector(data.length);
			for (int j = 0; j < data.length; j++) {
				list.add(data[j]);
			}
			return list;
		}
		String data = (String) value;
		List list = new Vector();

		StringTokenizer st = new StringTokenizer(data, ">");
		while (st.hasMoreTokens()) {
			String element = st.nextToken();
			// Text outside brackets, such as the "b" token of "<a>b<c>", is rejected, and so is an
			// empty element "<>" just below.
			if (!element.startsWith("<")) {
				throw new RuntimeException(" Each Element should be in the format <value> " + data);
			}
			if (element.length() <= 1) {
				throw new RuntimeException(" Each Element cannot be null " + data);
			}
			element = element.substring(1);
			list.add(element);
		}
		return list;
	}

	/**
	 * Variant for values that arrive as text, such as those produced by getStringValue. Null or
	 * the marker returns the marker. A date is read as epoch milliseconds, so "1000" gives
	 * DateTime(1000), and a decimal is parsed with BigDecimal. Document and Object types are
	 * rejected, and any other type, including null, keeps the text unchanged.
	 */
	public static Object getConvertedDSStringValueFromWebserviceClient(String type, String value) {

		if (isNull(value)) {
			// Falls to the last return, so the marker string itself is returned.
			value = NULLVALUE;
		} else if (BLConstants.single().LIST.equals(type)) {
			return convertClientListValueToList(value);
		} else if (BLConstants.single().MAP.equals(type)) {
			return convertClientMapValueToMap(value);
		} else if (BLConstants.single().XML.equals(type)) {
			return new XML(value);
		} else if (BLConstants.single().DATETIME.equals(type)) {
			long time = Long.parseLong(value);
			return new DateTime(time);
		} else if (BLConstants.single().DECIMAL.equals(type)) {
			BigDecimal dec = new BigDecimal(value);
			return new Decimal(dec);
		} else if (BLConstants.single().DOCUMENT.equals(type)) {
			throw new RuntimeException(" Document dataslots cannot be updated using Webservice API's ");
		} else if (BLConstants.single().OBJECT.equals(type)) {
			throw new RuntimeException(" Object dataslots cannot be updated using Webservice API's ");
		} else {
			return value;
		}
		return value;
	}

	/**
	 * Only the exact marker counts; "<null>" or " <NULL>" are ordinary strings.
	 */
	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		} else if (value instanceof String && NULLVALUE.equals(value)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True for exactly seven types, the LIST, MAP, XML, DATETIME, OBJECT, DECIMAL and DOCUMENT
	 * constants, which the converters handle specially; null gives false.
	 */
	public static boolean isConvertableDataType(String type) {
		if (type == null) {
			return false;
		}

		if (!type.equals(BLConstants.single().LIST) && !type.equals(BLConstants.single().MAP)
				&& !type.equals(BLConstants.single().XML)

				&& !type.equals(BLConstants.single().DATETIME) && !type.equals(BLConstants.single().OBJECT)
				&& !type.equals(BLConstants.single().DECIMAL)
				&& !type.equals(BLConstants.single().DOCUMENT)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * With convert set, each returned Hashtable has its DATASLOTVALUE replaced in place by the
	 * client form, or removed where that form is null.
	 */
	public static Vector getDataslotInfo(String session, String pName, boolean convert) throws AxisFault {
		Vector v = null;
		try {
			v = getBizLogic35().getDataslotInfo(session, pName);
			if (convert) {
				// Entries are changed in place inside the Vector the manager returned; a null
				// Vector throws here and surfaces as an AxisFault.
				for (int i = 0; i < v.size(); i++) {
					Hashtable ht = (Hashtable) v.elementAt(i);
					String s = (String) ht.get(BLConstants.single().DATASLOTTYPE);
					Object value = getConvertedDSValueToWebserviceClient(session, s, ht
							.get(BLConstants.single().DATASLOTVALUE));
					// Removing the key instead of storing null is needed because Hashtable rejects
					// null values.
					if (value == null) {
						ht.remove(BLConstants.single().DATASLOTVALUE);
					} else {
						ht.put(BLConstants.single().DATASLOTVALUE, value);
					}
				}
			}
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

		return v;
	}

	public static Hashtable getDataslotInfo(String session, String pName, String dsName, boolean convert) throws AxisFault {
		Hashtable ht = null;
		try {
			ht = getBizLogic35().getDataslotInfo(session, pName, dsName);
			// A null result from the manager is returned as null without conversion.
			if (convert && ht != null) {
				String s = (String) ht.get(BLConstants.single().DATASLOTTYPE);
				Object value = getConvertedDSValueToWebserviceClient(session, s, ht.get(BLConstants.single().DATASLOTVALUE));
				if (value == null) {
					ht.remove(BLConstants.single().DATASLOTVALUE);
				} else {
					ht.put(BLConstants.single().DATASLOTVALUE, value);
				}
			}
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

		return ht;
	}

	public static Hashtable getDataslotInfoForWorkItem(String session, String wiName, String dsName, boolean convert)
			throws AxisFault {
		Hashtable ht = null;
		try {
			// The process instance name is taken from the work item name, so the dataslot is read
			// from the process instance, not from the work item.
			String piname = getPINameFromWIName(wiName);
			ht = getDataslotInfo(session, piname, dsName, convert);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return ht;
	}

	public static Object getDataslotValueForWorkItem(String session, String wiName, String dsName, boolean convert)
			throws AxisFault {
		Hashtable ht = getDataslotInfoForWorkItem(session, wiName, dsName, convert);
		// Conversion removes the key of a null value, so a null converted value and a missing
		// dataslot both return null.
		return ht == null ? null : ht.get(BLConstants.single().DATASLOTVALUE);
	}

	/**
	 * Converts, in place, the client values whose keys name dataslots of process pName; keys
	 * matching no dataslot stay unconverted. Types come from the unconverted dataslot info, and
	 * pName is also the process name used to find Object field definitions. A null or empty table
	 * is returned without any remote call.
	 */
	public static Hashtable getConvertedDSValueFromWebserviceClient(String session, String pName, Hashtable dsValues)
			throws AxisFault {
		if (dsValues != null && dsValues.size() > 0) {
			Vector v;
			v = getDataslotInfo(session, pName, false);
			for (int i = 0; i < v.size(); i++) {
				Hashtable ht = (Hashtable) v.get(i);
				String dsName = (String) ht.get(BLConstants.single().DATASLOTNAME);
				Object obj = dsValues.get(dsName);
				if (obj != null) {
					String type = (String) ht.get(BLConstants.single().DATASLOTTYPE);

					obj = getConvertedDSValueFromWebserviceClient(dsName, type, obj, pName);
					dsValues.put(dsName, obj);
				}
			}
		}
		return dsValues;
	}

	public static Hashtable getConvertedDSStringValueFromWebserviceClient(String session, String pName, Hashtable dsValues)
			throws AxisFault {
		if (dsValues != null && dsValues.size() > 0) {
			Vector v = getDataslotInfo(session, pName, false);
			for (int i = 0; i < v.size(); i++) {
				Hashtable ht = (Hashtable) v.get(i);
				String dsName = (String) ht.get(BLConstants.single().DATASLOTNAME);
				// Values must be Strings; a value of any other class fails this cast with
				// ClassCastException.
				Object value = (String) dsValues.get(dsName);
				if (value != null) {
					String type = (String) ht.get(BLConstants.single().DATASLOTTYPE);
					value = getConvertedDSStringValueFromWebserviceClient(type, value.toString());
					dsValues.put(dsName, value);
				}
			}
		}
		return dsValues;

	}

	/**
	 * Companion of getConvertedDSStringValueFromWebserviceClient: null gives "<NULL>", {"a", "b"}
	 * gives "a,b", a Calendar gives its epoch milliseconds such as "1000", and anything else gives
	 * its toString.
	 */
	public static String getStringValue(Object val) {
		StringBuffer sb = new StringBuffer();
		if (val == null) {
			sb.append(NULLVALUE);
		} else if (val instanceof String[]) {
			String[] str = (String[]) val;
			for (int i = 0; i < str.length; i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(str[i]);
			}
		} else if (val instanceof Calendar) {
			sb.append(((Calendar) val).getTimeInMillis());
		} else {
			sb.append(val.toString());
		}
		return sb.toString();
	}

	/**
	 * The session string is resolved by the manager, then the template is read from the server;
	 * every template dataslot is converted with both access flags false, and a null template list
	 * gives an empty array.
	 */
	public static WSDataSlotTemplate[] getPTDataSlot(String session, String ptName) throws AxisFault {
		WSDataSlotTemplate[] dstArray = new WSDataSlotTemplate[0];
		try {
			Session sess = getBizLogic35().getSession(session);
			ProcessTemplate ptsvo = getBizLogic().getProcessTemplate(sess, ptName);
			Vector dstList = ptsvo.getDataSlotTemplateList();
			if (dstList == null)
				return dstArray;

			dstArray = new WSDataSlotTemplate[dstList.size()];
			for (int i = 0; i < dstList.size(); i++) {
				DataSlotTemplate dstsvo = (DataSlotTemplate) dstList.elementAt(i);
				dstArray[i] = getDSTFromDataSlotTemplate(session, dstsvo, false, false);
			}
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return dstArray;

	}

	/**
	 * 
	 * @param readOnly
	 *            Only For Input DataSlot Template List.
	 * @param writeOnly
	 *            Only For Output DataSlot Template List
	 * @throws AxisFault
	 * @throws BizLogicClientException
	 */
	private static WSDataSlotTemplate getDSTFromDataSlotTemplate(String session, DataSlotTemplate dstsvo, boolean readOnly,
			boolean writeOnly) throws AxisFault, BizLogicClientException {
		WSDataSlotTemplate dst = new WSDataSlotTemplate();
		dst.setName(dstsvo.getName());
		dst.setType(dstsvo.getType());
		Object value = getConvertedDSValueToWebserviceClient(session, dstsvo.getType(), dstsvo.getValue());
		dst.setValue(value);
		dst.setPtid(dstsvo.getProcessTemplateID());
		dst.setChoices(BizLogicWSUtil.getDataSlotChoice(dstsvo.getChoices()));
		// Flags are copied as given; getDataSlotTemplateList sets at most one of them per slot.
		dst.setIsReadOnly(readOnly);
		dst.setIsWriteOnly(writeOnly);
		// Throws for an Object dataslot whose metadata lacks a class name, which fails the whole
		// array being built.
		dst.setObjectClassName(getObjectDSClassName(dstsvo.getType(), dstsvo.getMetaData()));
		return dst;
	}

	/**
	 * Non-Object types return null. An Object type needs non-empty metadata with a non-blank
	 * DATASLOTOBJECTTYPE entry, or a RuntimeException is thrown.
	 */
	static String getObjectDSClassName(String dsType, HashMap dsMetaData) {
		String objClassName = null;
		if (SBMConstants.self().OBJECT.equals(dsType)) {
			if ((dsMetaData == null) || dsMetaData.isEmpty()) {
				throw new RuntimeException("Invalid Dataslot Meta Data <" + dsMetaData + ">");
			} else {
				objClassName = (String) dsMetaData.get(DATASLOT_OBJECT_TYPE_PROP);
				if ((objClassName == null) || (objClassName.trim().length() == 0)) {
					throw new RuntimeException("Invalid Class Name <" + objClassName + "> for Object Dataslot");
				}
			}
		}
		return objClassName;
	}

	/**
	 * Mirrors getDSTFromDataSlotTemplate for instances and also carries the process instance ID.
	 */
	private static WSDataSlotInstance getDSIFromDataSlot(String session, DataSlot dssvo, boolean input, boolean output)
			throws AxisFault, BizLogicClientException {
		WSDataSlotInstance dsi = new WSDataSlotInstance();
		dsi.setName(dssvo.getName());
		dsi.setType(dssvo.getType());
		Object value = getConvertedDSValueToWebserviceClient(session, dssvo.getType(), dssvo.getValue());
		dsi.setValue(value);
		dsi.setPiid(dssvo.getProcessInstanceID());
		dsi.setPtid(dssvo.getProcessTemplateID());
		dsi.setChoices(BizLogicWSUtil.getDataSlotChoice(dssvo.getChoices()));
		dsi.setIsReadOnly(input);
		dsi.setIsWriteOnly(output);
		dsi.setObjectClassName(getObjectDSClassName(dssvo.getType(), dssvo.getMetaData()));
		return dsi;
	}

	public static WSDataSlotTemplate[] getPTDataSlot(String session, String ptName, String[] dsName) throws AxisFault {

		try {
			// Null or empty names return an empty array before any remote call.
			if (dsName == null || dsName.length == 0) {
				return new WSDataSlotTemplate[0];
			}
			Session sess = getBizLogic35().getSession(session);
			WSDataSlotTemplate[] dst = new WSDataSlotTemplate[dsName.length];

			for (int i = 0; i < dsName.length; i++) {
				// One server call per requested name; the result keeps the order of dsName.
				DataSlotTemplate dstsvo = getBizLogic().getDataSlotTemplate(sess, ptName, dsName[i]);
				dst[i] = getDSTFromDataSlotTemplate(session, dstsvo, false, false);
			}
			return dst;
		} catch (AxisFault af) {
			throw af;

		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

	}

	public static WSDataSlotInstance[] getPIDataSlot(String session, String piName, String[] dsName) throws AxisFault {
		try {
			// The process instance ID is the number after the last '#' in piName.
			long piid = BizLogicWSUtil.getPIIDFromPIName(piName);
			return getPIDataSlot(session, piid, dsName);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

	}

	public static WSDataSlotInstance[] getPIDataSlot(String session, String piName) throws AxisFault {
		try {
			long piid = BizLogicWSUtil.getPIIDFromPIName(piName);
			return getPIDataSlot(session, piid);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

	}

	public static WSDataSlotInstance[] getPIDataSlot(String session, long piid) throws AxisFault {
		DataSlotList dsList = null;
		try {
			Session sess = getBizLogic35().getSession(session);
			// The instance is read first and its result discarded; an exception from this read
			// stops the method before the dataslot list is fetched.
			getBizLogic().getProcessInstance(sess, piid);
			dsList = getBizLogic().getDataSlotList(sess, piid);
			List l = dsList.getList();
			return getDSIArray(session, l);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

	}

	/**
	 * Null gives an empty array; each DataSlot is converted with both flags false.
	 */
	private static WSDataSlotInstance[] getDSIArray(String session, List dsList) throws AxisFault {
		WSDataSlotInstance[] dsArray = new WSDataSlotInstance[0];
		if (dsList == null)
			return dsArray;
		try {
			dsArray = new WSDataSlotInstance[dsList.size()];
			for (int i = 0; i < dsList.size(); i++) {
				DataSlot dssvo = (DataSlot) dsList.get(i);
				dsArray[i] = getDSIFromDataSlot(session, dssvo, false, false);
			}
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return dsArray;
	}

	public static WSDataSlotInstance[] getPIDataSlot(String session, long piid, String[] dsName) throws AxisFault {
		try {
			Session sess = getBizLogic35().getSession(session);
			DataSlotList dsList = getBizLogic().getDataSlotList(sess, piid, dsName);
			List l = dsList.getList();
			return getDSIArray(session, l);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public static DocumentDS getDocumentSVO(String session, long piid, String dsName) throws Exception {
		// Session resolution sits outside the try, so its failures propagate without the stack
		// trace printed below.
		Session sess = WFWSUtil.getBizLogic35().getSession(session);
		try {
			DataSlotList dsList = getBizLogic().getDataSlotList(sess, piid, new String[] { dsName });
			if (dsList == null) {
				return null;
			}

			// The cast expects the named dataslot to be a Document dataslot; any other type throws
			// ClassCastException.
			return (DocumentDS) dsList.getValue(dsName);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}

	}

	/**
	 * Splits input and output dataslot templates into three groups by case-insensitive name and
	 * removes matched pairs from both caller lists. Result order: inputs only (read-only), outputs
	 * only (write-only), then slots in both (neither flag), each kept as its input object. For
	 * inputs [A, B] and outputs [b, C], A comes out read-only, C write-only and B with both flags
	 * false.
	 */
	public static WSDataSlotTemplate[] getDataSlotTemplateList(String session, List inputdsList, List outputdsList)
			throws Exception {

		List inputOutputdsList = new Vector();

		// Walking both lists from the end means that removing index i-1 or j-1 never shifts an
		// element not yet visited; the break pairs each input with at most one output.
		for (int i = inputdsList.size(); i > 0; i--) {
			DataSlotTemplate inputdstsvo = (DataSlotTemplate) inputdsList.get(i - 1);
			for (int j = outputdsList.size(); j > 0; j--) {
				DataSlotTemplate outputdstsvo = (DataSlotTemplate) outputdsList.get(j - 1);
				if (inputdstsvo.getName().equalsIgnoreCase(outputdstsvo.getName())) {
					outputdsList.remove(j - 1);
					inputdsList.remove(i - 1);
					inputOutputdsList.add(inputdstsvo);
					break;
				}
			}
		}

		int dsSize = inputdsList.size() + outputdsList.size() + inputOutputdsList.size();
		WSDataSlotTemplate[] dstArray = new WSDataSlotTemplate[dsSize];
		int i = 0;
		// i is declared outside the loop so the next two loops continue filling from where the
		// inputs ended.
		for (i = 0; i < inputdsList.size(); i++) {
			DataSlotTemplate dstsvo = (DataSlotTemplate) inputdsList.get(i);
			dstArray[i] = BizLogicWSUtil.getDSTFromDataSlotTemplate(session, dstsvo, true, false);
		}

		for (int j = 0; j < outputdsList.size(); j++) {
			DataSlotTemplate dstsvo = (DataSlotTemplate) outputdsList.get(j);
			dstArray[i] = BizLogicWSUtil.getDSTFromDataSlotTemplate(session, dstsvo, false, true);
			i++;
		}

		for (int j = 0; j < inputOutputdsList.size(); j++) {
			DataSlotTemplate dstsvo = (DataSlotTemplate) inputOutputdsList.get(j);
			dstArray[i] = BizLogicWSUtil.getDSTFromDataSlotTemplate(session, dstsvo, false, false);
			i++;
		}

		return dstArray;
	}

	/**
	 * Same three-way split and ordering as getDataSlotTemplateList, applied to dataslot instances;
	 * the caller's lists are changed the same way.
	 */
	public static WSDataSlotInstance[] getDataSlotInstanceList(String session, List inputdsList, List outputdsList)
			throws Exception {

		List inputOutputdsList = new Vector();

		for (int i = inputdsList.size(); i > 0; i--) {
			DataSlot inputdssvo = (DataSlot) inputdsList.get(i - 1);
			for (int j = outputdsList.size(); j > 0; j--) {
				DataSlot outputdssvo = (DataSlot) outputdsList.get(j - 1);
				if (inputdssvo.getName().equalsIgnoreCase(outputdssvo.getName())) {
					outputdsList.remove(j - 1);
					inputdsList.remove(i - 1);
					inputOutputdsList.add(inputdssvo);
					break;
				}
			}
		}
		int dsSize = inputdsList.size() + outputdsList.size() + inputOutputdsList.size();
		WSDataSlotInstance[] dsiArray = new WSDataSlotInstance[dsSize];
		int i = 0;
		for (i = 0; i < inputdsList.size(); i++) {
			DataSlot dssvo = (DataSlot) inputdsList.get(i);
			dsiArray[i] = getDSIFromDataSlot(session, dssvo, true, false);
		}
		for (int j = 0; j < outputdsList.size(); j++) {
			DataSlot dssvo = (DataSlot) outputdsList.get(j);
			dsiArray[i] = getDSIFromDataSlot(session, dssvo, false, true);
			i++;
		}
		for (int j = 0; j < inputOutputdsList.size(); j++) {
			DataSlot dssvo = (DataSlot) inputOutputdsList.get(j);
			dsiArray[i] = getDSIFromDataSlot(session, dssvo, false, false);
			i++;
		}
		return dsiArray;
	}

	/**
	 * Joins choices with '|': ["a", "b"] gives "a|b". Null or empty gives null, not an empty
	 * string.
	 */
	public static String getDataSlotChoice(Vector choice) {
		if (choice == null || choice.size() == 0)
			return null;

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < choice.size(); i++) {
			if (i != 0) {
				sb.append("|");
			}
			sb.append(choice.elementAt(i));
		}
		return sb.toString();
	}

	public static WSDataSlotTemplate[] getWSTDataSlot(String session, long ptid, String wsName) throws AxisFault {
		try {
			Session sess = getBizLogic35().getSession(session);
			ProcessTemplate pt = getBizLogic().getProcessTemplate(sess, ptid);
			WorkStepTemplate wstsvo = pt.getWorkStepTemplate(wsName);
			// getDataSlotTemplateList removes matched entries from both lists obtained here.
			List inputdsList = wstsvo.getInputDataSlotList();
			List outputdsList = wstsvo.getOutputDataSlotList();
			return getDataSlotTemplateList(session, inputdsList, outputdsList);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

	}

	/**
	 * Same as the ID-based overload but finds the template by name.
	 */
	public static WSDataSlotTemplate[] getWSTDataSlot(String session, String ptName, String wsName) throws AxisFault {
		try {
			Session sess = getBizLogic35().getSession(session);
			ProcessTemplate pt = getBizLogic().getProcessTemplate(sess, ptName);
			WorkStepTemplate wstsvo = pt.getWorkStepTemplate(wsName);
			List inputdsList = wstsvo.getInputDataSlotList();
			List outputdsList = wstsvo.getOutputDataSlotList();
			return getDataSlotTemplateList(session, inputdsList, outputdsList);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

	}

	public static WSDataSlotInstance[] getWSIDataSlot(String session, String piName, String wsName) throws AxisFault {

		try {
			long piid = getPIIDFromPIName(piName);
			return getWSIDataSlot(session, piid, wsName);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	/**
	 * Only the keys of the step's input and output name maps are used. Each key set is copied into
	 * an array and fetched with one getDataSlotList call, and the two lists are then split into
	 * read-only, write-only and shared slots.
	 */
	public static WSDataSlotInstance[] getWSIDataSlot(String session, long piid, String wsName) throws AxisFault {
		try {
			Session sess = BizLogicWSUtil.getBizLogic35().getSession(session);
			WorkStepInstance wsisvo = BizLogicWSUtil.getBizLogic().getWorkStepInstance(sess, piid, wsName);
			HashMap inputdsinfo = wsisvo.getInputDataSlotNames();
			HashMap outputdsinfo = wsisvo.getOutputDataSlotNames();

			int inputDsSize = inputdsinfo.entrySet().size();
			Iterator inputDsIter = inputdsinfo.entrySet().iterator();
			String[] inputdsNames = new String[inputDsSize];
			int i = 0;
			while (inputDsIter.hasNext()) {
				Map.Entry entry = (Map.Entry) inputDsIter.next();
				String key = (String) entry.getKey();
				inputdsNames[i] = key;
				i++;
			}
			List inputdsList = BizLogicWSUtil.getBizLogic().getDataSlotList(sess, piid, inputdsNames).getList();
			int outputDsSize = outputdsinfo.entrySet().size();
			Iterator outputDsIter = outputdsinfo.entrySet().iterator();
			String[] outputdsNames = new String[outputDsSize];
			// Reset before the output loop because both loops fill their arrays from index 0.
			i = 0;
			while (outputDsIter.hasNext()) {
				Map.Entry entry = (Map.Entry) outputDsIter.next();
				String key = (String) entry.getKey();
				outputdsNames[i] = key;
				i++;
			}
			List outputdsList = BizLogicWSUtil.getBizLogic().getDataSlotList(sess, piid, outputdsNames).getList();
			return getDataSlotInstanceList(session, inputdsList, outputdsList);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	/**
	 * The input and output lists come from the work item itself, both requested with the flag
	 * true, and are split like step instance dataslots.
	 */
	public static WSDataSlotInstance[] getWIDataSlot(String session, String wiName) throws AxisFault {
		try {
			Session sess = BizLogicWSUtil.getBizLogic35().getSession(session);
			WorkItem wisvo = BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
			List inputdsList = wisvo.getInputDataSlotList(true).getList();
			List outputdsList = wisvo.getOutputDataSlotList(true).getList();
			return getDataSlotInstanceList(session, inputdsList, outputdsList);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	/**
	 * Same as the name-based overload but finds the work item by ID.
	 */
	public static WSDataSlotInstance[] getWIDataSlot(String session, long wiid) throws AxisFault {
		try {
			Session sess = BizLogicWSUtil.getBizLogic35().getSession(session);
			WorkItem wisvo = BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiid);
			List inputdsList = wisvo.getInputDataSlotList(true).getList();
			List outputdsList = wisvo.getOutputDataSlotList(true).getList();
			return getDataSlotInstanceList(session, inputdsList, outputdsList);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}
}
