package com.pelvinor.webservice.engine;

import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.util.NLog;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.response.ServiceList;
import org.uddi4j.transport.TransportException;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.FindQualifiers;

/**
 * This class provides APIs for developers to delete published BPM applications as Web Service.
 * This class reads the UDDI registry settings from "webservice.conf".
 */
public class ServiceUnpublisher
{
   /**
    * Removes <WEBAPP_DIR>/<name>.jws and <WEBAPP_DIR>/wsdl/<name>.wsdl. A missing file is skipped
    * and logged as deleted; a file that cannot be deleted is logged as an error and left.
    */
   public void deleteFiles(String applicationName) {
      Configurator.getConfigurator();
      String webappsDir = Configurator.WEBAPP_DIR;

      // Delete <webapp dir>/<name>.jws
      NLog.ws.debug("Deleting .jws file (" + webappsDir + "/" + applicationName + ".jws) ...");
      File jwsFile = new File(webappsDir + "/" + applicationName + ".jws");
      NLog.ws.debug("JWS File Handle - " + jwsFile);
      if (jwsFile.exists() && !jwsFile.delete())
         NLog.ws.error("Unable to delete " + webappsDir + "/" + applicationName + ".jws");
      else
         NLog.ws.info(webappsDir + "/" + applicationName + ".jws deleted.");

      // Delete <webapp dir>/wsdl/<name>.wsdl file
      NLog.ws.debug("Deleting .wsdl file (" + webappsDir + "/wsdl/"
       + applicationName + ".wsdl) ...");
      File wsdlFile = new File(webappsDir + "/wsdl/" + applicationName + ".wsdl");
      NLog.ws.debug("WSDL File Handle - " + wsdlFile);
      if (wsdlFile.exists() && !wsdlFile.delete())
         NLog.ws.error("Unable to delete " + webappsDir + "/wsdl/" + applicationName + ".wsdl");
      else
         NLog.ws.info(webappsDir + "/wsdl/" + applicationName + ".wsdl deleted.");

      NLog.ws.debug("DONE.");
   }

   public void unpublish(String applicationName, String appType) throws WebServiceException {
      NLog.ws.debug("Unpublishing " + applicationName + " ...");

      Properties prop = Configurator.getConfigurator().getWebServiceProperties();
 
      /* Note: unlike other methods using proxy, inquiryURL/publishURL is set */
      /* every time because it may vary with UDDI registries on the list */
      UDDIProxy proxy = new UDDIProxy();

      // Registries are counted by uddi.<n>.inquiryURL, not uddi.<n>.name, stopping at the first
      // missing index.
      int regNum = 0;
      for (int i = 0; true; i++) {
         String value = prop.getProperty("uddi." + i + ".inquiryURL");
         if (value == null)
            break;
         regNum++;
      }

      Vector nameVector = new Vector();
      nameVector.add(new Name(applicationName));
      FindQualifiers qualifiers = new FindQualifiers();
      qualifiers.add(new FindQualifier(FindQualifier.exactNameMatch));
      qualifiers.add(new FindQualifier(FindQualifier.caseSensitiveMatch));

      // Skipped if the server is Websphere, because the service is not
      // published to a UDDI registry in such a case.
      if(!ServiceLocator.self().isWebsphere()){
		  for (int i = 0; i < regNum; i++) {
			 String inquiryURL = prop.getProperty("uddi." + i + ".inquiryURL");
			 String publishURL = prop.getProperty("uddi." + i + ".publishURL");
			 String businessKey = prop.getProperty("uddi." + i + ".businessKey");
		
			 try {
				proxy.setInquiryURL(inquiryURL);
				proxy.setPublishURL(publishURL);
			 } catch (MalformedURLException e) {
				// A malformed URL is only printed, and the lookup below still runs.
				e.printStackTrace();
			 }
		
			 ServiceList sList = null;
			 try {
				NLog.ws.debug("  Deleting service from " + inquiryURL);
		
				// Look up the single service of exactly this name only.
				sList = proxy.find_service(businessKey, nameVector, null, null, qualifiers, 1);
		
				// No match in a registry is not an error; the next registry is tried.
				if (sList == null || sList.getServiceInfos() == null || sList.getServiceInfos().size() == 0)
				   continue;
		
				String serviceKey = sList.getServiceInfos().get(0).getServiceKey();
				NLog.ws.debug("    serviceKey = " + serviceKey);
		
				String userid = prop.getProperty("uddi." + i + ".userid");
				NLog.ws.debug("    userid = " + userid);
				String password = prop.getProperty("uddi." + i + ".password");
				NLog.ws.debug("    password = ****");
		
				// Authenticate before deleting the service
				String authInfo = proxy.get_authToken(userid, password).getAuthInfoString();
				NLog.ws.debug("    authInfo = ****");
		
				proxy.delete_service(authInfo, serviceKey);
			 } catch (TransportException e) {
				NLog.ws.warn(publishURL + " seems not alive.");
			 } catch (UDDIException e) {
				NLog.ws.error("Unable to unpublish " + applicationName);
				throw new WebServiceException("Unable to unpublish.", e);
			 }
		  }
      }

      DBHandler db = new DBHandler();
      try {
         // Compared case-insensitively, as ServicePublisher does; any other value goes to
         // deleteBizSoloApp.
         if (appType.equalsIgnoreCase("BizLogic"))
            db.deleteBizLogicApp(applicationName);
         else
            db.deleteBizSoloApp(applicationName);
      } catch (SQLException e) {
         NLog.ws.error("Unable to unpublish " + applicationName);
         throw new WebServiceException("Unable to unpublish.", e);
      } finally {
         try {
            db.close();
         }
         catch(SQLException ignore){}
      }
      NLog.ws.info("Service unpublished successfully.");

      NLog.ws.debug("DONE.");
   }
}
