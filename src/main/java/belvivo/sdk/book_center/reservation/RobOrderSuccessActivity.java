/*
 * Shows the success screen after an order is grabbed, using the order and conflict details that
 * the router passes as intent extras. onCreate injects those extras before reading them, fills the
 * views, records a display event and speaks a success message. Each of the two buttons records its
 * own click event, reports the driver's choice through reportDriverAction and closes the screen;
 * the call-up button hands the order to the host 500 ms later. finish stops speech and applies a
 * fade exit animation.
 */
package belvivo.sdk.book_center.reservation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.api.OrderApi;
import belvivo.sdk.book_center.base.BookBaseActivity;
import belvivo.sdk.book_center.net.ErrorHandlingCallback;
import belvivo.sdk.book_center.util.CommonUtil2;
import belvivo.sdk.book_center.util.LabelBitUtil;
import belvivo.sdk.book_center.util.OrderLabelEnum;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

@Route(path = "/book_center/robooksuccess")
public class RobOrderSuccessActivity extends BookBaseActivity {
    /**
     * Set by Router.inject from the order extra; onCreate and both click handlers read it without
     * a null check, so the screen needs that extra in order to start.
     */
    @Autowired(name = "order")
    Order order;
    /**
     * Bound to the thread that constructs the activity and used only for the delayed call-up work.
     */
    Handler handler = new Handler();

    /**
     * A non-zero value moves conflictInfo from the warning line into the conflict panel; the value
     * stays 0 when the extra is missing.
     */
    @Autowired(name = "isConflict")
    int conflictFlag = 0;
    @Autowired(name = "conflictInfo")
    String conflictInfo = "";

    /**
     * Returns "1" for a null order or one whose groupNo is 0, and "2" for any other order; the
     * result is the first argument of ackDriverAction.
     */
    private static String groupFlag(Order order) {
        if (order == null || order.getGroupNo() == 0L) {
            return "1";
        }
        return "2";
    }

