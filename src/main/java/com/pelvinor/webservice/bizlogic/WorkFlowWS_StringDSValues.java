/*
 * Exposes workflow engine operations as web service calls that take a session id string, covering
 * server status, login, process templates, process instances, work items, work steps, data slot
 * values and documents held in data slots. Most methods either call getBizLogic35() directly with
 * the string id, or first turn the id into a Session through getBizLogic35().getSession and then
 * call getBizLogic() with it. Results are converted into WS and WFDataSlot transfer types by
 * WFWSUtil helpers, and values sent by the client are converted by
 * getConvertedWFDSValueFromWebserviceClient from their type and value before they reach the
 * engine. Inside each try block, any exception is rethrown as an AxisFault built with makeFault,
 * while the data slot readers delegate to WFWSUtil without a local catch.
 */
package com.pelvinor.webservice.bizlogic;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.axis.AxisFault;

/**
 * Declares no fields, so an instance carries no state from one call to the next; each call fetches
 * what it needs through WFWSUtil.
 */
public class WorkFlowWS_StringDSValues {
	
	public String getStatus() throws AxisFault {
		String status = null;
		try {
			// The engine reports its state as an int, and WFWSUtil.getServerState maps that int to
			// the string returned to the client.
			int state = WFWSUtil.getBizLogic35().getStatus();
			status = WFWSUtil.getServerState(state);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return status;
	}

	public String connect(String userId, String password) throws AxisFault {
		String sessionId = null;
		try {
			// The id returned here is whatever the facade's connect produces; if connect throws,
			// the client gets a fault, and the null default is returned only if connect itself
			// returns null.
			sessionId = WFWSUtil.getBizLogic35().connect(userId, password);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return sessionId;
	}

	public void disconnect(String session) throws AxisFault {
		try {
			WFWSUtil.getBizLogic35().disconnect(session);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public boolean isSessionValid(String session) throws AxisFault {
		boolean isValid = false;
		try {
			// An exception during the check is reported as a fault rather than as false, so a
			// false result always comes from the engine's own answer.
			isValid = WFWSUtil.getBizLogic35().isSessionValid(session);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return isValid;
	}

	public String getProcessTemplateAppName(String session, String ptName)
			throws AxisFault {
		String name = null;
		try {
			// The value returned is the result of getProcessTemplateDisplayName on the facade.
			name = WFWSUtil.getBizLogic35().getProcessTemplateDisplayName(
					session, ptName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return name;
	}

	public long getProcessTemplateID(String session, String ptName)
			throws AxisFault {
		// The 0 default cannot be returned on failure, because every exception is rethrown, so a 0
		// result comes from the engine itself.
		long id = 0;
		try {
			id = WFWSUtil.getBizLogic35().getProcessTemplateID(session, ptName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return id;
	}

	public String getProcessTemplateNameFromProcessInstance(String session,
			String piName) throws AxisFault {
		String name = null;
		try {
			// This call and the one in the next method resolve to different facade overloads: a
			// String argument is passed here as a process instance name, and a long argument is
			// passed there as a process template id.
			name = WFWSUtil.getBizLogic35()
					.getProcessTemplateName(session, piName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return name;
	}

	public String getProcessTemplateNameFromProcessID(String session, long ptID)
			throws AxisFault {
		String name = null;
		try {
			name = WFWSUtil.getBizLogic35().getProcessTemplateName(session,
					ptID);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return name;
	}

	public String[] getProcessTemplateVersions(String session, String appName)
			throws AxisFault {
		String versions[] = null;
		Hashtable versionTable = null;
		try {
			// The engine returns the versions as a Hashtable, and
			// WFWSUtil.getStringArrayFromHashtable flattens it into the String array sent to the
			// client.
			versionTable = WFWSUtil.getBizLogic35().getProcessTemplateVersions(
					session, appName);
			versions = WFWSUtil.getStringArrayFromHashtable(versionTable);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return versions;
	}

	public WSWorkStepTemplate[] getProcessTemplateWorkSteps(String session,
			String ptName) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessTemplate pt = WFWSUtil.getBizLogic().getProcessTemplate(
					sess, ptName);
			// The template is loaded through the Session-based facade, and its id is passed along
			// with the Vector of work step templates to the converter.
			Vector wstList = pt.getWorkStepTemplateList();
			return WFWSUtil.getWSTFromWorkStepTemplate(pt.getID(), wstList);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public String getProcessTemplateXML(String session, String ptName)
			throws AxisFault {
		String xml = null;
		try {
			xml = WFWSUtil.getBizLogic35().getProcessTemplateXML(session,
					ptName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return xml;
	}

	public String[] getUserAuthorizedProcessTemplateNames(String session)
			throws AxisFault {
		String list[] = null;
		try {
			Hashtable authorized = WFWSUtil.getBizLogic35()
					.getUserAuthorizedProcessTemplateList(session);
			// A null table yields a null array, not an empty one, so clients must handle null
			// here.
			if (authorized == null)
				return list;
			// Only the keys of the table are returned and its values are ignored; size() and
			// keys() give the same number of entries, so the index never overruns, and the order
			// is the Hashtable's enumeration order, not sorted.
			list = new String[authorized.size()];
			Enumeration enumeration = authorized.keys();
			for (int i = 0; enumeration.hasMoreElements(); i++)
				list[i] = (String) enumeration.nextElement();

		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return list;
	}

	public WSProcessTemplate[] getUserAuthorizedProcessTemplateList(
			String session) throws AxisFault {
		// This empty array is always replaced on success or abandoned when a fault is thrown, so
		// it is never what a client receives.
		WSProcessTemplate pt[] = new WSProcessTemplate[0];
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessTemplateList ptlist = WFWSUtil.getBizLogic()
					.getUserAuthorizedProcessTemplateList(sess);
			pt = WFWSUtil.getPTArrayFromPTList(ptlist);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return pt;
	}

	public boolean isProcessTemplateExist(String session, String ptName)
			throws AxisFault {
		boolean isCreated = false;
		try {
			isCreated = WFWSUtil.getBizLogic35().isProcessTemplateExist(
					session, ptName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return isCreated;
	}

	public WSProcessTemplate getProcessTemplate(String session, String ptName)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessTemplate pt = WFWSUtil.getBizLogic().getProcessTemplate(
					sess, ptName);
			// The template is loaded the same way as in getProcessTemplateFromID, once by name and
			// once by numeric id, and converted with getPTFromProcessTemplate.
			return WFWSUtil.getPTFromProcessTemplate(pt);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSProcessTemplate getProcessTemplateFromID(String session, long ptid)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessTemplate pt = WFWSUtil.getBizLogic().getProcessTemplate(
					sess, ptid);
			return WFWSUtil.getPTFromProcessTemplate(pt);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WFDataSlotTemplate[] getProcessTemplateDataSlots(String session,
			String ptName) throws AxisFault {
		// This reader and the ones after it delegate straight to WFWSUtil without a local try, so
		// any fault they raise reaches the client in the form WFWSUtil throws it.
		return WFWSUtil.getPTDataSlot(session, ptName);
	}

	public WFDataSlotTemplate[] getProcessTemplateDataSlot(String session,
			String ptName, String dsName[]) throws AxisFault {
		return WFWSUtil.getPTDataSlot(session, ptName, dsName);
	}

	public WFDataSlotInstance[] getProcessInstanceDataSlots(String session,
			String piName) throws AxisFault {
		return WFWSUtil.getPIDataSlot(session, piName);
	}

	public WFDataSlotInstance[] getProcessInstanceDataSlot(String session,
			String piName, String dsName[]) throws AxisFault {
		return WFWSUtil.getPIDataSlot(session, piName, dsName);
	}

	public WFDataSlotInstance[] getProcessInstanceDataSlotFromPIID(
			String session, long piid, String dsName[]) throws AxisFault {
		// The WFWSUtil overload is chosen by argument type: a long selects the process instance id
		// variant, and a String selects the name variant.
		return WFWSUtil.getPIDataSlot(session, piid, dsName);
	}

	public WFDataSlotInstance[] getWorkStepInstanceDataSlots(String session,
			String piName, String wsiName) throws AxisFault {
		return WFWSUtil.getWSIDataSlot(session, piName, wsiName);
	}

	public WFDataSlotInstance[] getWorkStepInstanceDataSlotsFromPIID(
			String session, long piid, String wsiName) throws AxisFault {
		return WFWSUtil.getWSIDataSlot(session, piid, wsiName);
	}

	public WFDataSlotInstance[] getWorkItemDataSlots(String session,
			String wiName) throws AxisFault {
		return WFWSUtil.getWIDataSlot(session, wiName);
	}

	public WFDataSlotInstance[] getWorkItemDataSlotsFromWIID(String session,
			long wiid) throws AxisFault {
		return WFWSUtil.getWIDataSlot(session, wiid);
	}

	public WFDataSlotTemplate[] getWorkStepTemplateDataSlots(String session,
			String ptName, String wsName) throws AxisFault {
		return WFWSUtil.getWSTDataSlot(session, ptName, wsName);
	}

	public WFDataSlotTemplate[] getWorkStepTemplateDataSlotsFromPTID(
			String session, long ptid, String wsName) throws AxisFault {
		return WFWSUtil.getWSTDataSlot(session, ptid, wsName);
	}

	public void setProcessTemplateDataSlotValue(String session, String ptName,
			WFDataSlotTemplate dst) throws AxisFault {
		try {
			// The client sends each value as data plus a type name, and the converter turns it
			// into the engine's value before the single-slot setter is called.
			Object value = WFWSUtil.getConvertedWFDSValueFromWebserviceClient(
					dst.getType(), dst.getValue());
			WFWSUtil.getBizLogic35().setDataslotValue(session, ptName,
					dst.getName(), value);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void setProcessTemplateDataSlotsValue(String session, String ptName,
			WFDataSlotTemplate[] dst) throws AxisFault {
		try {
			// All slots are gathered into one Hashtable and sent in a single
			// setProcessDataslotValues call; because Hashtable rejects null keys and values, a
			// slot with a null name or a null converted value throws NullPointerException, which
			// becomes a fault before anything is sent, and a null array fails the same way at
			// dst.length.
			Hashtable dsvalues = new Hashtable();
			for (int i = 0; i < dst.length; i++) {
				WFDataSlotTemplate ds = dst[i];
				Object value = WFWSUtil
						.getConvertedWFDSValueFromWebserviceClient(
								ds.getType(), ds.getValue());
				// A repeated name keeps only the last value: slots A=1 followed by A=2 leave A=2
				// in the table.
				dsvalues.put(ds.getName(), value);
			}
			WFWSUtil.getBizLogic35().setProcessDataslotValues(session, ptName,
					dsvalues);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void setProcessInstanceDataSlotValue(String session, String piName,
			WFDataSlotInstance dsi) throws AxisFault {
		try {

			Object value = WFWSUtil.getConvertedWFDSValueFromWebserviceClient(
					dsi.getType(), dsi.getValue());
			WFWSUtil.getBizLogic35().setDataslotValue(session, piName,
					dsi.getName(), value);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void setProcessInstanceDataSlotsValue(String session, String piName,
			WFDataSlotInstance dsi[]) throws AxisFault {
		try {
			// The batching is the same as in the template variant, including the null rules; an
			// empty array still makes the engine call, with an empty table.
			Hashtable dsvalues = new Hashtable();
			for (int i = 0; i < dsi.length; i++) {
				WFDataSlotInstance ds = dsi[i];
				Object value = WFWSUtil
						.getConvertedWFDSValueFromWebserviceClient(
								ds.getType(), ds.getValue());
				dsvalues.put(ds.getName(), value);
			}
			WFWSUtil.getBizLogic35().setProcessDataslotValues(session, piName,
					dsvalues);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void setWorkItemDataSlotsValue(String session, String wiName,
			WFDataSlotInstance dsi[]) throws AxisFault {
		try {
			// The work item name is mapped to its process instance name, so these values are
			// written to the process instance's data slots.
			String piName = WFWSUtil.getPINameFromWIName(wiName);
			setProcessInstanceDataSlotsValue(session, piName, dsi);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void setWorkItemDataSlotValue(String session, String wiName,
			WFDataSlotInstance dsi) throws AxisFault {
		try {
			String piName = WFWSUtil.getPINameFromWIName(wiName);
			setProcessInstanceDataSlotValue(session, piName, dsi);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSProcessInstance getProcessInstance(String session, String piName)
			throws AxisFault {
		try {
			// The name is resolved to a numeric id, and the id-based lookup is reused, so both
			// entry points share one conversion path.
			long piid = WFWSUtil.getPIIDFromPIName(piName);
			return getProcessInstanceFromID(session, piid);
		} catch (AxisFault af) {
			throw af;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSProcessInstance getProcessInstanceFromID(String session, long piid)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessInstance pi = WFWSUtil.getBizLogic().getProcessInstance(
					sess, piid);
			return WFWSUtil.getPIFromProcessInstance(pi, true);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSProcessInstance[] getProcessInstanceList(String session)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			QueryService qs = new QueryService(sess);
			QSProcessInstance qspi = qs.getProcessInstance();
			// A null argument is passed to getList, and the inner List of the query result is
			// handed to getPIArrayFromPIList for conversion.
			List piList = qspi.getList(null).getList();
			return WFWSUtil.getPIArrayFromPIList(piList);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSProcessInstance createProcessInstance(String session,
			String ptName, String piNamePrefix, String priority,
			WFDataSlotTemplate dst[]) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			HashMap attr = new HashMap();
			// A key goes into the attribute map only when its argument is non-null, so a null
			// prefix or priority leaves the key absent rather than mapped to null.
			if (piNamePrefix != null) {
				attr.put("PROCESSINSTANCENAME", piNamePrefix);
			}
			if (priority != null) {
				attr.put("PRIORITY", priority);
			}
			// A HashMap, unlike the Hashtable used in the setters, accepts a null converted value;
			// a null or empty dst leaves the map empty and the instance is still created.
			HashMap dsValues = new HashMap();
			if (dst != null && dst.length > 0)
				for (int i = 0; i < dst.length; i++) {
					WFDataSlotTemplate ds = dst[i];
					Object value = WFWSUtil
							.getConvertedWFDSValueFromWebserviceClient(
									ds.getType(), ds.getValue());
					dsValues.put(ds.getName(), value);
				}

			ProcessInstance pi = WFWSUtil.getBizLogic().createProcessInstance(
					sess, ptName, attr, dsValues, true);
			return WFWSUtil.getPIFromProcessInstance(pi, true);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void suspendProcessInstance(String session, String piName)
			throws AxisFault {
		try {
			WFWSUtil.getBizLogic35().suspendProcessInstance(session, piName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void resumeProcessInstance(String session, String piName)
			throws AxisFault {
		try {
			WFWSUtil.getBizLogic35().resumeProcessInstance(session, piName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void setProcessInstancePriority(String session, String piName,
			String priority) throws AxisFault {
		try {
			WFWSUtil.getBizLogic35().setProcessInstancePriority(session, piName,
					priority);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void setProcessInstanceDueDate(String session, String piName,
			Calendar dueDate) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessInstance pi = WFWSUtil.getBizLogic().getProcessInstance(
					sess, piName);
			// The Calendar is wrapped in the engine's DateTime type and set on the loaded
			// instance, and the instance is then stored with save().
			pi.setDueDate(new DateTime(dueDate));
			pi.save();
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkItem getWorkItem(String session, String wiName)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			// Loading the work item goes by name here and by numeric id in getWorkItemFromID, and
			// both results use the same converter.
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiName);
			return WFWSUtil.getWIFromWorkItem(wi);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkItem getWorkItemFromID(String session, long wiid)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiid);
			return WFWSUtil.getWIFromWorkItem(wi);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkItem[] getAssignedWorkItemList(String session)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			QueryService qs = new QueryService(sess);
			QSWorkItem qswi = qs.getWorkItem();
			// The query takes a null argument, and the result is converted item by item into an
			// array of the same length and order; an element that is not a WorkItem fails the cast
			// and is reported as a fault.
			List wiList = qswi.getAssignedList(null).getList();
			WSWorkItem wi[] = new WSWorkItem[wiList.size()];
			for (int i = 0; i < wiList.size(); i++)
				wi[i] = WFWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));

			return wi;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkItem[] getAvailableWorkItemList(String session)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			QueryService qs = new QueryService(sess);
			QSWorkItem qswi = qs.getWorkItem();
			// This follows the same steps as the assigned list, but queries the available items.
			List wiList = qswi.getAvailableList(null).getList();
			WSWorkItem wi[] = new WSWorkItem[wiList.size()];
			for (int i = 0; i < wiList.size(); i++)
				wi[i] = WFWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));

			return wi;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkItem[] getSuspendedWorkItemList(String session)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			QueryService qs = new QueryService(sess);
			QSWorkItem qswi = qs.getWorkItem();
			// This follows the same steps as the assigned list, but queries the suspended items.
			List wiList = qswi.getSuspendedList(null).getList();
			WSWorkItem wi[] = new WSWorkItem[wiList.size()];
			for (int i = 0; i < wiList.size(); i++)
				wi[i] = WFWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));

			return wi;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkItem[] getProxyAssignedWorkItemList(String session)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			QueryService qs = new QueryService(sess);
			QSWorkItem qswi = qs.getWorkItem();
			// The proxy queries take three arguments, all passed as null here; the conversion loop
			// matches the other list methods.
			List wiList = qswi.getProxyAssignedList(null, null, null).getList();
			WSWorkItem wi[] = new WSWorkItem[wiList.size()];
			for (int i = 0; i < wiList.size(); i++)
				wi[i] = WFWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));

			return wi;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkItem[] getProxyAvailableWorkItemList(String session)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			QueryService qs = new QueryService(sess);
			QSWorkItem qswi = qs.getWorkItem();
			List wiList = qswi.getProxyAvailableList(null, null, null)
					.getList();
			WSWorkItem wi[] = new WSWorkItem[wiList.size()];
			for (int i = 0; i < wiList.size(); i++)
				wi[i] = WFWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));

			return wi;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void suspendWorkItem(String session, String wiName)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiName);
			// Suspend and resume are called on the loaded WorkItem object, not through the
			// string-session facade used for process instances and work steps.
			wi.suspend();
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void resumeWorkItem(String session, String wiName)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiName);
			wi.resume();
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void assignWorkItem(String session, String wiName, String performer)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiName);
			// The performer string is passed on exactly as given; assignWorkItemFromWIID does the
			// same after a lookup by id.
			wi.assign(performer);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void assignWorkItemFromWIID(String session, long wiid,
			String performer) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiid);
			wi.assign(performer);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void reAssignWorkItem(String session, String wiName, String performer)
			throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiName);
			// This uses reAssign where assignWorkItem uses assign; the lookup by name is otherwise
			// the same.
			wi.reAssign(performer);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void reAssignWorkItemFromWIID(String session, long wiid,
			String performer) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiid);
			wi.reAssign(performer);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void makeAvailableWorkItem(String session, String wiName,
			String performers[]) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiName);
			// A null or empty array selects the makeAvailable overload with no arguments;
			// otherwise the names are copied in order into a Vector for the list overload, so
			// {"a","b"} becomes the Vector [a, b].
			if (performers != null && performers.length != 0) {
				Vector perf = new Vector(performers.length);
				for (int i = 0; i < performers.length; i++)
					perf.add(performers[i]);

				wi.makeAvailable(perf);
			} else {
				wi.makeAvailable();
			}
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void makeAvailableWorkItemFromWIID(String session, long wiid,
			String performers[]) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiid);
			// The branch is the same as in makeAvailableWorkItem; only the lookup differs, by
			// numeric id instead of by name.
			if (performers != null && performers.length != 0) {
				Vector perf = new Vector(performers.length);
				for (int i = 0; i < performers.length; i++)
					perf.add(performers[i]);

				wi.makeAvailable(perf);
			} else {
				wi.makeAvailable();
			}
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void completeWorkItem(String session, String wiName,
			WFDataSlotInstance[] dsi) throws AxisFault {
		try {
			// With a Hashtable, a null slot name or a null converted value throws
			// NullPointerException and fails the call, whereas the HashMap in
			// completeWorkItemFromWIID accepts a null value; a null dsi array sends an empty
			// table.
			Hashtable dsValues = new Hashtable();
			if (dsi != null)
				for (int i = 0; i < dsi.length; i++) {
					WFDataSlotInstance d = dsi[i];
					Object value = WFWSUtil
							.getConvertedWFDSValueFromWebserviceClient(
									d.getType(), d.getValue());
					dsValues.put(d.getName(), value);
				}

			// Completion here goes through the string-session facade by work item name, while the
			// id-based variant loads the WorkItem and calls complete on it.
			WFWSUtil.getBizLogic35().completeWorkitem(session, wiName,
					dsValues);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void completeWorkItemFromWIID(String session, long wiid,
			WFDataSlotInstance dsi[]) throws AxisFault {
		try {
			HashMap dsValues = new HashMap();
			if (dsi != null)
				for (int i = 0; i < dsi.length; i++) {
					WFDataSlotInstance d = dsi[i];
					Object value = WFWSUtil
							.getConvertedWFDSValueFromWebserviceClient(
									d.getType(), d.getValue());
					dsValues.put(d.getName(), value);
				}

			// The values are already converted at this point, so a conversion failure stops the
			// call before any session or work item lookup is made.
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkItem wi = WFWSUtil.getBizLogic().getWorkItem(sess, wiid);
			wi.complete(dsValues);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkStepInstance getWorkStepInstance(String session,
			String piName, String wsName) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkStepInstance wsi = WFWSUtil.getBizLogic().getWorkStepInstance(
					sess, piName, wsName);
			return WFWSUtil.getWSIFromWorkStepInstance(wsi);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkStepInstance getWorkStepInstanceFromPIID(String session,
			long piid, String wsName) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			WorkStepInstance wsi = WFWSUtil.getBizLogic().getWorkStepInstance(
					sess, piid, wsName);
			return WFWSUtil.getWSIFromWorkStepInstance(wsi);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkStepInstance[] getProcessInstanceWorkSteps(String session,
			String piName) throws AxisFault {
		try {
			// The engine returns one Hashtable per work step, keyed by upper-case field names, and
			// each table is copied field by field into a WSWorkStepInstance.
			Vector wsinfo = WFWSUtil.getBizLogic35()
					.getProcessInstanceWorkstepInfo(session, piName);
			// A null result becomes an empty array here, unlike
			// getUserAuthorizedProcessTemplateNames, which returns null in the same case.
			if (wsinfo == null)
				return new WSWorkStepInstance[0];
			WSWorkStepInstance wsi[] = new WSWorkStepInstance[wsinfo.size()];
			for (int i = 0; i < wsinfo.size(); i++) {
				Hashtable ht = (Hashtable) wsinfo.elementAt(i);
				WSWorkStepInstance ws = new WSWorkStepInstance();
				ws.setName((String) ht.get("WORKSTEPNAME"));
				ws.setPriority((String) ht.get("PRIORITY"));
				ws.setType((String) ht.get("TYPE"));
				ws.setStatus((String) ht.get("STATUS"));
				// STARTTIME and DUEDATE must be stored as Long values, which WFWSUtil.getCalendar
				// turns into Calendar objects.
				ws.setStartTime(WFWSUtil.getCalendar((Long) ht.get("STARTTIME")));
				ws.setDueDate(WFWSUtil.getCalendar((Long) ht.get("DUEDATE")));
				ws.setPerformer((String) ht.get("PERFORMER"));
				// LOOPCOUNTER is stored as a String and parsed, so "3" sets the counter to 3; a
				// missing or non-numeric value throws NumberFormatException, and the whole call
				// fails as a fault instead of skipping that step.
				ws.setLoopCounter(Integer.parseInt((String) ht.get("LOOPCOUNTER")));
				// Both ids must be stored as Long, and any other type fails the cast.
				ws.setPiid((Long) ht.get("PROCESSINSTANCEID"));
				ws.setPtid((Long) ht.get("PROCESSTEMPLATEID"));
				wsi[i] = ws;
			}

			return wsi;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void suspendWorkStepInstance(String session, String piName,
			String wsName) throws AxisFault {
		try {
			WFWSUtil.getBizLogic35().suspendWorkstep(session, piName, wsName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void resumeWorkStepInstance(String session, String piName,
			String wsName) throws AxisFault {
		try {
			WFWSUtil.getBizLogic35().resumeWorkstep(session, piName, wsName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkStepTemplate getWorkStepTemplate(String session,
			String ptName, String wsName) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessTemplate pt = WFWSUtil.getBizLogic().getProcessTemplate(
					sess, ptName);
			// getWorkStepTemplate(wsName) picks one step of the loaded template, while
			// getStartWorkStepTemplate uses getStartWorkStep instead; both pass the template id to
			// the converter.
			return WFWSUtil.getWSTFromWorkStepTemplate(pt.getID(), pt
					.getWorkStepTemplate(wsName));
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public WSWorkStepTemplate getStartWorkStepTemplate(String session,
			String ptname) throws AxisFault {
		try {
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			ProcessTemplate pt = WFWSUtil.getBizLogic().getProcessTemplate(
					sess, ptname);
			return WFWSUtil.getWSTFromWorkStepTemplate(pt.getID(), pt
					.getStartWorkStep());
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	public void addDocument(String session, long piid, String dsName,
			BMDocumentHolder docHolder) throws AxisFault {
		try {
			// The document data slot object is fetched, changed with createOrReplace under the
			// session's user, and then passed to ProcessInstance.updateDataSlot; the write-back
			// comes after the change so that the stored slot includes the new document.
			DocumentDS docds = WFWSUtil.getDocumentSVO(session, piid, dsName);
			Session sess = WFWSUtil.getBizLogic35().getSession(session);
			docds.createOrReplace(sess.getUser(), docHolder.getName(),
					docHolder.getContent(), null);
			ProcessInstance.updateDataSlot(sess, piid, dsName, docds);
		} catch (Exception e) {
			// The stack trace is printed to standard error before wrapping, and only the four
			// document methods do this.
			e.printStackTrace();
			throw AxisFault.makeFault(e);
		}
	}

	public BMDocumentHolder getDocument(String session, long piid,
			String dsName, String docName) throws AxisFault {
		try {
			DocumentDS docds = WFWSUtil.getDocumentSVO(session, piid, dsName);
			BMDocumentHolder docHolder = new BMDocumentHolder();
			docHolder.setName(docName);
			// The holder's name is set from the docName parameter; only the content is read from
			// the data slot, and nothing is written back because nothing changes.
			docHolder.setContent(docds.getContent(docName));
			return docHolder;
		} catch (Exception e) {
			e.printStackTrace();
			throw AxisFault.makeFault(e);
		}
	}

	public void updateDocument(String session, long piid, String dsName,
			BMDocumentHolder docHolder) throws AxisFault {
		try {
			DocumentDS docds = WFWSUtil.getDocumentSVO(session, piid, dsName);
			// The content of the named document is replaced on the data slot object, which is
			// then written back to the process instance's data slot, as in addDocument.
			docds.replaceContent(docHolder.getName(), docHolder.getContent());
			ProcessInstance.updateDataSlot(WFWSUtil.getBizLogic35().getSession(session), piid, dsName, docds);
		} catch (Exception e) {
			e.printStackTrace();
			throw AxisFault.makeFault(e);
		}
	}

	public void removeDocument(String session, long piid, String dsName,
			String docName) throws AxisFault {
		try {
			DocumentDS docds = WFWSUtil.getDocumentSVO(session, piid, dsName);
			// The document is removed by name, and the slot is then written back in the same way
			// as the other document changes.
			docds.removeByName(docName);
			ProcessInstance.updateDataSlot(WFWSUtil.getBizLogic35().getSession(session), piid, dsName, docds);
		} catch (Exception e) {
			e.printStackTrace();
			throw AxisFault.makeFault(e);
		}
	}

	public void removeProcessTemplate(String session, String ptName)
			throws AxisFault {
		try {
			// The template is removed by name through the string-session facade.
			WFWSUtil.getBizLogic35().removeProcessTemplate(session, ptName);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}
}
