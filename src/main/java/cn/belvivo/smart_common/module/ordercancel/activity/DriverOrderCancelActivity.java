/*
 * Shows a driver whether they may cancel the current order and sends the cancel. The order arrives
 * as a serialized intent extra. updateCancelView picks one of three states from its judge data (no
 * cancels left, cancel allowed, keep waiting) and fills the title, the highlighted content text
 * and the button visibility. Tapping the cancel button hands order fields to CancelOrderPresenter,
 * which calls notifyCancelSuccess on success. EventBus stays registered from onCreate to
 * onDestroy, so other screens can close the page or push a fresh order to re-render.
 */
package cn.belvivo.smart_common.module.ordercancel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusCancelRefresh;
import cn.belvivo.smart_common.eventbusDTO.EventBusDriverCancelSuccess;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_common.utils.NumberParser;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 取消订单页
 */
@Route(path = "/common/driverOrderCancel")
public class DriverOrderCancelActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCommonTitle, cancelTitleText, cancelContentText, cancelOrderButton;
    private View layoutCommonBack, cancelButtonLayout;
    private View finishButton;

    /**
     * Set in onCreate before initView runs, because the content spans read this colour.
     */
    private int highLight;
    private CancelOrderPresenter presenter;

    private DcOrder order;
    private String cancelTimeText;

    private void initView() {

        layoutCommonBack = findViewById(R.id.layout_common_back);
        tvCommonTitle = findViewById(R.id.tv_common_title);
        tvCommonTitle.setText("取消订单");
        cancelTitleText = findViewById(R.id.tv_cancel_title);
        cancelContentText = findViewById(R.id.tv_cancel_content);
        cancelButtonLayout = findViewById(R.id.cancel_order_btn_layout);
        cancelOrderButton = findViewById(R.id.cancel_order_btn);
        finishButton = findViewById(R.id.finish_btn);

        // Runs before the click listeners are bound. It returns early, leaving the layout's
        // default content, when the order or its judge data is missing.
        updateCancelView(); //更新取消订单状态

        bindClickListeners();
    }

    private void bindClickListeners() {
        layoutCommonBack.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    private void trackClick(String trackCode) {
        HashMap<String, String> pageParamMap = new HashMap<>();
        pageParamMap.put("param1", "" + order.getOrderNo());
        UXTrack.trackEventWithParams(trackCode, null, pageParamMap);
    }

    private void trackCancelState(int param2) {
        HashMap<String, String> pageParamMap = new HashMap<>();
        pageParamMap.put("param1", "" + order.getOrderNo());
        pageParamMap.put("param2", "" + param2);
        // Sent immediately, unlike the click events. param2 is the state picked by
        // updateCancelView: 1 can cancel, 2 waiting, 3 limit reached.
        UXTrack.trackEventImmediate("CA180197", null, pageParamMap);
    }

    /**
     * 更新取消栏的状态
     */
    private void updateCancelView() {

        if (order == null || order.getJudge() == null) return;

        int showCancelBtn = order.getJudge().getCancelBtnShowTime();
        int arrivedTime = NumberParser.parseIntOrDefault(order.getJudge().getWaitTime(), 0);    //到达乘客后等待时间
        int cancelTimes = order.getJudge().getSurplusCancelTimes(); //今日剩余可取消次数

        // The limit check comes first, so with no cancels left the button is never offered however
        // long the driver has waited. A negative wait time always falls to the waiting branch.
        if (cancelTimes < 1) {
            // 达到取消上限的次数
            trackCancelState(3);
            cancelButtonLayout.setVisibility(View.GONE);
            cancelTitleText.setText("今日取消次数已到达上限");
            SpannableString serviceString = new SpannableString("若需取消订单，请通过在线客服处理");
            // Characters 10 to 14 (end exclusive) are 在线客服, the only tappable part.
            // LinkMovementMethod is what lets the span receive taps.
            serviceString.setSpan(new ServiceLinkSpan(), 10, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cancelContentText.setMovementMethod(LinkMovementMethod.getInstance());
            cancelContentText.setText(serviceString);

        } else if (arrivedTime >= 0 && arrivedTime >= showCancelBtn) {
            //可取消订单的状态
            trackCancelState(1);
            cancelButtonLayout.setVisibility(View.VISIBLE);
            cancelTitleText.setText("乘客已迟到，您可取消订单");
            String content = "1.本次取消不会影响实时单成单率\n" +
                    "2.今日剩余取消次数 " + cancelTimes + " 次";
            // Highlights the text between "次数" and the final 次, including the surrounding spaces;
            // with 3 cancels left the span covers " 3 ". This relies on 次数 first appearing in the
            // second line.
            int start = content.indexOf("次数") + 2;
            int end = content.length() - 1;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(highLight), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cancelContentText.setMovementMethod(LinkMovementMethod.getInstance());
            cancelContentText.setText(spannableString);

        } else {
            //还没到可取消时间
            trackCancelState(2);
            cancelButtonLayout.setVisibility(View.GONE);
            cancelTitleText.setText("请继续等待乘客上车");
            // The wait values are treated as seconds, turned into milliseconds, and then 59
            // seconds are added. For example, showCancelBtn 300 and arrivedTime 120 give now +
            // 239000 ms, about four minutes ahead.
            long cancelTimeStamp = System.currentTimeMillis() + ((showCancelBtn - arrivedTime) * 1000 + 59 * 1000);
            cancelTimeText = DateUtils.formatHourMinute(cancelTimeStamp);
            String content = "1.等待乘客至" + cancelTimeText + "才可发起\n" +
                    "2.今日剩余可取消次数 " + cancelTimes + " 次";
            // The formatted time is found by searching the text. It is highlighted along with the
            // count, whose span is computed as in the can-cancel branch.
            int start = content.indexOf(cancelTimeText);
            int end = start + cancelTimeText.length();

            int countStart = content.indexOf("次数") + 2;
            int countEnd = content.length() - 1;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(highLight), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(highLight), countStart, countEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cancelContentText.setMovementMethod(LinkMovementMethod.getInstance());
            cancelContentText.setText(spannableString);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and finish both close the page and differ only in the tracking code they send.
        if (v.getId() == R.id.layout_common_back || v.getId() == R.id.finish_btn) {
            if (v.getId() == R.id.finish_btn) {
                trackClick("CA180199");

            } else {
                trackClick("CA180200");
            }
            finish();
        } else if (v.getId() == R.id.cancel_order_btn) {
            //开始取消订单
            trackClick("CA180198");
            // The order number is sent as text, together with the last stored latitude and
            // longitude. The returned Subscription is not kept.
            presenter.cancelOrder("" + order.getOrderNo(),order.getBizType(), AppPreferences.getLastLatitude(),AppPreferences.getLastLongitude(),order.getOrderLabel(),order.getOrderType(),order.getGroupType());
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        highLight = Color.parseColor("#1CC646");
        setContentView(R.layout.home_activity_order_cancel);
        // Registered before the order is read, so events may arrive while order is still null;
        // both handlers check for that.
        EventBus.getDefault().register(this);


        presenter = new CancelOrderPresenter(this);
        // A missing extra or one of the wrong type leaves order null, and initView then shows the
        // bare layout.
        try {
            order = (DcOrder) getIntent().getSerializableExtra("arouter_name_order");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Link on the customer-service words: it records a tap and routes to the service page.
     * updateDrawState replaces the default link styling and only sets the colour.
     */
    private class ServiceLinkSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            trackClick("CA180201");
            Router.navigateTo("passenger-main/service/serviceIndex");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#1bb31b"));
        }
    }

    @Subscribe
    public void onOrderCancel(EventBusOrderCancelConfirm cancelConfirm){

        // Order number 0 is ignored; otherwise a confirm for this same order closes the page.
        if(cancelConfirm==null||order==null||cancelConfirm.getOrderNo()==0){
            return;
        }
        if(cancelConfirm.getOrderNo()==order.getOrderNo()){
            finish();
        }

    }

    /**
     * Called by the presenter on success or on code 121001. It posts the success event before
     * closing.
     */
    public  void  notifyCancelSuccess(){
        EventBus.getDefault().post(new EventBusDriverCancelSuccess(true));
        finish();
    }

    @Subscribe
    public void refreshByOther(EventBusCancelRefresh cancelRefresh){
        if(cancelRefresh==null||cancelRefresh.getOrder()==null){
            return;
        }
        order=cancelRefresh.getOrder();
        updateCancelView();

    }


}
