/*
 * Runs the app tab's three requests and forwards the results to the fragment: the application list
 * for a driver and city, the ad list for one fixed slot, and the read mark for one app. Each
 * request goes through RxHelper's schedulers and is bound to this presenter. Its Subscription is
 * kept in one CompositeSubscription and also returned to the caller. release() clears that set, so
 * pending callbacks stop reaching the view.
 */
package cn.belvivo.smart_home.module.app;

import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.ad.AdRepository;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.appcenter.AdDataRepository;
import cn.belvivo.smart_home.appcenter.AppCenterApiClient;
import cn.belvivo.smart_home.dto.AppCenterDTO;
import common.mvp.base.presenter.BasePresenter2;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the app tab: the app grid, the ad banner (slot "114") and marking an updated app as
 * read.
 */
public class AppPresenter extends BasePresenter2 {

    private final AppFragment view;
    private final AppCenterApiClient api;
    private final AdRepository adRepository;
    private final AdDataRepository readRepository;
    /**
     * release() uses clear() rather than unsubscribe(), which keeps this set usable, so loads can
     * be added again after a release.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public AppPresenter(AppFragment view) {
        this.view = view;
        this.api = new AppCenterApiClient();
        this.adRepository = new AdRepository();
        this.readRepository = new AdDataRepository();
    }

    public Subscription loadAppList(long driverNo, String cityCode) {
        Subscription s = RxHelper.applySchedulers(api.fetchApplications(driverNo, cityCode))
                .bind(this)
                .subscribe(new ApiCallback<List<AppCenterDTO.ApplicationBean>>() {
                    @Override
                    protected void onCCSuccess(List<AppCenterDTO.ApplicationBean> data) {
                        // An empty list shows the no-data state rather than the error view; only
                        // onFailed shows the error view.
                        if (ListUtil.isEmpty(data)) {
                            view.showNoData();
                        } else {
                            view.showApps(data);
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        // Calls super first so ApiCallback's own failure handling runs, then
                        // switches the page to its error view.
                        super.onFailed(code, message);
                        view.showError();
                    }
                });
        subscriptions.add(s);
        return s;
    }

    public Subscription loadAdData() {
        Subscription s = RxHelper.applySchedulers(adRepository.fetchAds("114"))
                .bind(this)
                .subscribe(new ApiCallback<ArrayList<AdDataDTO>>() {
                    // Only success is handled; a failed ad request gets ApiCallback's default
                    // handling and the view is not told.
                    @Override
                    protected void onCCSuccess(ArrayList<AdDataDTO> ads) {
                        view.showAds(ads);
                    }
                });
        subscriptions.add(s);
        return s;
    }

    public Subscription markAppRead(long driverNo, long appId) {
        Subscription s = RxHelper.applySchedulers(readRepository.readApplicationMsg(driverNo, appId))
                .bind(this)
                .subscribe(new ApiCallback<JSONObject>() {
                    // The response body is ignored, and the view is not updated from here.
                    @Override
                    protected void onCCSuccess(JSONObject data) {
                    }
                });
        subscriptions.add(s);
        return s;
    }

    /**
     * Stops the requests still running when the tab's view goes away.
     */
    public void release() {
        subscriptions.clear();
    }
}
