/*
 * Static alias that returns whatever HttpClient.getInstance() returns.
 */
package com.belvivo.rxretrofit;

/**
 * 同 {@link HttpClient}
 */
public class RetrofitClient {

    public static HttpClient getInstance() {
        return HttpClient.getInstance();
    }
}
