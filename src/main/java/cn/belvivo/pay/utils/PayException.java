package cn.belvivo.pay.utils;

/**
 * A pay request that can't be started (unknown channel, bad parameters).
 */
public class PayException extends Exception {

    public PayException(String message) {
        super(message);
    }
}
