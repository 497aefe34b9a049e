/*
 * Checked exception built from a single message, with no cause.
 */
package com.belvivo.rxretrofit.security.core;

public class GetNativeKeyException extends Exception {

    public GetNativeKeyException(String message) {
        super(message);
    }
}
