package com.pelvinor.webservice.engine;

import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.util.NLog;

import java.net.MalformedURLException;
import java.security.Provider;
import java.security.Security;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.OverviewURL;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.InstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.AuthToken;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.KeyedReference;

/**
 * This class provides APIs for developers to publish BPM applications as Web Service.
 * This class reads the UDDI registry settings from "webservice.conf".
 */
public class ServicePublisher
{
	// Information of published service, set by publish
	private String name = null;
	/**
	 * Kept non-null: setServiceDescription ignores null, and saveService calls trim() on it.
	 */
	private String description = "";

	// webservice.conf
	// List of known UDDI registries
	public String[] registries = null;

	// UDDI registry contact information
	public String userId = null;
	public String password = null;
	public String inquiryURL = null;
	public String publishURL = null;
	private String businessKey = "";
	private String serviceKey = "";
	private String bindingKey = "";
	/**
	 * An empty tModelKey goes to save_tModel as a new tModel's key, and it makes
	 * getTModelInstanceDetails return an empty instance list.
	 */
	private String tModelKey = "";
	/**
	 * The key given to setTModelKey; each publish starts from it.
	 */
	private String givenTModelKey = "";

	private UDDIProxy proxy = null;
	/**
	 * Set only when isWebsphere() is false; the save_* calls that use it are skipped otherwise.
	 */
	private String authToken = null;
	/**
	 * The no-arg constructor replaces this with the web service properties, and publish reads the
	 * uddi.<n>.* entries from it.
	 */
	private Properties prop = new Properties();

	/**
	 * Category scheme key for the wsdlSpec keyed reference in saveTModel.
	 */
	private final String UDDI_ORG_TYPES = "UUID:C1ACF26D-9672-4404-9D70-39B756E62AB4";

	/**
	 * publish compares this case-insensitively with "BizLogic" to choose the insert; any other
	 * value goes through insertBizSoloApp.
	 */
	private String appType = "BizLogic";
	private Application app = null;

	/**
	 * The constructor for initializing the ServicePublisher with the application type, {@link Application}
	 *
	 * @param type - Application type
	 */
	public ServicePublisher(String type) throws WebServiceException {
		this();
		appType = type;
	}

	/**
	 * Default no arg constructor. Reads the list of UDDI registries
	 * from the web service configuration; the application type can be
	 * set any time after the class is instantiated.
	 *
	 * @throws WebServiceException
	 */
	public ServicePublisher() throws WebServiceException {
		Provider[] p = Security.getProviders();
		// Fails with an unchecked exception, outside the WebServiceException handling below, when
		// no providers are installed.
		if(p.length==0){
			throw new RuntimeException ("No SSL provider available in server jvm");
		}
		Security.addProvider(p[0]);

		try {
			// Read webservice.conf to initialize UDDI registries
			prop = Configurator.getConfigurator().getWebServiceProperties();
			int i = 0;
			Vector registryList = new Vector();
			NLog.ws.debug("Getting the UDDI registry list ...");
			// Registries are numbered uddi.0.name, uddi.1.name and so on, and reading stops at the
			// first missing index. Example: entries 0, 1 and 3 give two registries, and entry 3 is
			// never seen.
			while(true) {
				String name = prop.getProperty("uddi." + i + ".name");
				if (name == null)
					break;
				NLog.ws.debug("  registry " + i + " = " + name);
				registryList.add(name);
				i++;
			}
			NLog.ws.debug("DONE.");
			registries = new String[registryList.size()];
			// Array position equals the n in uddi.<n>; publish uses the position it finds to read
			// uddi.<n>.userid and the other keys.
			registryList.toArray(registries);
		} catch(Exception e) {
			NLog.ws.fatal("Unable to load webservice.conf");
			throw new WebServiceException("Unable to load webservice.conf", e);
		}
	}

