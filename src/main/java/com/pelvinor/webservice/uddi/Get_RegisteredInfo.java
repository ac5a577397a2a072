package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Get_RegisteredInfo is used by the programmer for purpose of dumping the information held in registry to which the requester has 
 * authorized access.
 
 * <BR>Sample XML Syntax :
 * <PRE>
 * &lt;get_registeredInfo generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--authInfo--)
 * &lt;/get_registeredInfo&gt;
 * 
 * </PRE>
 * @see com.pelvinor.webservice.uddi.AuthInfo
 * @see com.pelvinor.webservice.uddi.RegisteredInfo
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */
public class Get_RegisteredInfo extends UddiObject {

  // Attributes
  // "generic"   1
  // "xmlns"     1
  
  // Sub-Components
  // authInfo  0..1
  
  public Get_RegisteredInfo(InputStream xmlStream) throws UDDIXmlException, IOException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Get_RegisteredInfo(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }
   
  /**
   * Gets authInfo
   *
   * @return AuthInfo
   * @throws UDDIXmlException 
   */
  public AuthInfo getAuthInfo() throws UDDIXmlException {
	// authInfo is 0..1 per the component list, so null means the request carried no token.
	UddiObject obj = getElement("authInfo");
	if (obj == null) return null;
	return new AuthInfo(obj);
  }
}
