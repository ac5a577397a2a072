package com.pelvinor.webservice.bizpulse;

import java.io.Serializable;

/**
 * Serializable bean naming a rule module of an application; both fields stay null until their
 * setters are called.
 */
public class QualifiedModuleName implements Serializable {

  private String appName = null;

  private String moduleName = null;

  public QualifiedModuleName() {

  }

  public String getAppName() {

    return this.appName;
  } // end of getter

  public void setAppName(String appNameParam) {

    this.appName = appNameParam;
  } // end of setter

  public String getModuleName() {

    return this.moduleName;
  } // end of getter

  public void setModuleName(String moduleNameParam) {

    this.moduleName = moduleNameParam;
  } // end of setter

} // end of QualifiedModuleName
