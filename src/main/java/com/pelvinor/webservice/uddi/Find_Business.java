package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Find_Business object finds information about businessEntities registered.
 * The results include information about the matching businessEntities,
 * relevant businessService projections, and bindingTemplates.
 * The amount and type of information returned is controlled by a combination of the
 * arguments passed in the Find_Business instance, and the Find_Business APIs to which the
 * Find_Business object is supplied. When new instances of these UddiObjects
 * are created, users are able to specify name, discovery URL, identifier,
 * category, and registered tModel information. Any satisfying registrations
 * are returned in the results.
 *
 * <BR>Sample XML Syntax:
 * <PRE>
 * &lt;find_business generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--findQualifiers--): Optional
 *      (--name--): Zero Or More
 *      (--discoveryURLs--): Optional
 *      (--identifierBag--): Optional
 *      (--categoryBag--): Optional
 *      (--tModelBag--): Optional
 * &lt;/find_business&gt;
 * </PRE>
 *
 * The Find_Business APIs can be found in {@link SavUddiHelper}.
 *
 * @see com.pelvinor.webservice.uddi.BusinessList
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * @see com.pelvinor.webservice.uddi.UddiObject
 */
public class Find_Business extends UddiObject {

  // Attributes
  // "generic"       1
  // "xmlns"         1
  // "maxRows"       0
  
  // Sub-Components
  // findQualifiers
  // name+
  // discoveryURLs
  // identifierBag
  // categoryBag
  // tModelBag

  public Find_Business(InputStream xmlStream) throws IOException, UDDIXmlException {
    super(xmlStream);
  }

  public Find_Business(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   *
   * @return String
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
    // Returns null when no findQualifiers element is present.
    UddiObject object = getElement("findQualifiers");
    if (object == null) return null;
    return new FindQualifiers(object);
  }

  /**
   * Returns all descendant elements named "name".
   * @return Enumeration of UddiObject, or null if there are none
   */
  
  public Enumeration getBusinessName() {
    // getElementsByTagName searches all descendants, so "name" elements nested inside other
    // sub-components are collected too. Every match is added whatever its parent is.
    Vector enumtoreturn = new Vector();
    Element request=getElement();
    NodeList list = request.getElementsByTagName("name");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("find_business"))
      {
        
      }
      enumtoreturn.addElement(object); 
    }
    // Returns null rather than an empty enumeration when no name exists.
    // Find_Service.getServiceName returns an empty enumeration in the same case.
    if(count==0)
      return null;
    return enumtoreturn.elements();
  }
  
  /**
   *
   * @return {@link DiscoveryUrls}
   */
  public DiscoveryUrls getDiscoveryUrls() throws UDDIXmlException {
    // Returns null when the request has no discoveryURLs element.
    UddiObject obj = getElement("discoveryURLs");
    if (obj == null)
      return null;
    return new DiscoveryUrls(obj);
  }

   /**
    * Returns the first category bag, or null if there is none.*/
  public CategoryBag getCategoryBag() throws UDDIXmlException {
    Element request=getElement();
    // Takes the first categoryBag in document order among all descendants. A nested bag is
    // returned if it comes before a direct child.
    NodeList list = request.getElementsByTagName("categoryBag");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("find_business"))
      {
        
      }
      return new CategoryBag(object);
    }
    return null;
  }
  
  /**
   *
   * @return {@link IdentifierBag}
   */
  public IdentifierBag getIdentifierBag() throws UDDIXmlException {
    // Returns null when the request has no identifierBag element.
    UddiObject object = getElement("identifierBag");
    if (object == null) return null;
    return new IdentifierBag(object);
  }
  
  /**
   *
   * @return {@link TModelBag}
   */
  public TModelBag getTModelBag() throws UDDIXmlException {
    // Returns null when the request has no tModelBag element.
    UddiObject object = getElement("tModelBag");
    if (object == null) return null;
    return new TModelBag(object);
  }
}
