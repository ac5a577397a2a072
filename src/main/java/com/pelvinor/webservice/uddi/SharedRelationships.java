package com.pelvinor.webservice.uddi;

/**
 * Concrete class for sharedrelationships
 */
public class SharedRelationships extends UddiObject {

    public SharedRelationships(UddiObject o) {
        this.doc = o.doc;
    }
}
