package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * The class that represents 'acknowledgedChange' element in UDDI.
 */
public class AcknowledgedChange extends UddiObject {
  /**
   * Public constructor for AcknowledgedChange class.
   */
  public AcknowledgedChange() {
    super("acknowledgedChange");
  }

  /**
   * Public constructor for AcknowledgedChange class.
   * 
   * @param is
   *          An InputStream containing a valid UDDI representation of 'acknowledgedChange' element.
   * @throws UDDIXmlException
   * @throws IOException
   */
  public AcknowledgedChange(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  /**
   * Adopts o's doc, so an element found by name can be read through the AcknowledgedChange
   * getters.
   */
  public AcknowledgedChange(UddiObject o) {
    this.doc = o.doc;
  }

  /**
   * Set method for NodeID, represents 'nodeID' element.
   * 
   * @param nodeId
   *          NodeID object.
   */
  public void setNodeID(NodeID nodeId) {
    addElement(nodeId);
  }

  /**
   * Set method for NodeID, represents 'nodeID' element.
   * 
   * @param nodeId
   *          String containing 'nodeID' value.
   */
  public void setNodeID(String nodeId) {
    // Builds a plain UddiObject named 'nodeID'; getNodeID wraps it in a NodeID when it is read
    // back.
    UddiObject d = new UddiObject("nodeID");
    d.setValue(nodeId);
    addElement(d);
  }

  /**
   * Get method for NodeID, represents 'nodeID' element
   * 
   * @return NodeID object.
   * @throws UDDIXmlException
   */
  public NodeID getNodeID() throws UDDIXmlException {
    // Throws instead of returning null when 'nodeID' is absent.
    UddiObject obj = getElement("nodeID");
    if (obj == null) { throw new UDDIXmlException("NodeID doesnt exist"); }
    // An element already held as a NodeID is returned as is; a plain UddiObject is wrapped in a
    // new NodeID.
    if (!(obj instanceof NodeID)) {
      return new NodeID(obj);
    }
    return (NodeID) obj;
  }

  /**
   * Set method for OriginatingUSN, represents 'originatingUSN' element.
   * 
   * @param usn
   *          OriginatingUSN object.
   */
  public void setOriginatingUSN(OriginatingUSN usn) {
    addElement(usn);
  }

  /**
   * Set method for OriginatingUSN, represents the 'originatingUSN' element.
   * 
   * @param usn
   *          long value for 'originatingUSN'.
   */
  public void setOriginatingUSN(long usn) {
    // Long.toString gives plain decimal text, e.g. 42 becomes "42" and -7 becomes "-7".
    UddiObject d = new UddiObject("originatingUSN");
    d.setValue(Long.toString(usn));
    addElement(d);
  }

  /**
   * Get method for OriginatingUSN, represents the 'originatingUSN' element.
   * 
   * @return OriginatingUSN object.
   * @throws UDDIXmlException
   */
  public OriginatingUSN getOriginatingUSN() throws UDDIXmlException {
    // Same rule as getNodeID: a missing 'originatingUSN' throws, and a plain element is wrapped.
    UddiObject obj = getElement("originatingUSN");
    if (obj == null) { throw new UDDIXmlException("OriginatingUSN doesnt exist"); }
    if (!(obj instanceof OriginatingUSN)) {
      return new OriginatingUSN(obj);
    }
    return (OriginatingUSN) obj;
  }
}
