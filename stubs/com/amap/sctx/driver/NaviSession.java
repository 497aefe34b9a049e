// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers):
// the driver's navigation session as the network manager reads it: order, route and position state, options,
// the navigation manager, and delayed messages (posted on the main thread to the message listener).
package com.amap.sctx.driver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.AMapNavi;
import com.amap.sctx.core.route.RoutePoint;
import com.amap.sctx.core.route.RouteSegment;
import com.amap.sctx.core.state.RouteState;
import com.amap.sctx.driver.order.OrderState;
import com.amap.sctx.driver.position.PositionState;

import java.util.ArrayList;
import java.util.List;

public class NaviSession {

    public interface MessageListener {
        void onMessage(int what);
    }

    public interface ErrorListener {
        void onError(int code, String detail);
    }

    public static class Options {
        private boolean historyTrackEnabled;

        public boolean isHistoryTrackEnabled() {
            return historyTrackEnabled;
        }

        public void setHistoryTrackEnabled(boolean enabled) {
            this.historyTrackEnabled = enabled;
        }
    }

    private final Context context;
    private final OrderState orderState = new OrderState();
    private final PositionState positionState = new PositionState();
    private final RouteState routeState = new RouteState();
    private final Options options = new Options();
    private final List<RouteSegment> carpoolWaypoints = new ArrayList<>();
    private final List<RoutePoint> realTrackPoints = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int realTrackIndex = -1;
    private int orderType;
    private long orderStartTime;
    private MessageListener messageListener;
    private ErrorListener errorListener;

    public NaviSession(Context context) {
        this.context = context;
    }

    public OrderState getOrderState() {
        return orderState;
    }

    public PositionState getPositionState() {
        return positionState;
    }

    public RouteState getRouteState() {
        return routeState;
    }

    public Options getOptions() {
        return options;
    }

    public AMapNavi getAMapNavi() {
        return context == null ? null : AMapNavi.getInstance(context);
    }

    public int getOrderStatus() {
        return orderState.orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(long time) {
        this.orderStartTime = time;
    }

    public List<RouteSegment> getCarpoolWaypoints() {
        return carpoolWaypoints;
    }

    public List<RoutePoint> getRealTrackPoints() {
        return realTrackPoints;
    }

    public int getRealTrackIndex() {
        return realTrackIndex;
    }

    public void setRealTrackIndex(int index) {
        this.realTrackIndex = index;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void sendMessageDelayed(final int what, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageListener != null) {
                    messageListener.onMessage(what);
                }
            }
        }, Math.max(0, delayMs));
    }

    public void onError(int code, String detail) {
        if (errorListener != null) {
            errorListener.onError(code, detail);
        }
    }
}
