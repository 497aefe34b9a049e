package com.belvivo.im.websocket.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the msgId of every outgoing frame: user type, current time and a running counter, so ids
 * stay unique within the process and between the two sides of a chat.
 */
public class MessageIdGenerator {

    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static volatile int sType;

    public static void updateType(int utype) {
        sType = utype;
    }

    public static String makeStringId() {
        int n = COUNTER.incrementAndGet() & 0xFFFF;
        return sType + "" + System.currentTimeMillis() + String.format(java.util.Locale.US, "%05d", n);
    }
}
