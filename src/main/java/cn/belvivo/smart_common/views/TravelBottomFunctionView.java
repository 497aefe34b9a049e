/*
 * Bottom bar shown during a trip with three actions: a distress button, a traffic toggle and an
 * overview toggle. The host passes in the map, the order and, optionally, a navigation view
 * through the setters. Setting the navigation view registers a mode listener and resets traffic to
 * off. onClick routes each tap: distress opens a help page for the order, traffic switches the map
 * layer or the navigation view's options, and overview drives the overview button or falls back to
 * the host listener. The mode callback and the click handler share showMode and
 * pendingOverviewExit.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.navi.SctxNaviHelper;

import com.amap.api.maps.AMap;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.g;

import java.util.HashMap;
import java.util.Map;

/**
 * 行程中底部操作栏
 */
public class TravelBottomFunctionView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "TravelBottomFunctionView";

    /**
     * Kept from init and used as the start point for router navigation on a distress tap.
     */
    private Context context;

    private AMap aMap;
    private DcOrder order;
    private SCTXNaviView naviView;

    private ShadowLayout alarmShadow;            // 遇险提示整个控件
    private LinearLayout helpLayout;            // 遇险
    private LinearLayout trafficLayout;         // 路况
    private LinearLayout entireLayout;          // 全览
    private TextView entireText;
    private ImageView entireIcon;

    private ImageView trafficIcon;

    /**
     * Handed to the navigation view as its lazy overview button; tapping the overview layout
     * performs clicks on it rather than switching modes directly.
     */
    private OverviewButtonView overviewButton;

    private OnEntireClickListener entireClickListener;

    public interface OnEntireClickListener {
        void onEntireClick();
    }

    // 导航显示模式：1 为普通模式，2 为全览模式
    private int showMode = 1;

    /**
     * Current traffic state; the traffic icon is kept in step with it, and it is reset to false
     * whenever a navigation view is set.
     */
    private boolean trafficOn;
    // 全览模式下切换过路况时置位，下次点击全览时再补一次全览按钮点击
    boolean pendingOverviewExit = false;

    public TravelBottomFunctionView(Context context) {
        super(context);
        init(context);
    }

    public TravelBottomFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TravelBottomFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with a null root and then calling addView gives the inflated root
        // FrameLayout's default params instead of any from the XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.common_travel_bottom_funcation_view, null);
        addView(view);
        helpLayout = findViewById(R.id.tbf_help);
        alarmShadow = findViewById(R.id.tbf_alarm_shadow);
        trafficLayout = findViewById(R.id.tbf_traffic);
        entireLayout = findViewById(R.id.tbf_entire);


        entireText = findViewById(R.id.tbf_entire_tv);
        entireIcon = findViewById(R.id.tbf_entire_iv);


        trafficIcon = findViewById(R.id.tbf_traffic_iv);

        overviewButton = findViewById(R.id.tbf_overview);


        helpLayout.setOnClickListener(this);
        trafficLayout.setOnClickListener(this);
        entireLayout.setOnClickListener(this);

        // The alarm visibility is read from preferences only once, here; later changes need
        // showAlarm or hideAlarm.
        if (AppPreferences.isShowHelp())
            showAlarm();
        else
            hideAlarm();
    }

    /**
     * 设置导航界面监听、退出全览的按钮，监听退出全览的状态
     */
    private void setupNaviView() {
        // Without a navigation view no listener is registered, so showMode keeps its initial value
        // of 1.
        if (naviView == null) {
            LogFacade.error(TAG, "mSCTXNaviView为空");
            return;
        }
        naviView.setLazyOverviewButtonView(overviewButton);

        naviView.setSCTXNaviViewListener(new g() {
            @Override
            public void onNaviViewShowMode(int i) {
                // Any value is stored, but only 1 and 2 change the label and icon.
                showMode = i;
                if (showMode == 2) {
                    entireText.setText("退出全览");
                    entireIcon.setImageResource(R.drawable.exit_overview_icon);
                } else if (showMode == 1) {//退出全景文字更换
                    // Once overview is left, the extra click queued by a traffic switch is no
                    // longer wanted.
                    pendingOverviewExit = false;//退出全览使之无效
                    entireText.setText("全览");
                    entireIcon.setImageResource(R.drawable.entire_icon);
                }
            }

            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d(SCTXNaviViewOptions.NaviViewMapMode naviViewMapMode) {

            }

            @Override
            public void e(SCTXNaviViewOptions.NaviAngleMode naviAngleMode) {

            }

            @Override
            public void f(int currentIndex, int totalIndex) {
            }

            @Override
            public boolean onNaviBackClick() {
                return false;
            }
        });
    }

    /**
     * 设置路况开关
     */
    private void applyNaviOptions() {
        if (naviView != null && NaviConfig.viewOptions != null) {
            // Each new navigation view starts with traffic off, and the icon is reset to match.
            // The shared options are then applied so the view and the flag agree.
            trafficOn = false;
            trafficIcon.setImageResource(R.drawable.b07_icon_road_condition);
            NaviConfig.viewOptions.p(trafficOn);
            naviView.setSCTXNaviViewOptions(NaviConfig.viewOptions);
        }
    }

    public void hideAlarm() {
        // INVISIBLE keeps the alarm's space in the layout, so the other buttons do not shift.
        alarmShadow.setVisibility(View.INVISIBLE);
    }

    public OnEntireClickListener getOnEntireClickListener() {
        return entireClickListener;
    }

    public void showAlarm() {
        alarmShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tbf_help) {
            // The order supplies both the tracking params and the route extras, so without it the
            // tap only logs.
            if (order == null) {
                LogFacade.error(TAG, "mOrder为空");
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("param1", order.getOrderNo() + "");// 运营订单号
            params.put("param2", order.getOrderType() + "");// 订单类型
            UXTrack.trackEventWithParams("CA180037", null, params);
            // Opens the help page with the order's business type and number, using the context
            // captured in init.
            Router.buildPostcardFor("/plat4/criticalhelp")
                    .withInt("order_biz_type_key", order.getBizType())
                    .withLong("order_no_key", order.getOrderNo())
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(context);

        } else if (v.getId() == R.id.tbf_traffic) {
            try {
                // The map is required even when a navigation view exists, although it is only used
                // when none does.
                if (aMap == null) {
                    LogFacade.error(TAG, "mAMap为空");
                    return;
                }
                // Returning before the flip leaves the icon and the flag unchanged when the
                // options are missing.
                if (naviView != null && NaviConfig.viewOptions == null) {
                    LogFacade.error(TAG, "viewOptions为空");
                    return;
                }
                // The icon is chosen from the state before the flip: with trafficOn false the
                // highlighted icon is set, then the flag becomes true.
                if (trafficOn) {
                    trafficIcon.setImageResource(R.drawable.b07_icon_road_condition);
                } else {
                    trafficIcon.setImageResource(R.drawable.b07_icon_road_condition_click);
                }
                trafficOn = !trafficOn;
                // Without a navigation view, traffic goes straight to the map layer. Otherwise the
                // shared NaviConfig options are updated and set on the view again.
                if (naviView == null) {
                    aMap.setTrafficEnabled(trafficOn);
                } else {
                    if (showMode == 2) {
                        // Recorded so that the next overview tap sends a second click to the
                        // overview button.
                        pendingOverviewExit = true;
                    }
                    NaviConfig.viewOptions.p(trafficOn);
                    naviView.setSCTXNaviViewOptions(NaviConfig.viewOptions);
                }
            } catch (Exception ex) {
                // Any exception is printed and swallowed, so a failure can leave the icon and the
                // flag already switched.
                ex.printStackTrace();
            }
        } else if (v.getId() == R.id.tbf_entire) {
            // With an active navigation view the overview button is driven here; otherwise the
            // host listener is called, and nothing happens if none is set.
            if (SctxNaviHelper.isNaviViewActive()) {
                overviewButton.performClick();
                String eventId;
                // Reads showMode as stored at this point, after the performClick above.
                if (showMode == 2) {
                    // 全览模式下切换过路况时，再补一次全览按钮点击
                    if (pendingOverviewExit) {
                        // The second click is posted 100 ms later, and the flag is cleared at
                        // once, so each traffic switch in overview adds at most one extra click.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overviewButton.performClick();
                            }
                        }, 100);
                        pendingOverviewExit = false;
                    }

                    eventId = "CA180276";
                    entireText.setText("退出全览");
                } else {
                    entireText.setText("全览");
                    eventId = "CA180275";
                }

                Map<String, String> params = new HashMap<>();
                // The order number is added only when an order is set; otherwise the event is sent
                // with an empty map.
                if (order != null) {
                    params.put("param1", String.valueOf(order.getOrderNo()));// 运营订单号
                }
                UXTrack.trackEventWithParams(eventId, null, params);
            } else {
                if (entireClickListener != null) {
                    entireClickListener.onEntireClick();
                }
            }
        }
    }

    public void setAMap(AMap map) {
        this.aMap = map;
    }

    public void setOnEntireClickListener(OnEntireClickListener entireClickListener) {
        this.entireClickListener = entireClickListener;
    }

    public void setOrder(DcOrder order) {
        this.order = order;
    }


    public void setSCTXNaviView(SCTXNaviView naviView) {
        // The listener is set up first and the traffic options applied second; a null view is only
        // logged, and applyNaviOptions skips itself.
        this.naviView = naviView;

        setupNaviView();
        applyNaviOptions();
    }

}
