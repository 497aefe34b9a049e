/*
 * Tracks the orders a driver is serving and, when the AMap navigator reports a route calculation
 * of type 1, packs the driver number, last known location, current order list and navi path id
 * into a JSON message with command 1090. startOrder registers one navi listener on first use and
 * afterwards only appends orders, endOrder removes them and updateLocation keeps the latest
 * coordinates. The message goes out through the app's YawConnection if one is set, otherwise
 * through NettyClient, and is queued while Netty is disconnected until flushPendingMessages runs.
 * startOrder, sendDeviation, endOrder, updateLocation and flushPendingMessages all return at once
 * while the shared YawSettings are disabled.
 */
package belvivo.sdk.yaw.navi;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.bean.Msg;
import belvivo.sdk.yaw.callback.CalcRouteListener;
import belvivo.sdk.yaw.bean.UXYawMsg;
import belvivo.sdk.yaw.bean.UXYawOrder;
import belvivo.sdk.yaw.en.UXYawBizeLine;
import belvivo.sdk.yaw.en.UXYawEnvent;
import belvivo.sdk.yaw.util.JsonUtils;
import belvivo.sdk.yaw.util.OrdersJson;
import belvivo.sdk.yaw.util.YawLogger;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YawManager {

    /**
     * Lazily created singleton; unregisterRouteListener sets it back to null, so the next
     * getInstance call builds a fresh manager with no orders, location, listener or queued
     * messages.
     */
    private static YawManager instance;

    /**
     * Orders currently in service, matched by both order number and biz value, and sent whole with
     * every deviation message.
     */
    private ArrayList<UXYawOrder> orders;
    /**
     * The single navi listener; null means none is registered, which makes the next startOrder
     * register one.
     */
    private CalcRouteListener routeListener;
    /**
     * Latest coordinates from updateLocation; stays null until the first call, and is then sent as
     * it stands.
     */
    private UXYawMsg.LocBean location;

    private static YawSettings settings;

    /**
     * Netty messages built while the TCP link was down, sent and cleared by flushPendingMessages.
     */
    private List<Object> mPendingMessages;

    /**
     * Double-checked lazy creation under the class lock; settings sit in a static field, so they
     * outlive resets of the instance.
     */
    public static YawSettings getSettings() {
        if (settings == null) {
            synchronized (YawManager.class) {
                if (settings == null) {
                    settings = new YawSettings();
                }
            }
        }
        return settings;
    }

    /**
     * Same as getSettings().setEnabled(enabled).
     */
    public YawManager setEnabled(boolean enabled) {
        getSettings().setEnabled(enabled);
        return this;
    }

    public static YawManager getInstance() {
        if (instance == null) {
            synchronized (YawManager.class) {
                if (instance == null) {
                    instance = new YawManager();
                    // Creates the shared settings together with the first instance.
                    getSettings();
                }
            }
        }
        return instance;
    }

    private void addOrder(Context context, long driverNo, long orderNo, UXYawBizeLine yawBiz){
        UXYawOrder uxYawOrder = new UXYawOrder(orderNo, yawBiz.value());
        ArrayList<UXYawOrder> uxYawOrders = new ArrayList<>();
        uxYawOrders.add(uxYawOrder);
        registerRouteListener(context, driverNo, uxYawOrders);
    }

    /**
     * Adds the given orders and registers a listener that captures this driverNo and context;
     * later startOrder calls reuse that listener, so their driverNo is not used for uploads.
     */
    private void registerRouteListener(Context context, long driverNo, ArrayList<UXYawOrder> orders) {

        if(this.orders == null) {
            this.orders = new ArrayList<>();
        }

        if(orders != null) {
            this.orders.addAll(orders);
        }

        routeListener = new CalcRouteListener(){

            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                super.onCalculateRouteSuccess(aMapCalcRouteResult);
                YawLogger.log("出现算路回调成功");
                if(aMapCalcRouteResult != null){
                    int calcRouteType = aMapCalcRouteResult.getCalcRouteType();
                    // Only a result whose calculation type is 1 triggers an upload; any other type
                    // is just logged.
                    if (calcRouteType == 1) {
                        sendDeviation(driverNo, context);
                    }
                }
            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
                YawLogger.log("出现算路回调失败");
                if(aMapCalcRouteResult != null){
                    int calcRouteType = aMapCalcRouteResult.getCalcRouteType();
                    if (calcRouteType == 1) {
                        // A failed calculation of type 1 uploads as well, so the message is sent
                        // whether or not a new route was found.
                        sendDeviation(driverNo, context);
                    }
                }
            }

        };
        AMapNavi.getInstance(context).addAMapNaviListener(routeListener);
    }

    /**
     * A null biz is ignored. With no listener yet the order becomes the first entry and a listener
     * is registered; otherwise an order with the same number and biz value is skipped as a
     * duplicate and a new one is appended.
     */
    public void startOrder(Context context, long driverNo, long orderNo, UXYawBizeLine yawBiz){

        if(!YawManager.getSettings().isEnabled()){ //判断开关
            return;
        }

        if (yawBiz == null){
            return;
        }
        YawLogger.log("订单:    ".concat(String.valueOf(orderNo)).concat("   Biz： ") + yawBiz.value() + "    开始服务");
        if(routeListener == null){
            addOrder(context, driverNo , orderNo, yawBiz);
        }else {
            if(orders == null) orders = new ArrayList<>();
            for(UXYawOrder order : orders) {
                if(order.getOrderNo() == orderNo && order.getBiz() == yawBiz.value()) {
                    YawLogger.log("订单:    ".concat(String.valueOf(orderNo)).concat("   Biz： ") + yawBiz.value() + "    重复添加");
                    return;
                }
            }
            orders.add(new UXYawOrder(orderNo, yawBiz.value()));
        }
    }

    public void sendDeviation(long driverNo, Context context) {

        if(!YawManager.getSettings().isEnabled()){ //判断开关
            return;
        }

        String pathid = null;
        // The path id stays null when the navigator has no path; it is read at send time, not at
        // order start.
        if(AMapNavi.getInstance(context).getNaviPath() != null){
            pathid = String.valueOf(AMapNavi.getInstance(context).getNaviPath().getPathid());
        }

        UXYawMsg uxYawMsg = new UXYawMsg();
        uxYawMsg.setType("TCP-YAW");
        uxYawMsg.setLoc(location);
        uxYawMsg.setDriverNo(driverNo);
        // The live order list is serialized right here, so the message carries exactly the orders
        // in service at this moment, possibly none.
        uxYawMsg.setOrders(orders);
        uxYawMsg.setPathId(pathid);
        String msgContent = JsonUtils.toJson(uxYawMsg);
        // The business side is notified through DRIVER_YAW before any transport is chosen, for
        // every deviation.
        HashMap<String, String> bizMap = new HashMap<>(1);
        bizMap.put("orders", OrdersJson.toJson(orders));
        bizMap.put("pathId", uxYawMsg.getPathId());
        //偏航通知业务系统，使用端连接
        YawLogger.dispatchEvent(UXYawEnvent.DRIVER_YAW, bizMap);
        // An app-supplied connection takes precedence; in that case Netty is never touched and
        // nothing is queued.
        if(YawManager.getSettings().getConnection() != null) {
            YawLogger.log("出现偏航，业务处理      ".concat(msgContent));
            YawManager.getSettings().getConnection().send(msgContent, (short) 1090); //偏航消息指令号
         } else { //使用组件连接
            // Any error on the Netty path is caught and only logged, and the deviation is not
            // retried.
            try {
                Msg msg = new Msg();
                msg.setContent(msgContent);
                msg.setCmd((short) 1090);
                // Connected: a DRIVER_YAW_UPLOAD event fires and the message is sent right away;
                // disconnected: the message is queued without that event, which
                // flushPendingMessages fires later.
                if(NettyClient.getInstance().isConnected()) { //tcp连接是通的，直接发送
                    YawLogger.log("出现偏航，组件处理     ".concat(msgContent));
                    //偏航上传
                    HashMap<String, String> appMap = new HashMap<>(2);
                    appMap.put("pathId", uxYawMsg.getPathId());
                    appMap.put("orders", OrdersJson.toJson(orders));
                    YawLogger.dispatchEvent(UXYawEnvent.DRIVER_YAW_UPLOAD, appMap);
                    NettyClient.getInstance().sendMessage(msg, null);
                }else { //因为tcp连接不通导致的偏航数据，存在list里 等待tcp连接上时进行批量发送
                    if (mPendingMessages == null) {
                        mPendingMessages = new ArrayList<>();
                    }
                    mPendingMessages.add(msg);
                    YawLogger.log("出现偏航，tcp中断，保存到list     ".concat(msgContent));
                }
            } catch (Throwable throwable) {
                YawLogger.log("netty上传出问题");
            }
        }

    }

    /**
     * Removes the first order matching number and biz value. When the list is already empty or
     * null the listener is unregistered instead, which also resets the singleton; removing the
     * last order does not unregister by itself.
     */
    public void endOrder(Context context, long orderNo, UXYawBizeLine yawBiz) {

        if(!YawManager.getSettings().isEnabled()){ //判断开关
            return;
        }

        if(orders == null || orders.size() == 0){
            unregisterRouteListener(context); //此处可能在非偏航的情况下
        }else {
            for(UXYawOrder order : orders) {
                if(order.getBiz() == yawBiz.value() && order.getOrderNo() == orderNo) {
                    orders.remove(order);
                    YawLogger.log("订单:    ".concat(String.valueOf(orderNo)).concat("   Biz： ") + yawBiz.value() + "    结束服务");
                    // Leaving the loop right after remove stops the foreach from continuing over a
                    // list it just modified.
                    break;
                }
            }
        }
    }

    public void updateLocation(double latitude, double longitude) {

        if(!YawManager.getSettings().isEnabled()){ //判断开关
            return;
        }

        // Created on the first update and then overwritten in place.
        if(location == null) location = new UXYawMsg.LocBean();
        location.setLat(latitude);
        location.setLng(longitude);
    }

    /**
     * 注销算路监听，释放对context的持有
     */
    public void unregisterRouteListener(Context context){

        if(routeListener != null) {
            AMapNavi.getInstance(CommonUtil.getContext()).removeAMapNaviListener(routeListener);
            routeListener = null;
        }
        // Dropping the singleton discards orders, location and pending messages along with the
        // listener.
        instance = null;
    }

    /**
     * Sends every queued message through Netty, and for each parses its JSON back into a UXYawMsg
     * to fire DRIVER_YAW_UPLOAD with its path id and orders, then empties the queue.
     */
    public void flushPendingMessages() {

        if(!YawManager.getSettings().isEnabled()){ //判断开关
            return;
        }

        YawLogger.log("tcp连接成功");

        //tcp恢复链接时先查看是否存在由于tcp掉落时保存到list中的的数据，若有则全部发送
        if(mPendingMessages == null || mPendingMessages.size() == 0) {
            return;
        }

        // With an app connection configured, the queue is left untouched.
        if(YawManager.getSettings().getConnection() != null) {
            return;
        }

        try {
            for (Object msg : mPendingMessages) {
                NettyClient.getInstance().sendMessage((Msg)msg, null);
                HashMap<String, String> appMap = new HashMap<>(2);
                UXYawMsg uxYawMsg = JsonUtils.parse(((Msg) msg).getContent(), UXYawMsg.class);
                appMap.put("pathId", uxYawMsg.getPathId());
                appMap.put("orders", OrdersJson.toJson(uxYawMsg.getOrders()));
                YawLogger.dispatchEvent(UXYawEnvent.DRIVER_YAW_UPLOAD, appMap);
            }
            YawLogger.log("Netty发送数据了"+mPendingMessages.size()+"条数据,偏航后tcp中断保存的数据");

            // Clearing happens only after the loop finishes; an exception leaves the whole list in
            // place.
            mPendingMessages.clear();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            YawLogger.log("Netty发送错误");
        }
    }

}
