/*
 * Wraps a VirtualPointClient configured for relay orders. The constructor builds the client with a
 * listener that sends its outgoing messages through NettyController and answers location queries
 * from the app's stored location. start, handleOrder, stop and release then just delegate to that
 * one client.
 */
package cn.belvivo.smart_common.module.relay;

import android.content.Context;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.base.OrderSettingStore;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.virtual_point.GeoPoint;
import cn.belvivo.virtual_point.VirtualPointClient;
import cn.belvivo.virtual_point.VirtualPointListener;

/**
 * 虚拟点相关
 */
public class RelayVirtualPoint {

    private VirtualPointClient virtualPoint;

    public RelayVirtualPoint() {
        // Each outgoing message becomes a NettyMessage whose confirm flag follows isProto, sent
        // with no callback. Location queries return null when no location is stored yet.
        VirtualPointListener listener = new VirtualPointListener() {
            @Override
            public void onSend(boolean isProto, short cmd, String message) {
                NettyMessage nettyMessage = new NettyMessage();
                nettyMessage.setNeedConfirm(isProto);
                nettyMessage.setCmd(cmd);
                nettyMessage.setContent(message);
                NettyController.send(nettyMessage, null);
            }

            @Override
            public GeoPoint getLocation() {
                LocationInfo appLocation = AppPreferences.getLocationInfo();
                return appLocation != null ? new GeoPoint(appLocation.getLat(), appLocation.getLng()) : null;
            }

        };

        VirtualPointClient.VirtualPointClientBuilder builder = new VirtualPointClient.VirtualPointClientBuilder();
        builder.setRelayOrderEnabled(AppPreferences.isRelayOrderSctx()); //是否是收接力单
        // Expects a stored driver, since getDriver() is read without a check; the driver number is
        // passed as text.
        builder.setDriverNo(DriverPrefs.getDriver().getDriverNo() + ""); //司机号
        // The stored time boundary is multiplied by 60, so a stored 5 goes to the client as 300.
        builder.setTimeBoundary(OrderSettingStore.getOrderSetting().getTimeBoundary() * 60);
        builder.setProductId((short) 1033); //产品 ID
        builder.setListener(listener);
        virtualPoint = builder.build();
    }

    public void start() {
        virtualPoint.start();
    }

    public void handleOrder(Context context, DcOrder orderInfo) {
        // Passes the application context, so the client never holds the caller's context.
        virtualPoint.handleOrder(context.getApplicationContext(), orderInfo);
    }

    public void stop() {
        virtualPoint.stop();
    }

    /**
     * Called when the travel page goes away; nothing is reported afterwards.
     */
    public void release() {
        virtualPoint.stop();
    }
}
