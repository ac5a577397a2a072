package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class representing 'businessInfo' field in UDDI.
 */
public class BusinessInfo extends UddiObject {
  /**
   * Public constructor for BusinessInfo class.
   * 
   * @param businessKey
   *          a String representing the 'businessKey' value.
   */
  public BusinessInfo(String businessKey) {
    super("businessInfo");
    // Takes a plain String rather than a BusinessKey and stores it unchecked as the 'businessKey'
    // attribute.
    setBusinessKey(businessKey);
  }

  /**
   * Public constructor for BusinessInfo class.
   * 
   * @param is
   *          an InputStream containing a valid UDDI representation of 'businessInfo' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BusinessInfo(InputStream is) throws IOException, UDDIXmlException {
    super(is);
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public BusinessInfo(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets the 'businessKey' attribute.
   * 
   * @param key
   *          String containing 'BusinessKey' value.
   */
  public void setBusinessKey(String key) {
    setAttribute("businessKey", key);
  }

}
