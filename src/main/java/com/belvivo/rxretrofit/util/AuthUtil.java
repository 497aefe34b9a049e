/*
 * Holds the login token and uid in volatile fields, so other threads see new values.
 */
package com.belvivo.rxretrofit.util;

/**
 * 登录信息
 */
public class AuthUtil {

    public static class AuthInfo {
        public volatile String token;
        public volatile String uid;
    }
}
