package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class representing 'accessPoint' element in UDDI.
 */
public class AccessPoint extends UddiObject {
  /**
   * AccessPoint constructor. Use <code>setUrl</code> to set the 'accessPoint' value.
   * 
   * @param urlType
   *          the 'URLType' attribute value.
   */
  public AccessPoint(String urlType) {
    // The element is named 'accessPoint'; the URL itself is not set here and goes into the element
    // value through setUrl.
    super("accessPoint");
    setAttribute("URLType", urlType);
  }

  public AccessPoint(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc instead of building a new element, so this wrapper reads the same 'accessPoint'
   * as o. A null o throws NullPointerException.
   */
  public AccessPoint(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets 'accessPoint'.
   * 
   * @param url
   *          the 'accessPoint' value.
   */
  public void setUrl(String url) {
    setValue(url);
  }

  /**
   * Returns the 'accessPoint' value.
   * 
   * @return String The 'accessPoint' value.
   */
  public String getUrl() {
    return getValue();
  }

  /**
   * Returns the type of Url.
   * 
   * @return String URL type.
   */
  public String getUrlType() {
    return getAttribute("URLType");
  }
}
