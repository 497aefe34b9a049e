/*
 * Holds one ClientListener and no per-channel state, which is what allows it to be marked
 * Sharable. Inbound frames are logged, the bind reply is parsed from JSON, and the outcome is
 * routed to the listener. Lifecycle events also drive NettyClient's connected flag and reconnect
 * when the listener is that class.
 */
package belvivo.sdk.netty.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import belvivo.sdk.log.Logger;
import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.NettyConfig;
import belvivo.sdk.netty.bean.Msg;
import belvivo.sdk.netty.listener.ClientListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Last handler of the pipeline: turns channel events into ClientListener calls. Connected →
 * onStatus(1), closed → onStatus(0); the bind reply (-1000) with NettyConfig.loginCode → onBound,
 * with another code (except the kick code, which NettyService handles) →
 * onText(message); every frame → onReceive. A read-idle channel (no frame from the server for
 * readerIdleTime) is closed so that the client reconnects.
 */
@ChannelHandler.Sharable
public class MessageDispatchHandler extends SimpleChannelInboundHandler<Msg> {

    private final ClientListener listener;

    public MessageDispatchHandler(ClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        listener.onStatus(1);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Logger.debug(NettyConfig.tagNormal, "channel inactive");
        // The flag is cleared before onStatus(0) so the listener already sees a disconnected
        // client; the reconnect is scheduled only after the listener was told.
        if (listener instanceof NettyClient) {
            ((NettyClient) listener).setConnected(false);
        }
        listener.onStatus(0);
        if (listener instanceof NettyClient) {
            ((NettyClient) listener).scheduleReconnect();
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Msg msg) throws Exception {
        Logger.debug(NettyConfig.tagMsg, "receive:" + msg);
        if (msg.getCmd() == -1000) {
            // If the content is not a JSON object, code stays -1 and message stays the raw
            // content; an object without a code field gives 0 from getIntValue.
            int code = -1;
            String message = msg.getContent();
            try {
                JSONObject json = JSON.parseObject(msg.getContent());
                if (json != null) {
                    code = json.getIntValue("code");
                    message = json.getString("message");
                }
            } catch (Exception e) {
                Logger.debug(NettyConfig.tagNormal, "bind reply parse error:" + e);
            }
            if (code == NettyConfig.loginCode) {
                listener.onBound();
            } else if (code != NettyConfig.kickCode) {
                listener.onText(message);
            }
        }
        // Runs for every frame, including a bind reply already handled above.
        listener.onReceive(msg);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.READER_IDLE) {
            Logger.debug(NettyConfig.tagNormal, "read idle, close channel");
            // Closing fires channelInactive, which for a NettyClient listener schedules the
            // reconnect.
            ctx.close();
            return;
        }
        super.userEventTriggered(ctx, evt);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The error is reported before the close, and the close again leads through
        // channelInactive.
        listener.onError(cause);
        ctx.close();
    }
}
