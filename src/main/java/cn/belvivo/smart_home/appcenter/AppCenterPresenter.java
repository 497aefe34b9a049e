/*
 * Connects AppCenterFragment to three requests: the application list, the ad list, and the read
 * report for an updated entry. Each method runs its Observable through RxHelper's schedulers,
 * binds it to this presenter, subscribes with an ApiCallback and returns the Subscription. Results
 * go back by direct calls on the fragment.
 */
package cn.belvivo.smart_home.appcenter;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.ad.AdRepository;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.dto.AppCenterDTO;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AppCenterPresenter extends BasePresenter2 {

    /**
     * The fragment that every success or failure handler here calls back.
     */
    AppCenterFragment view;

    private final AppCenterApiClient api;
    private final AdRepository adRepository;
    private final AdDataRepository readRepository;

    public AppCenterPresenter(AppCenterFragment view) {
        this.view = view;
        api = new AppCenterApiClient();
        readRepository = new AdDataRepository();
        adRepository = new AdRepository();
    }

    public Subscription loadApplications(long driverNo, String cityCode) {
        return RxHelper.applySchedulers(api.fetchApplications(driverNo, cityCode))
                .bind(this)
                .subscribe(new ApiCallback<List<AppCenterDTO.ApplicationBean>>() {
                    @Override
                    protected void onCCSuccess(List<AppCenterDTO.ApplicationBean> data) {
                        // An empty list leads to the empty state; anything else fills the grid.
                        if (ListUtil.isEmpty(data)) {
                            view.showEmpty();
                        } else {
                            view.showApplications(data);
                        }
                    }
                    @Override
                    protected void onFailed(int code, String message) {
                        // Keeps the base failure handling, then switches the fragment to its error
                        // state.
                        super.onFailed(code, message);
                        view.showError();
                    }
                });
    }

    public Subscription loadAds() {
        // Only success is overridden, so the fragment is called only when ads arrive; a failure
        // leaves the banner as it was.
        return RxHelper.applySchedulers(adRepository.fetchAds("114"))
                .bind(this)
                .subscribe(new ApiCallback<ArrayList<AdDataDTO>>() {
                    @Override
                    protected void onCCSuccess(ArrayList<AdDataDTO> adDataDTO) {
                        view.showAds(adDataDTO);
                    }
                });
    }

    public Subscription reportClick(long driverNo, long id) {
        // The response body is ignored; the fragment clears the red dot on its own timer.
        return RxHelper.applySchedulers(readRepository.readApplicationMsg(driverNo, id))
                .bind(this)
                .subscribe(new ApiCallback<JSONObject>() {
                    @Override
                    protected void onCCSuccess(JSONObject data) {

                    }
                });
    }

    @Override
    public void release() {

    }
}
