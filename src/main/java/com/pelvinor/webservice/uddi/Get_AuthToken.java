package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Get_AuthToken is used  to login into an Operator site.  
 * Operator site requests a valid Authentication.  This is received by 
 * supplying a UserID and Credential.   When Get_AuthToken is created, a userID and
 * cred (credential - analagous to a password) attributes are specified.
 * 
 * if an authInfo token is not returned, a dispositionReport message is 
 * returned instead. 
 *
 * Sample XML Syntax:
 * <PRE>
 * &lt;get_AuthToken generic="2.0" xmlns="urn:uddi-org:api_v2" userID="" cred=""/&gt;
 * </PRE>
 *
 *
 * @see com.pelvinor.webservice.uddi.AuthInfo
 * @see com.pelvinor.webservice.uddi.DispositionReport
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * @see com.pelvinor.webservice.uddi.UddiObject
 *
 */
public class Get_AuthToken extends UddiObject {

  // Attributes
  // "generic"       1
  // "xmlns"         1
  // "userID"        1
  // "cred"          1

  /**
   * Constructs a Get_AuthToken object from an InputStream containing valid XML.
   *
   * @param xmlStream java.io.InputStream
   */
  public Get_AuthToken(InputStream xmlStream)
    throws UDDIXmlException, IOException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Get_AuthToken(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   * Gets the user id of Get_AuthToken
   *
   * @return java.lang.String
   */
  public String getUserId() {
    // Attribute lookup is case-sensitive; the request uses "userID", not "userId".
    return getAttribute("userID");
  }

  /**
   * Gets the cred of Get_AuthToken
   *
   * @return java.lang.String
   */
  public String getCred() {
    // Returns the credential text as it appears in the request. This class does not check it.
    return getAttribute("cred");
  }
}
