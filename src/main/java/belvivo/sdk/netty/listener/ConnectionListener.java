/*
 * Callbacks for a connection opening, closing, delivering a message and timing out.
 */
package belvivo.sdk.netty.listener;

import belvivo.sdk.netty.bean.Msg;

public interface ConnectionListener {

    void onOpen();

    void onClose();

    void onMessage(Msg result);

    void timeout();

}
