package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing 'businessEntity' element in Uddi.
 */
public class BusinessEntity extends UddiObject {
  /**
   * Public constructor for BusinessEntity class.
   * 
   * @param uuid
   *          BusinessKey holding the 'businessKey' value.
   */
  public BusinessEntity(BusinessKey uuid) {
    super("businessEntity");
    // The key is stored as the 'businessKey' attribute. A null key throws NullPointerException in
    // setBusinessKey.
    setBusinessKey(uuid);
  }

  /**
   * Public constructor for BusinessEntity class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'businessEntity' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BusinessEntity(InputStream is) throws IOException, UDDIXmlException {
    super(is);
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public BusinessEntity(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets the 'businessKey' attribute.
   * 
   * @param key
   *          BusinessKey containing 'BusinessKey' value.
   */
  public void setBusinessKey(BusinessKey key) {
    setAttribute("businessKey", key.getValue());
  }

  /**
   * Gets the 'businessKey' attribute.
   * 
   * @return String containing 'BusinessKey' value.
   */
  public String getBusinessKey() {
    return getAttribute("businessKey");
  }

  /**
   * Sets the 'operator' attribute.
   * 
   * @param op
   *          the 'operator' value of 'businessEntity' element.
   */
  public void setOperator(String op) {
    setAttribute("operator", op);
  }

  public String getOperator() {
    return getAttribute("operator");
  }

  /**
   * Sets the 'authorizedName' attribute.
   * 
   * @param authName
   *          the 'authorizedName' value of 'businessEntity' element.
   */
  public void setAuthorizedName(String authName) {
    setAttribute("authorizedName", authName);
  }

  public String getAuthorizedName() {
    return getAttribute("authorizedName");
  }

  /**
   * Sets 'name' element.
   * 
   * @param name
   *          the value of 'name' element.
   * @throws UDDIXmlException 
   */
  public void setBusinessName(String name) throws UDDIXmlException {
    // Builds a plain 'name' element with the given text; getBusinessName reads it back as a
    // UddiObject.
    UddiObject o = new UddiObject("name");
    o.setValue(name);
    addElement(o);
  }

  /**
   * Returns the 'name' element. Only the first 'name' element found in the document is returned.
   * 
   * @return Returns the 'name' element.
   */
  public Enumeration getBusinessName() {
  // getElementsByTagName searches descendants at every depth, in document order. The returned
  // 'name' is therefore the first one anywhere below this element, possibly inside a nested child.
  Vector enumtoreturn=new Vector();
 
  Element businessentity = getElement();
  NodeList list = businessentity.getElementsByTagName("name");
  int count = list.getLength();
 
  int i = 0;
  // Runs at most once and reads only index 0, so the Enumeration holds zero or one item.
  if(i<count)
        {
            Node element = list.item(i);
            UddiObject object = new UddiObject((Element)element);
            String parent = element.getParentNode().getNodeName();
            if(parent.equals("businessEntity")){
            }
           enumtoreturn.addElement(object);
        }

  return enumtoreturn.elements();

  }

  /**
   * Sets 'description' element.
   * 
   * @param desc
   *          the value of 'description' element.
   */
  public void setDescription(Description desc) {
    addElement(desc);
  }

  /**
   * Returns the 'description' element.
   * 
   * @return <code>Description</code>
   */
  public Enumeration getDescription() {
    Vector v = new Vector();
    for (Enumeration e = getElementsNamed("description"); e.hasMoreElements();) {
      Description des = new Description((UddiObject) e.nextElement());
      v.addElement(des);
    }
    return v.elements();
  }

  /**
   * Sets 'DiscoveryUrls' element.
   * 
   * @param discoUrls
   *          the value of 'DiscoveryUrls' element.
   */
  public void setDiscoveryUrls(DiscoveryUrls discoUrls) {
    addElement(discoUrls);
  }

  /**
   * Returns the 'DiscoveryUrls' element.
   * 
   * @return <code>DiscoveryUrls</code>
   */
  public DiscoveryUrls getDiscoveryUrls() throws UDDIXmlException {
    // The tag is 'discoveryURLs' with URL in capitals, which is not the spelling of the class
    // name. Returns null when absent.
    UddiObject obj = getElement("discoveryURLs");
    if (obj == null) return null;
    return new DiscoveryUrls(obj);
  }

  /**
   * Sets Contacts element.
   * 
   * @param contacts
   *          the value of Contacts element.
   */
  public void setContacts(Contacts contacts) {
    addElement(contacts);
  }

  /**
   * Returns the Contacts element.
   * 
   * @return <code>Contacts</code>
   */
  public Contacts getContacts() throws UDDIXmlException {
    // Returns null when 'contacts' is absent.
    UddiObject obj = getElement("contacts");
    if (obj == null) return null;
    return new Contacts(obj);
  }

  /**
   * Sets BusinessServices element.
   * 
   * @param bs
   *          the value of BusinessServices element.
   * @throws UDDIXmlException 
   */
  public void setBusinessServices(BusinessServices bs) throws UDDIXmlException {
    // Refuses a second 'businessServices'; the exception is thrown before anything is added.
    UddiObject el = getElement("businessServices");
    if(el != null) {
      throw new UDDIXmlException("businessServices already exist");
    }
    addElement(bs);
  }

  /**
   * Returns the BusinessServices element.
   * 
   * @return <code>BusinessServices</code>
   */
  public BusinessServices getBusinessServices() throws UDDIXmlException {
    // Returns null when absent; otherwise a new BusinessServices is built over the found element.
    UddiObject obj = getElement("businessServices");
    if (obj == null) return null;
    return new BusinessServices(obj);
  }

  /**
   * Sets CategoryBag element.
   * 
   * @param bag
   *          the value of CategoryBag element.
   * @throws UDDIXmlException 
   */
  public void setCategoryBag(CategoryBag bag) throws UDDIXmlException {
    // Refuses a second 'categoryBag'; the exception is thrown before anything is added.
    UddiObject el = getElement("categoryBag");
    if(el != null) {
      throw new UDDIXmlException("categoryBag already exist");
    }
    addElement(bag);
  }

  /**
   * Returns the entity's own CategoryBag element.
   * 
   * @return <code>CategoryBag</code>
   */
  public CategoryBag getCategoryBag() throws UDDIXmlException {
    // Searches descendants at every depth and returns the first 'categoryBag' whose parent is the
    // entity, passing over those of nested services. Returns null when none exists.
    Element businessentity = getElement();
    NodeList list = businessentity.getElementsByTagName("categoryBag");
    int count = list.getLength();
    for(int i = 0; i<count; i++) {
      Node element = list.item(i);
      UddiObject object = new UddiObject((Element)element);
      String parent = element.getParentNode().getNodeName();
      if(parent.equals("businessEntity")){
        return new CategoryBag(object);
      }
    }
    return null;
  }
}
