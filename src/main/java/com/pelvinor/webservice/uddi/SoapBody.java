package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 *  SOAP Body element of SoapRequest.
 *  Validations:
 *     - restricted to one element underneath.
 */
public class SoapBody extends UddiObject {

    /**
     * Set once the body has been scanned and holds at most one element. Both getters share it, so
     * one scan serves both.
     */
    boolean isCached = false;
    UddiObject apiParam = null;

    public SoapBody(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public SoapBody(UddiObject o) {
        this.doc = o.doc;
    }

    /**
     *  Name of the first element underneath the body
     * @return the name of UddiObject underneath Soap body.
     * @throws UDDIXmlException
     */
    public String getApiName() throws UDDIXmlException {

        // The loop keeps the last child, which is the only one once the count check passes. If the
        // check throws (no child or several), isCached stays false, so every later call rescans and
        // throws again.
        if (!isCached) {
            Enumeration enumeration = this.getChildElements();
            int counter = 0;
            while (enumeration.hasMoreElements()) {
                apiParam = (UddiObject) enumeration.nextElement();
                counter++;
            }
            if (counter != 1)
                throw new UDDIXmlException(
                        "Soap Body should have just one element.");

            isCached = true;
        }
        return apiParam.getName();
    }

    /**
     * The first element underneath the body
     * @return the UddiObject underneath Soap body.
     * @throws UDDIXmlException
     */
    public UddiObject getApiParam() throws UDDIXmlException {

        // With no children, or several, the count check throws as in getApiName.
        if (!isCached) {
            Enumeration enumeration = this.getChildElements();
            int counter = 0;
            while (enumeration.hasMoreElements()) {
                apiParam = (UddiObject) enumeration.nextElement();
                counter++;
            }
            if (counter != 1)
                throw new UDDIXmlException(
                        "Soap Body should have just one element.");

            isCached = true;
        }
        return apiParam;
    }
}
