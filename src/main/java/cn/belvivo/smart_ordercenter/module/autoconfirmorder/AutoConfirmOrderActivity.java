/*
 * Shows the reminder screen for an order that was accepted automatically, built from a serialized
 * DcOrder taken from saved state or the launching intent. onCreate binds the views, fills them
 * through initData, plays a local audio clip after 800 ms, sets the NaviConfig flags and calls
 * SctxNaviHelper.createSctx for the order, and onDestroy undoes the flags, the EventBus
 * registration and the pending handler work. The screen closes on a matching sticky
 * EventBusFinishRealOrder, a matching EventBusOrderCancel, any EventBusTokenExpire, or a handled
 * click, while back presses are ignored. Every close goes through finish, which also stops
 * UXSpeaksManager playback.
 */
package cn.belvivo.smart_ordercenter.module.autoconfirmorder;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.eventbusDTO.EventBusTokenExpire;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishOrderCenter;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishRealOrder;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancel;
import cn.belvivo.smart_common.eventbusDTO.EventBusReviseEndAddress;
import cn.belvivo.smart_common.navi.SctxNaviHelper;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_ordercenter.R;

import com.belvivo.im.ImApi;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自动接单后提醒界面
 */
@Route(path = "/ordercenter/main/autoconfirm")
public class AutoConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds one inflated tag view per order tip, and initData rebuilds it from scratch.
     */
    LinearLayout labelLayout;
    TextView rewardText;
    ImageView rewardIcon;
    TextView timeText;
    TextView startAddressText;
    TextView endAddressText;
    View dottedLine;
    RelativeLayout remarkLayout;
    TextView remarkText;
    private View multiAddressView;
    RelativeLayout startServiceLayout;

    /**
     * The order must be non-null once onCreate has read it, because onCreate, initData and onClick
     * dereference it without a check.
     */
    DcOrder order;
    CallPhoneHelper callHelper;
    /**
     * This handler is only used for the delayed audio clip, and onDestroy clears all of its
     * callbacks.
     */
    Handler handler = new Handler();
    /**
     * When this is true, RealOrderfinish ignores finish events, so a screen opened from an order
     * notification stays open until some other path closes it.
     */
    private boolean fromOrderNotification;
    // 取消订单时是否需要释放导航
    private boolean confirmShown = false;

    /**
     * Clearing the label container first means a repeated call does not duplicate the tags.
     */
    private void initData() {
        labelLayout.removeAllViews();
        if (order.getOrderTips() != null) {
            for (int i = 0; i < order.getOrderTips().size(); ++i) {
                String tag = order.getOrderTips().get(i);
                TextView tagTx = (TextView) LayoutInflater.from(this).inflate(R.layout.ordercenter_real_time_order_tips_view, labelLayout, false);
                tagTx.setText(tag);
                labelLayout.addView(tagTx);
            }
        }
        // The reward text and icon are only ever revealed here and never hidden, so they rely on
        // the layout's default state when content is empty.
        if (!TextUtils.isEmpty(order.getContent())) {
            rewardText.setText(order.getContent());
            rewardIcon.setVisibility(View.VISIBLE);
        }
        timeText.setText(order.getFormatDateForRobing());
        startAddressText.setText(order.getStartLocation());
        // The destination list must be non-null here. The last entry is the final stop, so with
        // three destinations the text comes from index 2 and the multi-address marker is shown.
        if (order.getDestinationList().size() > 0) {
            endAddressText.setText(order.getDestinationList().get(order.getDestinationList().size() - 1).getEndLocation());
            if (order.getDestinationList().size() > 1) {
                multiAddressView.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(order.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(order.getRemark());
        }
    }

    /**
     * Because the subscription is sticky, an event posted before register() is still delivered at
     * registration. The event is removed only when its order number matches, so a non-matching
     * event stays for other subscribers. Exceptions are printed and swallowed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void RealOrderfinish(EventBusFinishRealOrder event) {
        try {
            if (!fromOrderNotification && event.getOrderNo() == order.getOrderNo()) {
                EventBus.getDefault().removeStickyEvent(EventBusFinishRealOrder.class);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every closing path in this class ends here, so speech playback is stopped however the screen
     * is dismissed.
     */
    @Override
    public void finish() {
        super.finish();
        UXSpeaksManager.getInstance().stop();
    }

    @Override
    public void applyFinishAnimation() {
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_ll_call_up) {
            // When the order is a call for someone else (value 1), the call goes to getWhoTel;
            // otherwise it goes to the customer's mobile. The call is placed from whichever
            // activity ActivityTracker reports as current.
            if (order.getIsCallForOthers() == 1) {
                callHelper.callPhone((BaseActivity) ActivityTracker.getInstance().getActivity(), "", order.getWhoTel(), order.getOrderNo(), order.getBizType());
            } else {
                callHelper.callPhone((BaseActivity) ActivityTracker.getInstance().getActivity(), "", order.getCustomerMobile(), order.getOrderNo(), order.getBizType());
            }
            Map<String, String> params = new HashMap<>();
            params.put("order", order.getOrderNo() + "");
            finish();
        } else if (v.getId() == R.id.ordercenter_rl_startservice) {
            // Dropping any pending sticky end-address change means a subscriber on the next screen
            // does not receive a change that was posted earlier.
            EventBus.getDefault().removeStickyEvent(EventBusReviseEndAddress.class);
            order.getBizType();
            // The same order is passed on under the same extra key that onCreate reads.
            Router.buildPostcardFor("/vip/main").withSerializable("arouter_name_order", order).withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(ActivityTracker.getInstance().getActivity());
            // Any active IM session is closed before service starts.
            if (ImApi.isActive()) {
                ImApi.close();
            }
            Map<String, String> params = new HashMap<>();
            params.put("order", order.getOrderNo() + "");
            UXTrack.trackEventWithParams("CA180016", null, params);
            // Posts the order-center finish event so that its subscribers close along with this
            // screen.
            EventBus.getDefault().post(new EventBusFinishOrderCenter());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        // NaviConfig.destroyed and NaviConfig.paused are set to true while this screen exists, and
        // onDestroy sets both back to false.
        NaviConfig.destroyed = true;
        EventBus.getDefault().register(this);

        CompatUtils.lockPortrait(this);
        // Saved state takes priority over the intent, and both use the key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            order = (DcOrder) savedInstanceState.getSerializable("arouter_name_order");
        } else {
            order = (DcOrder) getIntent().getSerializableExtra("arouter_name_order");
        }
        // The notification flag is always read from the intent, even when the order comes from
        // saved state.
        fromOrderNotification = getIntent().getBooleanExtra("arouter_from_order_notification", false);
        callHelper = new CallPhoneHelper();
        Map<String, String> params = new HashMap<>();
        params.put("param1", order.getOrderNo() + "");
        UXTrack.trackEventImmediate("CA180015", null, params);
        setContentView(R.layout.ordercenter_activity_autoconfirmorder);
        labelLayout = (LinearLayout) findViewById(R.id.ordercenter_ll_label);
        rewardText = (TextView) findViewById(R.id.ordercenter_tv_reward);
        rewardIcon = (ImageView) findViewById(R.id.ordercenter_ib_rewardicon);
        timeText = (TextView) findViewById(R.id.ordercenter_tv_time1);
        startAddressText = (TextView) findViewById(R.id.ordercenter_tv_address1);
        endAddressText = (TextView) findViewById(R.id.ordercenter_tv_address2);
        dottedLine = (View) findViewById(R.id.ordercenter_v_dottedline2);
        remarkLayout = (RelativeLayout) findViewById(R.id.ordercenter_rl_remark);
        remarkText = (TextView) findViewById(R.id.ordercenter_tv_remarkcontent);
        multiAddressView = (View) findViewById(R.id.order_tv_multi_address);
        startServiceLayout = (RelativeLayout) findViewById(R.id.ordercenter_rl_startservice);
        startServiceLayout.setOnClickListener(this);

        // The clip plays 800 ms after creation, and if the screen is destroyed sooner, onDestroy
        // removes the pending callback so it never plays.
        handler.postDelayed(new Runnable() {
            public void run() {
                UXSpeaksManager.getInstance().playLocalMedia(R.raw.autorealtime, 6, false);
            }
        }, 800);
        initData();
        NaviConfig.paused = true;
        // The flag is set just before the session is created, so onOrderCancel releases only a
        // session this screen created, and only once.
        confirmShown = true;
        SctxNaviHelper.createSctx(true, false, order, null, null, null);
    }

    /**
     * Undoes onCreate's global changes in roughly reverse order and releases the call helper.
     */
    protected void onDestroy() {
        super.onDestroy();
        NaviConfig.destroyed = false;

        EventBus.getDefault().unregister(this);
        NaviConfig.paused = false;

        handler.removeCallbacksAndMessages(null);
        callHelper.onDestroy();
    }

    /**
     * Any token-expiry event closes the screen, whichever order it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEventLoadModule(EventBusTokenExpire autoLoginSuccess) {
        finish();
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread. An order number of 0 is
     * ignored, and only a cancel for this exact order closes the screen.
     */
    @Subscribe
    public void onOrderCancel(EventBusOrderCancel eventBusOrderCancel) {
        if (order != null && eventBusOrderCancel != null && eventBusOrderCancel.getOrderNo() != 0) {
            if (eventBusOrderCancel.getOrderNo() == order.getOrderNo()) {
                if (confirmShown) {
                    confirmShown = false;
                    SctxNaviHelper.release();
                }
                finish();
            }
        }
    }

    /**
     * Back is ignored, so the screen leaves only through events or a click.
     */
    @Override
    public void onBackPressed() {
        //屏蔽back键
    }


    /**
     * Saves the order under the key onCreate restores from, so a recreated screen shows the same
     * order.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("arouter_name_order", order);
    }
}
