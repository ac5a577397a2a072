/*
 * Builds a relatedBusinessesList response. The main constructor sets the generic, operator and
 * truncated attributes, and the setters add one businessKey child and one relatedBusinessInfos
 * child, each throwing UDDIXmlException on a second copy. The getters return those children
 * wrapped as BusinessKey and RelatedBusinessInfos, or null when they are absent.
 */
package com.pelvinor.webservice.uddi;

/**
 * Class to represent the relatedBusinessesList structure
 * 
 */

public class RelatedBusinessesList extends UddiObject {

	public RelatedBusinessesList(String operator, String value) {
		super("relatedBusinessesList");
		// The generic attribute is fixed at 1.0 here, while truncated stores the value text
		// exactly as passed, with no check that it is a boolean.
		setGenericProperty("1.0");
		setOperator(operator);
		setTruncated(value);
	}

	public RelatedBusinessesList(java.io.InputStream is)
			throws java.io.IOException, UDDIXmlException {
		super(is);
	}

	public RelatedBusinessesList(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * setBusinessKey method.
	 * 
	 * @param name
	 * @exception UDDIXmlException
	 */
	public void setBusinessKey(String name) throws UDDIXmlException {
		UddiObject obj = this.getElement("businessKey");
		// Checking first keeps at most one businessKey child; a second call throws and leaves the
		// existing key in place.
		if (obj != null)
			throw new UDDIXmlException("Business Key already exists");
		else {
			UddiObject o = new UddiObject("businessKey");
			o.setValue(name);
			this.addElement(o);
		}
	}

	/**
	 * getBusinessKey method.
	 * 
	 * @return businessKey.
	 * @exception UDDIXmlException
	 */
	public BusinessKey getBusinessKey() throws UDDIXmlException {
		UddiObject obj = this.getElement("businessKey");
		// Returns null rather than throwing when no businessKey child exists, so callers must
		// check for null.
		return obj == null ? null : new BusinessKey(obj);
	}

	/**
	 * getRelatedBusinessInfos method..
	 * 
	 * @return RelatedBusinessInfos
	 * @exception UDDIXmlException
	 */
	public RelatedBusinessInfos getRelatedBusinessInfos()
			throws UDDIXmlException {
		UddiObject obj = this.getElement("relatedBusinessInfos");
		return obj == null ? null : new RelatedBusinessInfos(obj);
	}

	/**
	 * setRelatedBusinessInfos method.
	 * 
	 * @param rbi
	 * @exception UDDIXmlException
	 */
	public void setRelatedBusinessInfos(RelatedBusinessInfos rbi)
			throws UDDIXmlException {
		UddiObject el = this.getElement("relatedBusinessInfos");
		// The same single-child rule applies here: rbi is appended only when no
		// relatedBusinessInfos child is present yet.
		if (el != null)
			throw new UDDIXmlException("relatedbusinessinfos already exist");
		else
			this.addElement(rbi);
	}

	/**
	 * setGenericProperty method.
	 * 
	 * @param generic
	 */
	public void setGenericProperty(String generic) {
		this.setAttribute("generic", generic);
	}

	/**
	 * setOperator method.
	 * 
	 * @param op
	 */
	public void setOperator(String op) {
		this.setAttribute("operator", op);
	}

	/**
	 * setTruncated method.
	 * 
	 * @param value
	 */
	public void setTruncated(String value) {
		this.setAttribute("truncated", value);
	}
}
