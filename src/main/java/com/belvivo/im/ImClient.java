package com.belvivo.im;

import com.belvivo.im.websocket.callback.ImPushMessageObserver;

/**
 * Short entry for screens that only listen to chat pushes; same as
 * ImApi.addPushMessageObserver2 / removePushMessageObserver2.
 */
public class ImClient {

    public static void addPushObserver(ImPushMessageObserver observer) {
        ImApi.addPushMessageObserver2(observer);
    }

    public static void removePushObserver(ImPushMessageObserver observer) {
        ImApi.removePushMessageObserver2(observer);
    }
}
