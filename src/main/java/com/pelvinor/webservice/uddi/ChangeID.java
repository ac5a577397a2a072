package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class that represents 'changeID' element in UDDI.
 */
public class ChangeID extends UddiObject {
  /**
   * Public constructor for ChangeID class.
   */
  public ChangeID() {
    super("changeID");
  }

  /**
   * Public constructor for ChangeID class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'changeID' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public ChangeID(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc; ChangeRecord.getChangeID uses this to turn a plain element into a ChangeID.
   */
  public ChangeID(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Set method for NodeID, represents the 'nodeID' element.
   * 
   * @param nodeId
   *          NodeID object.
   */
  public void setNodeID(NodeID nodeId) {
    addElement(nodeId);
  }

  /**
   * Set method for NodeID.
   * 
   * @param nodeId
   *          String containing the value of 'nodeID'.
   */
  public void setNodeID(String nodeId) {
    // Builds a plain UddiObject named 'nodeID'; getNodeID wraps it in a NodeID when it is read
    // back.
    UddiObject d = new UddiObject("nodeID");
    d.setValue(nodeId);
    addElement(d);
  }

  /**
   * Get method for NodeID, represents the 'nodeID' element.
   * 
   * @return NodeID object.
   * @throws UDDIXmlException
   */
  public NodeID getNodeID() throws UDDIXmlException {
    UddiObject obj = getElement("nodeID");
    // Throws instead of returning null when 'nodeID' is absent. An element already held as a
    // NodeID is returned as is.
    if (obj == null) { throw new UDDIXmlException("NodeID doesnt exist"); }
    if (!(obj instanceof NodeID)) {
      return new NodeID(obj);
    }
    return (NodeID) obj;
  }

  /**
   * Set method for OriginatingUSN, represents the 'originatingUSN' element.
   * 
   * @param usn
   *          OriginatingUSN object.
   */
  public void setOriginatingUSN(OriginatingUSN usn) {
    addElement(usn);
  }

  /**
   * Set method for OriginatingUSN.
   * 
   * @param usn
   *          String containing value for 'originatingUSN'.
   */
  public void setOriginatingUSN(String usn) {
    // The USN text is stored unchecked, whereas the AcknowledgedChange variant takes a long.
    UddiObject d = new UddiObject("originatingUSN");
    d.setValue(usn);
    addElement(d);
  }

  /**
   * Get method for OriginatingUSN, represents 'originatingUSN' element.
   * 
   * @return OriginatingUSN object.
   * @throws UDDIXmlException
   */
  public OriginatingUSN getOriginatingUSN() throws UDDIXmlException {
    UddiObject obj = getElement("originatingUSN");
    // Same rule as getNodeID: a missing 'originatingUSN' throws, and a plain element is wrapped.
    if (obj == null) { throw new UDDIXmlException("OriginatingUSN doesnt exist"); }
    if (!(obj instanceof OriginatingUSN)) {
      return new OriginatingUSN(obj);
    }
    return (OriginatingUSN) obj;
  }
}
