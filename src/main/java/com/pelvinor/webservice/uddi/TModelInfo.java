/*
 * Builds a tModelInfo element whose only value is the tModelKey attribute, or wraps a parsed or
 * existing one. The key string is written as passed, with no "uuid:" prefix added here.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Concrete class for TModelInfo. *
 */ 
public class TModelInfo extends UddiObject {
    
    public TModelInfo(String tmodelkey){
        super("tModelInfo");
        setTModelKey(tmodelkey);
     }
    
    public TModelInfo(InputStream is) throws
    		IOException, UDDIXmlException {
        super(is);
    }
    
    public TModelInfo(UddiObject o){
        this.doc = o.doc;
    }
    
    public void setTModelKey(String key){
        setAttribute("tModelKey",key);
    }
    
}
