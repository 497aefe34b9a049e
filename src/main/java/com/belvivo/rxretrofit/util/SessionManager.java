package com.belvivo.rxretrofit.util;

/**
 * 当前会话 (登录后写入 token/uid, 退出时清空)
 */
public class SessionManager {

    private final SessionInfo session = new SessionInfo();

    public SessionInfo getSession() {
        return session;
    }

    /** The session is the auth info the client config hands out. */
    public static class SessionInfo extends AuthUtil.AuthInfo {
    }
}