	/**
	 * This API publishes an application to the specified UDDI registry.
	 * This method records the application in the database and
	 * publishes it to the registry.
	 *
	 * @param applicationName - name of the application
	 * @param registryName - name of the registry to which this application needs to be published
	 * @throws WebServiceException - if anything goes wrong during publishing
	 */
	public void publish(String applicationName, String registryName)
			throws WebServiceException {

		// Reset on each call so keys from an earlier publish on this instance are not reused; the
		// tModelKey starts from the key given to setTModelKey, "" if none.
		businessKey = "";
		serviceKey = "";
		bindingKey = "";
		tModelKey = givenTModelKey;

		app = new Application(applicationName);
		app.setAppType(appType);

		this.name = applicationName;

		// The first equal name wins, so duplicate names in webservice.conf resolve to the lowest
		// index.
		int i = -1;
		for (int k = 0; k < registries.length; k++) {
			if (registryName.equals(registries[k])) {
				i = k;
				break;
			}
		}
		if (i == -1)
			throw new WebServiceException("No such a registry (" + registryName
			   + ").", null);

		NLog.ws.info("Publishing to " + registryName + ".");

		try {
			userId = prop.getProperty("uddi." + i + ".userid");
			password = prop.getProperty("uddi." + i + ".password");
			inquiryURL = prop.getProperty("uddi." + i + ".inquiryURL");
			publishURL = prop.getProperty("uddi." + i + ".publishURL");
			// A missing key gives null here, replacing the "" set above.
			businessKey = prop.getProperty("uddi." + i + ".businessKey");
			NLog.ws.debug("  userId = " + userId);
			NLog.ws.debug("  password = ****");
			NLog.ws.debug("  inquiryURL = " + inquiryURL);
			NLog.ws.debug("  publishURL = " + publishURL);
			NLog.ws.debug("  businessKey = " + businessKey);
		} catch(Exception e) {
		    NLog.ws.fatal("Unable to load webservice.conf");
		    throw new WebServiceException("Unable to load webservice.conf", e);
		}

		// The publish URL identifies the registry in the database; getAvailableTModelKeys is
		// queried with it below.
		app.setRegistry(publishURL);

		// Get authInfo from the selected UDDI registry
		proxy = new UDDIProxy();
		try {
			proxy.setInquiryURL(inquiryURL);
			proxy.setPublishURL(publishURL);
		} catch (MalformedURLException e) {
			NLog.ws.error("Malformed URL Found. Please check inqiury/publish URL.");
			throw new WebServiceException("Malformed URL Found. Please check inqiury/publish URL.", e);
		}

		try {
			//If the server is Websphere then this step is skipped.
			if(!ServiceLocator.self().isWebsphere()){
			  AuthToken token = proxy.get_authToken(userId, password);
			  authToken = token.getAuthInfo().getText();
			}
		} catch (UDDIException e) {
			NLog.ws.error("Authentication failed. Please check userid and password" +
					  " for the selected UDDI registry");
			throw new WebServiceException("Authentication failed.", e);
		} catch (Throwable e) {
			NLog.ws.error("Unable to establish connection to the selected UDDI registry :"
						+ e.getMessage());
		    throw new WebServiceException("Unable to establish connection", e);
		}

		NLog.ws.debug("DONE.");

		//If the server is Websphere then this step is skipped.In that sceanario
		//the service_key and the binding_key will be a string containing an empty string.
		if(!ServiceLocator.self().isWebsphere())
		  saveService();

		// First check if there is leftover tModelKey.
		String[] tModelKeys;
		// A leftover tModelKey recorded for this registry is taken and removed from the database
		// before saveTModel, so that tModel key is saved again instead of a new one being
		// assigned. Only the first key is used per publish, and none on WebSphere (no saveTModel)
		// or when setTModelKey gave a key.
		DBHandler db = new DBHandler();
		try {
			tModelKeys = db.getAvailableTModelKeys(app.getRegistry());
			if (tModelKeys.length != 0 && tModelKey.equals("") && !ServiceLocator.self().isWebsphere()) {
				tModelKey = tModelKeys[0];
				db.deleteTModelKey(tModelKey);
				NLog.ws.debug("Reuse tModelKey (" + tModelKey + ")");
			}
		} catch (SQLException e) {
			// Logged only; publishing continues, and saveTModel gets a new key from the registry.
			NLog.ws.error("Database problem found: " + e.getMessage());
		}

		// Insert failures are logged, not thrown, so publish still ends with the success message
		// after the registry entries were written; a registry failure is thrown, and the finally
		// block closes the database handler either way.
		try {
			//If the server is Websphere then below steps of saving WSDL and BindingTemplate
			//will be bypassed.
			if(!ServiceLocator.self().isWebsphere()){
			  // Order matters: saveTModel sets tModelKey, which getTModelInstanceDetails puts in the
			  // binding, and saveBindingTemplate also needs the serviceKey from saveService above.
			  saveTModel();
			  saveBindingTemplate();
			}

			if (appType.equalsIgnoreCase("BizLogic"))
				db.insertBizLogicApp(app);
			else
				db.insertBizSoloApp(app);
		} catch (SQLException e) {
			NLog.ws.error("Database problem found: " + e.getMessage());
		} finally {
			try {
				db.close();
			} catch (SQLException e1) {
			}
		}

		NLog.ws.info("Service published successfully.");
	}

