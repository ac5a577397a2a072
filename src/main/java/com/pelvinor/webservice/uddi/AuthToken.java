package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class representing 'authToken' element in UDDI.
 */
public class AuthToken extends UddiObject {
  /**
   * Public constructor for AuthToken class.
   */
  public AuthToken() {
    super("authToken");
    // New tokens are stamped with generic "2.0". The stream and wrapper constructors do not set it
    // and keep what the source holds.
    this.setGeneric("2.0");
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public AuthToken(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Public constructor for AuthToken class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'authToken' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public AuthToken(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Set method for generic property.
   * 
   * @param s
   *          'generic' value for 'authToken' element.
   */
  public void setGeneric(String s) {
    setAttribute("generic", s);
  }

  /**
   * Get method for generic property.
   * 
   * @return String containing 'generic' property.
   */
  public String getGeneric() {
    return getAttribute("generic");
  }

  /**
   * Set method for operator property.
   * 
   * @param s
   *          'operator' value for 'authToken' element.
   */
  public void setOperator(String s) {
    setAttribute("operator", s);
  }

  /**
   * Get method for operator property.
   * 
   * @return String containing 'operator' property.
   */
  public String getOperator() {
    return getAttribute("operator");
  }

  /**
   * Set method for AuthInfo.
   * 
   * @param a
   *          AuthInfo object
   */
  public void setAuthInfo(AuthInfo a) {
    addElement(a);
  }

  /**
   * Get method for AuthInfo.
   * 
   * @return AuthInfo object. Returns null if property doesn't exist.
   * @throws UDDIXmlException
   */
  public AuthInfo getAuthInfo() throws UDDIXmlException {
    // Returns null rather than throwing when 'authInfo' is absent. Otherwise a new AuthInfo is
    // built over the found element on each call.
    UddiObject obj = getElement("authInfo");
    if (obj == null) return null;
    return new AuthInfo(obj);
  }
}
