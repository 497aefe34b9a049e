// Stand-in for the app's long-connection push server (vendor TCP server, not reachable here):
// a local netty TCP server on 127.0.0.1, port from System property "push.port" (default 18481).
// It speaks the app's frame format (cmd short, needConfirm byte, id long, content length int,
// time stamp long, UTF-8 content), answers the bind frame (1000), heartbeats and the going-on-duty
// check (1001: passed for the driver the connection is bound to, refused otherwise), records every
// frame the app sends (acks 1005 separately), and can push a frame to the connected app.
package standin.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import belvivo.sdk.netty.NettyCmd;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

public class PushServer {

    /** Bind succeeded / heartbeat accepted / kicked, as the client's NettyConfig reads them. */
    public static final int CODE_BIND_OK = 11001;
    public static final int CODE_HEART_OK = 11000;
    public static final int CODE_BIND_REFUSED = 11004;
    /** Going on duty (1001) passed / refused, as the home card reads the reply's code. */
    public static final int CODE_DUTY_OK = 25000;
    public static final int CODE_DUTY_REFUSED = 25004;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One frame, as sent by the app or by this server. */
    public static class Frame {
        public short cmd;
        public boolean needConfirm;
        public long id;
        public long timeStamp;
        public String content;

        public Frame() {
        }

        public Frame(short cmd, boolean needConfirm, long id, String content) {
            this.cmd = cmd;
            this.needConfirm = needConfirm;
            this.id = id;
            this.timeStamp = System.currentTimeMillis();
            this.content = content;
        }

        @Override
        public String toString() {
            return "Frame{cmd=" + cmd + ", id=" + id + ", needConfirm=" + needConfirm + ", content=" + content + "}";
        }
    }

    /** Answers a business command sent by the app; returns the reply content, or null for no reply. */
    public interface Handler {
        String handle(Frame frame) throws Exception;
    }

    private static PushServer instance;

    private final int port;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel serverChannel;
    private final List<Channel> clients = new CopyOnWriteArrayList<>();
    private final List<Frame> received = new CopyOnWriteArrayList<>();
    private final List<Frame> acks = new CopyOnWriteArrayList<>();
    private final List<Frame> sent = new CopyOnWriteArrayList<>();
    private final Map<Short, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Channel, String> boundUsers = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    /** Time the bind reply takes, as over a real network (0: at once). */
    private volatile long bindReplyDelayMillis;

    private PushServer(int port) {
        this.port = port;
    }

    public static synchronized PushServer start() {
        if (instance != null) {
            return instance;
        }
        int port = Integer.parseInt(System.getProperty("push.port", "18481"));
        PushServer server = new PushServer(port);
        server.bind();
        instance = server;
        return instance;
    }

