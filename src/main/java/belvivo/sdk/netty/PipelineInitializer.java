/*
 * Builds the handler chain for each new socket channel. Inbound bytes pass a reader-idle timer, a
 * length-field framer and UserMessageDecoder before the dispatch handler reports to the listener;
 * outbound messages go through BindContentEncoder. NettyClient creates one per connect attempt.
 */
package belvivo.sdk.netty;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import belvivo.sdk.netty.codec.BindContentEncoder;
import belvivo.sdk.netty.codec.UserMessageDecoder;
import belvivo.sdk.netty.handler.MessageDispatchHandler;
import belvivo.sdk.netty.listener.ClientListener;

import java.util.concurrent.TimeUnit;

public class PipelineInitializer extends ChannelInitializer<SocketChannel> {

    private ChannelPipeline pipeline;
    private MessageDispatchHandler messageHandler;
    private int readerIdleTime;
    private String versionCode;

    public PipelineInitializer(ClientListener listener, int readerIdleTime, String versionCode) {
        this.readerIdleTime = readerIdleTime;
        this.versionCode = versionCode;
        messageHandler = new MessageDispatchHandler(listener);
    }

    @Override
    protected void initChannel(SocketChannel socketChannel) throws Exception {
        pipeline = socketChannel.pipeline();
        // 读空闲时间（秒）
        pipeline.addLast(new IdleStateHandler(readerIdleTime, 0L, 0L, TimeUnit.SECONDS));
        // The length is a 4-byte field at offset 11, plus 8 extra bytes, with nothing stripped; a
        // length value of 20 gives a 11 + 4 + 20 + 8 = 43-byte frame.
        pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 11, 4, 8, 0));
        pipeline.addLast("UserDecoder", new UserMessageDecoder());
        pipeline.addLast(new BindContentEncoder(versionCode));
        pipeline.addLast(messageHandler);
    }

    /**
     * Removes the dispatch handler from the latest pipeline; with no channel ever initialized,
     * pipeline is null and the exception is only printed.
     */
    public void release() {
        try {
            pipeline.remove(messageHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
