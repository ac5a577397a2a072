package com.pelvinor.webservice.uddi;

import java.util.Hashtable;

/**
 * The UDDI error codes (errCode) of the error numbers (errno) that the registry reports.
 */
public class ErrorCodes {

    private static final Hashtable codes = new Hashtable();

    static {
        codes.put(Integer.valueOf(0), "E_success");
        codes.put(Integer.valueOf(10020), "E_nameTooLong");
        codes.put(Integer.valueOf(10030), "E_tooManyOptions");
        codes.put(Integer.valueOf(10050), "E_unsupported");
        codes.put(Integer.valueOf(10120), "E_authTokenRequired");
        codes.put(Integer.valueOf(10140), "E_userMismatch");
        codes.put(Integer.valueOf(10150), "E_unknownUser");
        codes.put(Integer.valueOf(10210), "E_invalidKeyPassed");
        codes.put(Integer.valueOf(10500), "E_fatalError");
    }

    /**
     * The code of an error number, or null for a number the registry does not report.
     */
    public static String getErrCode(int errNo) {
        return (String) codes.get(Integer.valueOf(errNo));
    }
}
