package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Find_Relationships facility looks only at relationships assertions that have been made and does not look at
 * or care which businessEntities or tModels are the source versus the destination within the 
 * assertion. The Find_RelatedBusiness is an optional signature that enables a specific pairwise lookup of 
 * relationships related to a specific businessEntity. Specifically, it supplies a single businessEntityKey to the 
 * Find_RelatedBusiness, finds relationships that involve that businessEntity, then applies a key-
 * GenericPattern against the other businessKey in the relationship.
 * <br>
 * Also Find_RelatedBusiness used to find the relationship between a businessEntity and businesses 
 * specified in a keyGeneratedPattern.<br>
 * XML query:
 * <PRE>
 *   &lt;find_relatedBusinesses generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *        (--findQualifiers--): Optional
 *        (--businessKey--)
 *        (--keyedPattern--): Optional
 *   &lt;/find_relatedBusinesses&gt;
 * </PRE>
 * @see com.pelvinor.webservice.uddi.UddiObject
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * @see com.pelvinor.webservice.uddi.BusinessRelationship
 */
public class Find_RelatedBusiness extends UddiObject {

  // Attributes
  // "generic"       1
  // "xmlns"         1
  
  // Sub-Components
  // findQualifiers
  // businessKey=1 !!This is OneToOne!!
  // keyedPattern
  
  public Find_RelatedBusiness(InputStream xmlStream) 
      throws IOException, UDDIXmlException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Find_RelatedBusiness(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }
  
  /**
   *
   * @return FindQualifiers
   */
  public FindQualifiers getQualifiers() throws UDDIXmlException {
    // Returns null when the request carries no findQualifiers element.
    UddiObject obj = getElement("findQualifiers");
    if(obj == null) 
      return null;
    return new FindQualifiers(obj);
  }

  /**
   *<BR> Get the businesskey of UddiObject.
   *
   * @return BusinessKey
   */
  public BusinessKey getBusinesskey() throws UDDIXmlException {
    // Returns null when no businessKey element is present, even though the syntax lists exactly
    // one.
    UddiObject obj = getElement("businessKey");
    if (obj == null) 
      return null;
    return new BusinessKey(obj);
  }

  /**
   *<BR> Get the keyedReference of UddiObject.
   *
   * @return KeyedReference
   */
  public KeyedReference getKeyedReference() throws UDDIXmlException {
    // Reads the keyedReference element and returns null when the request has none.
    UddiObject obj = getElement("keyedReference");
    if (obj == null) 
      return null;
    return new KeyedReference(obj);
  }
}