    /**
     * Builds the spoken message in one of three forms: group orders of type 1 use the broadcast
     * date text with both ends; an empty end or 暂无目的地 drops the destination; any other order uses
     * the formatted date with both ends. Any exception is printed and swallowed, so speech cannot
     * break onCreate.
     */
    private void speakSuccess() {
        try {
            String useTime = this.order.getFormatDate();
            String startLocation = this.order.getStartLocation();
            String endLocation = this.order.getEndLocation();
            String speakText = this.order.getNannyOrderDateBroadcast();
            String text;
            if (this.order.getGroupOrderType() == 1) {
                text = "恭喜您," + speakText + "从" + startLocation + "到" + endLocation + "的订单抢单成功。";
            } else if ((TextUtils.isEmpty(endLocation)) || ("暂无目的地".equals(endLocation))) {
                text = "恭喜您," + useTime + "从" + startLocation + "出发的订单抢单成功。";
            } else {
                text = "恭喜您," + useTime + "从" + startLocation + "到" + endLocation + "的订单抢单成功。";
            }
            UXSpeaksManager.getInstance().speak(text, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON body carries business type, driver number, order type and use time, plus orderNo
     * when groupNo is 0 or groupNo otherwise, which matches the flag from groupFlag. Both
     * callbacks are empty, so nothing here reacts to the outcome.
     */
    private static void reportDriverAction(String action, Order order) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bizType", order.getBizType());
        jsonObject.put("driverNo", BookCenterManager.getInstance().getDriverNo());
        jsonObject.put("orderType", order.getOrderType());
        jsonObject.put("useTime", order.getUseTime());
        if (order.getGroupNo() == 0L) {
            jsonObject.put("orderNo", order.getOrderNo());
        } else {
            jsonObject.put("groupNo", order.getGroupNo());
        }
        RxHelper.wrap(HttpClient.getInstance().createApi(BookCenterManager.baseUrl, OrderApi.class)
                .ackDriverAction(groupFlag(order), BookCenterManager.getInstance().getCityCode(), BookCenterManager.getInstance().getDriverNo() + "",
                        jsonObject.toJSONString(), action))
                .subscribe(new ErrorHandlingCallback<String>(true) {

                    @Override
                    protected void onCCSuccess(String msg) {
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                    }
                });
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade pair replaces the default exit transition; speech
        // is stopped so that a message does not outlast the screen.
        overridePendingTransition(R.anim.bookcenter_fade_in, R.anim.bookcenter_fade_out);
        UXSpeaksManager.getInstance().stop();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        lockStatusBar();
        super.onCreate(savedInstanceState);
        // Fills order, conflictFlag and conflictInfo from the intent, so it must run before the
        // code below reads them.
        Router.inject(this);
        setContentView(R.layout.driver_book_dialog_rob_success);

        LinearLayout conflictLl = findViewById(R.id.robsuccess_conflict_ll);
        TextView conflictTv = findViewById(R.id.robsuccess_conflict_tv);
        TextView warnTv = findViewById(R.id.robsuccess_warn_tv);

        TextView timeTv = findViewById(R.id.robsuccess_time_tv);
        TextView nannyTimeTv = findViewById(R.id.robsuccess_nanny_time_tv);
        TextView startLocationTv = findViewById(R.id.robsuccess_startlocation_tv);
        TextView startDistrictTv = findViewById(R.id.robsuccess_startdistrict_tv);
        TextView endLocationTv = findViewById(R.id.robsuccess_endtlocation_tv);
        LinearLayout multiDestinationLl = findViewById(R.id.robsuccess_multi_destination_ll);
        LinearLayout remarkLl = findViewById(R.id.robsuccess_remark_ll);
        TextView remarkTv = findViewById(R.id.robsuccess_remark_tv);
        TextView mileageTv = findViewById(R.id.robsuccess_mileage_tv);

        // A null or empty conflictInfo leaves both the warning and the conflict panel as the
        // layout defines them. With a non-zero flag the warning is hidden and the text goes into
        // the panel; with flag 0 the text replaces the warning.
        if (!TextUtils.isEmpty(conflictInfo)) {
            try {
                if (conflictFlag != 0) {
                    warnTv.setVisibility(View.GONE);
                    conflictLl.setVisibility(View.VISIBLE);
                    conflictTv.setText(conflictInfo);
                } else {
                    warnTv.setText(conflictInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the same group rule as the order card: type 1 with a status other than 11 shows the
        // use-date string with its selection type (2 every day, 3 workdays, otherwise
        // self-chosen), or getFormatGroupDates when that string is empty.
        if (order.getGroupOrderType() == 1 && order.getOrderStatus() != 11) {
            if (!TextUtils.isEmpty(order.getUseDateStr())) {
                String desc = "自选";
                if (order.getUseDateSelectType() == 2) {
                    desc = "每天";
                } else if (order.getUseDateSelectType() == 3) {
                    desc = "工作日";
                }
                timeTv.setText(order.getUseDateStr() + "（" + desc + "）");
            } else {
                timeTv.setText(order.getFormatGroupDates());
            }

            nannyTimeTv.setVisibility(View.VISIBLE);
            // Trip type 1 lists only the outbound time; any other trip type adds the return time
            // after a bar.
            if (order.getTripType() == 1) {
                nannyTimeTv.setText("去程：" + CommonUtil2.formatMinutes(order.getUseTimeMinute()));
            } else {
                nannyTimeTv.setText("去程：" + CommonUtil2.formatMinutes(order.getUseTimeMinute()) + " | 返程：" + CommonUtil2.formatMinutes(order.getBackUseTimeMinute()));
            }
        } else {
            timeTv.setText(order.getFormatDate());
        }

        if (!TextUtils.isEmpty(order.getStartDistrict())) {
            startDistrictTv.setVisibility(View.VISIBLE);
            startDistrictTv.setText("【" + order.getStartDistrict() + "】");
        } else {
            startDistrictTv.setVisibility(View.GONE);
        }
        startLocationTv.setText(order.getStartLocation());
        endLocationTv.setText(order.getEndLocation());
        if (order.getMidPoints() != null && order.getMidPoints().size() > 0) {
            multiDestinationLl.setVisibility(View.VISIBLE);
        }
        // Shown only for business type 9 with a non-zero estimate; the double is concatenated as
        // is, so 12.5 reads 预计服务里程：12.5km and 12 reads 12.0km.
        if (order.getBizType() == 9 && order.getEstimateKm() != 0d) {
            mileageTv.setVisibility(View.VISIBLE);
            mileageTv.setText("预计服务里程：" + order.getEstimateKm() + "km");
        }

        if (!TextUtils.isEmpty(order.getRemark())) {
            remarkLl.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("备注：" + order.getRemark());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF737373")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remarkTv.setText(spannableString);
        }

        findViewById(R.id.robsuccess_ok_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relay orders use a different click event code, found by testing the relay bit in
                // getOrderLabel.
                String code = "CA71271";
                if (LabelBitUtil.hasLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER)) {
                    code = "CA71259";
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("order", "" + order.getOrderNo());
                map.put("order_type", "" + order.getOrderType());
                map.put("service_type", "" + order.getBizType());
                UXTrack.trackEventImmediate(code, null, map);
                reportDriverAction("好的", order);
                RobOrderSuccessActivity.this.finish();
            }
        });

        findViewById(R.id.robsuccess_call_up_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes at once while the hand-off, tracking and report run 500 ms
                // later. Nothing here removes the posted task, so it still runs after finish and
                // keeps the activity referenced until then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BookCenterManager.getInstance().sendOrderToHost(order);

                        String code = "CA71270";
                        if (LabelBitUtil.hasLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER)) {
                            code = "CA71384";
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("order", "" + order.getOrderNo());
                        map.put("order_type", "" + order.getOrderType());
                        map.put("service_type", "" + order.getBizType());
                        UXTrack.trackEventImmediate(code, null, map);
                        reportDriverAction("打电话", order);
                    }
                }, 500L);
                RobOrderSuccessActivity.this.finish();
            }
        });

        // The display event is recorded in every onCreate, so a recreated activity records it and
        // speaks again.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order", "" + order.getOrderNo());
        map.put("order_type", "" + order.getOrderType());
        map.put("service_type", "" + order.getBizType());
        UXTrack.trackEventImmediate("D171269", null, map);

        speakSuccess();
    }
}
