package com.pelvinor.webservice.engine;

import com.pelvinor.common.SBM;

import java.util.Properties;

/**
 * Singleton holding the SBM and web service configuration
 */
public class Configurator {
  private static Configurator _configurator = null;

  private Properties sbmProp = new Properties();
  private Properties wsProp = new Properties();

  // providing quick access to members to classes referring to this classfile

  // Business application home directory
  public static String EBMSAPPS = null;

  // Web Application directory
  public static String WEBAPP_DIR = null;

  // Web Application URL for WSDL generation
  public static String WEB_SERVER_URL = null;
  /**
   * For singleton instance
   */
  private Configurator() {
      // The public static fields are filled only here, when the first instance is built. They stay
      // null until getConfigurator() has run once, which is why callers read them through
      // getConfigurator().
      sbmProp = SBM.getParameterListProperties("SBM");
      wsProp = SBM.getParameterListProperties("Web services");

      EBMSAPPS = sbmProp.getProperty("oebps.application.home");
      WEBAPP_DIR = sbmProp.getProperty("oebps.webappdir");
      WEB_SERVER_URL = sbmProp.getProperty("oebps.web.url");
  }

  /**
   * Gets configuration instance
   *
   * @return Instance of Configuration
   */
  public static synchronized Configurator getConfigurator() {
    if (_configurator == null) {
      _configurator = new Configurator();
    }
    return _configurator;
  }

  /**
   * Returns the live Properties object, so changes made by callers are seen by every later caller.
   */
  public Properties getWebServiceProperties() {
      return wsProp;
  }

  public Properties getSBMProperties() {
      return sbmProp;
  }
}
