package com.belvivo.im.imui.event;

/**
 * Posted when voice recording could not start or failed.
 */
public class AudioRecordFailedEvent {
    private final String msg;

    public AudioRecordFailedEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
