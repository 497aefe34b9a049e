/*
 * Helpers for the grab-order success flow: a spinning loading dialog, the success dialog with its
 * two buttons, a spoken announcement, and a report of the driver's choice to the order API.
 * showRobSuccessDialog fills the dialog from the Order, records an exposure event and starts the
 * announcement. Dismissing the dialog stops the speech. The confirm button reports right away,
 * while the call button waits 500 ms on the caller's Handler, then hands the order to the
 * BookOrderView and reports. When reporting, grouped orders (non-zero groupNo) are identified by
 * groupNo and kind "2"; single orders use orderNo and kind "1".
 */
package belvivo.sdk.book_center.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.api.OrderApi;
import belvivo.sdk.book_center.net.ErrorHandlingCallback;
import belvivo.sdk.book_center.view.BookOrderView;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.driver_common.DTO.Order;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

public class RobOrderUtil {

    /**
     * Returns "2" for an order with a non-zero group number and "1" otherwise, including for null.
     */
    private static String orderKind(Order order) {
        return order != null && order.getGroupNo() != 0L ? "2" : "1";
    }

    /**
     * Builds and speaks the success sentence. Any exception, including one from a null order, is
     * caught here so it never reaches showRobSuccessDialog.
     */
    private static void speakRobSuccess(Order order) {
        try {
            String simpleDate = order.getFormatDateForRobing();
            String sl = order.getStartLocation();
            String el = order.getEndLocation();

            String nannyDate = order.getNannyOrderDateBroadcast();
            String speakWord = "";
            //如果有预定的多天多段订单用播报用拼串
            if (order.getGroupOrderType() == 1) {
                // Group order type 1 uses the multi-day broadcast date text instead of the
                // single-trip date.
                speakWord = "恭喜您," + nannyDate + "从" + sl + "到" + el + "的订单抢单成功。";
            } else {
                // With no destination, or the placeholder text for none, the sentence names only
                // the starting point.
                if (TextUtils.isEmpty(el) || "暂无目的地".equals(el)) {
                    speakWord = "恭喜您," + simpleDate + "从" + sl + "出发的订单抢单成功。";
                } else {
                    speakWord = "恭喜您," + simpleDate + "从" + sl + "到" + el + "的订单抢单成功。";
                }

            }

            UXSpeaksManager.getInstance().speak(speakWord, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null activity. Otherwise it returns a dialog that has not yet been shown,
     * with a continuously spinning icon, no dimming and a transparent background; the caller shows
     * and dismisses it.
     */
    public static Dialog createLoadingDialog(Activity context, String msg, boolean isCancelable) {
        if (context == null)
            return null;
        Dialog loadingDialog = new Dialog(context, android.R.style.Theme_Material_Dialog_Alert);// 创建自定义样式dialog

        // Back-key cancel and outside-touch cancel both follow the same flag.
        loadingDialog.setCancelable(isCancelable);// 是否可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(isCancelable);

        View v = LayoutInflater.from(context).inflate(R.layout.driver_book_common_loading_dialog, null);// 得到加载view
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loading_dialog_iv);
        final TextView  textView = (TextView )v.findViewById(R.id.loading_dialog_tv);
        textView.setText(msg);
        // 加载动画
        // 使用ImageView显示动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        // One full turn every 2 s around the image centre at constant speed. A repeat count of -1
        // keeps it turning for as long as the view is animated.
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        spaceshipImage.startAnimation(rotateAnimation);
        // Dim amount 0 leaves the activity behind undarkened, and the transparent background lets
        // the layout's own shape show.
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;
    }

    /**
     * 司机和当前订单交互行为
     */
    static void sendOrderAction(final String behavior, Order order) {
        // The payload carries either orderNo or groupNo, never both, chosen by the same groupNo
        // test as orderKind.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bizType", order.getBizType());
        jsonObject.put("driverNo", BookCenterManager.getInstance().getDriverNo());
        jsonObject.put("orderType", order.getOrderType());
        jsonObject.put("useTime", order.getUseTime());
        if (order.getGroupNo() == 0) {
            jsonObject.put("orderNo", order.getOrderNo());
        } else {
            jsonObject.put("groupNo", order.getGroupNo());
        }
        // The request is fire-and-forget: both callbacks are empty, so the result and any failure
        // are ignored beyond what ErrorHandlingCallback itself does.
        RxHelper.wrap(HttpClient.getInstance()
                .createService(BookCenterManager.baseUrl, OrderApi.class)
                .ackDriverAction(
                        orderKind(order),
                        BookCenterManager.getInstance().getCityCode(),
                        "" + BookCenterManager.getInstance().getDriverNo(),
                        jsonObject.toJSONString(),
                        behavior))
                .subscribe(new ErrorHandlingCallback<String>(true) {
                    @Override
                    protected void onCCSuccess(String s) {
                    }

                    @Override
                    protected void onFailed(int errCode, String errMsg) {

                    }
                });
    }

    /**
     * 展示抢单成功对话框
     */
    public static Dialog showRobSuccessDialog(final Handler handler,
                                              final BookOrderView bookView,
                                              final Order order,
                                              final int isRandomBroadcast,
                                              final String randomBroadcastDetail) {

        // Returns null without building anything when there is no view or its activity is
        // finishing, so no dialog is attached to a closing activity.
        if (bookView == null || bookView.getActivity().isFinishing()) {
            LogFacade.error("BookCenterManager", "bookCenterListener为空或者Activity已经关闭");
            return null;
        }
        View successView = LayoutInflater.from(bookView.getActivity()).inflate(R.layout.driver_book_dialog_rob_success, null);
        final AlertDialog dialog = new AlertDialog.Builder(bookView.getActivity()).setView(successView).create();
        LinearLayout robsuccess_conflict_ll = (LinearLayout) successView.findViewById(R.id.robsuccess_conflict_ll);
        TextView tv_conflict_tip = (TextView) successView.findViewById(R.id.robsuccess_conflict_tv);

        TextView robsuccess_warn_tv = (TextView) successView.findViewById(R.id.robsuccess_warn_tv);
        TextView robsuccess_time_tv = (TextView) successView.findViewById(R.id.robsuccess_time_tv);
        //包月订单状态下 抢单成功时的各段时间
        TextView robsuccess_nanny_time_tv = (TextView) successView.findViewById(R.id.robsuccess_nanny_time_tv);

        TextView robsuccess_startlocation_tv = (TextView) successView.findViewById(R.id.robsuccess_startlocation_tv);
        TextView robsuccess_startdistrict_tv = (TextView) successView.findViewById(R.id.robsuccess_startdistrict_tv);
        TextView robsuccess_endtlocation_tv = (TextView) successView.findViewById(R.id.robsuccess_endtlocation_tv);
        LinearLayout robsuccess_multi_destination_ll = (LinearLayout) successView.findViewById(R.id.robsuccess_multi_destination_ll);
        LinearLayout robsuccess_remark_ll = (LinearLayout) successView.findViewById(R.id.robsuccess_remark_ll);
        TextView robsuccess_remark_tv = (TextView) successView.findViewById(R.id.robsuccess_remark_tv);

        //预计服务里程
        TextView robsuccess_mileage_tv = (TextView) successView.findViewById(R.id.robsuccess_mileage_tv);
        // When a broadcast detail is given, a non-zero isRandomBroadcast hides the warning line
        // and shows the conflict block with the text. Zero puts the text in the warning line
        // instead.
        if (!TextUtils.isEmpty(randomBroadcastDetail)) {
            try {
                if (isRandomBroadcast != 0) {
                    robsuccess_warn_tv.setVisibility(View.GONE);
                    robsuccess_conflict_ll.setVisibility(View.VISIBLE);
                    tv_conflict_tip.setText(randomBroadcastDetail);
                } else {
                    robsuccess_warn_tv.setText(randomBroadcastDetail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Group order type 1, unless its status is 11, shows the date range and per-leg times.
        // Every other order shows the single formatted date.
        if (order.getGroupOrderType() == 1 && order.getOrderStatus() != 11) {
            String useDateSelectType = "自选";
            // Without preformatted group dates, the date string gets the selection type as a
            // suffix: 2 is every day, 3 is working days, and anything else is self-chosen.
            if (TextUtils.isEmpty(order.getFormatGroupDates())) {

                if (order.getUseDateSelectType() == 2) {
                    useDateSelectType = "每天";
                } else if (order.getUseDateSelectType() == 3) {
                    useDateSelectType = "工作日";
                }

                robsuccess_time_tv.setText(order.getUseDateStr() + "（" + useDateSelectType + "）");
            } else {
                robsuccess_time_tv.setText(order.getFormatGroupDates());
            }

            robsuccess_nanny_time_tv.setVisibility(View.VISIBLE);
            // Without preformatted round-trip text, trip type 1 shows only the outbound time;
            // otherwise both legs show, e.g. 480 and 1080 minutes give 08:00 and 18:00.
            if (TextUtils.isEmpty(order.getFormatRoundtripTimes())) {
                if (order.getTripType() == 1) {
                    robsuccess_nanny_time_tv.setText("去程：" + CommonUtil2.formatMinutes(order.getUseTimeMinute()));
                } else {
                    robsuccess_nanny_time_tv.setText("去程：" + CommonUtil2.formatMinutes(order.getUseTimeMinute()) + " | 返程：" + CommonUtil2.formatMinutes(order.getBackUseTimeMinute()));
                }
            } else {
                robsuccess_nanny_time_tv.setText(order.getFormatRoundtripTimes());
            }


        } else {
            robsuccess_time_tv.setText(order.getFormatDate());
        }
        if (!TextUtils.isEmpty(order.getStartDistrict())) {
            robsuccess_startdistrict_tv.setVisibility(View.VISIBLE);
            robsuccess_startdistrict_tv.setText("【" + order.getStartDistrict() + "】");
        } else {
            robsuccess_startdistrict_tv.setVisibility(View.GONE);
        }
        robsuccess_startlocation_tv.setText(order.getStartLocation());
        robsuccess_endtlocation_tv.setText(order.getEndLocation());
        // The multi-destination row is only ever made visible here, never hidden, so its default
        // state comes from the layout.
        if (null != order.getMidPoints() && order.getMidPoints().size() > 0) {
            robsuccess_multi_destination_ll.setVisibility(View.VISIBLE);
        }
        // Estimated mileage is shown only for biz type 9 with a non-zero estimate.
        if (order.getBizType() == 9 && order.getEstimateKm() != 0) {
            robsuccess_mileage_tv.setVisibility(View.VISIBLE);
            robsuccess_mileage_tv.setText("预计服务里程：" + order.getEstimateKm() + "km");
        }
        if (!TextUtils.isEmpty(order.getRemark())) {
            robsuccess_remark_ll.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString("备注：" + order.getRemark());
            //备注：
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF737373"));
            // Greys exactly the first three characters, the remark prefix, and leaves the remark
            // text in the default colour.
            spanString.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            robsuccess_remark_tv.setText(spanString);
        }
        successView.findViewById(R.id.robsuccess_ok_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which stops the announcement.
                dialog.dismiss();

                HashMap<String, String> par = new HashMap<>();
                par.put("order", order.getOrderNo() + "");
                par.put("order_type", order.getOrderType() + "");
                par.put("service_type", order.getBizType() + "");
                // Orders with the relay label (bit 0) get a separate tracking code; the parameters
                // stay the same.
                String trackCode = "CA71271";
                if (LabelBitUtil.hasLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER)) {
                    trackCode = "CA71259";
                }
                UXTrack.trackEventImmediate(trackCode, null, par);

                // The button's text is sent unchanged as the behavior value.
                sendOrderAction("好的", order);
            }
        });
        successView.findViewById(R.id.robsuccess_call_up_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The hand-off and its reporting run 500 ms after dismissal on the given handler,
                // so that handler must be non-null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hands the order back to the view. The tracking code switches for relay
                        // orders, as in the confirm path.
                        bookView.setOrder(order);
                        HashMap<String, String> par = new HashMap<>();
                        par.put("order", order.getOrderNo() + "");
                        par.put("order_type", order.getOrderType() + "");
                        par.put("service_type", order.getBizType() + "");
                        String trackCode = "CA71270";
                        if (LabelBitUtil.hasLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER)) {
                            trackCode = "CA71384";
                        }
                        UXTrack.trackEventImmediate(trackCode, null, par);
                        sendOrderAction("打电话", order);

                    }
                }, 500);

            }
        });


        // Neither the back key nor an outside touch closes it, so only the two buttons in this
        // code dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Called after show() so the full-width, content-height size applies to the window now
        // being displayed.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any dismissal stops the success announcement, so speech never continues after either
        // button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UXSpeaksManager.getInstance().stop();//窗关闭时停止语音播报
            }
        });
        // Exposure event with order number, type and business type, recorded once each time the
        // dialog is shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("order", order.getOrderNo() + "");
        params.put("order_type", order.getOrderType() + "");
        params.put("service_type", order.getBizType() + "");
        UXTrack.trackEventImmediate("D171269", null, params);
        // Speech starts last, once the dialog is visible, and any failure inside it is caught
        // there.
        speakRobSuccess(order);
        return dialog;
    }

}
