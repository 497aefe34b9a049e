/*
 * Checked exception that holds just a message string, with no cause.
 */
package com.belvivo.rxretrofit.security.core;

public class GetCapEncryptException extends Exception {

    public GetCapEncryptException(String message) {
        super(message);
    }
}
