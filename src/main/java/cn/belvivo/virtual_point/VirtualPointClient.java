package cn.belvivo.virtual_point;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.virtual_point.event.RouteRemainEvent;

/**
 * Reports the "virtual point" of a driver whose order is about to end, so that a relay order can
 * be dispatched to him before he is free: once the order handed to {@link #handleOrder} has no
 * more than timeBoundary seconds of route left, every route update is sent through the listener
 * (driver, order, product, current position, remaining metres and seconds). Nothing is sent while
 * relay orders are not enabled.
 */
public class VirtualPointClient {

    /**
     * Command number of the virtual point report.
     */
    public static final short CMD_VIRTUAL_POINT = 1091;

    private final boolean relayOrderEnabled;
    private final String driverNo;
    private final int timeBoundary;
    private final short productId;
    private final VirtualPointListener listener;

    private DcOrder order;
    private boolean started;

    private VirtualPointClient(VirtualPointClientBuilder builder) {
        this.relayOrderEnabled = builder.relayOrderEnabled;
        this.driverNo = builder.driverNo;
        this.timeBoundary = builder.timeBoundary;
        this.productId = builder.productId;
        this.listener = builder.listener;
    }

    /**
     * Starts listening for route updates.
     */
    public synchronized void start() {
        if (!started) {
            started = true;
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Follows this order from now on; starts listening if not yet started.
     */
    public synchronized void handleOrder(Context context, DcOrder order) {
        this.order = order;
        start();
    }

    /**
     * Stops listening and forgets the order.
     */
    public synchronized void stop() {
        order = null;
        if (started) {
            started = false;
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onRouteRemain(RouteRemainEvent event) {
        DcOrder current = order;
        if (event == null || current == null || listener == null || !relayOrderEnabled) {
            return;
        }
        if (event.getOrderNo() != current.getOrderNo() || event.getSeconds() > timeBoundary) {
            return;
        }
        JSONObject report = new JSONObject();
        report.put("driverNo", driverNo);
        report.put("orderNo", current.getOrderNo());
        report.put("bizType", current.getBizType());
        report.put("productId", productId);
        report.put("remainDistance", event.getMeters());
        report.put("remainTime", event.getSeconds());
        GeoPoint location = listener.getLocation();
        if (location != null) {
            report.put("lat", location.getLatitude());
            report.put("lng", location.getLongitude());
        }
        listener.onSend(false, CMD_VIRTUAL_POINT, report.toJSONString());
    }

    public static class VirtualPointClientBuilder {

        private boolean relayOrderEnabled;
        private String driverNo;
        private int timeBoundary;
        private short productId;
        private VirtualPointListener listener;

        public VirtualPointClientBuilder setRelayOrderEnabled(boolean relayOrderEnabled) {
            this.relayOrderEnabled = relayOrderEnabled;
            return this;
        }

        public VirtualPointClientBuilder setDriverNo(String driverNo) {
            this.driverNo = driverNo;
            return this;
        }

        /**
         * Seconds of remaining route below which reports are sent.
         */
        public VirtualPointClientBuilder setTimeBoundary(int timeBoundary) {
            this.timeBoundary = timeBoundary;
            return this;
        }

        public VirtualPointClientBuilder setProductId(short productId) {
            this.productId = productId;
            return this;
        }

        public VirtualPointClientBuilder setListener(VirtualPointListener listener) {
            this.listener = listener;
            return this;
        }

        public VirtualPointClient build() {
            return new VirtualPointClient(this);
        }
    }
}
