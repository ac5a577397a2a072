package com.pelvinor.webservice.engine;

/**
 * A published web service application as passed to DBHandler. appType is "BizLogic" unless it is
 * set or passed to the full constructor.
 */
public class Application {

  private String appType = "BizLogic"; // default
  private String bindingKey = null;
  private String name = null;
  private String registry = null;
  private String serviceKey = null;
  private String tModelKey = null;

  public Application() {

  } // end of constructor Application ()

  /**
   * Sets only the name. The other fields stay null and appType stays "BizLogic".
   */
  public Application(String name) {
    this.name = name;
  } // end of constructor Application ()

  /**
   * Takes every field as given, so a null appType replaces the "BizLogic" default.
   */
  public Application(String appType, String name, String registry,
                     String serviceKey, String bindingKey, String tModelKey) {
    this.appType = appType;
    this.name = name;
    this.registry = registry;
    this.serviceKey = serviceKey;
    this.bindingKey = bindingKey;
    this.tModelKey = tModelKey;
  } // end of constructor Application (String appType, String name, String registry, String serviceKey, String bindingKey, String tModelKey)

  public String getAppType() {

    return appType;
  } // end of getter getAppType ()

  public String getBindingKey() {

    return bindingKey;
  } // end of getter getBindingKey ()

  public String getName() {

    return name;
  } // end of getter getName ()

  public String getRegistry() {

    return registry;
  } // end of getter getRegistry ()

  public String getServiceKey() {

    return serviceKey;
  } // end of getter getServiceKey ()

  public String getTModelKey() {

    return tModelKey;
  } // end of getter getTModelKey ()

  public void setBindingKey(String key) {

    this.bindingKey = key;
  } // end of setter setBindingKey ()

  public void setAppType(String appType) {

    this.appType = appType;
  } // end of setter setAppType ()

  public void setName(String name) {

    this.name = name;
  } // end of setter setName ()

  public void setRegistry(String registry) {

    this.registry = registry;
  } // end of setter setRegistry ()

  public void setServiceKey(String key) {

    this.serviceKey = key;
  } // end of setter setServiceKey ()

  public void setTModelKey(String key) {

    this.tModelKey = key;
  } // end of setter setTModelKey ()

} // end of class Application
