package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Specifies the requested list of businessService's.
 * The results include the full information about the requested 
 * businessService's specified in the serviceKey(s) 
 * arguments passed in the Get_serviceDetail instance. UDDI service answers with 
 * a ServiceDetail structure or with a dispositionReport upon failure. 
 *
 * Sample XML Syntax :
 * <PRE>
 * &lt;get_serviceDetail generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *	(--serviceKey--)+
 * &lt;/get_serviceDetail&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.BusinessService
 * @see com.pelvinor.webservice.uddi.ServiceDetail
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */
public class Get_ServiceDetail extends UddiObject {
  
  // Attributes
  // "generic"      1
  // "xmlns"        1
  
  // Sub-Components
  // serviceKey+
  
  /**
   * Constructs a Get_ServiceDetail object from an InputStream containing valid XML.
   *
   * @param xmlStream java.io.InputStream
   */
  public Get_ServiceDetail(InputStream xmlStream) throws UDDIXmlException,IOException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Get_ServiceDetail(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }
   
  /**
   * Returns an enumeration of service keys
   *
   * @return Enumeration of ServiceKeys in Vector
   */
  public Enumeration getServiceKey() {
    // Gathers every serviceKey element in the request, nested ones included, whatever their
    // parent. A request without keys gives an empty enumeration, not null, even though the syntax
    // requires at least one key.
    Vector vec= new Vector();
    Element request=getElement();
    NodeList list = request.getElementsByTagName("serviceKey");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("get_serviceDetail"))
      {
	
      }
      vec.addElement(new ServiceKey(object)); 
    }
    return vec.elements();
  }
}
