/*
 * Shows the relay-order reminder for an automatically accepted order, using the same order source,
 * finish and cancel events, NaviConfig flags and delayed audio as AutoConfirmOrderActivity, but
 * with no call, navigation or SctxNaviHelper step. startCountdown adds a timer, read in seconds
 * from AppPreferences with 0 meaning off, that updates the confirm button each second and closes
 * the screen when it ends. Tapping the confirm button posts EventBusFinishOrderCenter and closes
 * the screen.
 */
package cn.belvivo.smart_ordercenter.module.autoconfirmorder;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.driver_common.eventbusDTO.EventBusTokenExpire;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishOrderCenter;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishRealOrder;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancel;
import cn.belvivo.smart_common.utils.CountdownTimer;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_ordercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自动接单后提醒界面(接力单)
 */
@Route(path = "/ordercenter/main/autoconfirmrelay")
public class AutoConfirmRelayOrderActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout labelLayout;
    TextView startText;
    TextView endText;
    TextView thirdAddressText;
    View remarkLayout;
    TextView remarkText;

    DcOrder order;
    Handler handler = new Handler();
    private boolean fromOrderNotification;
    TextView confirmButton;
    /**
     * Stays null when the countdown is disabled, which is why onDestroy checks it.
     */
    CountdownTimer countDownTimer;

    /**
     * The label row is hidden first and becomes visible only once a tip is added, so null or empty
     * tips leave it gone. The remark row is set both ways, so it never depends on the layout
     * default.
     */
    private void initData() {
        labelLayout.removeAllViews();
        labelLayout.setVisibility(View.GONE);
        if (order.getOrderTips() != null) {
            for (int i = 0; i < order.getOrderTips().size(); ++i) {
                String tag = order.getOrderTips().get(i);
                TextView tagTx = (TextView) LayoutInflater.from(this).inflate(R.layout.ordercenter_real_time_order_tips_view, labelLayout, false);
                tagTx.setText(tag);
                labelLayout.addView(tagTx);
                labelLayout.setVisibility(View.VISIBLE);
            }
        }
        startText.setText(order.getStartLocation());
        // The destination text comes from DestinationUtils using the whole order rather than a
        // single list entry.
        endText.setText(DestinationUtils.getDestinationText(order));
        if (TextUtils.isEmpty(order.getRemark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(order.getRemark());
        }
        // The null check makes this safe for orders with no destination list, and the
        // third-address view appears only with two or more stops.
        if (order.getDestinationList() != null && order.getDestinationList().size() > 1) {
            thirdAddressText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The preference is in seconds and is converted to milliseconds with a 1000 ms tick, so a
     * value of 10 gives a 10000 ms timer.
     */
    private void startCountdown() {
        if (AppPreferences.getRelayOrderAutoDisappearTime() == 0) {
            return;
        }
        countDownTimer = new CountdownTimer(AppPreferences.getRelayOrderAutoDisappearTime() * 1000, 1000) {
            @Override
            public void onFinish() {
                AutoConfirmRelayOrderActivity.this.finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps the label from reaching 0 early. For example, 9400 ms becomes
                // 9.4, which is shown as 10s.
                int totalNum = (int) Math.ceil(millisUntilFinished / 1000f);
                confirmButton.setText("我知道了" + "(" + totalNum + "s)");
            }
        };
        countDownTimer.start();
    }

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
     * Unlike AutoConfirmOrderActivity, this screen does not stop UXSpeaksManager playback when it
     * closes.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void applyFinishAnimation() {
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onClick(View v) {
        // The click is matched by view reference, and the confirm button is the only view given
        // this listener.
        if (v == confirmButton) {
            EventBus.getDefault().post(new EventBusFinishOrderCenter());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        NaviConfig.destroyed = true;
        EventBus.getDefault().register(this);

        CompatUtils.lockPortrait(this);
        if (savedInstanceState != null) {
            order = (DcOrder) savedInstanceState.getSerializable("arouter_name_order");
        } else {
            order = (DcOrder) getIntent().getSerializableExtra("arouter_name_order");
        }
        fromOrderNotification = getIntent().getBooleanExtra("arouter_from_order_notification", false);

        setContentView(R.layout.layout_auto_confirm_relay_order);
        labelLayout = (LinearLayout) findViewById(R.id.ordercenter_ll_label);
        startText = (TextView) findViewById(R.id.tv_orderdetail_startlocation);
        endText = (TextView) findViewById(R.id.tv_orderdetail_endlocation);
        thirdAddressText = (TextView) findViewById(R.id.ordercenter_tv_address3);
        remarkLayout = findViewById(R.id.layout_remark);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        handler.postDelayed(new Runnable() {
            public void run() {
                UXSpeaksManager.getInstance().playLocalMedia(R.raw.autorelay, 6, false);
            }
        }, 800);
        initData();
        // The countdown starts after the views are filled, because onTick writes into
        // confirmButton.
        startCountdown();
        // Only the paused flag is set here, and no navigation session is created for relay orders.
        NaviConfig.paused = true;
    }

    protected void onDestroy() {
        super.onDestroy();
        NaviConfig.destroyed = false;

        EventBus.getDefault().unregister(this);
        NaviConfig.paused = false;

        handler.removeCallbacksAndMessages(null);
        // The timer is cancelled and its reference dropped on destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEventLoadModule(EventBusTokenExpire autoLoginSuccess) {
        finish();
    }

    /**
     * Runs on the posting thread. Order number 0 is ignored, and unlike the standard screen, no
     * navigation release is needed before closing.
     */
    @Subscribe
    public void onOrderCancel(EventBusOrderCancel eventBusOrderCancel) {
        if (order != null && eventBusOrderCancel != null && eventBusOrderCancel.getOrderNo() != 0) {
            if (eventBusOrderCancel.getOrderNo() == order.getOrderNo()) {
                finish();
            }
        }
    }

    /**
     * Back is ignored, so the screen closes only through the button, the countdown or events.
     */
    @Override
    public void onBackPressed() {
        //屏蔽back键
    }


    /**
     * Stores the order under the key that onCreate reads back when the screen is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("arouter_name_order", order);
    }
}
