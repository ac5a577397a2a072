/*
 * Bridges the workflow server's value objects and the web service layer. It obtains two cached
 * server handles, copies process, work item, work step and dataslot objects into web service
 * beans, and converts dataslot values between server objects and the angle-bracket text that
 * clients send and receive. Reads flow from server to client through
 * getConvertedWFDSValueToWebserviceClient, which fetches XML content using the session. Writes
 * flow the other way through the FromWebserviceClient converters, which first look up each slot's
 * type with getDataslotInfo. A session string is resolved through the BizLogicManager handle and
 * then passed as a Session to the BLServer handle, and server exceptions surface as AxisFault.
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
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.axis.AxisFault;

public class WFWSUtil {

  /**
   * Home used to create blm; it is written only inside the class lock, before blm is published.
   */
  private static BizLogicManagerHome blmhome = null;
  /**
   * Shared manager handle created once and reused by every caller. It is volatile so the
   * unsynchronized null check in getBizLogic35 sees a fully assigned reference.
   */
  private static volatile BizLogicManager blm = null;
  private static BLServerHome blhome = null;
  /**
   * Shared server handle, published by getBizLogic in the same way as blm.
   */
  private static volatile BLServer bl = null;
  /**
   * Text marker for a null dataslot value. isNull treats it as null, and getStringValue writes it
   * for null input.
   */
  private static final String NULLVALUE="<NULL>";

  /**
   * Creates the manager handle lazily with double-checked locking on the class object, which
   * getBizLogic also locks. If the lookup or create throws, blm stays null so the next call
   * retries, and the cause is returned wrapped in an AxisFault.
   */
  public static BizLogicManager getBizLogic35() throws AxisFault {
    String appserver = null;
    if (blm == null) {
      synchronized (WFWSUtil.class) {
        if (blm == null) {
          try {
            appserver = ServiceLocator.self().getAppServerID();
            blmhome = (BizLogicManagerHome) SBMHomeFactory.self()
                .lookupHome(appserver, "BizLogicManager", BizLogicManagerHome.class);
            blm = blmhome.create();
          } catch (Exception e) {
            throw AxisFault.makeFault(e);
          }
        }
      }
    }
    return blm;
  }
  
  /**
   * Uses the same lazy, retry-on-failure creation as getBizLogic35, but looks up the home by class
   * alone rather than by app server ID.
   */
  public static BLServer getBizLogic() throws AxisFault {
    if (bl == null) {
      synchronized (WFWSUtil.class) {
        if (bl == null) {
          try {
            blhome = (BLServerHome)SBMHomeFactory.self().lookupHome(
                BLServerHome.class);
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
   * Flattens each entry to "key=value" using toString, so {a=1} gives ["a=1"]. Order follows
   * Hashtable iteration, and null input gives an empty array rather than null.
   */
  public static String[] getStringArrayFromHashtable(Hashtable ht) {
    String[] str = new String[0];
    if (ht == null)
      return str;
    str = new String[ht.size()];
    int i = 0;
    for (Iterator iterator = ht.entrySet().iterator(); iterator.hasNext();) {
      java.util.Map.Entry pEntry = (java.util.Map.Entry) iterator.next();
      StringBuffer sb = new StringBuffer();
      sb.append(pEntry.getKey()).append("=");
      sb.append(pEntry.getValue());
      str[i] = sb.toString();
      i++;
    }
    return str;
  }
  
  /**
   * Maps a numeric state to its constant name. Any code without a case, such as 4 or 5, falls
   * through to "SERVER_NOTRUNNING".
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
    }
    return "SERVER_NOTRUNNING";
  }

  
  /**
   * Returns the WSProcessTemplate array from ProcessTemplateList
   * 
   * @param ptlist      the ProcessTemplateList related to Process
   * @return            the array of WSProcessTemplate
   */
  @SuppressWarnings("unchecked")
  public static WSProcessTemplate[] getPTArrayFromPTList(ProcessTemplateList ptlist) {
    // Null input gives an empty array, not null. Each element is cast to ProcessTemplate, so an
    // element of any other type throws ClassCastException.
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
  
  
  /**
   * Returns the WSProcessTemplate from ProcessTemplate
   * 
   * @param pTemplate   ProcessTemplate related to Process Template
   * 
   * @return            the WSProcessTemplate
   */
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
    // The template start time is a millisecond count; getCalendar turns it into a Calendar in the
    // default time zone.
    pt.setStartTime(getCalendar(pTemplate.getStartTime()));
    return pt;
  }
  
  /**
   * Builds a Calendar in the default zone and locale, set to the given epoch milliseconds; 0 gives
   * the epoch instant.
   */
  public static Calendar getCalendar(long time) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    return cal;
  }  
  
  /**
   * Returns the text before the first "::", so "P#12::S" gives "P#12". A name without "::" throws
   * RuntimeException, which callers in this class wrap into an AxisFault.
   */
  public static String getPINameFromWIName(String wiName) {
    int index = wiName.indexOf("::");
    if (index == -1)
      throw new RuntimeException(" workitem is not correct. Please verify");
    return wiName.substring(0,wiName.indexOf("::"));
  }
  
  /**
   * Parses the text after the last '#', so "P#12" gives 12 and "A#B#7" gives 7. A name without '#'
   * throws RuntimeException, and non-numeric text after it throws NumberFormatException.
   */
  public static long getPIIDFromPIName(String piName) {
    int index = piName.lastIndexOf("#");
    if (index == -1)
      throw new RuntimeException(" workitem is not correct. Please verify");
    return Long.parseLong(piName.substring(index+1));
  }  
  
  public static WSProcessInstance getPIFromProcessInstance(ProcessInstance pisvo, boolean ptName) throws Exception {
    WSProcessInstance pi = new WSProcessInstance();

	  pi.setCreator(pisvo.getCreator());
    // The due date is optional. A null DateTime leaves the bean's due date null; otherwise the
    // date is converted from getValue().getTime() milliseconds.
    pi.setDueDate(pisvo.getDueDate() == null ? null : getCalendar(pisvo.getDueDate().getValue().getTime()));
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
   * The list must not be null and must hold ProcessInstance objects; results keep the list's
   * order.
   */
  public static WSProcessInstance[] getPIArrayFromPIList(List piList) throws Exception {
    WSProcessInstance[] p = new WSProcessInstance[piList.size()];
    for (int i = 0; i < piList.size(); i++) {
      ProcessInstance pi = (ProcessInstance)piList.get(i);
      p[i] = getPIFromProcessInstance(pi, false);
    }
    return p;
  } 

  public static WSWorkItem getWIFromWorkItem(WorkItem wisvo) {
    WSWorkItem wi = new WSWorkItem();

    // Unlike the process instance due date, this one is read as a raw millisecond value and is
    // always set.
    wi.setDuedate(getCalendar(wisvo.getDueDate()));
    wi.setId(wisvo.getID());
    wi.setName(wisvo.getName());
    wi.setPerformer(wisvo.getPerformer());
    wi.setPiCreator(wisvo.getProcessInstanceCreator());
    // The process instance name is derived from the work item name, so a name without "::" makes
    // the whole conversion throw.
    wi.setPiName(getPINameFromWIName(wisvo.getName()));
    wi.setPriority(wisvo.getPriority());
    wi.setStatus(wisvo.getStateDescription());
    wi.setTimeStarted(getCalendar(wisvo.getStartTime()));
    wi.setId(wisvo.getID());
    wi.setPiid(wisvo.getProcessInstanceID());
    wi.setPtid(wisvo.getProcessTemplateID());
    // Any exception from reading the work step name is swallowed, leaving wsName unset while the
    // rest of the bean is still returned.
    try{
    	wi.setWsName(wisvo.getWorkStepName());
    }catch(Exception ignore){
    	//ignore
    }
    return wi;
  }

  public static WSWorkStepInstance getWSIFromWorkStepInstance(WorkStepInstance wsisvo) {
    WSWorkStepInstance wsi = new WSWorkStepInstance();

    // The due date is read through getTime, so a null due date throws NullPointerException here.
    wsi.setDueDate(getCalendar(wsisvo.getDueDate().getTime()));
    wsi.setName(wsisvo.getName());
    wsi.setPerformer(wsisvo.getPerformer());
    wsi.setPriority(wsisvo.getPriority());
    wsi.setStartTime(getCalendar(wsisvo.getStartTime()));
    wsi.setStatus(wsisvo.getStateDescription());
    wsi.setType(wsisvo.getTypeString());
    wsi.setPiid(wsisvo.getProcessInstanceID());
    wsi.setPtid(wsisvo.getProcessTemplateID());
    return wsi;
  }
  
  public static WSWorkStepTemplate getWSTFromWorkStepTemplate(long ptid,WorkStepTemplate wstsvo){
    WSWorkStepTemplate wst = new WSWorkStepTemplate();
    
    wst.setDuration(wstsvo.getDuration());
    wst.setName(wstsvo.getName());
    wst.setPerformer(wstsvo.getPerformer());
    wst.setPriority(wstsvo.getPriority());
    wst.setType(wstsvo.getTypeString());
    // The ptid comes from the caller's argument.
    wst.setPtid(ptid);
    
    return wst;
  }
  
  /**
   * Unlike the other list converters, null input gives null rather than an empty array. Elements
   * are cast to WorkStepTemplate and converted in order, all with the same ptid.
   */
  public static WSWorkStepTemplate[] getWSTFromWorkStepTemplate(long ptid,Vector wstList) {
    WSWorkStepTemplate[] wstArray = new WSWorkStepTemplate[0];
    if (wstList == null)
      return null;
    
    wstArray = new WSWorkStepTemplate[wstList.size()];
    for (int i = 0; i < wstList.size(); i++) {
      WorkStepTemplate wstsvo = (WorkStepTemplate) wstList.elementAt(i);
      wstArray[i] = getWSTFromWorkStepTemplate(ptid,wstsvo);
    }
    return wstArray;
  }

  
  
  /**
   * Turns a server-side dataslot value into the string the client sees, choosing the format by
   * type name. A null value or the "<NULL>" marker gives null, and so does an empty list or map.
   */
  public static String getConvertedWFDSValueToWebserviceClient(String session, String type, Object value) throws AxisFault{
	  
	  if(isNull(value))
		  return null;
	  
	  // Each list element is wrapped in angle brackets, so [a, b] gives "<a><b>";
	  // convertClientListValueToList parses this form back.
	  if("LIST".equals(type)) {
		  List list = (List)value;
		  if(list.size()==0)
			  return null;
		  else {
			  StringBuilder sb = new StringBuilder();
			  for (int i=0; i<list.size(); i++) {
				  sb.append("<").append(list.get(i)).append(">");
			  }
			  return sb.toString();
		  }
	  }
	  else if("MAP".equals(type)) {
		  HashMap hm = (HashMap)value;
		  if(hm.size()==0)
			  return null;
		  else {
			  StringBuilder sb = new StringBuilder();

			  Iterator iter = hm.entrySet().iterator();
			  while(iter.hasNext()) {
				  Map.Entry entry = (Map.Entry) iter.next();
				  String key = (String) entry.getKey();
				  Object hmValue = entry.getValue();
				  sb.append("<").append(key).append("=").append(hmValue).append(">");
			  }
			  return sb.toString();
		  }
	  }
	  else if("XML".equals(type)) {
		  try {
			  if(((XML)value).getID() == -1) 
				  return null;
			  
			  return getBizLogic35().getXMLContent(session, ((XML)value).getID());
		  }
		  catch(Exception re) {
			  throw AxisFault.makeFault(re);
		  }
	  }
	  else if("DATETIME".equals(type)) {
		  // getConvertedWFDSValueFromWebserviceClient parses DATETIME with Timestamp.valueOf, so a
		  // round trip relies on this toString producing that text form.
		  DateTime dt = (DateTime) value;
		  if(dt == null || dt.getValue() == null)
			  return null;
		  return dt.getValue().toString();
	  }
	  else if("DECIMAL".equals(type)) {
		  Decimal dec = (Decimal) value;
		  // toPlainString avoids exponent notation, so a value of 1E+3 is sent as "1000".
		  return dec.getValue().toPlainString();
	  }	  
    else if ("DOCUMENT".equals(type)) {
      List<String> docnameList = ((DocumentDS) value).getDocumentNames();
      String docnames = null;
      StringBuffer sb = new StringBuffer();
      if (docnameList == null) {
        return docnames;
      }
      int i = 0;
      for (String s : docnameList) {
        if (i != 0)
          sb.append(";");
        i++;
        sb.append(s);
      }
      docnames = sb.toString();
      return docnames;
    }
    else if("OBJECT".equals(type)){
      return value.toString();
    }
    else if("BOOLEAN".equals(type)){
      return value.toString();
    }
    else if("LONG".equals(type)){
      return value.toString();
    }

	  // Any other type, including plain strings and unlisted type names, is sent as the value's
	  // toString.
	  return value.toString();
  }
  
  /**
   * Parses a client string into the server object for the given type. A null or "<NULL>" value is
   * returned as the "<NULL>" string rather than null, because the first branch only reassigns and
   * then falls through to the final return.
   */
  public static Object getConvertedWFDSValueFromWebserviceClient(String type, String value) {
	  isConvertableDataType(type);

	  if(isNull(value))
		  value = NULLVALUE; 
		else if("LIST".equals(type)) {
		  return convertClientListValueToList(value);
  	}
		else if("MAP".equals(type)) {
			return convertClientMapValueToMap(value);
		}
		else if("XML".equals(type)) {
			return new XML(value);
		}
		else if("DATETIME".equals(type)) {
			// Requires the JDBC text form yyyy-[m]m-[d]d hh:mm:ss[.f...]; a millisecond count
			// throws IllegalArgumentException here. getConvertedDSStringValueFromWebserviceClient,
			// in contrast, expects millis.
			return new DateTime(Timestamp.valueOf(value));
		}
		else if("DECIMAL".equals(type)) {
			// A malformed number makes BigDecimal throw NumberFormatException.
			BigDecimal dec = new BigDecimal(value);
			return new Decimal(dec);
    }
		else if("LONG".equals(type)) {
			return new Long(value);
    }
		else if("BOOLEAN".equals(type)) {
			// new Boolean gives true only for "true" in any letter case; every other string, such
			// as "yes", gives false.
			return new Boolean(value);
		}
		else if("DOCUMENT".equals(type)) {
      // Document and object slots are rejected for writes with a RuntimeException.
      throw new RuntimeException(" Document dataslots cannot be updated using Webservice API's ");
    }
		else if("OBJECT".equals(type)){
      throw new RuntimeException(" Object dataslots cannot be updated using Webservice API's ");
    }
		// Types with no branch, such as plain strings, pass through unchanged.
		return value;
  }

  /**
   * converts {code}String[]{code} to {code}Map{code}.
   * @param value 
   * @return Map containing String objects
   */
  private static HashMap convertClientMapValueToMap(Object value) {
    // The converters in this class always pass a String, so they only ever reach the second
    // branch.
    if(value instanceof String[]) {
			String data[] = (String[])value;
			HashMap hm = new HashMap();
			for(int i=0; i<data.length ; i++) {
				// Array form: each entry is "key=value" with no angle brackets, split the same way
				// at the first '='.
				int eq = data[i].indexOf('=');
				hm.put(data[i].substring(0, eq), data[i].substring(eq + 1));
	  	}
	    return hm;
		}
	  else {
			String data = (String)value;
			HashMap hm = new HashMap();				
	    // Splits on '>', so "<a=1><b=2>" yields the tokens "<a=1" and "<b=2". StringTokenizer
	    // skips empty tokens, so a trailing '>' adds nothing, and neither keys nor values can
	    // contain '>'.
	    StringTokenizer st = new StringTokenizer(data,">");
	    while (st.hasMoreTokens()) {
	      String key = null;
	      String val = null;
	      String element = st.nextToken();

	      // Text outside the brackets, as in "<a=1>x<b=2>", produces the token "x<b=2" and fails
	      // here.
	      if(!(element.startsWith("<"))) 
	        throw new RuntimeException(" Each Element should be in the format <key=value> "+data);
	      // A bare "<>" leaves the token "<" and is rejected here.
	      if(element.length()<=1) 
	        throw new RuntimeException(" Each Element should have a null key value "+data);

	      element = element.substring(1);
				// Splits at the first '=', so "<a=b=c>" maps a to "b=c". With no '=', indexOf
				// returns -1 and substring throws StringIndexOutOfBoundsException.
				int eq = element.indexOf('=');
				key = element.substring(0, eq);
				val = element.substring(eq + 1);
				// Only the exact text null becomes a null value, matching how map values are
				// written to the client. A repeated key keeps its last value.
				if(val.equals("null")) {
			  	val = null;
				}
				hm.put(key, val);
	    }
	    return hm;	  
		}    
  }
  
  /**
   * converts {code}String[]{code} to {code}List{code}.
   * @param value 
   * @return List containing Object of type {code}String{code} 
   */
  private static List convertClientListValueToList(Object value) {
    // Array input is copied element by element, with no bracket parsing.
    if(value instanceof String[]) {
			String data[] = (String[])value;
			List list = new Vector(data.length);
			for(int i=0; i<data.length ; i++) {
			  list.add(data[i]);
				}
			return list;
		}
		else {
	    String data = (String)value;
	    List list = new Vector();	  	  
	    // Uses the same '>' tokenizing as the map parser, so "<a><b>" gives ["a", "b"]. Elements
	    // cannot contain '>', and "<>" or text outside the brackets throws RuntimeException.
	    StringTokenizer st = new StringTokenizer(data,">");
	    while (st.hasMoreTokens()) {
	      String element = st.nextToken();

	      if(!(element.startsWith("<"))) 
	        throw new RuntimeException(" Each Element should be in the format <value> "+data);
	      if(element.length()<=1) 
	        throw new RuntimeException(" Each Element cannot be null "+data);

	      element = element.substring(1);
			  list.add(element);
	    }
			return list;	  
		}
  }

   
  /**
   * Convert's the dataslot values got from webservice client into 
   * SVO types.  
   * 
   * Nulls are represented by the &lt;NULL&gt; string. 
   * For lists the data is shown like &lt;xxx&gt;&lt;yyy&gt;. Each element is within a &lt; &gt; pair. 
   * For map data it is like &lt;key=value&gt;&lt;key=value&gt;. Each key,value pair is represented in the &lt; &gt; form.
   * A map value written as null is stored as a null value.
   *
   * @param type
   * @param value
   * @return 	Object which may be of type List, Map, XML, DateTime, Decimal or String 
   */
  public static Object getConvertedDSStringValueFromWebserviceClient(String type, String value) {
    // As in getConvertedWFDSValueFromWebserviceClient, a null or "<NULL>" value comes back as the
    // "<NULL>" string. Here, though, DATETIME is a millisecond count, and LONG and BOOLEAN have no
    // branch, so they stay strings.
    if(isNull(value))
			value = NULLVALUE;
    else if("LIST".equals(type))
    	return convertClientListValueToList(value);
    else if("MAP".equals(type))
    	return convertClientMapValueToMap(value);
    else if("XML".equals(type))
		{
		  return new XML(value);
		}
    else if("DATETIME".equals(type))
		{
			// "0" gives the epoch instant; getStringValue writes a Calendar in this millisecond
			// form.
			long time = Long.parseLong(value);
		  return new DateTime(time);
		}
    else if("DECIMAL".equals(type)) {
      BigDecimal dec = new BigDecimal(value);
      return new Decimal(dec);
    }
    else if("DOCUMENT".equals(type)) {
      throw new RuntimeException(" Document dataslots cannot be updated using Webservice API's ");
    }
    else if("OBJECT".equals(type)){
      throw new RuntimeException(" Object dataslots cannot be updated using Webservice API's ");
    }
    return value;
  }   

  /** Checks if the dataslot value is null or not
   */
  public static boolean isNull(Object value) {
    // Both a real null and the exact "<NULL>" string count as null; other strings, including ""
    // and "null", do not.
    if(value == null)
      return true;
    else if (value instanceof String && NULLVALUE.equals(value))
    	return true;
    return false;
  }

  /** This function verifies if the datatype is any of the types which can
   * require formatting before sending the type to webservice client
   * 
   * @param type
   * @return	returns true if it is one of the special dataslot types which 
   * 		require to be converted in the format.
   */
  public static boolean isConvertableDataType(String type) {
  	// Returns true only for the seven type names listed, compared case-sensitively. LONG, BOOLEAN
  	// and null give false.
  	if(type != null) {
			if("LIST".equals(type) ||
			 	 "MAP".equals(type) ||
				 "XML".equals(type) ||
				 "DATETIME".equals(type) ||
				 "OBJECT".equals(type) ||
         "DECIMAL".equals(type) ||
         "DOCUMENT".equals(type))
				return true;
  		return false;
  	}
	return false;
  }	

/**
 * With convert true, DATASLOTVALUE in each returned Hashtable is replaced in place by its client
 * string form, or removed where that form is null.
 */
public static Vector getDataslotInfo(String session, String pName, boolean convert) throws AxisFault {
    Vector v = null;
    try {
      // Each element is read as a Hashtable through its DATASLOTTYPE and DATASLOTVALUE keys. With
      // convert false, the vector is returned untouched.
      v = getBizLogic35().getDataslotInfo(session,pName);
      if(!convert) return v;

      // A null vector from the server throws NullPointerException here, which is wrapped into an
      // AxisFault.
      for(int i=0;i <v.size();i++) {
        Hashtable ht = (Hashtable)v.elementAt(i);
        String s = (String)(ht.get("DATASLOTTYPE"));
        Object value = getConvertedWFDSValueToWebserviceClient(session,s,ht.get("DATASLOTVALUE"));
        // The key is removed rather than given a null value because Hashtable rejects null values.
        if(value == null) ht.remove("DATASLOTVALUE");
        else ht.put("DATASLOTVALUE",value);
      }
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
    return v;
  }

  /**
   * Single-slot variant of getDataslotInfo. A null Hashtable from the server is returned as null
   * in either mode.
   */
  public static Hashtable getDataslotInfo(String session, String pName, String dsName, boolean convert) throws AxisFault {
    Hashtable ht = null;
    try {
      ht = getBizLogic35().getDataslotInfo(session,pName, dsName);
      if(!convert || ht == null) return ht;

      String s = (String)(ht.get("DATASLOTTYPE"));
      Object value = getConvertedWFDSValueToWebserviceClient(session,s,ht.get("DATASLOTVALUE"));
      if(value == null) ht.remove("DATASLOTVALUE");
      else ht.put("DATASLOTVALUE",value);
     } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
    return ht;
  }  
  
  public static Hashtable getDataslotInfoForWorkItem(String session, String wiName, String dsName, boolean convert) throws AxisFault {
    Hashtable ht = null;
    try {
      // The slot is read from the owning process instance, named by the text before "::" in the
      // work item name.
      String piname = getPINameFromWIName(wiName);
      ht = getDataslotInfo(session,piname, dsName,convert);    
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
    return ht;
  }  
  
  public static Object getDataslotValueForWorkItem(String session, String wiName, String dsName, boolean convert) throws AxisFault {
    Hashtable ht = getDataslotInfoForWorkItem(session, wiName, dsName, convert);
    // With convert true, this is the client string form, or null when that form was null and the
    // key was removed.
    return ht == null ? null : ht.get("DATASLOTVALUE");
  }   
  
/**
 * Replaces each client string in dsValues with a parsed server object, using the slot types of
 * process pName fetched unconverted. Only names the process defines are converted; other entries
 * stay as given. The same Hashtable is changed in place and returned, and null or empty input
 * returns at once without a server call.
 */
public static Hashtable getConvertedDSValueFromWebserviceClient(String session, String pName,Hashtable dsValues) throws AxisFault {
    
    if ((dsValues == null) || (dsValues.size() <= 0)) {
      return dsValues;
    }
    Vector v = getDataslotInfo(session, pName, false);
    for(int i=0;i <v.size();i++) {
      Hashtable ht = (Hashtable)v.get(i);
      String dsName = (String)ht.get("DATASLOTNAME");
      // Values must be Strings. A slot the client did not supply is skipped.
      String value = (String)dsValues.get(dsName);
      if(value == null)
        continue;

      String type = (String)ht.get("DATASLOTTYPE");
      Object obj = getConvertedWFDSValueFromWebserviceClient(type,value);
      dsValues.put(dsName,obj);
    }
    return dsValues;
  }  
  
  /**
   * Performs the same lookup and in-place replacement as the other overload, but parses through
   * the millis-based getConvertedDSStringValueFromWebserviceClient.
   */
  public static Hashtable getConvertedDSStringValueFromWebserviceClient(String session, 
        String pName,Hashtable dsValues) throws AxisFault {
    
    if ((dsValues == null) || (dsValues.size() <= 0)) {
      return dsValues;
    }

    Vector v = getDataslotInfo(session,pName, false);
    for(int i=0;i <v.size();i++) {
      Hashtable ht = (Hashtable)v.get(i);
      String dsName = (String)ht.get("DATASLOTNAME");
      Object value = (String)dsValues.get(dsName);
      if(value == null)
        continue;

      String type = (String)ht.get("DATASLOTTYPE");
      value = getConvertedDSStringValueFromWebserviceClient(type,value.toString());
      dsValues.put(dsName,value);
    }
    return dsValues;
  }  
  
  /**
   * Renders a value as client text. Null gives "<NULL>", a String array is joined with commas so
   * {"a","b"} gives "a,b", and a Calendar gives its epoch millis, the DATETIME form
   * getConvertedDSStringValueFromWebserviceClient parses.
   */
  public static String getStringValue(Object val) {
    StringBuffer sb = new StringBuffer();
    if(val == null) {
      sb.append(NULLVALUE);
    }
    else if(val instanceof String[]) {
      String[] str = (String[])val;
      for(int i=0;i<str.length;i++) {
        if(i!=0) sb.append(",");
        sb.append(str[i]);
      }
    } else if(val instanceof Calendar) {
      sb.append(((Calendar)val).getTimeInMillis());
    } else {
      sb.append(val.toString());
    }
    return sb.toString();
  }

  /**
   * Loads the named process template and converts each of its dataslot templates with both access
   * flags false. A null template list gives an empty array.
   */
  public static WFDataSlotTemplate[] getPTDataSlot(String session, String ptName) throws AxisFault {
    WFDataSlotTemplate[] dstArray = new WFDataSlotTemplate[0];
    try {
      Session sess = getBizLogic35().getSession(session);
      ProcessTemplate ptsvo = getBizLogic().getProcessTemplate(sess,ptName);
      Vector dstList = ptsvo.getDataSlotTemplateList();
      if(dstList == null) return dstArray;
      
      dstArray = new WFDataSlotTemplate[dstList.size()];
      for(int i=0;i<dstList.size();i++) {
        DataSlotTemplate dstsvo = (DataSlotTemplate)dstList.elementAt(i);
        dstArray[i] = getWFDSTFromDataSlotTemplate(session,dstsvo,false,false);
      }
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }    
    return dstArray;
  }
  
  /**
   * Copies a template into the client bean, converting its default value to client text and
   * joining its choices with '|'. The two flags are stored exactly as passed.
   */
  private static WFDataSlotTemplate getWFDSTFromDataSlotTemplate(String session, DataSlotTemplate dstsvo,boolean readOnly, boolean writeOnly) throws AxisFault, BizLogicClientException {
    WFDataSlotTemplate dst = new WFDataSlotTemplate();
    dst.setName(dstsvo.getName());
    dst.setType(dstsvo.getType());
    String value = getConvertedWFDSValueToWebserviceClient(session,dstsvo.getType(),dstsvo.getValue());
    dst.setValue(value);
    dst.setPtid(dstsvo.getProcessTemplateID());
    dst.setChoices(getDataSlotChoice(dstsvo.getChoices()));
    dst.setIsReadOnly(readOnly);
    dst.setIsWriteOnly(writeOnly);
    dst.setObjectClassName(BizLogicWSUtil.getObjectDSClassName(dstsvo.getType(), dstsvo.getMetaData()));
    return dst;
  }
  
  /**
   * Instance counterpart of getWFDSTFromDataSlotTemplate, which also copies the process instance
   * ID. The input and output arguments become the read-only and write-only flags.
   */
  private static WFDataSlotInstance getWFDSIFromDataSlot(String session, DataSlot dssvo,boolean input,boolean output) throws AxisFault, BizLogicClientException {
    WFDataSlotInstance dsi = new WFDataSlotInstance();
    dsi.setName(dssvo.getName());
    dsi.setType(dssvo.getType());
    String value = getConvertedWFDSValueToWebserviceClient(session,dssvo.getType(),dssvo.getValue());
    dsi.setValue(value);
    dsi.setPiid(dssvo.getProcessInstanceID());
    dsi.setPtid(dssvo.getProcessTemplateID());
    dsi.setChoices(getDataSlotChoice(dssvo.getChoices()));
    dsi.setIsReadOnly(input);
    dsi.setIsWriteOnly(output);
    dsi.setObjectClassName(BizLogicWSUtil.getObjectDSClassName(dssvo.getType(), dssvo.getMetaData()));
    return dsi;
  }
  
  /**
   * Fetches each named template with its own server call, so the result follows dsName order. Null
   * or empty names give an empty array.
   */
  public static WFDataSlotTemplate[] getPTDataSlot(String session, String ptName,String[] dsName) throws AxisFault {
    try {
      if(dsName ==null || dsName.length ==0) return new WFDataSlotTemplate[0];
      
      Session sess = getBizLogic35().getSession(session);
      WFDataSlotTemplate[] dst = new WFDataSlotTemplate[dsName.length];
      for(int i=0;i<dsName.length;i++) {
        DataSlotTemplate dstsvo = getBizLogic().getDataSlotTemplate(sess,ptName,dsName[i]);
        dst[i] = getWFDSTFromDataSlotTemplate(session,dstsvo,false,false);
      }
      return dst;
    } catch (AxisFault af) {
      throw af;
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }
  
  public static WFDataSlotInstance[] getPIDataSlot(String session, String piName,String[] dsName) throws AxisFault {
    try {
      // Both name-based overloads take the instance ID from the text after the last '#' in the
      // process instance name.
      long piid = getPIIDFromPIName(piName);
      return getPIDataSlot(session,piid,dsName);
    } catch (AxisFault af) {
      throw af;
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }  
  
  public static WFDataSlotInstance[] getPIDataSlot(String session, String piName) throws AxisFault {
    try {
      long piid = getPIIDFromPIName(piName);
      return getPIDataSlot(session,piid);
      
    } catch (AxisFault af) {
      throw af;
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }
  
  public static WFDataSlotInstance[] getPIDataSlot(String session, long piid) throws AxisFault {
    try {
      Session sess = getBizLogic35().getSession(session);
      getBizLogic().getProcessInstance(sess,piid);
      // Reads the instance's whole dataslot list and converts it with both access flags false.
      List dsList = getBizLogic().getDataSlotList(sess,piid).getList();
      return getDSIArray(session,dsList);
    } catch (AxisFault af) {
      throw af;
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }    
  }  

  /**
   * A null list gives an empty array; each element must be a DataSlot.
   */
  private static WFDataSlotInstance[] getDSIArray(String session, List dsList) throws AxisFault {
    WFDataSlotInstance[] dsArray = new WFDataSlotInstance[0];
    if(dsList == null) return dsArray;
    try {
      int size = dsList.size();
      dsArray = new WFDataSlotInstance[size];
      for(int i=0;i<size;i++) {
		    DataSlot dssvo = (DataSlot)dsList.get(i);
		    dsArray[i] = getWFDSIFromDataSlot(session,dssvo,false,false);
      }
      return dsArray;
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }

  /***
   * Get Data Slot value for DocumentDS type
   * @param session
   * @param piid
   * @param dsName
   * @return
   * @throws Exception
   */
  public static DocumentDS getDocumentSVO(String session, long piid,
      String dsName) throws Exception {
    // Session resolution sits outside the try, so its failures are not printed. A null list gives
    // null. A slot of another type makes the cast throw ClassCastException, which is printed and
    // rethrown unwrapped.
    Session sess = getBizLogic35().getSession(session);
    try {
      DataSlotList dsList = getBizLogic().getDataSlotList(sess, piid,
          new String[] { dsName });
      if (dsList == null)
        return null;      
      return (DocumentDS) dsList.getValue(dsName);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }    
  }

  public static WFDataSlotInstance[] getPIDataSlot(String session, long piid, String[] dsName) throws AxisFault {
    try {
      Session sess = getBizLogic35().getSession(session);
      // Same as the full-list overload, but only the named slots are requested.
      List dsList = getBizLogic().getDataSlotList(sess,piid,dsName).getList();
      return getDSIArray(session,dsList);
    } catch (AxisFault af) {
      throw af;
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }  
  /**
   * Splits the two lists into input-only, output-only and shared slots, matching names
   * case-insensitively, and builds the array in that order: input-only read-only, output-only
   * write-only, shared with neither flag. Matched entries are removed from the caller's lists, so
   * both lists must be modifiable and are changed by this call.
   */
  public static WFDataSlotTemplate[] getDataSlotTemplateList(String session,List inputdsList,List outputdsList) throws Exception {

    List inputOutputdsList = new Vector();
    // Both loops run from the end, so removing index i-1 or j-1 leaves the unvisited lower indexes
    // in place. For example, inputs [A, B] and outputs [b, C] move B to the shared list, giving A
    // read-only, then C write-only, then B.
    for(int i=inputdsList.size();i>0;i--) {
      DataSlotTemplate inputdstsvo = (DataSlotTemplate)inputdsList.get(i-1);
      for(int j=outputdsList.size();j>0;j--) {
        DataSlotTemplate outputdstsvo = (DataSlotTemplate)outputdsList.get(j-1);
        if(inputdstsvo.getName().equalsIgnoreCase(outputdstsvo.getName())) {
          outputdsList.remove(j-1);
          inputdsList.remove(i-1);
          // The input's object is kept, and shared slots end up in reverse input order.
          inputOutputdsList.add(inputdstsvo);
          // Stops at the first match, so an input pairs with at most one output; any further
          // output with the same name stays output-only.
          break;
        }
      }
    }

    int dsSize = inputdsList.size() + outputdsList.size() + inputOutputdsList.size();
    WFDataSlotTemplate[] dstArray = new WFDataSlotTemplate[dsSize];
    // i carries over from the first loop, so the later loops keep filling after the input-only
    // entries.
    int i=0;

    for(i=0;i<inputdsList.size();i++) {
      DataSlotTemplate dstsvo = (DataSlotTemplate)inputdsList.get(i);
      dstArray[i] = getWFDSTFromDataSlotTemplate(session,dstsvo,true,false);
    }

    for(int j=0;j<outputdsList.size();j++) {
      DataSlotTemplate dstsvo = (DataSlotTemplate)outputdsList.get(j);
      dstArray[i] = getWFDSTFromDataSlotTemplate(session,dstsvo,false,true);
      i++;
    }

    for(int j=0;j<inputOutputdsList.size();j++) {
      DataSlotTemplate dstsvo = (DataSlotTemplate)inputOutputdsList.get(j);
      dstArray[i] = getWFDSTFromDataSlotTemplate(session,dstsvo,false,false);
      i++;
    }
    return dstArray;
  }

  /**
   * Applies the same split, removal and ordering as getDataSlotTemplateList to DataSlot instances.
   */
  public static WFDataSlotInstance[] getDataSlotInstanceList(String session,List inputdsList,List outputdsList) throws Exception {
    List inputOutputdsList = new Vector();

    for(int i=inputdsList.size();i>0;i--) {
      DataSlot inputdssvo = (DataSlot)inputdsList.get(i-1);
      for(int j=outputdsList.size();j>0;j--) {
        DataSlot outputdssvo = (DataSlot)outputdsList.get(j-1);
        if(inputdssvo.getName().equalsIgnoreCase(outputdssvo.getName())) {
          outputdsList.remove(j-1);
          inputdsList.remove(i-1);
          inputOutputdsList.add(inputdssvo);
          break;
        }
      }
    }

    int dsSize = inputdsList.size() + outputdsList.size() + inputOutputdsList.size();
    WFDataSlotInstance[] dsiArray = new WFDataSlotInstance[dsSize];

    int i=0;
    for(i=0;i<inputdsList.size();i++) {
      DataSlot dssvo = (DataSlot)inputdsList.get(i);
      dsiArray[i] = getWFDSIFromDataSlot(session,dssvo,true,false);
    }

    for(int j=0;j<outputdsList.size();j++) {
      DataSlot dssvo = (DataSlot)outputdsList.get(j);
      dsiArray[i] = getWFDSIFromDataSlot(session,dssvo,false,true);
      i++;
    }

    for(int j=0;j<inputOutputdsList.size();j++) {
      DataSlot dssvo = (DataSlot)inputOutputdsList.get(j);
      dsiArray[i] = getWFDSIFromDataSlot(session,dssvo,false,false);
      i++;
    }
    return dsiArray;
  }

  /**
   * Joins the choices with '|', so [x, y] gives "x|y"; null or empty gives null.
   */
  public static String getDataSlotChoice(Vector choice) {
    if(choice == null || choice.size() == 0) return null;

    StringBuffer sb = new StringBuffer();
    for(int i=0;i<choice.size();i++) {
      if(i != 0) sb.append("|");
      sb.append(choice.elementAt(i));
    }
    return sb.toString();
  }

  /**
   * Reads the named work step of the template found by ID and splits its input and output slot
   * lists through getDataSlotTemplateList, which removes shared entries from those lists.
   */
  public static WFDataSlotTemplate[] getWSTDataSlot(String session, long ptid, String wsName) throws AxisFault {
    try {
      Session sess = getBizLogic35().getSession(session);
      ProcessTemplate pt = getBizLogic().getProcessTemplate(sess,ptid);      
      WorkStepTemplate wstsvo = pt.getWorkStepTemplate(wsName);
      List inputdsList = wstsvo.getInputDataSlotList();
      List outputdsList = wstsvo.getOutputDataSlotList();

      return getDataSlotTemplateList(session,inputdsList,outputdsList);
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }

  /**
   * Same as the ID overload, but finds the template by name.
   */
  public static WFDataSlotTemplate[] getWSTDataSlot(String session, String ptName, String wsName) throws AxisFault {
    try {
      Session sess = getBizLogic35().getSession(session);
      ProcessTemplate pt = getBizLogic().getProcessTemplate(sess,ptName);      
      WorkStepTemplate wstsvo = pt.getWorkStepTemplate(wsName);
      List inputdsList = wstsvo.getInputDataSlotList();
      List outputdsList = wstsvo.getOutputDataSlotList();
      return getDataSlotTemplateList(session,inputdsList,outputdsList);
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }

  public static WFDataSlotInstance[] getWSIDataSlot(String session, String piName, String wsName) throws AxisFault {
    try {
      long piid = getPIIDFromPIName(piName);
      return getWSIDataSlot(session,piid,wsName);
    } catch (AxisFault af) {
      throw af;
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }

  public static WFDataSlotInstance[] getWSIDataSlot(String session, long piid, String wsName) throws AxisFault {
    try {
      Session sess = getBizLogic35().getSession(session);
      WorkStepInstance wsisvo = getBizLogic().getWorkStepInstance(sess,piid,wsName);
      // Only the keys of these maps are used. Each key set becomes a name array whose slots are
      // fetched in one server call per direction, before the input/output split.
      HashMap inputdsinfo  = wsisvo.getInputDataSlotNames();
      HashMap outputdsinfo = wsisvo.getOutputDataSlotNames();

      int size = inputdsinfo.entrySet().size();
      
      Iterator iter = inputdsinfo.entrySet().iterator();
      
      String[] inputdsNames = new String[size];
      int i=0;
      while(iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        String key = (String) entry.getKey();
        inputdsNames[i] = key;
		    i++;
      }
      List inputdsList = getBizLogic().getDataSlotList(sess,piid,inputdsNames).getList();
      
      String[] outputdsNames = new String[outputdsinfo.entrySet().size()];
      iter = outputdsinfo.entrySet().iterator();
      i=0;
      while(iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        String key = (String) entry.getKey();
        outputdsNames[i] = key;
		    i++;
      }
      List outputdsList = getBizLogic().getDataSlotList(sess,piid,outputdsNames).getList();
      return getDataSlotInstanceList(session,inputdsList,outputdsList);
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }

  /**
   * Reads the work item's input and output slot lists and splits them into read-only, write-only
   * and shared entries.
   */
  public static WFDataSlotInstance[] getWIDataSlot(String session, String wiName) throws AxisFault {
    try {
      Session sess = getBizLogic35().getSession(session);
      WorkItem wisvo = getBizLogic().getWorkItem( sess,wiName);
      List inputdsList = wisvo.getInputDataSlotList(true).getList();
      List outputdsList = wisvo.getOutputDataSlotList(true).getList();
      return getDataSlotInstanceList(session,inputdsList,outputdsList);
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }

  /**
   * Same as the name overload, but finds the work item by ID.
   */
  public static WFDataSlotInstance[] getWIDataSlot(String session, long wiid) throws AxisFault {
    try {
      Session sess = getBizLogic35().getSession(session);
      WorkItem wisvo = getBizLogic().getWorkItem(sess,wiid);
      List inputdsList = wisvo.getInputDataSlotList(true).getList();
      List outputdsList = wisvo.getOutputDataSlotList(true).getList();
      return getDataSlotInstanceList(session,inputdsList,outputdsList);
    } catch (Exception e) {
      throw AxisFault.makeFault(e);
    }
  }  
  
}
