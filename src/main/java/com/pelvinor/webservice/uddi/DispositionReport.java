package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * DispositionReport is the mechanism that registry implementations use to communicate
 * error and success conditions to API clients. Thus, all
 * request is required to return either dispositionReport or string depending on the
 * nature of the request, response and processing conditions.
 * 
 * Sample XML Syntax:
 * <PRE>
 * &lt;dispositionReport generic="2.0" operator="" truncated="false" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--result--): Zero Or More
 * &lt;/dispositionReport&gt;
 * </PRE>
 *
 * @see com.pelvinor.webservice.uddi.UddiObject
 * @see com.pelvinor.webservice.uddi.Result
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */
public class DispositionReport extends UddiObject {

  // Attributes
  // "generic"    1  
  // "operator"   1  
  // "truncated"  0  
  // "xmlns"      1
  
  // Sub-Components
  /*    result*/

  boolean isFailure=true;
  /**
   * Starts true and becomes false once the report holds a result with error number 0, whether
   * given to setResult or read with a report built from a stream or a shared document.
   */
  public boolean isFailure(){
    for (Enumeration e = getResult(); isFailure && e.hasMoreElements();) {
      isFailure = ((Result) e.nextElement()).getErrNo() != 0;
    }
    return isFailure;
  }

  public DispositionReport() {
    super("dispositionReport");
  }

  public DispositionReport(InputStream is) throws UDDIXmlException, IOException {
    super(is);
  }

  public DispositionReport(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   * Sets the generic attribute of dispositionReport with the given value
   *
   * @param s String vlaue of attribute to set
   */
  public void setGeneric(String s){
    setAttribute("generic",s);
  }

  /**
   * Sets the operator attribute of dispositionReport with the given value
   *
   * @param s String vlaue of attribute to set
   */
  public void setOperator(String s){
    setAttribute("operator",s);
  }

  /**
   * Sets the truncated attribute of dispositionReport with the given value
   *
   * @param b boolean value
   */
  public void setTruncated(boolean b){
    // Written as the text "true" or "false".
    setAttribute("truncated", String.valueOf(b));
  }

  /**
   * Sets the namespace of this object with the given value.
   *
   * @param ns namespace string.
   */
  public void setNamespace(String ns) {
    setAttribute("xmlns", ns);
  }  

  /**
   * Adds the Result to this object.
   *  A result with error number 0 marks this dispositionReport as not a failure.
   *
   * @param result Result
   */
  public void setResult(Result result) {
    // Once cleared, the flag never returns to true. One success among several failures therefore
    // marks the whole report as not a failure.
    if (result.getErrNo() == 0) {
      isFailure = false;
    }
    addElement(result);
  }

  /**
   *
   * @return Enumeration of Result
   */
  public Enumeration getResult() {
    // Wraps every result element in a new Result on each call. A report with no results gives an
    // empty enumeration.
    Vector vec = new Vector();
    UddiObject obj;
    Enumeration enumeration = getElementsNamed("result");
    while (enumeration.hasMoreElements()) {
      obj = (UddiObject) enumeration.nextElement();
      vec.addElement(new Result(obj));
    }
    return vec.elements();
  }  
}
