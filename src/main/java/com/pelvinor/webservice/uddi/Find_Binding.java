package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Find_Binding object finds information about bindingTemplates registered
 * for one or more keyed references in a tModelBag. The results include details about the service
 * binding information registered under the key values input in the tModelBag. When new instances 
 * of Find_Binding and {@link BindingTemplates} are created, users are able to specify serviceKeys and receive back 
 * matching bindingDetail information.
 * 
 * <BR>XML Syntax:
 * <PRE>
 * &lt;find_binding serviceKey="uuid:806732AC-FAB9-2E8E-A3B3-C2061B612FCE" generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--findQualifiers--): Optional
 *      (--tModelBag--)
 * &lt;/find_binding&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.BindingTemplates
 * @see com.pelvinor.webservice.uddi.BusinessDetail
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * 
 */
public class Find_Binding extends UddiObject {
    
  // Attributes
  // "generic"       1
  // "maxRows"       0
  // "serviceKey"    1
  // "xmlns"         1
  
  // Sub-Components
  // findQualifiers
  // tModelBag

/**
   * Constructs a Find_Binding from an input stream containing valid XML
   *
   * @param xmlStream java.io.InputStream
   * @throws IOException, if the stream cannot be read
   */
  public Find_Binding(InputStream xmlStream)throws IOException,UDDIXmlException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document, so this is a view over the same request.
   */
  public Find_Binding(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

   /**
   *
   * @return String 
   * @throws UDDIXmlException 
   */
  public String getServiceKey() throws UDDIXmlException {
    // Returned as stored. No wildcard mapping is applied, unlike Find_Service.getBusinessKey.
    return getAttribute("serviceKey");
  }

  /**
   *
   * @return String
   * @throws UDDIXmlException
   */
  public String getMaxRows() throws UDDIXmlException {
    // maxRows is optional and is returned as text; callers do their own parsing.
    return getAttribute("maxRows");
  }
  
  /**
   *
   * @return FindQualifiers
   */
  public FindQualifiers getQualifiers() throws UDDIXmlException {
    // Returns null when the request has no findQualifiers element, which the syntax allows.
    UddiObject object = getElement("findQualifiers");
    if (object == null) return null;
    return new FindQualifiers(object);
  }

  /**
   *
   * @return {@link TModelBag}
   */
  public TModelBag getTModelBag() throws UDDIXmlException {
    // Returns null when the request has no tModelBag element.
    UddiObject obj = getElement("tModelBag");
    if (obj == null) { 
      return null;
    }
    return new TModelBag(obj);
  }
}
