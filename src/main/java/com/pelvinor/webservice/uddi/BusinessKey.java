package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Public class for BusinessKey, represents 'businessKey' element in UDDI.
 */
public class BusinessKey extends UddiObject {
  /** 
   * Public constructor for BusinessKey class.
   */
  public BusinessKey() {
    super("businessKey");
    // Each no-arg key takes its value from a new UUID. Use the String constructor to keep an
    // existing key.
    setValue(new UUID().toString());
  }

  /**
   * Public constructor for BusinessKey class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'businessKey' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public BusinessKey(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  public BusinessKey(UddiObject o) {
    this.doc = o.doc;
  }
  
  /**
   * Public constructor for BusinessKey class.
   * The form of uuid is xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
   * @param uuid The identifier of the BusinesKey.
   */
  public BusinessKey(String uuid) {
    super("businessKey");
    // The String is stored without checks; the documented form is not enforced.
    setValue(uuid);
  }
  
}
