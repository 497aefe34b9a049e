package cn.belvivo.smart_common.socket.core.message.model;

/**
 * Outcome of a message sent through MessageSender: the reply arrived, the message could not be
 * sent, or no reply came in time.
 */
public interface OrderMessageListener {

    void onSuccess(OrderMessage message);

    void onFail(OrderMessage message);

    void onTimeout(OrderMessage message);
}
