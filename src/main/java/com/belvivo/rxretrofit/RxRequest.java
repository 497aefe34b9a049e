/*
 * Both static methods return RxHelper.wrap(observable), so requests run on io and deliver on the
 * main thread.
 */
package com.belvivo.rxretrofit;

import rx.Observable;

/**
 * 同 {@link RxHelper}
 */
public class RxRequest {

    public static <T> RxHelper<T> create(Observable<T> observable) {
        return RxHelper.wrap(observable);
    }

    public static <T> RxHelper<T> wrap(Observable<T> observable) {
        return RxHelper.wrap(observable);
    }
}
