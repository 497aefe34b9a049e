package cn.belvivo.smart_common.socket;

import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.netty.message.SendCallback;
import cn.belvivo.smart_common.socket.core.message.model.OrderMessage;
import cn.belvivo.smart_common.socket.core.message.model.OrderMessageListener;

/**
 * Sends an OrderMessage over the long connection (NettyController). The payload is the body,
 * or the content when no body is set. With a listener: a reply fills the message's content and
 * calls onSuccess, a timeout calls onTimeout, and no connection calls onFail at once.
 */
public final class MessageSender {

    private MessageSender() {
    }

    public static void send(final OrderMessage message, final OrderMessageListener listener) {
        if (message == null) {
            return;
        }
        if (!NettyController.isConnected()) {
            if (listener != null) {
                listener.onFail(message);
            }
            return;
        }
        NettyMessage nettyMessage = new NettyMessage();
        nettyMessage.setCmd(message.getCmd());
        nettyMessage.setContent(message.getBody() != null ? message.getBody() : message.getContent());
        nettyMessage.setNeedConfirm(message.isNeedResponse());
        NettyController.send(nettyMessage, listener == null ? null : new SendCallback() {
            @Override
            public void onReply(NettyMessage reply) {
                message.setContent(reply.getContent());
                message.setType(reply.getCmd());
                listener.onSuccess(message);
            }

            @Override
            public void onSent(NettyMessage sent) {
            }

            @Override
            public void onTimeout(NettyMessage sent) {
                listener.onTimeout(message);
            }
        });
    }
}
