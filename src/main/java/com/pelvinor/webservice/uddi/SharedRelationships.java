/*
 * Wraps another UddiObject's element, sharing it rather than copying it.
 */
package com.pelvinor.webservice.uddi;

/**
 * Concrete class for sharedRelationships
 */
public class SharedRelationships extends UddiObject {

    public SharedRelationships(UddiObject o) {
        this.doc = o.doc;
    }
}
