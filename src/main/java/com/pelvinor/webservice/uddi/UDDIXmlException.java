/*
 * Signals failures while handling UDDI XML. The two-argument form keeps the underlying exception
 * in its own field and prefixes the message. The three printStackTrace overrides print that
 * exception's trace in place of this one's whenever it is present.
 */
package com.pelvinor.webservice.uddi;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Implements a general exception raised during UDDI XMLHandling.
 */
public class UDDIXmlException extends Exception {

    private Exception causingException;

    public UDDIXmlException() {
        super();
    }

    public UDDIXmlException(String msg) {
        super(msg);
    }

    public UDDIXmlException(Exception e, String msg) {
        super("Exception during xml handling. The reason being : " + msg);
        // The exception is held only in this field, not passed to Exception as its cause.
        causingException = e;
    }

    public void printStackTrace() {
        if (causingException != null)
            causingException.printStackTrace();
        else
            super.printStackTrace();
    }

    public void printStackTrace(PrintStream s) {
        if (causingException != null)
            causingException.printStackTrace(s);
        else
            super.printStackTrace(s);
    }

    public void printStackTrace(PrintWriter s) {
        if (causingException != null)
            causingException.printStackTrace(s);
        else
            super.printStackTrace(s);
    }

}
