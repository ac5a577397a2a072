/*
 * Makes a serviceKey element whose value is a newly generated UUID string or one the caller
 * supplies, or rewraps an existing element.
 */
package com.pelvinor.webservice.uddi;

/**
 * Concrete class for serviceKey..*
 */ 
public class ServiceKey extends UddiObject {

    public ServiceKey() {
        super("serviceKey");
        setValue((new UUID()).toString());
    }

    public ServiceKey(UddiObject o) {
        doc = o.doc;
    }

    public ServiceKey(String uuid) {
        super("serviceKey");
        setValue(uuid);
    }
}
