package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Find_RelatedBusinesses object provides a means to find specific relationship assertions involving a particular
 * businessEntity. This method is an optional function in UDDI. The results provided are a list of
 * (assertion-from-businessKey, assertion-to-businessKey, relationshipKey) triplets. The
 * assertion-from-businessKey identifies the businessKey associated with the businessEntity that owns the
 * assertion. The assertion-to-businessKey identifies the businessKey in the related
 * businessEntity.
 *
 * <BR>Sample XML Syntax :
 * <PRE>
 * &lt;find_relatedBusinesses generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--findQualifiers--): Optional
 *      (--businessKey--)
 *      (--keyedReference--): Optional
 * &lt;/find_relatedBusinesses&gt;
 * </PRE>
 *
 * @see com.pelvinor.webservice.uddi.RelatedBusinessesList
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * @see com.pelvinor.webservice.uddi.UddiObject
 */
public class Find_RelatedBusinesses extends UddiObject {

  // Attributes
  // "generic"       1
  // "xmlns"         1
  // "maxRows"       0
  // Sub-Components
  // findQualifiers
  // businessKey=1 !!This is OneToOne!!
  // keyedPattern+ !!This is OneToOne!!

  public Find_RelatedBusinesses(InputStream xmlStream)
      throws IOException, UDDIXmlException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Find_RelatedBusinesses(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   *
   * @return String
   * @throws UDDIXmlException
   */
  public String getMaxRows() throws UDDIXmlException {
    // maxRows is optional and is returned as text, not parsed.
    return getAttribute("maxRows");
  }

  /**
   *
   * @return FindQualifiers
   */
  public FindQualifiers getQualifiers() throws UDDIXmlException {
    // Returns null when the request has no findQualifiers element.
    UddiObject object = getElement("findQualifiers");
    if (object == null) {
      return null;
    }
    return new FindQualifiers(object);
  }

  /**
   * <BR>Get the businesskey of UddiObject.
   *
   * @return BusinessKey
   * @throws UDDIXmlException
   */
  public BusinessKey getBusinessKey() throws UDDIXmlException {
    // Returns null when the request has no businessKey element.
    UddiObject object = getElement("businessKey");
    return object == null ? null : new BusinessKey(object);
  }

  /**
   * <BR>Get the keyedReference of UddiObject.
   *
   * @return KeyedReference
   * @throws UDDIXmlException
   */
  public KeyedReference getKeyedReference() throws UDDIXmlException {
    // This passes the lookup result to the constructor without a null check, unlike the
    // businessKey and findQualifiers getters.
    return new KeyedReference(getElement("keyedReference"));
  }
}
