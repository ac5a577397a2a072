package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Specifies the requested list of bindingTemplates. The results include the 
 * full information about the requested bindingTemplates specified in the 
 * BindingKey(s) arguments passed. 
 * <BR>XML Syntax : 
 * <PRE>
 *   &lt;get_bindingDetail generic="2.0" xmlns="urn:uddi-org:api_v2"&gt;
 *        (--bindingKey--)+ 1 to any number
 *   &lt;/get_bindingDetail&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.BindingTemplate
 * @see com.pelvinor.webservice.uddi.BindingKey
 */
public class Get_BindingDetail extends UddiObject {
  
  // Attributes
  // "generic"  1
  // "xmlns"    1
  
  // Sub-Components    
  // bindingKey+

  public Get_BindingDetail(InputStream xmlStream) throws UDDIXmlException, IOException {
    super(xmlStream);
  }

  /**
   * Shares uddiObj's document rather than copying it.
   */
  public Get_BindingDetail(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }
  
  /**
   *Returns an enumeration of BindingKey
   *
   * @return Enumeration of bindingKey
   */
  public Enumeration getBindingKey() {
    // Gathers every bindingKey element in the request, nested ones included, and wraps each as a
    // BindingKey. A request without keys gives an empty enumeration, although the syntax requires
    // at least one.
    Vector vec= new Vector();
    Element request=getElement();
    NodeList list = request.getElementsByTagName("bindingKey");
    int count=list.getLength();
    for(int i=0;i<count;i++)
    {
      org.w3c.dom.Node element=list.item(i);
      UddiObject object=new UddiObject((Element)element);
      String parent=element.getParentNode().getNodeName();
      if(parent.equals("get_bindingDetail"))
      {
	
      }
      vec.addElement(new BindingKey(object)); 
    }
    return vec.elements();
  }
}
