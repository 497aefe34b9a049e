/*
 * Extends the SCTX class b_2 and keeps local copies of state passed to its overridden methods: the
 * navi view, the last path plan, the order status and the last flag given to s. When the order
 * status is set through u, a non-carpool order first has its route strategy chosen by
 * setPathStrategy from the stored Order.AmapStrategy. e clears the kept view and plan after the
 * superclass runs.
 */
package cn.belvivo.smart_common.navi;

import android.content.Context;
import android.text.TextUtils;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.log.XLogger;

import cn.belvivo.driver_common.DTO.Order;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.b_2;
import com.amap.sctx.d_2;
import com.amap.sctx.e;

import java.util.List;

/**
 * 导航相关控制
 */
public class NaviStrategyController extends b_2 {
    public static final String TAG = "b";

    /**
     * Set by setAmapStrategy; when it is null, setPathStrategy falls back to s(true).
     */
    Order.AmapStrategy amapStrategy;
    //是否拼车单
    boolean carpool;
    SCTXNaviView naviView;
    d_2 pathPlan;
    int orderStatus;

    /**
     * Holds the last argument passed to s, recorded by the override below.
     */
    boolean strategyApplied;

    public d_2 getPathPlan() {
        return pathPlan;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public SCTXNaviView getNaviView() {
        return naviView;
    }

    public boolean isStrategyApplied() {
        return strategyApplied;
    }

    public void setAmapStrategy(Order.AmapStrategy amapStrategy) {
        this.amapStrategy = amapStrategy;

    }

    /**
     * Status 1 uses the receive strategy, and statuses 2 and 3 use the deliver strategy. For
     * these, a non-empty value leads to s(false) and then v with the parsed number; an empty
     * value, a null strategy or any other status leads to s(true). For example, status 2 with
     * deliver strategy "5" calls s(false) and then v(5).
     */
    public void setPathStrategy(int orderStatus) {
        try {
            XLogger.error("PathPlanningStrategy", "setPathStrategy orderStatus " + orderStatus + ", mAmapStrategy " + JSON.toJSONString(amapStrategy));
            if (amapStrategy == null) {
                s(true);
            } else {
                //接客
                if (orderStatus == 1) {
                    if (!TextUtils.isEmpty(amapStrategy.getReceiveStrategy())) {
                        s(false);
                        v(Integer.parseInt(amapStrategy.getReceiveStrategy()));
                        XLogger.error("PathPlanningStrategy", (carpool ? "拼车单" : "非拼车单") + "接客使用策略值：" + amapStrategy.getReceiveStrategy());

                    } else {
                        s(true);
                    }
                } else if (orderStatus == 2 || orderStatus == 3) {
                    if (!TextUtils.isEmpty(amapStrategy.getDeliverStrategy())) {
                        s(false);
                        v(Integer.parseInt(amapStrategy.getDeliverStrategy()));
                        XLogger.error("PathPlanningStrategy", (carpool ? "拼车单" : "非拼车单") + "送客使用策略值：" + amapStrategy.getDeliverStrategy());

                    } else {
                        s(true);
                    }
                } else {
                    s(true);
                }
            }

        } catch (Exception e) {
            // If the strategy text is not a number, s(false) has already been called before
            // parsing fails, and s(true) then follows it.
            e.printStackTrace();
            s(true);
            XLogger.error("PathPlanningStrategy", "setPathStrategy orderStatus " + orderStatus + ", mAmapStrategy " + JSON.toJSONString(amapStrategy), e);
        }
    }

    public NaviStrategyController(Context context, com.amap.api.maps.AMap aMap, e
            naviStrategyCallBack) {
        super(context, aMap, naviStrategyCallBack);
        LogFacade.error("NAVI_PROBLEM_TAG", TAG + ":init");

    }

    public void updateDriverLocation(LatLng location) {

    }


    @Override
    public void e() {
        // View and plan are cleared after the superclass call, so their getters return null
        // afterwards.
        super.e();
        this.pathPlan = null;
        this.naviView = null;

        LogFacade.error("NAVI_PROBLEM_TAG", TAG + ":destroy()");

    }

    @Override
    public void s(boolean b) {
        super.s(b);
        this.strategyApplied = b;
    }


    @Override
    public void w(SCTXNaviView sctxNaviView) {
        super.w(sctxNaviView);
        this.naviView = sctxNaviView;

    }

    @Override
    public void u(int orderStatus) {
        // Carpool orders skip the strategy choice; the status is stored only after super.u
        // returns.
        if (!carpool) {
            setPathStrategy(orderStatus);
        }

        super.u(orderStatus);
        this.orderStatus = orderStatus;

    }

    @Override
    public void t(d_2 plan, Poi start, Poi end, List<Poi> wayPoints) throws
            AMapException {
        // The plan is kept only if super.t does not throw.
        super.t(plan, start, end, wayPoints);
        this.pathPlan = plan;
    }
}
