package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Get_BusinessDetail object is used to specify the requested list of businesses.
 * Results include the full information about the requested businesses specified in 
 * the BusinessKey(s) arguments passed in the Get_BusinessDetail instance.
 * 
 * Sample XML Syntax :
 * <PRE>
 * &lt;get_businessDetail generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *      (--businessKey--)+
 * &lt;/get_businessDetail&gt;
 * </PRE>
 * @see com.pelvinor.webservice.uddi.BusinessEntity
 * @see com.pelvinor.webservice.uddi.BusinessDetail
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */

public class Get_BusinessDetail extends UddiObject {
  
  // Attributes
  // "generic" 1 
  // "xmlns"   1
  
  // Sub-Components
  // businessKey+
  
  /**
   * Constructs a Get_BusinessDetail object from an InputStream containing valid XML.
   *
   * @param xmlStream java.io.InputStream
   * @throws UDDIXmlException
   * @throws IOException
   */
  public Get_BusinessDetail(InputStream xmlStream) throws UDDIXmlException,IOException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Get_BusinessDetail(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   * Returns an enumeration of BusinessKey
   *
   * @return Enumeration of BusinessKey
   */
  public Enumeration getBusinessKey(){
    // Gathers every businessKey element under the request, including nested ones, whatever their
    // parent. An empty request yields an empty enumeration, not null, even though the syntax asks
    // for one or more keys.
    Vector vec= new Vector();
    Element request=getElement();
    NodeList list = request.getElementsByTagName("businessKey");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("get_businessDetail"))
      {
	
      }
	   
      vec.addElement(new BusinessKey(object)); 
    }
    return vec.elements();
  }
}
