/*
 * Builds a serviceInfo element that carries only businessKey and serviceKey attributes. It can
 * also wrap one parsed from a stream or taken from another UddiObject.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Concrete class for serviceInfo
 * only serviceKey and businessKey handled.
 */ 
public class ServiceInfo extends UddiObject {

    public ServiceInfo(String businessKey, String serviceKey) {
        super("serviceInfo");
        // Both keys go through the setters below, which write them as attributes of this element.
        setBusinessKey(businessKey);
        setServiceKey(serviceKey);
    }

    public ServiceInfo(InputStream is) throws IOException,
            UDDIXmlException {
        super(is);
    }

    public ServiceInfo(UddiObject o) {
        this.doc = o.doc;
    }

    public void setBusinessKey(String key) {
        setAttribute("businessKey", key);
    }

    public void setServiceKey(String key) {
        setAttribute("serviceKey", key);
    }
}
