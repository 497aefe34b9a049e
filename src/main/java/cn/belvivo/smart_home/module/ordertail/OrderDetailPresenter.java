/*
 * Presents one order on an OrderMapDetailFragment. Each request method wraps an OrderApiClient or
 * OrderRepository observable with RxHelper, binds it to this presenter and subscribes with a
 * callback that pushes the result into the fragment. loadOrderDetail stores the response in order,
 * which contactCustomer, openFareDetail and updatePaymentState read afterwards. The first two
 * return early while no order is loaded, but updatePaymentState dereferences it directly.
 * onDestroy releases the phone helper and cancels any pending check task.
 */
package cn.belvivo.smart_home.module.ordertail;

import android.text.TextUtils;

import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.MidPoint;
import cn.belvivo.smart_common.DTO.OrderDetailType;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusRefreshList;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.order.OrderRepository;
import cn.belvivo.smart_common.order.api.OrderApiClient;
import cn.belvivo.smart_common.url.H5UrlBuilder;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.utils.RequestTask;
import cn.belvivo.smart_common.utils.StatusUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class OrderDetailPresenter extends OrderDetailBasePresenter {

    /**
     * View that every callback writes to; it also supplies the Activity for subscribers, dialogs
     * and chat.
     */
    private OrderMapDetailFragment fragment;
    /**
     * Source of the detail, mid-point, fee and reassignment requests.
     */
    private OrderApiClient orderRepository;
    /**
     * Last order delivered by loadOrderDetail; it stays null until the first successful load.
     */
    private DcOrder order;
    /**
     * Used only for the pre-check in openPreparationPage.
     */
    private final OrderRepository paymentRepository;

    private CallPhoneHelper dialogHelper;
    /**
     * Runs the check before a customer chat starts, and is cancelled in onDestroy.
     */
    private RequestTask checkHelper;

    public OrderDetailPresenter(OrderMapDetailFragment fragment) {
        this.fragment = fragment;
        this.orderRepository = new OrderApiClient();
        paymentRepository = new OrderRepository();

        dialogHelper = new CallPhoneHelper();
        checkHelper = new RequestTask();
    }

    /**
     * The subscriber is built with the fragment's Activity, so the fragment must be attached when
     * this is called.
     */
    public rx.Subscription requestReassignFee(long orderNo, long driverNo, int bizType) {
        return RxHelper.wrap(orderRepository.queryReassignFee(orderNo, driverNo, bizType)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject jsonObject) {
                        String reassignFee = jsonObject.getString("reassignFee");
                        // getIntValue yields 0 when the key is absent, so a response without
                        // "needRecharge" shows the dialog as if no recharge were needed.
                        int needRecharge = jsonObject.getIntValue("needRecharge");
                        fragment.showReassignDialog(reassignFee, needRecharge);
                    }

                    @Override
                    protected void onFailed(int code, String errorMsg) {

                        // Code -1006 shows a fixed retry toast, 121001 opens the service chat
                        // instead of any message, and every other code toasts the server message.
                        if (code == -1006) {
                            ToastUtil2.showMessage2(" 网络繁忙，请重试");
                        } else if (code == 121001) {
                            fragment.openServiceChat();
                        } else {
                            ToastUtils.show(" " + errorMsg);
                        }

                    }
                });

    }

    /**
     * Takes the order number and business type as strings. drawRoute decides whether a route is
     * drawn for orders that are not UNDONE; openFareDetail passes false to refresh the data
     * without redrawing.
     */
    public rx.Subscription loadOrderDetail(String orderNo, String bizType, final boolean drawRoute) {
        return RxHelper.wrap(orderRepository.queryOrderDetail(orderNo, bizType)).bind(this)
                .subscribe(new ApiCallback<DcOrder>() {
                    @Override
                    protected void onCCSuccess(DcOrder response) {
                        order = response;
                        fragment.bindOrder(response);
                        int bizType = response.getBizType();
                        String statusText = StatusUtils.getStatusText(bizType, response.getOrderStatus());
                        int orderType = response.getOrderType();
                        int subType = response.getIsCallForOthers();
                        boolean needScoreFeeBack = response.isCanTalk();
                        // Orders that are in service or awaiting service show the service layout
                        // in place of the fee layout; every other status goes through
                        // updatePaymentState.
                        boolean needShowPlayerView = "服务中".equals(statusText) || "待服务".equals(statusText);
                        if (needShowPlayerView) {
                            fragment.setFeeLayoutVisible(false);
                            fragment.setServiceLayoutVisible(true);
                        } else {
                            updatePaymentState(response.getOrderStatus());
                        }
                        boolean hasCombine = OrderLabelUtil.containsLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER);
                        // A relay order that is in service is shown as "待服务" with no description.
                        // The same flag later hides the time layout (for order types other than 3
                        // and 4) and the estimated price.
                        boolean needCombine = "服务中".equals(statusText) && hasCombine;
                        if (needCombine) {
                            fragment.showRelayOrder();
                            fragment.showOrderStatus("待服务", null);
                        } else {
                            // The wait-service action needs both the "待服务" text and a non-default
                            // status from StatusUtils, so a "待服务" order that fails the second
                            // check gets no action.
                            boolean isNotCompleteOrder = StatusUtils.isNotDefaultStatus(bizType, orderType);
                            fragment.setWaitServiceActionVisible("待服务".equals(statusText) && isNotCompleteOrder);
                            fragment.showOrderStatus(statusText, order.getOrderDesc());
                        }

                        // Customer tags are read only for call-for-others orders (subType 1). Only
                        // the first tag counts: ["VIP", "x"] marks VIP, while ["x", "VIP"] or an
                        // empty list does not.
                        if (subType == 1) {
                            List<String> passengerTags = response.getCustomerTag();
                            String tag = passengerTags != null && passengerTags.size() > 0 ? passengerTags.get(0) : "";
                            fragment.showCustomerTagLayout(bizType, true);
                            fragment.setCustomerVip("VIP".equals(tag));

                        } else {
                            fragment.showCustomerTagLayout(bizType, false);
                        }
                        // The passenger tag is checked for every order, using the same first-tag
                        // rule.
                        List<String> passengerTags = response.getWhoTag();
                        String tag = passengerTags != null && passengerTags.size() > 0 ? passengerTags.get(0) : "";
                        fragment.setPassengerVip(response.getBizType(), "VIP".equals(tag));

                        // Types 3 and 4 always show the date and the type tag, even for relay
                        // orders. The flags only differ in their second argument (true for 3,
                        // false for 4). Any other type shows the date unless needCombine is set.
                        switch (orderType) {
                            case 3:
                                fragment.showTimeLayout(true, true);
                                fragment.showOrderDate(response.getFormatDate());
                                fragment.showOrderTypeTag();
                                break;
                            case 4:
                                fragment.showTimeLayout(true, false);
                                fragment.showOrderDate(response.getFormatDate());
                                fragment.showOrderTypeTag();
                                break;
                            default:
                                if (needCombine) {
                                    fragment.showTimeLayout(false, false);
                                } else {
                                    fragment.showTimeLayout(true, false);
                                    fragment.showOrderDate(response.getFormatDate());
                                }
                                break;
                        }
                        fragment.showBizType(bizType);
                        fragment.setRemarkVisible(!TextUtils.isEmpty(response.getRemark()));

                        if (order != null) {
                            // UNDONE orders always get the undone route, whatever drawRoute says.
                            if (fragment.getOrderDetailType() == OrderDetailType.UNDONE) {
                                fragment.showUndoneRoute();
                            } else {
                                if (drawRoute) {
                                    fragment.showRoute();
                                }
                            }
                        }

                        fragment.setCallForOthersVisible(subType == 1);
                        fragment.setCanTalk(needScoreFeeBack);
                        fragment.refreshViews();
                        if (needCombine) {
                            fragment.hideEstimatePrice();
                        } else {
                            fragment.showEstimatePrice(order.getEstimatePrice());
                        }
                        fragment.showThanksFeeMsg(order.getThanksFeeMsg());
                        fragment.showReassignFeeMsg(order.getReassignFeeMsg());
                        // A non-zero manual-pay flag shows the manual-pay view; nothing here hides
                        // it again on a later load.
                        if (order.getManuallyPay() != 0) {
                            fragment.showManualPay();
                        }
                    }

                    @Override
                    protected void onFailed(int errCode, String errorMsg) {
                        // Failures fall through to ApiCallback's default handling; the fragment
                        // keeps whatever it showed before.
                        super.onFailed(errCode, errorMsg);
                    }
                });
    }

    public rx.Subscription loadMidPoints(long orderNo, int bizType) {
        return RxHelper.wrap(orderRepository.queryMidPoints(orderNo, bizType)).bind(this)
                .subscribe(new ApiCallback<ArrayList<MidPoint>>() {
                    @Override
                    protected void onCCSuccess(ArrayList<MidPoint> response) {
                        // A null or empty list, as ListUtil judges it, leaves the fragment's
                        // mid-points untouched.
                        if (ListUtil.isEmpty(response)) {
                            return;
                        }
                        fragment.showMidPoints(response);
                    }
                });
    }

    /**
     * Success handling matches requestReassignFee: it reads "reassignFee" and "needRecharge" and
     * opens the same dialog.
     */
    public Subscription requestExtraFee(long orderNo, int bizType) {
        return RxHelper.wrap(orderRepository.queryExtraFee(orderNo, bizType)).bind(this).subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
            @Override
            protected void onCCSuccess(JSONObject jsonObject) {
                String reassignFee = jsonObject.getString("reassignFee");
                int needRecharge = jsonObject.getIntValue("needRecharge");
                fragment.showReassignDialog(reassignFee, needRecharge);
            }

            @Override
            protected void onFailed(int code, String errorMsg) {
                // Code 122013 shows the server message in a non-cancelable single-button dialog
                // whose listener does nothing; other codes use CcSubscriber's default handling.
                if (code == 122013) {
                    DialogUtils.showSingleButtonDialog(fragment.getActivity(), errorMsg, null, "我知道了", false, false, new DialogUtils.SingleClickListener(){
                        @Override
                        public void onClicked() {

                        }
                    });
                } else {
                    super.onFailed(code, errorMsg);
                }
            }

        });
    }


    @Override
    public void onPageLoad() {
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the phone helper is released and the check task
        // cancelled, so no check callback reaches the fragment later.
        super.onDestroy();
        dialogHelper.onDestroy();
        checkHelper.cancel();
    }

    public void contactCustomer() {
        // Without a loaded order there is no customer number or status to send, so nothing
        // happens.
        if (order == null) {
            return;
        }
        fragment.prepareContact();
        // The check runs with the current order's number and business type as strings. Success
        // opens a chat carrying the real order status; failure still opens one for DONE detail
        // pages, otherwise it only toasts the message.
        checkHelper.requestWithCallback(fragment.getActivity(), "" + order.getOrderNo(), "" + order.getBizType(), 2, false, new RequestTask.Callback() {
            @Override
            public void onSuccess() {
                ImManager.startChat(fragment.getActivity(), order.getCustomerNo() + "", 1, order.getOrderStatus(), order.getOrderNo() + "", order.getBizType(), 328);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (fragment.getOrderDetailType() == OrderDetailType.DONE) {
                    ImManager.startChat(fragment.getActivity(), order.getCustomerNo() + "", 1, 6/** 用6做为完成订单 */, order.getOrderNo() + "", order.getBizType(), 328);
                } else {
                    ToastUtil2.showMessage2(msg);
                }
            }
        });

    }

    public void openFareDetail(String orderNo, String bizType, String specialContent, boolean isIncome) {

        if (order == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("param1", "" + order.getOrderStatus());
        // Tracks the tap with the order status as param1 before anything else runs.
        UXTrack.trackEventWithParams("CA180182", null, map);

        // This reload is asynchronous, so the URL below is built from the order loaded earlier,
        // not from this response, and also not from the orderNo and bizType arguments.
        loadOrderDetail(orderNo, bizType, false);

        String _specialContent = "";
        if (!TextUtils.isEmpty(specialContent)) {
            _specialContent = "&specialContent=" + specialContent;
        }
        String path = isIncome ? "taxi-driver-personal-center/flow/order-income-detail" : "taxi-driver-basic/driverFare";
        // Example: isIncome true, order 123, bizType 1 and specialContent "x" give
        // "taxi-driver-personal-center/flow/order-income-detail?orderNo=123&bizType=1&specialContent=x&pageStyle=3".
        // With isIncome false the path is "taxi-driver-basic/driverFare", with no pageStyle.
        path += "?orderNo=" + order.getOrderNo() + "&bizType=" + order.getBizType() + _specialContent;
        String _path = isIncome ? path + "&pageStyle=3" : path;
        Router.navigateTo(_path);
    }

    public rx.Subscription openPreparationPage(String orderNo, String bizType) {
        // The fill page opens only after reportOrderCheck succeeds, and its URL uses the string
        // arguments passed in, not the cached order.
        return RxHelper.wrap(paymentRepository.reportOrderCheck(orderNo, bizType)).bind(this)
                .subscribe(new ApiCallback<JSONObject>(true) {
                    @Override
                    protected void onCCSuccess(JSONObject json) {
                        String path = "taxi-preparation/fill";
                        Router.navigateTo(H5UrlBuilder.buildH5Url(path) + "&orderNo=" + orderNo + "&bizType=" + bizType);
                    }

                });
    }

    /**
     * 改派
     *
     * @param orderNo 订单号
     * @param driverNo 司机编号
     * @param bizType 业务线
     */
    public rx.Subscription changeDriver(long orderNo, long driverNo, int bizType) {

        // Success posts EventBusRefreshList(true) for list subscribers, shows the success text
        // through showLoading and closes the fragment. Failure code 121001 opens the service chat
        // as in requestReassignFee; other codes use the default handling.
        return RxHelper.wrap(orderRepository.changeDriver(orderNo, driverNo, bizType)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject response) {
                        EventBus.getDefault().post(new EventBusRefreshList(true));
                        ToastUtil2.showLoading("改派成功");
                        fragment.finish();
                    }

                    @Override
                    protected void onFailed(int alertCode, String errorMsg) {
                        if (alertCode == 121001) {
                            fragment.openServiceChat();
                        } else {
                            super.onFailed(alertCode, errorMsg);
                        }
                    }
                });

    }


    public void updatePaymentState(int orderStatus) {
        // Assumes order is set; loadOrderDetail calls this only after storing the response.
        fragment.setFeeLayoutVisible(true);
        // A total fee that is missing or cannot be parsed counts as 0.0, so it falls into the
        // hiding rules below.
        double totalFee = NumberParser.parseDoubleOrDefault(order.getTotalFee(), 0.0);
        // Price is hidden when the total fee is 0 and the status is -1 or 4, or when it is 0 for
        // order type 9 with payment type 2. For example "0.00" with status 4 hides it, while
        // "12.5" always shows it.
        if (totalFee == 0 && (orderStatus == -1 || orderStatus == 4)) {
            fragment.setPriceVisible(false);
        } else if (totalFee == 0 && 9 == order.getOrderType().intValue() && order.getPaymentType() == 2) {
            fragment.setPriceVisible(false);
        } else {
            fragment.setPriceVisible(true);
        }
        fragment.setServiceLayoutVisible(false);
    }

    /**
     * 控制呼叫按钮展示弹窗
     */
    public void showOrderDialog(BaseActivity fragmentActivity, String customerPhone, String vipPhone, long orderNo, int bizType) {
        // All phone and dialog handling is delegated to dialogHelper, the same helper onDestroy
        // releases.
        dialogHelper.callPhone(fragmentActivity, customerPhone, vipPhone, orderNo, bizType);
    }
}
