/*
 * Wraps a SOAP envelope parsed from a stream. getBody finds its Body element and hands it to
 * SoapBody, which checks that exactly one API element sits beneath it.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Concrete class for SoapRequest.
 */
public class SoapRequest extends com.pelvinor.webservice.uddi.UddiObject {
    
    public SoapRequest(InputStream is) throws UDDIXmlException, IOException {
        super(is);
    }

    public com.pelvinor.webservice.uddi.SoapBody getBody() throws UDDIXmlException {
        UddiObject obj = this.getElementNS("*","Body");
        return new com.pelvinor.webservice.uddi.SoapBody(obj);
    }
}
