package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * FindQualifiers is used to specify how the results of the query must be returned as well as parameters 
 * to modify the search results returned by a typical Find call. 
   The FindQualifiers element is an optional element that may be included inside of any of the Find APIs.
 * 
 * Sample XML Syntax:
 * <PRE>
 * &lt;findQualifiers&gt;
 *      (--findQualifier--): Zero Or More
 * &lt;/findQualifiers&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.Find_Binding
 * @see com.pelvinor.webservice.uddi.Find_Business
 * @see com.pelvinor.webservice.uddi.Find_RelatedBusiness
 * @see com.pelvinor.webservice.uddi.Find_Service
 * @see com.pelvinor.webservice.uddi.Find_TModel
 */
public class FindQualifiers extends UddiObject {

  /**
   * Holds the text of each findQualifier element, filled by getQualifier, which the constructor
   * over a document calls. Every is* method and getSortBy read this vector.
   */
  private Vector findQualifierVector = new Vector();

  // Attributes
  // (none)
  
  // Sub-Components
  /*    findQualifier* !! findQualifier is a leaf & empty !!*/
  
  /**
   * No sorting of results.  Default. 
   */
  public static final int SORT_BY_NONE = 0;
  
  /**
   * Sort by name, ascending.
   */
  public static final int SORT_BY_NAME_ASC = 1;

  /**
   * Sort by name, descending.
   */
  public static final int SORT_BY_NAME_DESC = 2;
  
  /**
   * Sort by date, ascending.
   */
  public static final int SORT_BY_DATE_ASC = 3;

  /**
   * Sort by date, descending.
   */
  public static final int SORT_BY_DATE_DESC = 4;
      
  public FindQualifiers() {
    super("findQualifiers");
  }

  public FindQualifiers(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
    getQualifier();
  }
    
  /**
   * Returns the Enumeration object of the 'findQualifier' vector
   *
   * @return Enumeration of findQualifiers of UddiObject
   */
  public Enumeration getQualifier(){
    // Each call appends the values again, so repeated calls leave duplicates in the vector. The
    // contains() checks below are unaffected by duplicates.
    Vector v = new Vector();
    UddiObject obj;
    Enumeration e = getElementsNamed("findQualifier");
    while (e.hasMoreElements()) {
      obj = (UddiObject) e.nextElement();
      if(obj != null) {
        findQualifierVector.add(obj.getValue());
      }
      v.add(obj);
    }
    return v.elements();
  }

  /**
   * The soundex qualifier indicates that a soundex algorithm should be applied to the search arguments. 
    The exact nature (and language and country sensitivity) of the mechanism used to implement soundex 
    is defined by the operator of a given UDDI registry. 
   *
   * @return boolean True if the soundex qualifier specified
   */
  public boolean isSoundex(){
    // Qualifier names are compared exactly and case-sensitively with the element text through
    // equals.
    if(findQualifierVector.contains("soundex")){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * The serviceSubset qualifier indicates that a registry must limit its search to the services 
    described in result sets when passed keys of services as input.
   *
   * @return boolean True if the serviceSubset qualifier specified
   */
  public boolean isServiceSubset(){
    if(findQualifierVector.contains("serviceSubset")){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * The combineCategoryBags qualifier indicates that the category bags associated with parent businessEntity objects 
    must be treated as additive.
   *
   * @return boolean True if the combineCategoryBags qualifier specified
   */
  public boolean isCombineCategoryBags(){
    if(findQualifierVector.contains("combineCategoryBags")){
      return true;
    }else{
      return false;
    }
  }
  /**
   * This qualifier indicates that the inquiry should treat additional operators and matching as case 
    sensitive.
   *
   * @return boolean True if the caseSensitiveMatch qualifier specified
   */
  public boolean isCaseSensitiveMatch(){
    if(findQualifierVector.contains("caseSensitiveMatch")){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * This qualifier indicates matching should be performed exactly.
   *
   * @return True if exactNameMatch qualifier specified
   */
  public boolean isExactNameMatch(){
    if(findQualifierVector.contains("exactNameMatch")){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * The orLikeKeys qualifier indicates explicitly that an ordered list of keys in the categoryBag can be 
    treated as a disjunction (at least one match required).
   *
   * @return boolean True if orLikeKeys qualifier specified
   */
  public boolean isOrLikeKeys(){
    if(findQualifierVector.contains("orLikeKeys")){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * The orAllKeys qualifier indicates explicitly that an ordered list of keys in the categoryBag must be treated 
    as a disjunction (at least one match required).
   *
   * @return boolean True if orAllKeys qualifier specified
   */
  public boolean isOrAllKeys(){
    if(findQualifierVector.contains("orAllKeys")){
      return true;
    }else{
      return false;
    }
  }

  /**
   * Used to determine how the results are sorted based on the sortByNameAsc and/or the 
    sortByNameDesc, and/or the sortByDateAsc and/or the sortByDateDesc qualifiers.
   *
   * @return int the SORT_BY_* constant for 'sortByNameAsc', 'sortByNameDesc'
    'sortByDateAsc' or 'sortByDateDesc' if found, else default SORT_BY_NONE.
   */
  public int getSortBy(){
    // When several sort qualifiers are present, the first match in this order wins: name
    // ascending, name descending, date ascending, date descending. For example, sortByDateDesc
    // together with sortByNameAsc gives SORT_BY_NAME_ASC (1).
    if(findQualifierVector.contains("sortByNameAsc")){
      return SORT_BY_NAME_ASC;
    }else if(findQualifierVector.contains("sortByNameDesc")){
      return SORT_BY_NAME_DESC;
    }else if(findQualifierVector.contains("sortByDateAsc")){
      return SORT_BY_DATE_ASC;
    }else if(findQualifierVector.contains("sortByDateDesc")){
      return SORT_BY_DATE_DESC;
    }else{
      return SORT_BY_NONE;
    }
  }
}
