package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Public class representing 'businessServices' element in UDDI.
 */
public class BusinessServices extends UddiObject {

  public BusinessServices(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Get method for BusinessService, represents 'businessService' element.
   * 
   * @return Enumeration containing 0-N BusinessService objects
   */
  public Enumeration getBusinessService() {
    Vector v = new Vector();
    for (Enumeration e = getElementsNamed("businessService"); e.hasMoreElements();) {
      v.addElement(new BusinessService((UddiObject) e.nextElement()));
    }
    return v.elements();
  }
}
