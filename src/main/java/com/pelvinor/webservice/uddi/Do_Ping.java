package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Do_Ping object is the mechanism used to solicit a dispositionReport
 * from a target node to check whether node is available and responding or not.
 * There are no operational side effects of message.
 * 
 * <BR>XML Syntax:
 * <PRE>
 * &lt;do_Ping generic="2.0" operator="" xmlns="urn:uddi-org:api_v2"&gt;
 * &lt;/do_Ping&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * @see com.pelvinor.webservice.uddi.UddiObject
 */
public class Do_Ping extends UddiObject {

  // Attributes
  // "generic"    1
  // "xmlns"      1
  
  
  // Sub-Components
  /*    {no components}*/
  
  public Do_Ping(InputStream xmlStream) throws IOException, UDDIXmlException {
    super(xmlStream);
  }

  /**
   * Java still runs the implicit no-argument super() first. After that, the document is shared
   * with uddiObj, not copied.
   */
  public Do_Ping(UddiObject uddiObj) {
    doc = uddiObj.doc;
  }
}
