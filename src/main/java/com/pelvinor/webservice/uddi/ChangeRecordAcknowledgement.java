package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents the 'changeRecordAcknowledgement' element, one of the record kinds that
 * ChangeRecord.getRecord looks for.
 */
public class ChangeRecordAcknowledgement extends UddiObject {
  /**
   * Public constructor for ChangeRecordAcknowledgement class.
   */
  public ChangeRecordAcknowledgement() {
    super("changeRecordAcknowledgement");
  }

  /**
   * Public constructor for ChangeRecordAcknowledgement class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'changeRecordAcknowledgement' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public ChangeRecordAcknowledgement(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  public ChangeRecordAcknowledgement(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Adds an 'acknowledgedChange' child; getAcknowledgement reads it back by that name.
   */
  public void setAcknowledgement(AcknowledgedChange ack) {
    addElement(ack);
  }

  public AcknowledgedChange getAcknowledgement() throws UDDIXmlException {
    UddiObject ack = getElement("acknowledgedChange");
    return new AcknowledgedChange(ack);
  }
}
