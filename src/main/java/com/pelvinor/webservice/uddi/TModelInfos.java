/*
 * Creates an empty tModelInfos element, or wraps one read from a stream or shared with another
 * UddiObject.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Concrete class for TModelInfos. *
 */ 
public class TModelInfos  extends UddiObject {
    public TModelInfos(){
      super("tModelInfos");
    }

    public TModelInfos(InputStream is) throws 
    		IOException, UDDIXmlException {
       super(is);
    }

    public TModelInfos(UddiObject o){
       this.doc = o.doc;
    }
}
