/*
 * Stand-in for the sign-in layer's exception, with its error code.
 */
package com.progress.auth;

public class ClientPrincipalException extends Exception {
    public ClientPrincipalException(long code) {
        super("Client principal error " + code);
    }
}
