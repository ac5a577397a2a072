package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Find_TModel object finds information about specific tModels. 
 * Advanced search qualifiers can be supplied to find specific sets of 
 * tModels that match a wide variety of composite search arguments.
 *
 * <BR>Sample XML Syntax:
 * <PRE>
 * &lt;find_tModel generic="2.0" maxRows="0" xmlns="urn:uddi-org:api_v2"&gt;
 *	(--findQualifiers--): Optional
 *	(--name--)
 *	(--identifierBag--): Optional
 *      (--categoryBag--): Optional
 * &lt;/find_tModel&gt;
 * </PRE>
 *
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 * @see com.pelvinor.webservice.uddi.TModelList
 * @see com.pelvinor.webservice.uddi.UddiObject
 *
 * 
 */
public class Find_TModel extends UddiObject {
   
  // Attributes
  // "generic"   1
  // "xmlns"     1
  // "maxRows"   0
  
  // Sub-Components
  // findQualifiers 
  // name+ !!This is OneToOne!!
  // identifierBag
  // categoryBag

  /**
   * Constructs a Find_TModel from an input stream containing valid XML.
   *
   * @param xmlStream java.io.InputStream
   */
  public Find_TModel(InputStream xmlStream) throws IOException, UDDIXmlException {
    super(xmlStream);
  }
  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Find_TModel(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   * get a max number of items in a search response 
   *
   * @return String
   */
  public String getMaxRows() throws UDDIXmlException {
    // maxRows is optional and is returned as text; the sample shows maxRows="0".
    return getAttribute("maxRows");
  }

  /**
   *
   * @return FindQualifiers
   *
   */
  public FindQualifiers getQualifiers() throws UDDIXmlException {
    // Returns null when the request has no findQualifiers element.
    UddiObject object = getElement("findQualifiers");
    if (object == null) 
      return null;
    return new FindQualifiers(object);
  }

  /**
   *<BR> get name of the tModel
   *
   * @return String
   */
  
  public String getTModelName() throws UDDIXmlException {
    // Returns the text of the name element that getElement finds, or null when the request has no
    // name.
    UddiObject object = getElement("name");
    if (object == null) 
      return null;
    return object.getValue();
  }

  /**
   * Returns the first category bag, or null if there is none.
   *
   * @return {@link CategoryBag}
   *
   */
  public CategoryBag getCategoryBag() throws UDDIXmlException {
    // Returns the first categoryBag in document order among all descendants, nested ones included.
    // Returns null when there is none.
    Element request=getElement();
    NodeList list = request.getElementsByTagName("categoryBag");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("find_tModel"))
      {
	
      }
      return new CategoryBag(object);
    }
    return null;
  }

  /**
   *
   * @return {@link IdentifierBag}
   *
   */
  public IdentifierBag getIdentifierBag() throws UDDIXmlException {
    // Returns null when the request has no identifierBag element.
    UddiObject object = getElement("identifierBag");
    if (object == null) 
      return null;
    return new IdentifierBag(object);
  }
}
