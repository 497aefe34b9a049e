/*
 * Receives incoming NettyMessages once registered through NettyController.setMessageHandler.
 */
package cn.belvivo.smart_common.netty.handler;

import cn.belvivo.smart_common.netty.message.NettyMessage;

/**
 * 消息处理
 */

public interface MessageHandler {
    boolean handle(NettyMessage message);
}
