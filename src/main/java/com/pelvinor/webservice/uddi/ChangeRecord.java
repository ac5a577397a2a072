package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The class that represents 'ChangeRecord' in UDDI.
 */
public class ChangeRecord extends UddiObject {
  /**
   * Public constructor for ChangeRecord class.
   */
  public ChangeRecord() {
    super("changeRecord");
  }

  /**
   * Public constructor for ChangeRecord class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'changeRecord' element.
   * @throws IOException
   * @throws UDDIXmlException
   */
  public ChangeRecord(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc; ChangeRecordCorrection.getChangeRecord relies on this.
   */
  public ChangeRecord(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Public constructor for ChangeRecord class.
   * 
   * @param record
   */
  public ChangeRecord(String record) {
    // The String becomes the element's value through setValue. Child record elements, which
    // getRecord looks for, are added through setRecord.
    super("changeRecord");
    setValue(record);
  }

  /**
   * Set method for ChangeID, represents 'changeID' element.
   * 
   * @param changeId
   *          ChangeID object.
   */
  public void setChangeID(ChangeID changeId) {
    addElement(changeId);
  }

  /**
   * Get method for ChangeID, represents 'changeID' element.
   * 
   * @return ChangeID object.
   * @throws UDDIXmlException
   *           Throws UDDIXmlException element if 'changeID' doesn't exist.
   */
  public ChangeID getChangeID() throws UDDIXmlException {
    UddiObject obj = getElement("changeID");
    // Throws when 'changeID' is absent. A plain element is wrapped in a new ChangeID; one already
    // held as ChangeID is returned as is.
    if (obj == null) { throw new UDDIXmlException("ChangeID doesnt exist"); }
    if (!(obj instanceof ChangeID)) {
      return new ChangeID(obj);
    }
    return (ChangeID) obj;
  }

  /**
   * Sets Acknowledgement Requested attribute.
   * 
   * @param flag
   */
  public void setAckReq(boolean flag) {
    Boolean bool = new Boolean(flag);
    // Written as "true" or "false".
    setAttribute("acknowledgementRequested", bool.toString());
  }

  /**
   * Gets Acknowledgement Requested attribute.
   * 
   * @return boolean.
   */
  public boolean getAckReq() {
    String flag = getAttribute("acknowledgementRequested");
    // An absent attribute reads as false. Boolean.valueOf accepts "true" in any letter case, so
    // "TRUE" gives true and "yes" gives false.
    if (flag == null) return false;
    return Boolean.valueOf(flag).booleanValue();
  }
  
  /**
   * Adds a record element. <code>UddiObject</code> is used because the concrete record type is
   * not known here.
   * 
   * @param obj
   * 
   */
  public void setRecord(UddiObject obj){
    addElement(obj);
  }

  /**
   * Returns the first record element found among the possible record types.
   * 
   * @return <code>UddiObject</code>
   * @throws UDDIXmlException
   *           Throws UDDIXmlException if none of the possible record elements
   *           (changeRecordNewData || changeRecordHide || changeRecordDelete ||
   *           changeRecordCustodyTransfer || changeRecordAcknowledgement || changeRecordCorrection ||
   *           changeRecordNull) exists.
   * 
   */
  public UddiObject getRecord() throws UDDIXmlException {
    UddiObject obj = null;
    // 7 is only the initial capacity. HashSet iteration order is unspecified, so if several record
    // kinds are present, which one is returned does not follow the order of the add calls.
    HashSet set = new HashSet(7);
    set.add("changeRecordNewData");
    set.add("changeRecordHide");
    set.add("changeRecordDelete");
    set.add("changeRecordCustodyTransfer");
    set.add("changeRecordAcknowledgement");
    set.add("changeRecordCorrection");
    set.add("changeRecordNull");
    // Stops at the first tag that yields an element. A UDDIXmlException for one tag only moves the
    // search on to the next tag.
    for (Iterator iterator = set.iterator(); iterator.hasNext() && (obj == null);) {
      try {
        String tag = (String) iterator.next();
        obj = getElement(tag);
      }
      catch (UDDIXmlException error) {
        // ignored; the next tag is tried
      }
    }
    // Reached only when none of the seven tags yielded an element.
    if (obj == null) throw new UDDIXmlException("No record is present");
    return obj;
  }

}
