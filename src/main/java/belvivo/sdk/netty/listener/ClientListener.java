package belvivo.sdk.netty.listener;

import belvivo.sdk.netty.bean.Msg;

/**
 * Callbacks for errors, the confirmed bind, status codes, text and received messages.
 */
public interface ClientListener {
    void onError(Throwable throwable);

    void onBound();

    void onStatus(int status);

    void onText(String text);

    void onReceive(Msg msg);
}
