package belvivo.sdk.netty.codec;

import java.nio.charset.Charset;

import belvivo.sdk.netty.bean.Msg;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes a Msg as one frame: cmd (2 bytes), needConfirm (1), id (8), content length (4),
 * time stamp (8), then the UTF-8 content. The 11 bytes before the length field and the 8 after it
 * are what PipelineInitializer's LengthFieldBasedFrameDecoder(…, 11, 4, 8, 0) expects.
 * The string given at construction is the client version the pipeline was built with.
 */
public class BindContentEncoder extends MessageToByteEncoder<Msg> {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String versionCode;

    public BindContentEncoder(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Msg msg, ByteBuf out) throws Exception {
        byte[] body = msg.getContent() == null ? new byte[0] : msg.getContent().getBytes(UTF8);
        msg.setLength(body.length);
        msg.setSendedTime(System.currentTimeMillis());
        out.writeShort(msg.getCmd());
        out.writeByte(msg.isNeedConfirm() ? 1 : 0);
        out.writeLong(msg.getId());
        out.writeInt(body.length);
        out.writeLong(msg.getTimeStamp());
        out.writeBytes(body);
    }
}
