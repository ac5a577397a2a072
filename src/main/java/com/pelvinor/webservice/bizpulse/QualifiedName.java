package com.pelvinor.webservice.bizpulse;

import java.io.Serializable;

/**
 * Serializable bean pairing a module name with a name; both fields stay null until their setters
 * are called.
 */
public class QualifiedName implements Serializable {

  private QualifiedModuleName qmn = null;

  private String name = null;

  public QualifiedName() {

  }

  public QualifiedModuleName getQmn() {

    return this.qmn;
  } // end of getter

  public void setQmn(QualifiedModuleName qmnParam) {

    this.qmn = qmnParam;
  } // end of setter

  public String getName() {

    return this.name;
  } // end of getter

  public void setName(String nameParam) {

    this.name = nameParam;
  } // end of setter

} // end of QualifiedName
