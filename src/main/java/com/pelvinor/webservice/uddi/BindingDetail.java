package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class representing 'bindingDetail' element in UDDI.
 */
public class BindingDetail extends UddiObject {
  /**
   * Public constructor for BindingDetail class.
   */
  public BindingDetail() {
    super("bindingDetail");
    // New details are stamped with generic "2.0"; parsed or wrapped ones keep their own value.
    setGeneric("2.0");
  }

  /**
   * Public constructor for BindingDetail class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'bindingDetail' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BindingDetail(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public BindingDetail(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets the 'operator' attribute.
   * 
   * @param operator
   *          String containing 'operator' attribute.
   */
  public void setOperator(String operator) {
    setAttribute("operator", operator);
  }

  /**
   * Sets the 'truncated' attribute.
   * 
   * @param trunc
   *          boolean containing 'truncated' attribute.
   */
  public void setTruncated(boolean trunc) {
    // String.valueOf writes "true" or "false".
    setAttribute("truncated", String.valueOf(trunc));
  }

  /** Sets the 'generic' attribute. */
  public void setGeneric(String generic) {
    setAttribute("generic", generic);
  }

  /**
   * Set method for BindingTemplate, represents 'bindingTemplate' element.
   * 
   * @param bt
   *          BindingTemplate object.
   */
  public void setBindingTemplate(BindingTemplate bt) {
    addElement(bt);
  }

  /**
   * Get method for BindingTemplate, represents 'bindingTemplate' element.
   * 
   * @return Enumeration containing zero of more BindingTemplate objects.
   * @throws UDDIXmlException
   */
  public Enumeration getBindingTemplate() throws UDDIXmlException {
    // Wraps each 'bindingTemplate' child in a BindingTemplate, in getElementsNamed order. With no
    // matches the Enumeration is empty, not null.
    Vector v = new Vector();
    for (Enumeration e = getElementsNamed("bindingTemplate"); e.hasMoreElements();) {
      BindingTemplate bt = new BindingTemplate((UddiObject) e.nextElement());
      v.addElement(bt);
    }
    return v.elements();
  }
}
