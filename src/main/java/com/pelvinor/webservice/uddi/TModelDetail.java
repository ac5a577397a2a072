/*
 * Builds or reads a tModelDetail element. The no-argument constructor sets generic to "2.0".
 * setOperator, setGeneric and setTruncated write attributes, and setTModel adds a tModel child.
 * The two getters return snapshot enumerations of the tModel and tModelKey elements, each wrapped
 * in its own class.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Concrete class for TModelDetail.
 */ 
public class TModelDetail extends UddiObject{
    public TModelDetail() {
        super("tModelDetail");
        setGeneric("2.0");
    }
    
    public TModelDetail(InputStream is) throws UDDIXmlException,
	              IOException {
	    super(is);
	}
    
    public TModelDetail(UddiObject o) {
        this.doc = o.doc;
    }
    
    public void setOperator(String operator) {
        setAttribute("operator",operator);
    }
    
    public void setTruncated(boolean trunc) {
        // String.valueOf writes the flag as "true" or "false".
        setAttribute("truncated",String.valueOf(trunc));
    }
    
    public void setGeneric(String generic){
        setAttribute("generic",generic);
    }
    
    public void setTModel(TModel tmodel){
        addElement(tmodel);
    }
    
    public Enumeration getTModel(){
        Vector v = new Vector();
        for(Enumeration e = getElementsNamed("tModel"); e.hasMoreElements();){
            TModel tm = new TModel((UddiObject)e.nextElement());
            v.addElement(tm);
        }
        return v.elements();
    }
    
    public Enumeration gettModelKeys() throws UDDIXmlException {
       Vector v = new Vector();
       // When no tModelKey element is present, the loop runs zero times and an empty enumeration
       // is returned.
       for(Enumeration el = getElementsNamed("tModelKey"); el.hasMoreElements();){
           TModelKey key = new TModelKey((UddiObject)el.nextElement());
           v.addElement(key);
       }
      return v.elements();
    }
}