	/**
	 * Modifies the application type, can be "BizLogic" or "BizSolo"
	 *
	 * @param type - Application Type
	 */
	public void setAppType(String type) {
		appType = type;
	}

	/**
	 * Initializes the description of the service
	 *
	 * @param string - Description of the service
	 */
	public void setServiceDescription(String string) {
		if (string != null)
			description = string;
	}

	/**
	 * Sets the tModel key for the service. The default tModel key is "" (blank) when
	 * UDDI server generates a new tModel key for each registered service. Sometimes
	 * it is desirable to use the same tModel key. This method is to provide such
	 * functionality.
	 *
	 * @param key - tModel key
	 */
	public void setTModelKey(String key) {
		givenTModelKey = key;
	}

	/**
	 * Returns the lists of all UDDI servers declared in the "webservice.conf" file.
	 *
	 * @return list of UDDI servers declared in the configuration file.
	 */
	public String[] getRegistryList() {
		return registries;
	}

	/**
	 * Saves one BusinessService with an empty service key so the registry assigns one; the
	 * returned key is stored in serviceKey and on app.
	 */
	private void saveService() throws WebServiceException {
		NLog.ws.debug("Saving service ...");

		// Though Vector used here, only one BusinessService is published each time.
		// Multiple services cannot be published at once.
		BusinessService businessService = new BusinessService("");
		NLog.ws.debug("  service name = " + name);
		businessService.setDefaultName(new Name(name));
		NLog.ws.debug("  businessKey = " + businessKey);
		businessService.setBusinessKey(businessKey);
		NLog.ws.debug("  service description = " + description);
		// A blank description falls back to the name plus " Service", e.g. "Orders Service" for
		// name Orders.
		if (description.trim().equals("")) {
			businessService.setDefaultDescriptionString(name + " Service");
		} else {
			businessService.setDefaultDescriptionString(description);
		}
		BindingTemplates bindingTemplates = new BindingTemplates();
		businessService.setBindingTemplates(bindingTemplates);
		Vector serviceVector = new Vector(1);
		serviceVector.add(businessService);

		ServiceDetail serviceDetail = null;
		try {
			serviceDetail = proxy.save_service(authToken, serviceVector);
		} catch (UDDIException e) {
			NLog.ws.error("Unable to publish service to the specified UDDI registry.");
			throw new WebServiceException("Unable to publish service to the specified UDDI registry.", e);
		} catch (Exception e) {
			NLog.ws.error("Unable to publish service to the specified UDDI registry.");
			throw new WebServiceException("Unable to publish service to the specified UDDI registry.", e);
		}

		// Though Vector used here, only one BusinessService is published each time.
		// Multiple services cannot be published at once.
		Vector businessServiceVector = serviceDetail.getBusinessServiceVector();
		// The response holds the one saved service; its registry-assigned key is read from element
		// 0.
		businessService = (BusinessService) businessServiceVector.elementAt(0);

		serviceKey = businessService.getServiceKey();
		NLog.ws.info("serviceKey = " + serviceKey); // release to user
		NLog.ws.debug("DONE. serviceKey = " + serviceKey);

		app.setServiceKey(serviceKey);
	}

	/**
	 * Saves the tModel whose overview URL is the service WSDL, classified as wsdlSpec; a non-empty
	 * tModelKey reuses that key.
	 */
	private void saveTModel() throws WebServiceException {
		NLog.ws.debug("Saving tModel ...");

		TModel tModel = new TModel(tModelKey, name);

		// Set OverView URL
		OverviewDoc overviewDoc = getOverviewDoc();
		tModel.setOverviewDoc(overviewDoc);

		// Set CategoryBag (browsing categories)
		CategoryBag categoryBag = new CategoryBag();
		KeyedReference keyedReference = new KeyedReference("uddi-org:types", "wsdlSpec");
		keyedReference.setTModelKey(UDDI_ORG_TYPES);
		Vector keyedReferences = new Vector();
		keyedReferences.add(keyedReference);
		categoryBag.setKeyedReferenceVector(keyedReferences);
		tModel.setCategoryBag(categoryBag);

		Vector tModelVector = new Vector(1);
		tModelVector.add(tModel);

		TModelDetail tModelDetail = null;
		try {
			tModelDetail = proxy.save_tModel(authToken, tModelVector);
		} catch (UDDIException e) {
			NLog.ws.error("Unable to publish service to the specified UDDI registry.");
			throw new WebServiceException("Unable to publish tModel to the specified public UDDI registry.", e);
		} catch (Throwable e) {
			NLog.ws.error("Unable to publish service to the specified UDDI registry.");
			throw new WebServiceException("Unable to publish tModel to the specified public UDDI registry.", e);
		}

		tModelVector = tModelDetail.getTModelVector();
		tModel = (TModel) tModelVector.elementAt(0);
		// The key from the response replaces tModelKey, so the binding references the key the
		// registry actually holds.
		tModelKey = tModel.getTModelKey();
		NLog.ws.info("tModelKey = " + tModelKey); // release to user
		NLog.ws.debug("DONE. tModelKey = " + tModelKey);

		app.setTModelKey(tModelKey);
	}