    public static synchronized PushServer get() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        instance.close();
        instance = null;
    }

    public int port() {
        return port;
    }

    public String host() {
        return "127.0.0.1";
    }

    private void bind() {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        try {
            serverChannel = new ServerBootstrap()
                    .group(boss, workers)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 11, 4, 8, 0));
                            ch.pipeline().addLast(new FrameEncoder());
                            ch.pipeline().addLast(new ServerHandler());
                        }
                    })
                    .bind("127.0.0.1", port).sync().channel();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("push server did not start on port " + port, e);
        }
    }

    private void close() {
        for (Channel c : clients) {
            c.close();
        }
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
        }
        boss.shutdownGracefully();
        workers.shutdownGracefully();
    }

    /** Registers the reply to a business command (e.g. 1001 → reply content for -1001). */
    public void handle(short cmd, Handler handler) {
        handlers.put(cmd, handler);
    }

    /** Every frame the app sent, in order (heartbeats, bind, business frames and acks). */
    public List<Frame> received() {
        return new ArrayList<>(received);
    }

    /** The frames the app sent with the given cmd. */
    public List<Frame> received(short cmd) {
        List<Frame> out = new ArrayList<>();
        for (Frame f : received) {
            if (f.cmd == cmd) {
                out.add(f);
            }
        }
        return out;
    }

    /** The acks (cmd 1005) the app sent; their id is the id of the confirmed frame. */
    public List<Frame> acks() {
        return new ArrayList<>(acks);
    }

    /** Frames this server pushed (not replies). */
    public List<Frame> sent() {
        return new ArrayList<>(sent);
    }

    public boolean hasClient() {
        return !clients.isEmpty();
    }

    /** True once a connected app has been bound (bind frame with a token). */
    public boolean isBound() {
        return !boundUsers.isEmpty();
    }

    /** Waits until a frame with this cmd has arrived; returns it or null after timeoutMillis. */
    public Frame awaitFrame(short cmd, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            List<Frame> frames = received(cmd);
            if (!frames.isEmpty()) {
                return frames.get(frames.size() - 1);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Waits for the ack (1005) of the frame with this id. */
    public Frame awaitAck(long id, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Frame f : acks) {
                if (f.id == id) {
                    return f;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Pushes a frame to every connected app; returns its id (0 when no app is connected). */
    public long send(short cmd, String content, boolean needConfirm) {
        if (clients.isEmpty()) {
            return 0;
        }
        Frame frame = new Frame(cmd, needConfirm, ids.incrementAndGet(), content);
        sent.add(frame);
        for (Channel c : clients) {
            c.writeAndFlush(frame);
        }
        return frame.id;
    }

    /** Makes later bind replies (-1000) arrive this many milliseconds after the bind frame. */
    public void setBindReplyDelay(long millis) {
        bindReplyDelayMillis = millis;
    }

    /** Closes the app's connections (the app then reconnects on its own). */
    public void dropClients() {
        for (Channel c : clients) {
            c.close();
        }
    }

    private Frame reply(Frame request, short cmd, String content) {
        return new Frame(cmd, false, request.id, content);
    }

    private static String codeJson(int code, String message) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        return json.toJSONString();
    }

    private Frame answer(Channel ch, Frame frame) throws Exception {
        if (frame.cmd == 1005) {
            acks.add(frame);
            return null;
        }
        if (frame.cmd == 1000) {
            JSONObject bind = null;
            try {
                bind = JSON.parseObject(frame.content);
            } catch (Exception ignored) {
                // not JSON: refused below
            }
            String token = bind == null ? null : bind.getString("token");
            if (token == null || token.isEmpty()) {
                return reply(frame, (short) -1000, codeJson(CODE_BIND_REFUSED, "token无效，请重新登录"));
            }
            String user = bind.getString("usrId");
            boundUsers.put(ch, user == null ? "" : user);
            JSONObject ok = JSON.parseObject(codeJson(CODE_BIND_OK, "绑定成功"));
            ok.put("usrId", user);
            return reply(frame, (short) -1000, ok.toJSONString());
        }
        if (frame.cmd == NettyCmd.heartCmd) {
            return reply(frame, (short) -frame.cmd, codeJson(CODE_HEART_OK, "ok"));
        }
        if (frame.cmd == 1001) {
            // the content starts with the driver's number ("driverNo,?,0,deviceId,...")
            String user = boundUsers.get(ch);
            String driver = frame.content == null ? "" : frame.content.split(",", 2)[0];
            return reply(frame, (short) -1001, user != null && user.equals(driver)
                    ? codeJson(CODE_DUTY_OK, "可以上线") : codeJson(CODE_DUTY_REFUSED, "长连接未绑定，请重新登录"));
        }
        Handler handler = handlers.get(frame.cmd);
        if (handler != null) {
            String content = handler.handle(frame);
            if (content != null) {
                return reply(frame, (short) -frame.cmd, content);
            }
        }
        return null;
    }

    private class ServerHandler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            clients.add(ctx.channel());
            super.channelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            clients.remove(ctx.channel());
            boundUsers.remove(ctx.channel());
            super.channelInactive(ctx);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
            Frame frame = new Frame();
            frame.cmd = in.readShort();
            frame.needConfirm = in.readByte() != 0;
            frame.id = in.readLong();
            int length = in.readInt();
            frame.timeStamp = in.readLong();
            byte[] body = new byte[Math.min(length, in.readableBytes())];
            in.readBytes(body);
            frame.content = new String(body, UTF8);
            received.add(frame);
            final Frame answer = answer(ctx.channel(), frame);
            if (answer != null && frame.cmd == 1000 && bindReplyDelayMillis > 0) {
                ctx.executor().schedule(() -> ctx.writeAndFlush(answer), bindReplyDelayMillis, TimeUnit.MILLISECONDS);
            } else if (answer != null) {
                ctx.writeAndFlush(answer);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private static class FrameEncoder extends MessageToByteEncoder<Frame> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Frame f, ByteBuf out) {
            byte[] body = f.content == null ? new byte[0] : f.content.getBytes(UTF8);
            out.writeShort(f.cmd);
            out.writeByte(f.needConfirm ? 1 : 0);
            out.writeLong(f.id);
            out.writeInt(body.length);
            out.writeLong(f.timeStamp);
            out.writeBytes(body);
        }
    }
}
