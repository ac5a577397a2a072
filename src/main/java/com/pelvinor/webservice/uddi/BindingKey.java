package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Public class for BindingKey, represents 'bindingKey' element.
 */
public class BindingKey extends UddiObject {
  /**
   * Public constructor for BindingKey class.
   * 
   * @throws UDDIXmlException
   */
  public BindingKey() throws UDDIXmlException {
    super("bindingKey");
    // Each no-arg key takes its value from a new UUID. Use the String constructor to keep an
    // existing key.
    setValue(new UUID().toString());
  }

  /**
   * Public constructor for BindingKey class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'bindingKey' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BindingKey(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc; a null o throws NullPointerException.
   */
  public BindingKey(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Public constructor for BindingKey class.
   * 
   * @param uuid
   *          The form of uuid is xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
   * 
   */
  public BindingKey(String uuid) {
    // The String is stored without checks; the documented form is expected but not enforced.
    super("bindingKey");
    setValue(uuid);
  }

  /**
   * returns the identifier of the BindingKey.
   * 
   * @return String The identifier of the BindingKey.
   * 
   */
  public String getValue() {
    return super.getValue();
  }
}
