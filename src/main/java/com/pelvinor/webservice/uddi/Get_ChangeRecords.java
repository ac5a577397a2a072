package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Get_ChangeRecords is used to obtain a list of recent changes made within a registry. 
 * The list of changes should be comprised only of information available from APIs that 
 * the caller could have called to obtain the same exact information. This means that the 
 * APIs used to obtain change records must return information that will be available in the requesting 
 * node. When new instances of GetChangeRecords are created, optional limits can be 
 * applied that will restrict the information returned to only those changes that have 
 * occurred since a particular date range.

 * The Get_ChangeRecords API is not necesarily a general mechanism for an individual registry 
 * administrator, rather it is a way for a client of a UDDI services (API consumer) to obtain changes 
 * within a particular registry. 
 * <BR>Sample XML Syntax :
 * <PRE>
 * &lt;get_changeRecords generic="2.0" xmlns="urn:uddi-org:repl_v2">
 *          (--requestingNode--): Optional
 *          (--changesAlreadySeen--): Optional
 *          (--responseLimitCount--): Optional
 *          (--responseLimitVector--): Optional
 * &lt;/get_changeRecords&gt;
 * </PRE>
 * @see com.pelvinor.webservice.uddi.ChangeRecords
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * @see com.pelvinor.webservice.uddi.UddiObject
 */
public class Get_ChangeRecords extends UddiObject {
  
  // Attributes
  // "generic"  1
  // "xmlns"    1
  
  // Sub-Components:     
  // requestingNode
  // changesAlreadySeen
  // responseLimitCount
  // responseLimitVector
  
  /**
   * Constructs a Get_ChangeRecords object from the input stream containing valid XML.
   *
   * @param xmlStream input stream
   */
  public Get_ChangeRecords(InputStream xmlStream) throws IOException, UDDIXmlException {
    super(xmlStream);
  }

  /**
   * Builds an empty request to be filled by the setters. The stream constructor is used for
   * parsing a received request.
   */
  public Get_ChangeRecords() {
    super("get_changeRecords");
  }

  public Get_ChangeRecords(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   * Sets the request node of Get_ChangeRecords
   *
   * @param nodeId requestingNode
   */
  public void setRequestingNode(RequestingNode nodeId) {
    addElement(nodeId);
  }
  
  /**
   * Sets the request node of Get_ChangeRecords
   *
   * @param nodeId String
   */
  public void setRequestingNode(String nodeId) {
    // The string form wraps the id in a plain requestingNode element; getRequestingNode rewraps it
    // as a RequestingNode when read.
    UddiObject d=new UddiObject("requestingNode");
    d.setValue(nodeId);
    addElement(d);
  }
   
  /**
   * Gets the requestingNode
   *
   * @return RequestingNode
   * @throws UDDIXmlException if there is no requestingNode
   */
  public RequestingNode getRequestingNode() throws UDDIXmlException {
    // Unlike the other getters in this class, a missing requestingNode throws instead of returning
    // null.
    UddiObject obj = getElement("requestingNode");
    if (obj == null) 
      throw new UDDIXmlException("RequestNode doesnot exist");
    // getElement may return a plain UddiObject; it is wrapped in a RequestingNode only when it is
    // not one already.
    if (!(obj instanceof RequestingNode)) {
      return new RequestingNode(obj);
    } else {
      return (RequestingNode) obj; 
    }
  }
  
  /**
   * Sets the changes already seen
   * 
   * @param changes
   */
  public void setChangesAlreadySeen(ChangesAlreadySeen changes) {
    addElement(changes);
  }
  
  /**
   * Gets the changes already seen. 
   *
   * @return ChangesAlreadySeen, or null if the lookup fails
   */
  public ChangesAlreadySeen getChangesAlreadySeen() {
    ChangesAlreadySeen response;
    UddiObject obj;
    try {
      obj = getElement("changesAlreadySeen");
      System.out.println(obj);
    } catch (UDDIXmlException error) {
      return null;
    }
    // A missing changesAlreadySeen, like a failed lookup, yields null.
    if (obj == null) {
      return null;
    } else if (!(obj instanceof ChangesAlreadySeen)) {
      response = new ChangesAlreadySeen(obj);
    } else {
      return (ChangesAlreadySeen) obj; 
    }
    return response;
  }
  
  /**
   * Sets the response limit count.
   *
   * @param num
   */
  public void setResponseLimitCount(int num) {
    // Wraps num in a ResponseLimitCount element. No range check is made here.
    addElement(new ResponseLimitCount(num));
  }
  
  /**
   * Returns the response count limit.
   *
   * @return the limit, or -1 if none is set
   */
  public int getResponseLimitCount() {
    // Lookup errors are swallowed and treated like a missing element. Both give -1, which callers
    // must read as no limit set.
    UddiObject obj=null;
    try {
      obj = getElement("responseLimitCount");
    } catch (UDDIXmlException error) {
    }
    
    if (obj != null) {
      if (obj instanceof ResponseLimitCount) {
        return ((ResponseLimitCount) obj).getResponseLimitCount();
      } else {
        return new ResponseLimitCount(obj).getResponseLimitCount();
      }
    }
    return -1;
  }
  
  /**
   * Sets the vector limit
   *
   * @param vect
   */
  public void setResponseLimitVector(ResponseLimitVector vect) {
    addElement(vect);
  }
  
  /**
   * Returns the vector limit
   *
   * @return ResponseLimitVector, or null if none is set
   */
  public ResponseLimitVector getResponseLimitVector() {
    // Uses the same lookup as getResponseLimitCount: lookup errors are swallowed and null stands
    // for no limit.
    UddiObject obj=null;
    try {
      obj = getElement("responseLimitVector");
    } catch (UDDIXmlException error) {
    }
    
    if (obj != null) {
      if (obj instanceof ResponseLimitVector) {
        return (ResponseLimitVector) obj;
      } else {
        return new ResponseLimitVector(obj);
      }
    }
    return null;
  }
}
