package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * The class that represents 'changeRecordCorrection' element in UDDI.
 */
public class ChangeRecordCorrection extends UddiObject {
  /**
   * Public constructor for ChangeRecordCorrection class.
   */
  public ChangeRecordCorrection() {
    super("changeRecordCorrection");
  }

  public ChangeRecordCorrection(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc, so a record found through ChangeRecord.getRecord can be viewed as a
   * correction.
   */
  public ChangeRecordCorrection(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Sets argument to the value of 'ChangeRecord' element.
   * 
   * @param record
   *          <code>ChangeRecord</code>
   * 
   */
  public void setChangeRecord(ChangeRecord record) {
    // Nests a whole 'changeRecord' element inside the correction.
    addElement(record);
  }

  /**
   * Returns the <code>ChangeRecord</code> that represents 'changeRecord' element.
   * 
   * @return ChangeRecord
   * @throws UDDIXmlException
   */
  public ChangeRecord getChangeRecord() throws UDDIXmlException {
    // A new ChangeRecord is built over the found element on each call.
    UddiObject obj = getElement("changeRecord");
    return new ChangeRecord(obj);
  }
}
