package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class representing 'businessService' element in UDDI.
 */
public class BusinessService extends UddiObject {
  /**
   * Public constructor for BusinessService class.
   * 
   * @param serviceKey
   *          the 'serviceKey' value of 'businessService' element.
   */
  public BusinessService(ServiceKey serviceKey) {
    super("businessService");
    // The key is stored as the 'serviceKey' attribute. A null key throws NullPointerException in
    // setServiceKey.
    setServiceKey(serviceKey);
  }

  /**
   * Public constructor for BusinessService class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'businessService' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BusinessService(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc, so BusinessServices entries found by name can be read as services.
   */
  public BusinessService(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Set method for 'serviceKey' attribute.
   * 
   * @param serviceKey
   *          the 'serviceKey' value of 'businessService' element.
   */
  public void setServiceKey(ServiceKey serviceKey) {
    setAttribute("serviceKey", serviceKey.getValue());
  }

  /**
   * Get method for 'serviceKey' attribute.
   * 
   * @return String representing 'serviceKey' value.
   */
  public String getServiceKey() {
    return getAttribute("serviceKey");
  }

  /**
   * Set method for 'businessKey' attribute.
   * 
   * @param bKey
   *          the 'businessKey' value of 'businessService' element.
   */
  public void setBusinessKey(BusinessKey bKey) {
    // A null key throws NullPointerException; the key's value is stored as an attribute.
    setAttribute("businessKey", bKey.getValue());
  }

  /**
   * Gets the 'businessKey' attribute.
   * 
   * @return String representing 'businessKey' value.
   */
  public String getBusinessKey() {
    return getAttribute("businessKey");
  }

  /**
   * Set method for 'name' element.
   * 
   * @param name
   *          the 'name' value of 'businessService' element.
   */
  public void setServiceName(String name) {
    UddiObject o = new UddiObject("name");
    o.setValue(name);
    addElement(o);
  }

  /**
   * Get method for 'name' element.
   * 
   * @return Enumeration containing zero or more 'name' objects.
   */
  public Enumeration getServiceName() {
    // Unlike getDescription, the 'name' elements are returned as found and not wrapped in any
    // subclass.
    return getElementsNamed("name");
  }

  /**
   * Set method for Description, represents 'description' element.
   * 
   * @param desc
   *          the 'description' value of 'businessService' element.
   */
  public void setDescription(Description desc) {
    addElement(desc);
  }

  /**
   * Get method for Description, represents 'description' element.
   * 
   * @return Enumeration containing-zero or more instance of Description.
   */
  public Enumeration getDescription() {
    // Wraps each 'description' child in a Description. With none, the Enumeration is empty rather
    // than null.
    Vector v = new Vector();
    for (Enumeration e = getElementsNamed("description"); e.hasMoreElements();) {
      Description des = new Description((UddiObject) e.nextElement());
      v.addElement(des);
    }
    return v.elements();
  }

  /**
   * Set method for CategoryBag, represents 'categoryBag' element.
   * 
   * @param catBag
   *          the 'categoryBag' value of 'businessService' element.
   * @throws UDDIXmlException 
   */
  public void setCategoryBag(CategoryBag catBag) throws UDDIXmlException {
    // Refuses a second 'categoryBag'; the exception is thrown before anything is added.
    UddiObject obj = getElement("categoryBag");
    if (obj != null ) {
      throw new UDDIXmlException("Category bag already exists");
    }
    addElement(catBag);
  }

  /**
   * Get method for CategoryBag, represents 'categoryBag' element.
   * 
   * @return Enumeration containing zero-or-more instances of CategoryBag.
   */
  public Enumeration getCategoryBag() {
    // Returns an Enumeration so that a parsed document holding several bags yields all of them.
    // Through setCategoryBag, at most one is added.
    Vector v = new Vector();
    for (Enumeration e = getElementsNamed("categoryBag"); e.hasMoreElements();) {
      CategoryBag cb = new CategoryBag((UddiObject) e.nextElement());
      v.addElement(cb);
    }
    return v.elements();
  }

  /**
   * Set method for BindingTemplates, represents 'bindingTemplates' element.
   * 
   * @param bt
   *          BindingTemplates object.
   * @throws UDDIXmlException 
   */
  public void setBindingTemplates(BindingTemplates bt) throws UDDIXmlException {
    // Refuses a second 'bindingTemplates'; the exception is thrown before anything is added.
    UddiObject obj = getElement("bindingTemplates");
    if (obj != null ) {
      throw new UDDIXmlException("BindingTemplates element already exists");
    }
    addElement(bt);
  }

  /**
   * Get method for BindingTemplates, represents 'bindingTemplates' element.
   * 
   * @return BindingTemplates object.
   * @throws UDDIXmlException
   */
  public BindingTemplates getBindingTemplates() throws UDDIXmlException {
    // Returns null when absent; otherwise a new BindingTemplates is built over the found element.
    UddiObject obj = getElement("bindingTemplates");
    if (obj == null) return null;
    return new BindingTemplates(obj);
  }
}
