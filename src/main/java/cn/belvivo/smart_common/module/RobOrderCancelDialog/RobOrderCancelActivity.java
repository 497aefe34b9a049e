/*
 * Shows a cancelled-order notice as a dialog-styled screen with one acknowledge button. onCreate
 * injects the routed extras and puts the cancel text in the title. For relay orders with an
 * auto-disappear time configured, it also starts a one-second countdown that updates the button
 * label and closes the screen when it runs out. Closing by the button or by the countdown goes
 * through finish, which posts the cancel confirmation for the order number. onDestroy cancels a
 * timer that was started.
 */
package cn.belvivo.smart_common.module.RobOrderCancelDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.utils.CountdownTimer;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前订单取消的弹框
 */
@Route(path = "/common/robcancel")
public class RobOrderCancelActivity extends BaseActivity {

    @Autowired(name = "order_cancel_content")
    String cancelContent;
    @Autowired(name = "order_no")
    long orderNo;
    @Autowired(name = "key_relay_order")
    boolean relayOrder;
    private TextView singleButton;
    CountdownTimer countdownTimer;

    /**
     * Both checks must pass before a timer is created, so countdownTimer stays null for non-relay
     * orders and when the setting is 0.
     */
    private void startCountdown() {
        //未配置自动消失时间或非接力单时不倒计时
        if (AppPreferences.getRelayOrderAutoDisappearTime() == 0) {
            return;
        }
        if (!relayOrder) {
            return;
        }
        // The duration is the configured value times 1000 with a 1000 ms tick, so a setting of 5
        // gives a 5000 ms countdown.
        countdownTimer = new CountdownTimer(AppPreferences.getRelayOrderAutoDisappearTime() * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 4200 ms left shows 我知道了(5s), and
                // 800 ms left shows 我知道了(1s).
                int second = (int) Math.ceil((float) millisUntilFinished / 1000);
                singleButton.setText("我知道了(" + second + "s)");
            }

            @Override
            public void onFinish() {
                //倒计时结束自动关闭界面
                RobOrderCancelActivity.this.finish();
            }
        };
        countdownTimer.start();
    }


    @Override
    public void finish() {
        // The button and the countdown end both close through here, so the confirmation event with
        // orderNo is posted whichever way the notice was dismissed.
        super.finish();
        // Called after super.finish so the fade animations apply to this exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        //关闭界面，并通知取消已确认
        EventBus.getDefault().post(new EventBusOrderCancelConfirm(orderNo));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        // Must run before title.setText and startCountdown, which read cancelContent and
        // relayOrder as filled from the intent.
        Router.inject(this);
        CompatUtils.lockPortrait(this);

        setContentView(R.layout.common_dialog_order_cancel);

        TextView title = (TextView) findViewById(R.id.dialog_title);
        TextView content = (TextView) findViewById(R.id.dialog_content);
        TextView ok = (TextView) findViewById(R.id.dialog_single_btn);
        singleButton = ok;
        singleButton.setText("我知道了");

        title.setText(cancelContent);
        // Only the title carries the message; the layout's content text is hidden.
        content.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countdownTimer is null when startCountdown returned early, hence the check before
        // cancelling.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