	private void saveBindingTemplate() throws WebServiceException {
		NLog.ws.debug("Saving bindingTemplate ...");

		TModelInstanceDetails tModelInstanceDetails =
			getTModelInstanceDetails();

		// An empty binding key asks the registry for a new one; the binding ties serviceKey to the
		// .jws endpoint.
		BindingTemplate bindingTemplate = new BindingTemplate("", tModelInstanceDetails);
		bindingTemplate.setServiceKey(serviceKey);
		Configurator.getConfigurator();
		// Example: name Orders gives <WEB_SERVER_URL>/sbm/Orders.jws.
		String accessPointString = Configurator.WEB_SERVER_URL + "/sbm/"
		   + name + ".jws";
		NLog.ws.debug("  accessPoint = " + accessPointString);
		AccessPoint accessPoint = new AccessPoint(accessPointString, "http");
		bindingTemplate.setAccessPoint(accessPoint);

		Vector bindingTemplateVector = new Vector(1);
		bindingTemplateVector.add(bindingTemplate);

		BindingDetail bindingDetail = null;
		try {
			bindingDetail = proxy.save_binding(authToken, bindingTemplateVector);
		} catch (UDDIException e) {
			NLog.ws.error("Unable to publish service to the specified UDDI registry.");
			throw new WebServiceException("", e);
		} catch (Exception e) {
			NLog.ws.error("Unable to publish service to the specified UDDI registry.");
			throw new WebServiceException("", e);
		}

		bindingTemplateVector = bindingDetail.getBindingTemplateVector();
		bindingTemplate = (BindingTemplate) bindingTemplateVector.elementAt(0);
		bindingKey = bindingTemplate.getBindingKey();
		NLog.ws.info("bindingKey = " + bindingKey); // release to user
		NLog.ws.debug("DONE. bindingKey = " + bindingKey);

		app.setBindingKey(bindingKey);
	}

	/**
	 * With no tModelKey the binding carries an empty instance list; otherwise it names the tModel
	 * and repeats the WSDL overview doc.
	 */
	private TModelInstanceDetails getTModelInstanceDetails() {
		if (tModelKey.equals(""))
			return new TModelInstanceDetails();

		TModelInstanceInfo tModelInstanceInfo
		   = new TModelInstanceInfo(tModelKey);
		InstanceDetails instanceDetails = new InstanceDetails();
		OverviewDoc overviewDoc = getOverviewDoc();
		instanceDetails.setOverviewDoc(overviewDoc);
		tModelInstanceInfo.setInstanceDetails(instanceDetails);

		Vector tModelInstanceInfoVector = new Vector(1);
		tModelInstanceInfoVector.add(tModelInstanceInfo);

		TModelInstanceDetails tModelInstanceDetails = new
		   TModelInstanceDetails();
		tModelInstanceDetails.setTModelInstanceInfoVector(
		   tModelInstanceInfoVector);

		return tModelInstanceDetails;
	}

	private OverviewDoc getOverviewDoc() {
		Configurator.getConfigurator();
		// This is the access point from saveBindingTemplate plus "?wsdl".
		String urlStr = Configurator.WEB_SERVER_URL + "/sbm/" + name + ".jws?wsdl";
		OverviewURL overviewURL = new OverviewURL(urlStr);
		OverviewDoc overviewDoc = new OverviewDoc();
		overviewDoc.setDefaultDescriptionString("The WSDL URL for the "
			+ name + " service.");
		overviewDoc.setOverviewURL(overviewURL);

		return overviewDoc;
	}

	private String getDispositionReportString(DispositionReport dr) {
		StringBuffer sb = new StringBuffer();
		sb.append("ErrCode: " + dr.getErrCode() + "\n");
		sb.append("ErrInfoText: " + dr.getErrInfoText() + "\n");
		sb.append("ErrNo: " + dr.getErrno() + "\n");
		sb.append("Generic: " + dr.getGeneric() + "\n");
		sb.append("KeyType: " + dr.getKeyType() + "\n");
		sb.append("Operator: " + dr.getOperator() + "\n");
		return sb.toString();
	}
}
