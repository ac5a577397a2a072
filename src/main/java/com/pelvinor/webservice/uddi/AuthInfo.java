package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Public class representing 'authInfo' element in UDDI.
 */
public class AuthInfo extends UddiObject {
  /**
   * Public constructor for AuthInfo class.
   */
  public AuthInfo() {
    super("authInfo");
  }

  /**
   * Adopts o's doc, so the element that AuthToken.getAuthInfo finds by name can be returned as an
   * AuthInfo.
   */
  public AuthInfo(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Public constructor for AuthInfo class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'authInfo' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public AuthInfo(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }
}
