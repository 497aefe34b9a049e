/*
 * Shows a dialog-style screen after a real-time order is grabbed, reading the DcOrder from the
 * "arouter_name_order" intent extra. It displays the order's date, times, district and addresses.
 * The start-service button stops speech, clears sticky events, closes IM, tells the order center
 * to finish, fetches the order detail and opens it. The call button dials the passenger or the
 * person booking and logs a tracking event, and the close button finishes. When the balance is not
 * empty, the grab is announced by voice.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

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
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishOrderCenter;
import cn.belvivo.smart_common.eventbusDTO.EventBusReviseEndAddress;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.OrderNavigator;
import cn.belvivo.smart_common.voice.OrderVoiceAnnouncer;
import cn.belvivo.smart_ordercenter.order.GrabOrderApi;

import com.belvivo.im.ImApi;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 *  抢单成功弹窗
 */
@Route(path = "/ordercenter/robordersuccess")
public class RobRealOrderSuccessActivity extends BaseActivity {

    @Override
    public void finish() {
        // The fade animations are applied after super.finish() so they override the default close
        // transition.
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    TextView dateText;
    TextView timeText;
    TextView startAddressText;
    TextView endAddressText;
    TextView midAddressText;
    TextView mileageText;
    TextView districtText;


    DcOrder order;
    CallPhoneHelper callManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableImmersion();//禁用沉浸式状态栏
        super.onCreate(savedInstanceState);
        CompatUtils.lockPortrait(this);

        callManager = new CallPhoneHelper();

        // Every field filled below dereferences order, so this extra must be present.
        order = (DcOrder) getIntent().getSerializableExtra("arouter_name_order");

        setContentView(R.layout.common_dialog_robsuccess);

        dateText = findViewById(R.id.ordercenter_tv_time1);
        timeText = findViewById(R.id.ordercenter_tv_time2);
        startAddressText = findViewById(R.id.ordercenter_tv_address1);
        endAddressText = findViewById(R.id.ordercenter_tv_address2);
        midAddressText = findViewById(R.id.ordercenter_tv_address3);
        mileageText = findViewById(R.id.ordercenter_tv_mileage);
        districtText = findViewById(R.id.common_tv_district);
        districtText.setText(order.getStartDistrict());

        // The middle-address view is only ever made visible here, when the order has at least one
        // midpoint.
        if (order.getMidPoints() != null && order.getMidPoints().size() > 0) {
            midAddressText.setVisibility(View.VISIBLE);
        }

        // Group order type 1 shows the use date plus a selection label: 2 gives 每天, 3 gives 工作日,
        // and 1 or any other value gives 自选. Trip type 1 shows only the outbound time; any other
        // trip type also shows the return time.
        if (order.getGroupOrderType() == 1) {
            String useDateSelectStr = (order.getUseDateSelectType() == 1) ? "自选" : (order.getUseDateSelectType() == 2) ? "每天" : (order.getUseDateSelectType() == 3) ? "工作日" : "自选";
            dateText.setText(order.getUseDateStr() + " " + useDateSelectStr);
            timeText.setVisibility(View.VISIBLE);
            if (order.getTripType() == 1) {
                timeText.setText("去程：" + DateUtils.formatMinutesAsHourMinute(order.getUseTimeMinute()));
            } else {
                timeText.setText("去程：" + DateUtils.formatMinutesAsHourMinute(order.getUseTimeMinute()) + " 返程：" + DateUtils.formatMinutesAsHourMinute(order.getBackUseTimeMinute()));
            }
        } else {
            dateText.setText(order.getFormatDate());
        }

        startAddressText.setText(order.getStartLocation());
        endAddressText.setText(DestinationUtils.getDestinationText(order));

        // A non-empty destination list overrides the text from DestinationUtils with the first
        // entry's end location.
        if (!ListUtil.isEmpty(order.getDestinationList())) {
            endAddressText.setText(order.getDestinationList().get(0).getEndLocation());
        }

        findViewById(R.id.btn_start_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UXSpeaksManager.getInstance().stop();
                // Clears any sticky end-address change so later subscribers do not receive it.
                EventBus.getDefault().removeStickyEvent(EventBusReviseEndAddress.class);

                if (ImApi.isActive()) {
                    ImApi.close();
                }

                // Notifies the order center to close before the detail screen is opened.
                EventBus.getDefault().post(new EventBusFinishOrderCenter());

                // The detail request is made with the order number and biz type. Only a non-null
                // result navigates to the detail screen, and failures are left to CcSubscriber's
                // default handling.
                RxHelper.wrap(HttpClient.getInstance()
                        .createService(ServerConfig.capHost, GrabOrderApi.class).queryOrderDetail(order.getOrderNo(), order.getBizType())).subscribe(new CcSubscriber<DcOrder>(RobRealOrderSuccessActivity.this, true) {
                    @Override
                    protected void onCCSuccess(DcOrder order) {
                        if (order != null) {
                            OrderNavigator.navigateToOrderDetail(RobRealOrderSuccessActivity.this, order);
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                    }
                });

                // Runs right after subscribing, without waiting for the detail response.
                finish();
            }
        });
        findViewById(R.id.common_ll_call_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UXSpeaksManager.getInstance().stop();
                // If call-for-others is 1, the number dialed is the booker's phone; otherwise it
                // is the customer's mobile.
                if (order.getIsCallForOthers() == 1) {
                    callManager.requestCallPhone(ActivityTracker.getInstance().getActivity(), "", order.getWhoTel(), order.getOrderNo(), order.getBizType(), callCallback);
                } else {
                    callManager.requestCallPhone(ActivityTracker.getInstance().getActivity(), "", order.getCustomerMobile(), order.getOrderNo(), order.getBizType(), callCallback);
                }

                // Relay orders are tracked under the second event id; every other order uses the
                // default id.
                String eventId = "D171270";
                if (OrderLabelUtil.containsLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER)) {
                    eventId = "D171384";
                }
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("order",""+order.getOrderNo());
                hashMap.put("order_type",""+order.getOrderType());
                hashMap.put("service_type",""+order.getBizType());
                UXTrack.trackEventImmediate(eventId, null, hashMap);
            }
        });
        findViewById(R.id.robdialog_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The voice announcement is skipped when the balance is empty.
        if (!FloatingStateUtils.isBalanceEmpty()) {//余额已充足
            OrderVoiceAnnouncer.announceRealtimeGrabbed(order);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the call helper together with the activity.
        callManager.onDestroy();
    }

    /**
     * A successful call request closes this screen; a failure leaves it open.
     */
    private CallPhoneHelper.Callback callCallback = new CallPhoneHelper.Callback() {
        @Override
        public void onSuccess() {
            finish();
        }

        @Override
        public void onFailure() {

        }
    };
}
