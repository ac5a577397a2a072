package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class representing 'businessList' element in UDDI.
 */
public class BusinessList extends UddiObject {
  /**
   * Public constructor for BusinessList class.
   * 
   * @param operator
   *          operator value for 'businessList' element.
   * @param value
   *          String value for 'truncated' attribute in 'businessList' element.
   */
  public BusinessList(String operator, String value) {
    super("businessList");
    // A business list is stamped with generic "1.0", while BindingDetail, BusinessDetail and
    // AuthToken use "2.0".
    setGenericProperty("1.0");
    setOperator(operator);
    // Truncated is taken as free text and written as given, unlike the boolean setters in the
    // detail classes.
    setTruncated(value);
  }

  /**
   * Public constructor for BusinessList class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'businessList' element.
   * @throws IOException
   * @throws UDDIXmlException
   */
  public BusinessList(InputStream is) throws IOException, UDDIXmlException {
    super(is);
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public BusinessList(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets the 'generic' attribute.
   */
  public void setGenericProperty(String generic) {
    setAttribute("generic", generic);
  }

  /**
   * Sets 'operator' attribute.
   * 
   * @param op
   *          operator value for 'businessList' element.
   */
  public void setOperator(String op) {
    setAttribute("operator", op);
  }

  /**
   * Sets 'truncated' attribute.
   * 
   * @param value
   *          String value for 'truncated' attribute in 'businessList' element.
   */
  public void setTruncated(String value) {
    setAttribute("truncated", value);
  }

}
