/*
 * Shows the success notice after a relay order is grabbed, built from the DcOrder passed in the
 * arouter_name_order extra. onCreate fills the time lines and addresses from the order and wires
 * three taps: order details, calling the passenger, and close. It also announces the grab by voice
 * when FloatingStateUtils.isBalanceEmpty() is false. The detail and call taps stop any speech and
 * send a tracking event whose code depends on the relay label. A successful call request closes
 * the screen through callListener, and onDestroy releases the CallPhoneHelper created in onCreate.
 */
package cn.belvivo.smart_common.module.RobOrderSuccessDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.voice.OrderVoiceAnnouncer;

import java.util.HashMap;

@Route(path = "/common/robsuccess")
public class RobOrderSuccessActivity extends BaseActivity {

    TextView timeView1;
    TextView timeView2;
    TextView startAddressView;
    TextView endAddressView;

    /**
     * Read once in onCreate from the intent and used by every click handler afterwards.
     */
    DcOrder order;
    CallPhoneHelper callHelper;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade animations apply to this exit; the close button,
        // the details tap and the call callback all end here.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        CompatUtils.lockPortrait(this);
        callHelper=new CallPhoneHelper();
        // Everything below dereferences order, so the caller must put a DcOrder under this key.
        order = (DcOrder) getIntent().getSerializableExtra("arouter_name_order");

        setContentView(R.layout.common_dialog_robrelaysuccess);

        timeView1 = findViewById(R.id.ordercenter_tv_time1);
        timeView2 = findViewById(R.id.ordercenter_tv_time2);
        startAddressView = findViewById(R.id.ordercenter_tv_address1);
        endAddressView = findViewById(R.id.ordercenter_tv_address2);

        ((TextView) findViewById(R.id.title)).setText("接力单，接单成功");
        ((TextView) findViewById(R.id.content)).setText("详情可在\"我的订单\"中查看");

        // Group type 1 shows the date with its selection mode on the first line and the trip times
        // on the second; other orders show only getFormatDate and leave timeView2 as the layout
        // defines it.
        if (order.getGroupOrderType() == 1) {
            String selectText;
            // Select type 2 maps to 每天, 3 to 工作日 and any other value to 自选; for type 3 the first
            // line reads the date string, a space, then 工作日.
            if (order.getUseDateSelectType() == 2) {
                selectText = "每天";
            } else if (order.getUseDateSelectType() == 3) {
                selectText = "工作日";
            } else {
                selectText = "自选";
            }
            String timeText = order.getUseDateStr()+" "+selectText;
            timeView1.setText(timeText);

            timeView2.setVisibility(View.VISIBLE);
            String goTime, backTime;
            // Trip type 1 shows only the outbound time; any other trip type adds the return time
            // from getBackUseTimeMinute.
            if (order.getTripType() == 1) {
                goTime = DateUtils.formatMinutesAsHourMinute(order.getUseTimeMinute());
                timeView2.setText("去程：" + goTime);
            } else {
                goTime = DateUtils.formatMinutesAsHourMinute(order.getUseTimeMinute());
                backTime = DateUtils.formatMinutesAsHourMinute(order.getBackUseTimeMinute());
                timeView2.setText("去程：" + goTime + " 返程：" + backTime);
            }
        } else {
            timeView1.setText(order.getFormatDate());
        }

        startAddressView.setText(order.getStartLocation());
        // DestinationUtils gives the default end text; when the order has a non-empty destination
        // list, the first entry's end location overwrites it.
        endAddressView.setText(DestinationUtils.getDestinationText(order));
        if (!ListUtil.isEmpty(order.getDestinationList())) {
            endAddressView.setText(order.getDestinationList().get(0).getEndLocation());
        }

        //跳转至“订单详情”
        findViewById(R.id.common_ll__message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UXSpeaksManager.getInstance().stop();
                finish();
                // The relay label picks between the two tracking codes; each event value is a
                // string made by appending an empty string to a numeric getter.
                String trackCode = OrderLabelUtil.containsLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER) ? "D171259" : "D171271";
                HashMap map = new HashMap<>();
                map.put("order", order.getOrderNo() + "");
                map.put("order_type", order.getOrderType() + "");
                map.put("service_type", order.getBizType() + "");
                UXTrack.trackEventImmediate(trackCode, null, map);
            }
        });

        //拨打电话
        findViewById(R.id.common_ll_call_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UXSpeaksManager.getInstance().stop();
                // An isCallForOthers value of 1 sends the call to whoTel and any other value to
                // the customer mobile; the helper gets the foreground activity from
                // ActivityTracker and reports back to callListener.
                if (order.getIsCallForOthers() == 1) {
                    callHelper.requestCallPhone(ActivityTracker.getInstance().getActivity(), "", order.getWhoTel(), order.getOrderNo(), order.getBizType(), callListener);
                } else {
                    callHelper.requestCallPhone(ActivityTracker.getInstance().getActivity(), "", order.getCustomerMobile(), order.getOrderNo(), order.getBizType(), callListener);
                }
                String trackCode = OrderLabelUtil.containsLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER) ? "D171384" : "D171270";
                HashMap map = new HashMap<>();
                map.put("order", order.getOrderNo() + "");
                map.put("order_type", order.getOrderType() + "");
                map.put("service_type", order.getBizType() + "");
                UXTrack.trackEventImmediate(trackCode, null, map);
            }
        });
        //关闭
        findViewById(R.id.robdialog_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // OrderCancelTexts uses the same check the other way round, showing its in-app dialog only
        // when the balance is empty.
        if(!FloatingStateUtils.isBalanceEmpty()) {
            OrderVoiceAnnouncer.announceReservationGrabbed(order);
        }
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
        // Pairs with the CallPhoneHelper created in onCreate.
        callHelper.onDestroy();
    }

    /**
     * Initialised with the instance, before onCreate runs, so it is ready when the call tap passes
     * it; a successful call request closes this screen and a failure leaves it open.
     */
    private CallPhoneHelper.Callback callListener=new CallPhoneHelper.Callback() {
      @Override
      public void onSuccess() {
        RobOrderSuccessActivity.this.finish();
      }

      @Override
      public void onFailure() {

      }
    };
}
