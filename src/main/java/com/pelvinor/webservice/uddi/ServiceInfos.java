/*
 * Creates an empty serviceInfos element, or wraps one read from a stream or shared with another
 * UddiObject; it adds no accessors of its own.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Concrete class for ServiceInfos
 */
public class ServiceInfos extends UddiObject {

    public ServiceInfos() {
        super("serviceInfos");
    }

    public ServiceInfos(InputStream is) throws IOException,
            UDDIXmlException {
        super(is);
    }

    public ServiceInfos(UddiObject o) {
        this.doc = o.doc;
    }

}
