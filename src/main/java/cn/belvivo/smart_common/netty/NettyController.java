/*
 * Static entry point that starts and stops the socket connection together with its front service,
 * and forwards send, handler and status-listener calls to the NettyManager singleton. start is a
 * no-op until the protocol flag is set, then connects and starts CaocaoFrontService. stop tears
 * down in order: floating window, NettyService, client listener, then the front service. Each
 * method uses the application context from AppContextHolder rather than any caller's context.
 */
package cn.belvivo.smart_common.netty;

import android.content.Context;
import android.content.Intent;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.driver_utils.keeplive.FloatingWindowManager;
import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.NettyService;

import cn.belvivo.smart_common.CaocaoFrontService;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusStopService;
import cn.belvivo.smart_common.callback.ResultCallback;
import cn.belvivo.smart_common.netty.handler.MessageHandler;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.netty.message.SendCallback;

import org.greenrobot.eventbus.EventBus;

public class NettyController {

    public static void stop() {

        // The floating window is removed before the services stop.
        FloatingWindowManager
                .getInstance()
                .removeFloatingWindow(AppContextHolder.getAppContext());

        AppContextHolder.getAppContext().stopService(new Intent(AppContextHolder.getAppContext(), NettyService.class));
        // Clearing the client listener stops further callbacks from reaching the app after the
        // service is stopped.
        NettyClient.getInstance().setListener(null);
        // With the crash switch at 1 the front service is not stopped here; an EventBusStopService
        // event is posted instead, leaving the stop to whoever subscribes to it.
        if (AppPreferences.getStartServiceCrashSwitch() == 1) {
            EventBus.getDefault().post(new EventBusStopService());
        } else {
            AppContextHolder.getAppContext().stopService(new Intent(AppContextHolder.getAppContext(), CaocaoFrontService.class));
        }
    }

    public static void start(Context context) {
        // Nothing is connected or started until the protocol is marked loaded.
        if (!AppPreferences.isProtocolLoaded()) {
            return;
        }
        NettyManager.getInstance().start(AppContextHolder.getAppContext(),
                ServerConfig.socketHost,
                ServerConfig.socketPort,
                10000,
                AppPreferences.getVersionName(),
                "115");
        // The front service is started only after the connection has been started.
        CompatUtils.startServiceCompat(AppContextHolder.getAppContext(), new Intent(AppContextHolder.getAppContext(), CaocaoFrontService.class));
    }

    public static boolean isConnected() {
        return NettyManager.getInstance().isConnected();
    }

    public static void setMessageHandler(MessageHandler messageHandler) {
        NettyManager.getInstance().setMessageHandler(messageHandler);
    }

    public static void send(NettyMessage message, SendCallback callback) {
        NettyManager.getInstance().send(message, callback);
    }

    public static void setStatusListener(ResultCallback statusListener) {
        NettyManager.getInstance().setStatusListener(statusListener);
    }

    public static void clearMessageHandler() {
        NettyManager.getInstance().clearMessageHandler();
    }

    public static void clearStatusListener() {
        NettyManager.getInstance().clearStatusListener();
    }


}
