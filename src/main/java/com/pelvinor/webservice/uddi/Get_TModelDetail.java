package com.pelvinor.webservice.uddi;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to represent the get_tModelDetail UDDI Programmers API
 * 
 */
public class Get_TModelDetail extends UddiObject {
	/**
	 * Creates and returns a get_tModelDetail object from the specified input
	 * stream
	 * 
	 * @param is
	 * @throws UDDIXmlException
	 * @throws java.io.IOException
	 */
	public Get_TModelDetail(java.io.InputStream is)
			throws UDDIXmlException, java.io.IOException {
		super(is);
	}

	/**
	 * Creates and returns a get_tModelDetail object, given a UddiObject
	 */
	public Get_TModelDetail(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		// The wrapper shares o's document reference rather than copying it.
		this.doc = o.doc;
	}

	/**
	 * Collects every tModelKey element under the root, at any depth, and wraps each one as a
	 * TModelKey. The result is an empty enumeration, not null, when none are present.
	 */
	public Enumeration getTModelKey() {
		Vector vec = new Vector();
		Element request = getElement();
		// getElementsByTagName searches all descendants in document order, so nested tModelKey
		// elements are included as well.
		NodeList list = request.getElementsByTagName("tModelKey");
		int count = list.getLength();
		for (int i = 0; i < count; i++) {
			Node element = list.item(i);
			UddiObject object = new UddiObject((Element) element);
			String parent = element.getParentNode().getNodeName();
			if (parent.equals("get_tModelDetail")) {
			}
			vec.addElement(new TModelKey(object));

		}
		return vec.elements();
	}
}
