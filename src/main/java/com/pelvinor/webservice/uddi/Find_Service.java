package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Find_Service object finds information about registered businessServices.
 * The results include information about the matching businessServices which in turn includes
 * projections of all the associated bindingTemplates
 * inside the respective services. The amount and type of information returned is
 * controlled by a combination of the arguments passed in the
 * find_service instance, and the Find_Service API's to which the
 * Find_Service object is supplied.
 * <br><br>
 * XML Format for Find_Service:
 * <PRE>
 * &lt;find_service businessKey="uuid:64AA2471-27EC-2CB1-E921-EC2E5453CCA4" generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--findQualifiers--): Optional
 *      (--name--): Zero Or More
 *      (--categoryBag--): Optional
 *      (--tModelBag--): Optional
 * &lt;/find_service&gt;
 * </PRE>
 * @see com.pelvinor.webservice.uddi.UddiObject
 * @see com.pelvinor.webservice.uddi.ServiceList
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */
public class Find_Service extends UddiObject {

  // Attributes
  // "generic"       1
  // "xmlns"         1
  // "businessKey"    1
  // "maxRows"       0

  // findQualifiers
  // name+ !!This is OneToOne!!
  // categoryBag
  // tModelBag

   /**
   * Constructs a find_service object from the given input stream containing valid XML.
   *
   * @param xmlStream input stream
   * @throws UDDIXmlException
   */
  public Find_Service(InputStream xmlStream) throws IOException, UDDIXmlException {
    super(xmlStream);
  }

  /**
   * Shares uddiObject's document rather than copying it.
   */
  public Find_Service(UddiObject uddiObject) {
    super();
    doc = uddiObject.doc;
  }

   /**
   * Returns the businessKey attribute; a missing key or "*" becomes "%".
   *
   * @return String
   * @throws UDDIXmlException
   */
  public String getBusinessKey() throws UDDIXmlException {
    // A missing attribute and the "*" wildcard both become "%". Any other value, including an
    // empty string, is returned unchanged.
    String businessKey = getAttribute("businessKey");
    if (businessKey == null || businessKey.equals("*"))
    {
      businessKey="%";
    }
    return businessKey;
  }

 /**
  * Returns maximum number of business entities being sent back.       
  *
  * @return String value 
  * @throws UDDIXmlException
  */                                     
  public String getMaxRows() throws UDDIXmlException {
    // maxRows is optional and is returned as text. Callers parse it and must handle a missing
    // value.
    return getAttribute("maxRows");
  }

  /**
   * The find_service()  can have qualifiers to its find calls to change the default behavior of a find call.
   *
   * @return {@link FindQualifiers}
   * @throws UDDIXmlException
   */
  public FindQualifiers getQualifiers() throws UDDIXmlException {
    // Returns null when the request has no findQualifiers element.
    UddiObject object = getElement("findQualifiers");
    if (object == null) 
      return null;
    return new FindQualifiers(object);
  }
  
  /**
   * Returns name of services being searched.
   *
   * @return Enumeration of UddiObject
   */
  public Enumeration getServiceName() {
    // Collects every descendant "name" element whatever its parent, since getElementsByTagName
    // searches the whole subtree. Returns an empty enumeration, not null, when none exist.
    Vector enumtoreturn = new Vector();
    Element request=getElement();
    NodeList list = request.getElementsByTagName("name");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("find_service"))
      {

      }
      enumtoreturn.addElement(object); 
    }     
    return enumtoreturn.elements();
  }
  
  /**
   * Returns the first category bag of services being searched.
   *
   * @return {@link CategoryBag} of Uddiobject
   * @throws UDDIXmlException
   */
  public CategoryBag getCategoryBag() throws UDDIXmlException {
    // Returns the first categoryBag in document order among all descendants, so a nested bag can
    // be chosen. Returns null when there is none.
    Element request=getElement();
    NodeList list = request.getElementsByTagName("categoryBag");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("find_service"))
      {

      }
      return new CategoryBag(object);
    }     
    return null;
  }
  
  /**
   * Returns tmodel bags of services being searched.
   *
   * @return {@link TModelBag}
   * @throws UDDIXmlException
   */
  public TModelBag getTModelBag() throws UDDIXmlException {
    // Returns null when the request has no tModelBag element.
    UddiObject object = getElement("tModelBag");
    if (object == null) 
      return null;
    else
      return new TModelBag(object);
  }
}
