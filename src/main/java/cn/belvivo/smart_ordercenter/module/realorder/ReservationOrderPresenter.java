/*
 * Connects the reservation list or the single-order detail fragment to OrderGrabRepository. Each
 * constructor sets exactly one fragment, and callbacks go to the list fragment when it is present.
 * It submits grab requests and, for orders at rob status 2, queries their confirmation results,
 * passing results and failures back to the fragment.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

import android.text.TextUtils;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.order.rob.RobOrderManager;
import cn.belvivo.smart_ordercenter.dto.RealOrderGrabResultDto;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.List;

import rx.Subscription;

public class ReservationOrderPresenter extends RealOrderPresenter {
    OrderGrabRepository repository;
    ReservationOrderFragment listFragment;
    RealOrderFragment detailFragment;

    public ReservationOrderPresenter(ReservationOrderFragment fragment) {
        this.listFragment = fragment;
        repository = new OrderGrabRepository();
    }


    @Override
    public void onSupportVisible() {
        // Builds a comma-separated list of bizType:orderNo pairs from orders at rob status 2 only.
        // For example, two such orders with bizType 1 and numbers 100 and 200 give "1:100,1:200".
        String ids = "";
        for (DcOrder dc : RobOrderManager.getInstance().getOrders()) {
            if (dc.getRobStatus() == 2 && !TextUtils.isEmpty(ids))
                ids += ",";
            if (dc.getRobStatus() == 2) {
                ids += dc.getBizType() + ":" + dc.getOrderNo();
            }
        }

        // With no order at status 2, no request is made and the fragment's polling loop stops.
        if (TextUtils.isEmpty(ids)) {
            return;
        }

        RxHelper.wrap(repository.fetchGrabResults(ids)).bind(this).subscribe(new ApiCallback<List<RealOrderGrabResultDto>>(true) {
            @Override
            protected void onCCSuccess(List<RealOrderGrabResultDto> result) {
                listFragment.handleGrabResults(result);
            }

            @Override
            protected void onFailed(int code, String msg) {
                // The base failure handling still runs before the fragment schedules a retry.
                super.onFailed(code, msg);
                listFragment.onGrabFailed();
            }
        });
    }

    @Override
    public Subscription requestCall(final long orderNo, String bizType, String demandNo, int needReview, String orderType, String startCityCode, String origin, String dispatchTime, String expireDispatchTime) {
        // The current longitude and latitude from AppPreferences are sent with the request as
        // strings.
        return RxHelper.wrap(repository.submitOrder(orderNo + "", bizType, demandNo, needReview, orderType, startCityCode, origin, dispatchTime, expireDispatchTime, AppPreferences.getLongitude() + "", AppPreferences.getLatitude() + "")).bind(this).subscribe(new ApiCallback<JSONObject>(true) {
            @Override
            protected void onCCSuccess(JSONObject result) {
                // Success goes to the list fragment if this presenter was built with one,
                // otherwise to the detail fragment.
                if (listFragment != null) {
                    listFragment.onOrderRobbed(orderNo);
                } else if (detailFragment != null) {
                    detailFragment.onOrderStarted(orderNo);
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                if (listFragment != null) {
                    listFragment.onRobFailed(code, msg, orderNo);
                } else if (detailFragment != null) {
                    detailFragment.onOrderCancelled(code, msg, orderNo);
                }
            }
        });
    }

    /**
     * Used by the detail fragment, so listFragment stays null and the callbacks route to
     * detailFragment.
     */
    public ReservationOrderPresenter(RealOrderFragment fragment) {
        this.detailFragment = fragment;
        repository = new OrderGrabRepository();
    }

    @Override
    public void onRelease() {

    }
}
