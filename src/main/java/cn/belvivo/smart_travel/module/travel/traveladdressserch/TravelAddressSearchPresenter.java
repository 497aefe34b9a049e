/*
 * Sends a destination change through TravelApiClient, with the subscription bound to this
 * presenter's lifecycle. On success it posts a sticky EventBusReviseEndAddress and closes the
 * fragment's activity. Failure code 121028 shows a fixed toast and plays a local sound. Every
 * other failure falls to CcSubscriber's default handling.
 */
package cn.belvivo.smart_travel.module.travel.traveladdressserch;

import belvivo.sdk.speaks.UXSpeaksManager;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.eventbusDTO.EventBusReviseEndAddress;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_travel.R;
import cn.belvivo.smart_travel.module.travel.TravelApiClient;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class TravelAddressSearchPresenter extends BasePresenter2 {

    /**
     * The fragment supplies the activity for the subscriber and is the activity closed on success.
     */
    TravelAddressSearchFragment fragment;

    TravelApiClient travelService;

    public TravelAddressSearchPresenter(TravelAddressSearchFragment fragment) {
        this.fragment = fragment;
        travelService = new TravelApiClient();
    }

    @Override
    public void start() {

    }

    //修改目的地
    public Subscription reviseEndAddress(final String longitude, final String latitude, final String address, final String endPoiId, String orderCode, int bizType, long destinationNo, HashMap<String, String> paramsMap) {
        // bindLifecycle(this) ties the request to this presenter, so the fragment's call to
        // onDestroy ends it.
        return RxHelper.wrap(travelService.updateDestination(longitude, latitude, address, endPoiId, orderCode, bizType,destinationNo, paramsMap))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject json) {
                        EventBusReviseEndAddress eventBusReviseEndAddress = null;
                        try {
                            // The coordinate strings are parsed back to doubles. If parsing
                            // throws, no event is posted, but the activity still closes.
                            eventBusReviseEndAddress = new EventBusReviseEndAddress(address,
                                    Double.parseDouble(latitude),
                                    Double.parseDouble(longitude), endPoiId);
                            // Posted as sticky so that a subscriber registering after this
                            // activity closes still gets the new address.
                            EventBus.getDefault().postSticky(eventBusReviseEndAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fragment.getActivity().finish();
                    }
                    @Override
                    protected void onFailed(int code, String message) {
                        // Only this code gets the custom toast and the local sound (arguments 4
                        // and false passed as given). Other codes keep the base failure handling.
                        if(code == 121028){
                            ToastUtil2.showMessage2("乘客已选定导航路线，不可修改。");
                            UXSpeaksManager.getInstance().playLocalMedia(R.raw.can_not_modify_navi, 4, false);
                        }else {
                            super.onFailed(code, message);
                        }
                    }
                });
    }
}
