package com.pelvinor.webservice.uddi;

/**
 * ErrInfo provides additional information about an error relevant to a specific failure condition
 * Most of the classes which use dispositionReport UddiObjects are as a result of exceptional
 * conditions being encountered. In particular, ErrInfo object is the mechanism used to write error 
 * information to a dispositionReport.
   The requirements for the ErrInfo structure are:
   the text field should contain descriptive text that is meaningful to applications developers, administrators, and users.
   if the results are generated programmatically, ErrInfo should contain a systematic errCode attribute value.
      
 * Sample XML Syntax:
 * <PRE>
 * &lt;errInfo errCode="E_invalidCategoryKeyPartValue" xml:lang="en"&gt;
 * This category identifier is not defined for these keys (recovery: use set of responsible values for this key, as listed).
 * &lt;/errInfo&gt;
 * </PRE>
 *
 * @see com.pelvinor.webservice.uddi.Result
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */
public class ErrInfo extends UddiObject {

  // Attributes
  // "errCode"  1
  
  // Sub-Components
  /*    {no components}*/
  
  public ErrInfo() {      
    // Creates an empty errInfo element. The error code is added afterwards with setErrorCode.
    super("errInfo");
  } 

  /**
   * Shares uddiObj's document, so attributes set here also appear on the wrapped object.
   */
  public ErrInfo(UddiObject uddiObj) {  
    super();
    doc = uddiObj.doc;
  }
  
  /**
   *
   * @param errCode String
   */
  public void setErrorCode(String errCode) {
    // The code is stored exactly as given; no check is made on its format.
    setAttribute("errCode", errCode);
  }
}
