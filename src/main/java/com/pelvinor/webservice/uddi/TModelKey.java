/*
 * Holds a tModelKey element whose value, when set through setValue, starts with "uuid:" or
 * "UUID:". The stream and UddiObject constructors wrap existing content unchanged.
 */
package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Concrete class for tModelKey.*
 */
public class TModelKey extends UddiObject {

    /**
     * Only the generating constructor fills this; the other constructors leave it null.
     */
    UUID uuid;

    public TModelKey() throws UDDIXmlException {
        super("tModelKey");
        uuid = new UUID();
        setValue(uuid.toString());
    }

    public TModelKey(InputStream is) throws UDDIXmlException,
            IOException {
        super(is);
    }

    public TModelKey(String key) {
        super("tModelKey");
        setValue(key);
    }

    public TModelKey(UddiObject o) {
        this.doc = o.doc;
    }

    /**
     * ensure that "uuid:" is prefixing value.
     */
    public void setValue(String s) {
        if (s != null) {
            // Only these two exact cases count, e.g. "abc" becomes "uuid:abc" while "UUID:abc" is
            // kept as is. A null argument is ignored, leaving any earlier value.
            if (!s.startsWith("uuid:") && !s.startsWith("UUID:")) {
                super.setValue("uuid:" + s);
            } else {
                super.setValue(s);
            }
        }
    }
}
