package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Public class representing 'bindingTemplates' element in UDDI.
 */
public class BindingTemplates extends UddiObject {
  /**
   * Public constructor for BindingTemplates class.
   */
  public BindingTemplates() {
    super("bindingTemplates");
  }

  /**
   * Adopts o's doc, so BusinessService.getBindingTemplates can return the found element as this
   * type.
   */
  public BindingTemplates(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Public constructor for BindingTemplates class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'bindingTemplates' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BindingTemplates(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }
  /** 
   * Set method for BindingTemplate, represents 'bindingTemplate' element.
   * 
   * @param bt BindingTemplate object.
   */
  public void setBindingTemplate(BindingTemplate bt) {
    addElement(bt);
  }

  /**
   * Get method for BindingTemplate, represents 'bindingTemplate' element.
   * 
   * @return Enumeration containing 0-N BindingTemplate objects
   */
  public Enumeration getBindingTemplate() {
    // Wraps each 'bindingTemplate' child in a BindingTemplate. With no matches the Enumeration is
    // empty, not null.
    Vector v = new Vector();
    for (Enumeration e = getElementsNamed("bindingTemplate"); e.hasMoreElements();) {
      BindingTemplate bt = new BindingTemplate((UddiObject) e.nextElement());
      v.addElement(bt);
    }
    return v.elements();
  }

}
