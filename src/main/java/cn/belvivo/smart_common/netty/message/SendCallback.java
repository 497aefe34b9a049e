/*
 * Abstract receiver of a sent message's events: sent, replied, or timed out.
 */
package cn.belvivo.smart_common.netty.message;

/**
 * 接收响应
 */

public abstract class SendCallback {
    public abstract void onReply(NettyMessage message);

    public abstract void onSent(NettyMessage message);

    public abstract void onTimeout(NettyMessage message);
}
