package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class representing 'bindingTemplate' element in UDDI.
 */
public class BindingTemplate extends UddiObject {
  /**
   * Public constructor for BindingTemplate class.
   * 
   * @param key
   *          BindingKey object containing 'bindingKey' attribute of 'bindingTemplate' element.
   * @throws UDDIXmlException
   */
  public BindingTemplate(BindingKey key) throws UDDIXmlException {
    super("bindingTemplate");
    // The key is stored as the 'bindingKey' attribute, not as a child element. A null key throws
    // NullPointerException in setBindingKey.
    setBindingKey(key);
  }

  /**
   * Public constructor for BindingTemplate class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'bindingTemplate' element.
   * @throws IOException
   * @throws UDDIXmlException
   */
  public BindingTemplate(InputStream is) throws IOException, UDDIXmlException {
    super(is);
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public BindingTemplate(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets the 'bindingKey' attribute.
   * 
   * @param key
   *          BindingKey containing 'bindingKey' value.
   */
  public void setBindingKey(BindingKey key) {
    setAttribute("bindingKey", key.getValue());
  }

  /**
   * Gets the 'bindingKey' attribute.
   * 
   * @return BindingKey object containing 'bindingKey' value.
   */
  public BindingKey getBindingKey() {
    // Returns null when the attribute is absent. Otherwise a new BindingKey is built from the
    // attribute text on each call.
    if (this.getAttribute("bindingKey") == null) {
      return null;
    } else {
      return new BindingKey(this.getAttribute("bindingKey"));
    }
  }

  /**
   * Stored as the 'serviceKey' attribute; a null key throws NullPointerException.
   */
  public void setServiceKey(ServiceKey key) {
    setAttribute("serviceKey", key.getValue());
  }

  public ServiceKey getServiceKey() {
    // Null when absent; otherwise a new ServiceKey is built from the attribute text.
    String str = getAttribute("serviceKey");
    if (str == null) return null;
    return new ServiceKey(str);
  }

  /**
   * Set method for AccessPoint, represents 'accessPoint' element.
   * 
   * @param acPt
   *          AccessPoint object.
   * @throws UDDIXmlException 
   */
  public void setAccessPoint(AccessPoint acPt) throws UDDIXmlException {
    // 'accessPoint' and 'hostingRedirector' exclude each other. This throws before anything is
    // added if a redirector is already present.
    if (getElement("hostingRedirector") != null) {
      String msg = "Can set either a 'hostingRedirector' or an 'accessPoint'. "
          + "'hostingRedirector' already exists for this 'bindingTemplate'.";
      throw new UDDIXmlException(msg);
    }    
    addElement(acPt);
  }

  /**
   * Get method for AccessPoint, represents 'accessPoint' element.
   * 
   * @return AccessPoint object. Returns null if property doesn't exist.
   * @throws UDDIXmlException
   */
  public AccessPoint getAccessPoint() throws UDDIXmlException {
    // Returns null when absent; otherwise a new AccessPoint is built over the found element.
    UddiObject obj = getElement("accessPoint");
    if (obj == null) return null;
    return new AccessPoint(obj);
  }

  /**
   * Set method for HostingRedirector, represents 'hostingRedirector' element.
   * 
   * @param hr
   *          HostingRedirector object.
   * @throws UDDIXmlException 
   */
  public void setHostingRedirector(HostingRedirector hr) throws UDDIXmlException {
    // Counterpart of the check in setAccessPoint: a redirector is refused once an 'accessPoint'
    // exists.
    if (getElement("accessPoint") != null) {
      String msg = "Can set either a 'hostingRedirector' or an 'accessPoint'. "
          + "'hostingRedirector' already exists for this 'bindingTemplate'.";
      throw new UDDIXmlException(msg);
    }
    addElement(hr);
  }

  /**
   * Get method for HostingRedirector, represents 'hostingRedirector' element.
   * 
   * @return HostingRedierctor object. Returns null if property doesn't exist.
   * @throws UDDIXmlException
   */
  public HostingRedirector getHostingRedirector() throws UDDIXmlException {
    // Returns null when absent, like getAccessPoint.
    UddiObject udd = getElement("hostingRedirector");
    if (udd == null) return null;
    return new HostingRedirector(udd);
  }

  /**
   * Set method for TModelInstanceDetails, represents 'tModelInstanceDetails' element.
   * 
   * @param tmid
   *          TModelInstanceDetails object.
   */
  public void setTModelInstanceDetails(TModelInstanceDetails tmid) {
    addElement(tmid);
  }

  /**
   * Get method for TModelInstanceDetails, represents 'tModelInstanceDetails' element.
   * 
   * @return TModelInstanceDetails object.
   * @throws UDDIXmlException
   */
  public TModelInstanceDetails getTModelInstanceDetails() throws UDDIXmlException {
    return new TModelInstanceDetails(getElement("tModelInstanceDetails"));
  }

  /**
   * Set method for Description, represents 'description' element.
   * 
   * @param desc
   * 
   */
  public void setDescription(Description desc) {
    addElement(desc);
  }

  /**
   * Get method for Description, represents 'description' element.
   * 
   * @return Enumeration containing zero or more Description objects.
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
}
