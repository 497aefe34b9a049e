/*
 * Keeps one process-wide TCP connection to NettyConfig.host and port, sends Msg objects over it
 * and fans connection events out to observers. connect runs the Netty bootstrap on a single-thread
 * executor and records the channel on success. On failure it broadcasts status 2, closes the
 * channel and asks scheduleReconnect to post to the reconnect handler. Events arriving through the
 * ClientListener methods are posted to the main handler for the external listener and the
 * listeners list, and passed straight to the service listener. The connected and bound flags gate
 * sendMessage. setMainHandler and setReconnectHandler must be called before connect, since
 * callbacks and scheduleReconnect use them without null checks.
 */
package belvivo.sdk.netty;

import android.os.Handler;

import belvivo.sdk.log.Logger;
import belvivo.sdk.netty.bean.Msg;
import belvivo.sdk.netty.handler.CallbackRegistry;
import belvivo.sdk.netty.listener.ClientListener;
import belvivo.sdk.netty.listener.ConnectionListener;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NettyClient implements ClientListener {

    /**
     * Created eagerly; getInstance only builds a new client after shutdown has set this to null.
     */
    private static NettyClient instance = new NettyClient();

    private ClientListener listener;
    private ClientListener serviceListener;
    /**
     * Notified after listener, in list order, on the main handler.
     */
    private List<ClientListener> listeners = new ArrayList<>();

    private EventLoopGroup eventLoopGroup;

    /**
     * Written by the connect future listener on a Netty thread and read from callers' threads,
     * hence volatile.
     */
    private volatile boolean connected = false;  // 是否已连接

    private volatile boolean connecting = false;  // 是否连接中

    /**
     * Set by onBound and cleared by onError, by any status other than 1, and by shutdown; while
     * false, sendMessage lets only cmd 1000 through.
     */
    private boolean bound = false;  // 是否绑定成功 bind

    private Channel channel;

    private Handler mainHandler;

    private CallbackRegistry callbackRegistry;

    /**
     * Decremented on each connect and reset to Integer.MAX_VALUE on success; scheduleReconnect
     * posts only while it is above zero, so setRetryCount(0) stops further automatic reconnects.
     */
    private int retryCount = Integer.MAX_VALUE;
    /**
     * Milliseconds scheduleReconnect waits; NettyService switches it between 5000 and 60000
     * depending on the network type.
     */
    private long reconnectDelay = 5 * 1000;

    private Handler reconnectHandler;

    /**
     * Seconds, copied into each new PipelineInitializer at connect time, so a change applies from
     * the next connect.
     */
    private int readerIdleTime = 10;
    private String versionCode = "";
    private PipelineInitializer initializer;

    /**
     * One worker, a queue of one and DiscardPolicy: while one connect task runs and another waits,
     * any further task is silently dropped instead of throwing.
     */
    private ThreadPoolExecutor connectExecutor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1),
            new ThreadPoolExecutor.DiscardPolicy());


    private NettyClient() {
        eventLoopGroup = new NioEventLoopGroup();
        bound = false;
    }


    public static final NettyClient getInstance() {
        // The lock is only reached after shutdown cleared instance; the second check stops two
        // threads from both building a replacement.
        if (null == instance) {
            synchronized (NettyClient.class) {
                if (null == instance) {
                    instance = new NettyClient();
                }
            }
        }
        return instance;
    }


    /**
     * 发送消息
     */
    public void sendMessage(final Msg msg, final ConnectionListener listener) {
        // A send needs an open channel, a successful connect and bound; cmd 1000 is exempt from
        // the bound check, which is what lets NettyService send its cmd 1000 message on status 1
        // while bound is still false.
        if (null != channel && connected && (bound || msg.getCmd() == 1000)) {
            // Captured now so the write listener reports against the same key the registry was
            // given.
            final long id = msg.getId();
            if (listener != null && callbackRegistry != null) {
                // Registered before the write, so the registry already holds the listener when the
                // write outcome is reported by id.
                callbackRegistry.register(msg.getId(), listener);
            }
            // The outcome arrives on the channel's event loop; success or failure reaches the
            // registry only when a listener was registered for this id.
            channel.writeAndFlush(msg).addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        if (listener != null && callbackRegistry != null) {
                            callbackRegistry.onSendSuccess(id);
                        }
                    } else {
                        if (listener != null && callbackRegistry != null) {
                            callbackRegistry.onSendFailed(id);
                        }
                    }
                }
            });
        } else {
            // When the gate fails, nothing is written or registered; the state is logged and the
            // caller's listener gets onClose at once, on the calling thread.
            Logger.debug(NettyConfig.tagNormal,
                    "cmd:" + msg.getCmd() + "_____mIsBinded:" + bound + "_____mIsConnect:" + connected + "_____mChannel:" + channel);
            if (listener != null) {
                listener.onClose();
            }
        }
    }


    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void setCallbackRegistry(CallbackRegistry callbackRegistry) {
        this.callbackRegistry = callbackRegistry;
    }


    /**
     * 设置单个外部观察者
     */
    public void setListener(ClientListener clientListener) {
        listener = clientListener;
    }

    /**
     * 设置服务内部的观察者（NettyService）
     */
    protected void setServiceListener(ClientListener clientListener) {
        this.serviceListener = clientListener;
    }

    public void setReaderIdleTime(int readerIdleTime) {
        this.readerIdleTime = readerIdleTime;
    }

    public void setReconnectHandler(Handler reconnectHandler) {
        this.reconnectHandler = reconnectHandler;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setReconnectDelay(long reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The service listener is called synchronously, before the posted UI callbacks get to run;
     * bound is cleared afterwards, so later sends other than cmd 1000 are refused until the next
     * onBound.
     */
    @Override
    public void onError(final Throwable cause) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(cause);
                }
                if (listeners != null && listeners.size() > 0) {
                    for (ClientListener listener : listeners) {
                        listener.onError(cause);
                    }
                }
            }
        });
        if (serviceListener != null) {
            serviceListener.onError(cause);
        }
        bound = false;
    }


    @Override
    public void onBound() {
        // bound is set before the service listener runs, so NettyService.onBound can get its bind
        // message through sendMessage's gate.
        bound = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBound();
                }
                if (listeners != null && listeners.size() > 0) {
                    for (ClientListener listener : listeners) {
                        listener.onBound();
                    }
                }
            }
        });
        if (serviceListener != null) {
            serviceListener.onBound();
        }
    }


    @Override
    public void onStatus(final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatus(status);
                }
                if (listeners != null && listeners.size() > 0) {
                    for (ClientListener listener : listeners) {
                        listener.onStatus(status);
                    }
                }
            }
        });
        if (serviceListener != null) {
            serviceListener.onStatus(status);
        }
        // Any status other than 1, for example 0 or 2, drops bound after the service listener has
        // run, so ordinary sends wait for a fresh onBound.
        if (status != 1) {
            bound = false;
        }
    }


    @Override
    public void onText(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onText(text);
                }
                if (listeners != null && listeners.size() > 0) {
                    for (ClientListener clientListener : listeners) {
                        clientListener.onText(text);
                    }
                }
            }
        });
        if (serviceListener != null) {
            serviceListener.onText(text);
        }
    }


    @Override
    public void onReceive(final Msg msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceive(msg);
                }
                if (listeners != null && listeners.size() > 0) {
                    for (ClientListener clientListener : listeners) {
                        clientListener.onReceive(msg);
                    }
                }
            }
        });
        if (serviceListener != null) {
            serviceListener.onReceive(msg);
        }
        // The registry sees every incoming message after the observers have been called or queued.
        if (callbackRegistry != null) {
            callbackRegistry.onMessage(msg);
        }
        // Flagged messages are acknowledged except heartCmd, bindCmd and cmd 1100 ones. For
        // example, an incoming cmd 2000 with id 42 and needConfirm set produces a cmd 1005 reply
        // with id 42, empty content, needConfirm false and no listener.
        if (msg.isNeedConfirm() && msg.getCmd() != NettyCmd.heartCmd && msg.getCmd() != NettyCmd.bindCmd && msg.getCmd() != 1100) {
            Msg confirm = new Msg();
            confirm.setCmd((short) 1005);
            confirm.setContent("");
            confirm.setTimeStamp(System.currentTimeMillis());
            confirm.setId(msg.getId());
            confirm.setNeedConfirm(false);
            // The reply passes through sendMessage's gate, so it is only logged and dropped when
            // the client is not connected or not bound.
            getInstance().sendMessage(confirm, null);
        }
    }


    /**
     * synchronized together with the connecting flag makes overlapping calls return at once;
     * connecting is cleared again by the future listener or by the catch block.
     */
    public synchronized void connect() {
        Logger.debug(NettyConfig.tagNormal, "链接状态：" + connected + "______链接中状态：" + connecting);
        if (connected) return;

        if (connecting) return;

        connecting = true;

        // Counted per attempt, including the first. With setRetryCount(3), three failed connects
        // bring it to 0, and the third failure's scheduleReconnect posts nothing.
        retryCount--;

        connectExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // sync() blocks this worker until the attempt finishes and rethrows a failure's
                // cause, so a failed connect runs both the listener's else branch and the catch
                // block below.
                try {
                    if (null == eventLoopGroup) {
                        eventLoopGroup = new NioEventLoopGroup();
                    }
                    // A fresh initializer per attempt takes the current readerIdleTime and
                    // versionCode and becomes the one shutdown releases.
                    initializer = new PipelineInitializer(NettyClient.this, readerIdleTime, versionCode);
                    Bootstrap bootstrap = new Bootstrap();
                    // Keep-alive on and a 10-second connect timeout; the host is resolved here on
                    // the executor thread, so a lookup failure also lands in the catch block.
                    bootstrap.group(eventLoopGroup)
                            .option(ChannelOption.SO_KEEPALIVE, true)
                            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                            .channel(NioSocketChannel.class)
                            .handler(initializer)
                            .connect(InetAddress.getByName(NettyConfig.host), NettyConfig.port)
                            .addListener(new ChannelFutureListener() {
                                @Override
                                public void operationComplete(ChannelFuture future) throws Exception {
                                    if (future.isSuccess()) {
                                        connected = true;
                                        channel = future.channel();
                                        // A success restores the full retry budget, so earlier
                                        // failures no longer count.
                                        retryCount = Integer.MAX_VALUE;
                                        Logger.info(NettyConfig.tagNormal, "连接成功");
                                    } else {
                                        connected = false;
                                        Logger.debug(NettyConfig.tagNormal, "连接失败" + future.toString());
                                    }
                                    connecting = false;
                                }
                            }).sync();
                } catch (Exception e) {
                    // Status 2 goes to the observers directly rather than through onStatus, so
                    // bound is left as it was.
                    Logger.debug(NettyConfig.tagNormal, "连接异常：" + e + "\n" + e.getMessage());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onStatus(2);
                                }
                                if (listeners != null && listeners.size() > 0) {
                                    for (ClientListener listener : listeners) {
                                        listener.onStatus(2);
                                    }
                                }
                            }
                        });
                    }
                    if (serviceListener != null) {
                        serviceListener.onStatus(2);
                    }
                    // Cleared before scheduleReconnect, so the retry's connect call is not refused
                    // as still connecting.
                    connecting = false;
                    disconnect();
                    scheduleReconnect();
                }
            }
        });
    }


    /**
     * Releases the handler from the last pipeline, stops the connect executor and the event loop
     * group, and clears the singleton so a later getInstance builds a new client.
     */
    public void shutdown() {
        if (null != initializer) {
            initializer.release();
        }
        connectExecutor.shutdown();
        eventLoopGroup.shutdownGracefully();
        instance = null;
        bound = false;
    }

    /**
     * Only closes the channel; the connected flag changes only through setConnected or the connect
     * listener.
     */
    public void disconnect() {
        if (null != channel) {
            channel.close();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Posts an empty message (what 0) to the reconnect handler after reconnectDelay;
     * NettyService's handler then connects if still disconnected. Does nothing once retries are
     * used up or while connected is true.
     */
    public void scheduleReconnect() {
        if (retryCount > 0 && !connected) {
            reconnectHandler.sendEmptyMessageDelayed(0, reconnectDelay);
        }
    }


}
