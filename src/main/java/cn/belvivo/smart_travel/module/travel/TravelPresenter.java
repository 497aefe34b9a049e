/*
 * Runs the trip-page requests for VipTravelActivity and routes each result back to it. Every
 * request goes through TravelApiClient, is wrapped by RxHelper, bound to this presenter, and
 * subscribed with either ApiCallback or CcSubscriber. All methods except syncTime return the
 * Subscription, so the caller can keep or cancel it. Failures of the track, customer tag and
 * revoke checks are swallowed, while detail, arrival and billing failures reach the activity.
 */
package cn.belvivo.smart_travel.module.travel;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.FeeDetail;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;

import rx.Subscription;

public class TravelPresenter extends TravelPageBase {

    /**
     * Receives every success and failure callback, and is also handed to each CcSubscriber.
     */
    VipTravelActivity activity;
    /**
     * Created in the constructor, one per presenter.
     */
    TravelApiClient repository;


    public TravelPresenter(VipTravelActivity activity) {
        super();
        this.activity = activity;
        repository = new TravelApiClient();
    }

    public Subscription fetchTrack(String orderNo, String bizType) {
        // Appending "" turns a null orderNo into the text "null" instead of null.
        return RxHelper.wrap(repository.queryTrack(orderNo + "", bizType))
                .bind(this)
                .subscribe(new ApiCallback<JSONObject>(true) {
                    @Override
                    protected void onCCSuccess(JSONObject model) {
                        activity.updateDriverMarker(model);
                    }

                    // Failures are ignored, so the driver marker keeps its last state.
                    @Override
                    protected void onFailed(int code, String msg) {

                    }
                });
    }

    public Subscription fetchCustomerTag(String orderNo) {
        // The orderNo argument is sent as the customerPhone field.
        return RxHelper.wrap(repository.queryCustomerTag(orderNo))
                .bind(this)
                .subscribe(new ApiCallback<JSONObject>(true) {
                    @Override
                    protected void onCCSuccess(JSONObject model) {
                        activity.updateCustomerTags(model);
                    }

                    @Override
                    protected void onFailed(int code, String msg) {

                    }
                });
    }

    public Subscription fetchOrderDetail(String orderNo, String bizType) {
        return RxHelper.wrap(repository.queryOrderDetail(orderNo, bizType))
                .bind(this)
                .subscribe(new CcSubscriber<DcOrder>(activity, true) {
                    @Override
                    protected void onCCSuccess(DcOrder model) {
                        activity.setOrder(model);
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // The default CcSubscriber failure handling runs before the activity is
                        // told, whereas reachDestination, startBill and stopBill replace or filter
                        // it.
                        super.onFailed(code, msg);
                        activity.onOrderDetailFailed(msg, code);
                    }
                });
    }

    /**
     * Fire-and-forget: no Subscription is returned and the server's reply is not used.
     */
    public void syncTime(){
        RxHelper.wrap(repository.syncTime()).bind(this)
                .subscribe(new ApiCallback<String>() {
                    @Override
                    protected void onCCSuccess(String model) {

                    }
                });
    }

    public Subscription checkOrderRevoke(String orderNo, String bizCode) {
        return RxHelper.wrap(repository.isOrderRevoke(orderNo, bizCode))
                .bind(this)
                .subscribe(new ApiCallback<JSONObject>(true) {
                    @Override
                    protected void onCCSuccess(JSONObject model) {
                        activity.handleRevokeResult(model);
                    }

                    // Only a successful reply reaches the activity; failures are silent.
                    @Override
                    protected void onFailed(int code, String msg) {

                    }
                });
    }

    public Subscription reachDestination(String orderNo, String bizType, String lat, String lng, String locationNo) {
        return RxHelper.wrap(repository.reachDestination(orderNo, bizType, lat, lng, locationNo))
                .bind(this)
                .subscribe(new CcSubscriber<JSONObject>(activity, true) {
                    @Override
                    protected void onCCSuccess(JSONObject model) {
                        activity.onDestinationArrived();
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // Without a super call, the activity alone handles arrival failures.
                        activity.handleReviseError(code, msg);
                    }
                });
    }

    public Subscription startBill(String orderNo, String bizType, String lat, String lng) {
        return RxHelper.wrap(repository.startBill(orderNo, bizType, lat, lng))
                .bind(this)
                .subscribe(new CcSubscriber<JSONObject>(activity, true) {
                    @Override
                    protected void onCCSuccess(JSONObject model) {
                        activity.onStartBillSuccess();
                    }

                    // For code 800006 the activity gets the whole entity and true is returned;
                    // every other code goes to CcSubscriber's own onBizError.
                    @Override
                    protected boolean onBizError(BaseEntity entity) {
                        // code 800006 is handed to the activity instead of the default error handling
                        if (entity.code == 800006) {
                            activity.onVerifySuccess(entity);
                            return true;
                        }
                        return super.onBizError(entity);
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // As in reachDestination, super.onFailed is not called here.
                        activity.onStartBillFailed(code, msg);
                    }
                });
    }

    public Subscription stopBill(String orderNo, String bizType, String lat, String lng) {
        return RxHelper.wrap(repository.stopBill(orderNo, bizType, lat, lng))
                .bind(this)
                .subscribe(new CcSubscriber<FeeDetail>(activity, true) {
                    @Override
                    protected void onCCSuccess(FeeDetail model) {
                        activity.onStopBillSuccess(model);
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // Codes 122004 and 122002 skip the default failure handling, so 122002
                        // reaches only activity.onStopBillFailed. Any other code gets the default
                        // handling first and then the activity call.
                        if(code !=122004 && code !=122002){
                            super.onFailed(code, msg);
                        }
                        activity.onStopBillFailed(code, msg);
                    }
                });
    }



    /**
     * Empty override of the base presenter's start; nothing happens here.
     */
    @Override
    public void start() {

    }

}
