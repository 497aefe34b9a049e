/*
 * Checked exception that carries only a message and no cause.
 */
package com.belvivo.rxretrofit.security.core;

public class DecryptResultException extends Exception {

    public DecryptResultException(String message) {
        super(message);
    }
}
