package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class representing 'businessDetail' element in Uddi.
 */
public class BusinessDetail extends UddiObject {
  /**
   * Public constructor for BusinessDetail class.
   */
  public BusinessDetail() {
    super("businessDetail");
    // New details are stamped with generic "2.0"; parsed or wrapped ones keep their own value.
    setGeneric("2.0");
  }

  /**
   * Public constructor for BusinessDetail class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'businessDetail' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BusinessDetail(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public BusinessDetail(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets the 'operator' attribute.
   * 
   * @param operator
   *          String containing 'operator' attribute.
   */
  public void setOperator(String operator) {
    setAttribute("operator", operator);
  }

  /**
   * Sets the 'truncated' attribute.
   * 
   * @param trunc
   *          boolean containing 'truncated' attribute.
   */
  public void setTruncated(boolean trunc) {
    // String.valueOf writes "true" or "false".
    setAttribute("truncated", String.valueOf(trunc));
  }

  /** Sets the 'generic' attribute. */
  public void setGeneric(String generic) {
    setAttribute("generic", generic);
  }

  /**
   * Set method for BusinessEntity, represents 'businessEntity' element.
   * 
   * @param be
   *          BusinessEntity object.
   */
  public void setBusinessEntity(BusinessEntity be) {
    addElement(be);
  }
}
