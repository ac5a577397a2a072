package com.pelvinor.webservice.uddi;

/**
 * Concrete class for BusinessInfos
 */
public class BusinessInfos extends UddiObject {

    /**
     * Creates a businessInfos element with no attributes or children.
     */
    public BusinessInfos() {
        super("businessInfos");
    }
}
