package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Discard_AuthToken object notifies the target  UDDI service
 * instance that the authToken supplied is no longer needed. 
 * 
 * 
 * <BR>XML Syntax:
 * <PRE>
 * &lt;discard_authToken generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--authInfo + Xsd tells cardinality--)
 * &lt;/discard_authToken&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.Get_AuthToken
 * 
 */
public class Discard_AuthToken extends UddiObject {
  
  // Attributes
  // "generic"       1
  // "xmlns"         1

  // Sub-Components
  /*    authInfo*/
  public Discard_AuthToken() {
    // Creates an empty discard_authToken element; the token is attached afterwards through
    // setAuthInfo.
    super("discard_authToken");
  }

  public Discard_AuthToken(InputStream is) throws UDDIXmlException,IOException {
    super(is);
  }

  /**
   * Shares uddiObj's document rather than copying it, so changes made through this view also show
   * up in uddiObj.
   */
  public Discard_AuthToken(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   * Returns null when the request has no authInfo element; otherwise returns a new AuthInfo view
   * over that element.
   */
  public AuthInfo getAuthInfo() throws UDDIXmlException {
    UddiObject obj = getElement("authInfo");
    if (obj == null) {
      return null;
    }
    return new AuthInfo(obj);
  }
  
  public void setAuthInfo(AuthInfo authInfo) {
    addElement(authInfo);
  }
}
