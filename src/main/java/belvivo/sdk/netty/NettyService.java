/*
 * Android started service that drives NettyClient. It reads connection settings from the start
 * Intent, starts the connect, sends a heartbeat on a repeating main-thread timer, and adjusts the
 * reconnect delay on connectivity broadcasts. onCreate wires heartbeatHandler in as the client's
 * main handler, reconnectHandler as the target of scheduleReconnect, and a CallbackRegistry. As
 * the service listener it sends cmd 1000 on status 1 and the bind message on onBound, and it
 * disconnects and reschedules on matching -1000 and -1100 messages. onDestroy zeroes retries
 * before tearing the client down.
 */
package belvivo.sdk.netty;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import belvivo.sdk.log.Logger;
import belvivo.sdk.netty.bean.BindDTO;
import belvivo.sdk.netty.bean.Msg;
import belvivo.sdk.netty.handler.CallbackRegistry;
import belvivo.sdk.netty.listener.ClientListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class NettyService extends Service implements ClientListener {

    private Handler heartbeatHandler;
    private Handler reconnectHandler;

    /**
     * Body of the bind message sent in onBound when bindEnabled; set from the bindContent extra.
     */
    private String bindContent = "";
    private String heartContent = "0000";
    private BindDTO bindDto;
    private String versionCode = "";
    /**
     * Milliseconds between heartbeats. The first beat uses the value at onCreate, 5000, and later
     * ones use the current value, so an sHeartMillis extra takes effect from the second beat.
     */
    private int heartMillis = 5000;
    /**
     * Static so it can be set through setNotification before the service exists; when non-null,
     * each onStartCommand puts the service in the foreground.
     */
    private static Notification notification;
    private int notificationId = 1235;
    private int readerIdleTime = 10;

    private CallbackRegistry callbackRegistry;

    @Override
    public void onBound() {
        Logger.debug(NettyConfig.tagNormal, "1000绑定成功");
        // Only when the start Intent carried a bindCmd extra; sends bindCmd with bindContent and
        // no listener, relying on NettyClient having set bound just before this call.
        if (bindEnabled) {
            Msg msg = new Msg();
            msg.setCmd(NettyCmd.bindCmd);
            msg.setContent(bindContent);
            msg.setTimeStamp(System.currentTimeMillis());
            NettyClient.getInstance().sendMessage(msg, null);
        }
    }

    @Override
    public void onStatus(int status) {
        // Status 1 sends cmd 1000 carrying the BindDTO as JSON, which NettyClient lets through
        // before bound is set.
        if (status == 1) {
            Logger.info(NettyConfig.tagNormal, "connect status:" + status + "，连接成功");
            Msg msg = new Msg();
            msg.setCmd((short) 1000);
            msg.setContent(JSON.toJSONString(bindDto));
            msg.setTimeStamp(System.currentTimeMillis());
            NettyClient.getInstance().sendMessage(msg, null);
        } else if (status == 0) {
            Logger.info(NettyConfig.tagNormal, "connect status:" + status + "，连接关闭");
            // Status 0 only closes the channel; no reconnect is scheduled here.
            NettyClient.getInstance().disconnect();
        } else {
            Logger.info(NettyConfig.tagNormal, "connect status:" + status + "，连接报错");
        }
    }

    @Override
    public void onReceive(Msg msg) {
        // Only cmd -1000 and -1100 are handled; other messages are left to the other observers and
        // the CallbackRegistry.
        switch (msg.getCmd()) {
            case -1100:
                handleLogoutMsg(msg);
                break;
            case -1000:
                handleReconnectMsg(msg);
                break;
        }
    }

    @Override
    public void onText(String s) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * 处理-1000消息，code为kickCode时断开并稍后重连
     */
    private void handleReconnectMsg(Msg msg) {
        // Content must be a JSON object whose code equals kickCode (11002 by default); a missing
        // code reads as 0 and is ignored, and unparsable or null content ends in the catch, which
        // only prints the trace.
        try {
            JSONObject content = JSON.parseObject(msg.getContent());
            if (content.getIntValue("code") == NettyConfig.kickCode) {
                NettyClient.getInstance().disconnect();
                NettyClient.getInstance().scheduleReconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理-1100消息，code为logoutCode时断开并稍后重连
     */
    private void handleLogoutMsg(Msg msg) {
        // Same pattern as handleReconnectMsg but matching logoutCode (11003 by default); the
        // disconnect is followed by a delayed reconnect, not a stop.
        try {
            JSONObject jsonObject = JSON.parseObject(msg.getContent());
            if (jsonObject.getIntValue("code") == NettyConfig.logoutCode) {
                NettyClient.getInstance().disconnect();
                NettyClient.getInstance().scheduleReconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service listener and settings are pushed before connect, because connect builds its
        // pipeline from the client's readerIdleTime and versionCode at that moment.
        NettyClient.getInstance().setServiceListener(this);
        readIntentExtras(intent);
        NettyClient.getInstance().setReaderIdleTime(readerIdleTime);
        NettyClient.getInstance().setVersionCode(versionCode);
        reconnectIfNeeded();
        if (notification != null) {
            startForegroundNotification();
        }
        // START_NOT_STICKY: after the system kills the process, the service is not restarted until
        // startService is called again.
        return START_NOT_STICKY;
    }


    /**
     * 从Intent额外信息中读取连接配置
     */
    private void readIntentExtras(Intent intent) {
        // Each key is optional and overrides the current value only when present, so a later start
        // command keeps the earlier settings it omits; host, port and the command codes are
        // process-wide statics read by the next connect.
        if (null != intent && null != intent.getExtras()) {
            if (intent.getExtras().containsKey("heartContent")) {
                heartContent = intent.getStringExtra("heartContent");
            }
            if (intent.getExtras().containsKey("bindContent")) {
                bindContent = intent.getStringExtra("bindContent");
            }
            if (intent.getExtras().containsKey("heartCmd")) {
                NettyCmd.heartCmd = intent.getShortExtra("heartCmd", NettyCmd.heartCmd);
            }
            if (intent.getExtras().containsKey("bindCmd")) {
                NettyCmd.bindCmd = intent.getShortExtra("bindCmd", NettyCmd.bindCmd);
                // A bindCmd extra is the only thing that enables the bind message in onBound, and
                // it stays enabled for the life of the service.
                bindEnabled = true;
            }
            if (intent.getExtras().containsKey("host")) {
                NettyConfig.host = intent.getStringExtra("host");
            }
            if (intent.getExtras().containsKey("port")) {
                NettyConfig.port = intent.getIntExtra("port", 8077);
            }
            if (intent.getExtras().containsKey("sHeartMillis")) {
                heartMillis = intent.getIntExtra("sHeartMillis", 5000);
            }
            if (intent.getExtras().containsKey("sReaderIdleTime")) {
                readerIdleTime = intent.getIntExtra("sReaderIdleTime", 10);
            }
            if (intent.getExtras().containsKey("sTcpBindContent")) {
                // Serialized into the cmd 1000 message on status 1; stays null if never supplied.
                bindDto = (BindDTO) intent.getSerializableExtra("sTcpBindContent");
            }
            if (intent.getExtras().containsKey("sVersionCode")) {
                versionCode = intent.getStringExtra("sVersionCode");
            }
            if (intent.getExtras().containsKey("sNotificationId")) {
                notificationId = intent.getIntExtra("sNotificationId", 1235);
            }
        }
    }

    /**
     * 设置为前台服务
     */
    private void startForegroundNotification() {
        startForeground(notificationId, notification);
    }

    /**
     * 初始化工作
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the life of the service and unregistered in onDestroy.
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        // NetworkReceiver ignores the first broadcast it receives after this registration.
        receiverInitialized = false;

        // Created in onCreate, so tied to the main looper; as NettyClient's main handler it also
        // puts listener callbacks on the main thread.
        heartbeatHandler = new Handler();
        // Sent every heartMillis whether connected or not; sendMessage logs and drops it while the
        // channel is not open or not bound.
        heartbeatHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Msg msg = new Msg();
                msg.setCmd(NettyCmd.heartCmd);
                msg.setContent(heartContent);
                msg.setTimeStamp(System.currentTimeMillis());
                msg.setNeedConfirm(false);
                NettyClient.getInstance().sendMessage(msg, null);
                heartbeatHandler.postDelayed(this, heartMillis);
            }
        }, heartMillis);

        // Any message, whatever its what value, triggers a connect attempt when not connected.
        reconnectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger.debug(NettyConfig.tagNormal, "重新连接");
                reconnectIfNeeded();
            }
        };

        // Set here because onCreate runs before the first onStartCommand, whose connect needs
        // these handlers in place.
        callbackRegistry = new CallbackRegistry();
        NettyClient.getInstance().setMainHandler(heartbeatHandler);
        NettyClient.getInstance().setReconnectHandler(reconnectHandler);
        NettyClient.getInstance().setCallbackRegistry(callbackRegistry);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so this service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * 未连接时重新连接
     */
    private void reconnectIfNeeded() {
        // No connecting check here; NettyClient.connect itself returns early while an attempt is
        // running.
        if (!NettyClient.getInstance().isConnected()) {
            NettyClient.getInstance().connect();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(networkReceiver);
            // Retries are zeroed first so any scheduleReconnect triggered during teardown posts
            // nothing.
            NettyClient.getInstance().setRetryCount(0);
            NettyClient.getInstance().disconnect();
            NettyClient.getInstance().shutdown();
            // Removing pending heartbeats, reconnects and registry messages keeps them from
            // reaching the shut-down client.
            heartbeatHandler.removeCallbacksAndMessages(null);
            reconnectHandler.removeCallbacksAndMessages(null);
            callbackRegistry.getHandler().removeCallbacksAndMessages(null);
            Logger.debug(NettyConfig.tagNormal, "service destroy");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e);
        }
    }

    /**
     * False until NetworkReceiver has skipped its first broadcast.
     */
    private boolean receiverInitialized;
    private NetworkReceiver networkReceiver;

    /**
     * 监测网络变化：WiFi或移动网络时缩短重连间隔并尝试重连，其他情况延长重连间隔
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!receiverInitialized) {
                receiverInitialized = true;
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Wi-Fi or mobile means a 5-second retry delay and an immediate connect if
            // disconnected; another network type or no active network means a 60-second delay and
            // no attempt.
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Logger.info(NettyConfig.tagNormal, "检测到重新联网，是否重新连接：" + !NettyClient.getInstance().isConnected());
                    NettyClient.getInstance().setReconnectDelay(5000);
                    reconnectIfNeeded();
                } else {
                    NettyClient.getInstance().setReconnectDelay(60000);
                }
            } else {
                NettyClient.getInstance().setReconnectDelay(60000);
            }
        }
    }


    /**
     * Turned on only by a bindCmd extra in readIntentExtras.
     */
    private boolean bindEnabled = false;

    /**
     * Call before starting the service; a notification set later is used from the next
     * onStartCommand.
     */
    public static void setNotification(Notification notification) {
        NettyService.notification = notification;
    }
}
