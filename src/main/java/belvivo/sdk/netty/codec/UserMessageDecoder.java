package belvivo.sdk.netty.codec;

import java.nio.charset.Charset;
import java.util.List;

import belvivo.sdk.netty.bean.Msg;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

/**
 * Turns one whole frame (cut by the LengthFieldBasedFrameDecoder before it) into a Msg; the layout
 * is the one BindContentEncoder writes.
 */
public class UserMessageDecoder extends MessageToMessageDecoder<ByteBuf> {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        Msg msg = new Msg();
        msg.setCmd(in.readShort());
        msg.setNeedConfirm(in.readByte() != 0);
        msg.setId(in.readLong());
        int length = in.readInt();
        msg.setLength(length);
        msg.setTimeStamp(in.readLong());
        byte[] body = new byte[Math.min(length, in.readableBytes())];
        in.readBytes(body);
        msg.setContent(new String(body, UTF8));
        out.add(msg);
    }
}
