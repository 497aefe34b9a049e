/*
 * Runs the load page's two network calls and forwards their results. The ad request reports to
 * LoadFragment.onAdLoaded or onAdFailed. The time sync stores the server-minus-device offset in
 * the HTTP session, requests regions with it and records the server time for tracking. Both
 * subscriptions are bound to this presenter through bindTo.
 */
package cn.belvivo.smart_compat.module.load;

import android.os.Handler;

import belvivo.sdk.blackbox.BlackBox;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.region.RegionService;
import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.ad.AdRepository;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.config2.AppConstants;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_compat.DTO.TimeOffsetDTO;

import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import java.util.ArrayList;

import rx.Subscription;

public class LoadPresenterImpl extends LoadPresenter {

    private LoadFragment fragment;
    private TimeSyncRepository timeSyncRepository;
    private AdRepository adRepository;

    protected LoadPresenterImpl(LoadFragment fragment) {
        new Handler();
        this.fragment = fragment;
        timeSyncRepository = new TimeSyncRepository();
        adRepository = new AdRepository();
    }

    @Override
    public Subscription loadAd() {
        // The ad list goes to the fragment as received; a failure passes its message and error
        // code on.
        return RxHelper.wrap(adRepository.fetchAds("100"))
                .bindTo(this)
                .subscribe(new ApiCallback<ArrayList<AdDataDTO>>() {
                    @Override
                    protected void onCCSuccess(ArrayList<AdDataDTO> data) {
                        fragment.onAdLoaded(data);

                    }

                    @Override
                    protected void onFailed(int errno, String msg) {
                        fragment.onAdFailed(msg,errno);
                    }
                });
    }

    /**
     * 同步时间
     */
    @Override
    public void syncTimeOffset() {
        // The offset is server time minus device time when the response arrives; for example, a
        // server time of 10,500 against a device time of 10,000 gives 500. It is written into the
        // shared session and then reused for the region request, replacing the 0L passed to
        // RegionService.init. Only the success case is handled here.
        RxHelper.wrap(timeSyncRepository.fetchServerTime())
                .bindTo(this)
                .subscribe(new ApiCallback<TimeOffsetDTO>() {
                    @Override
                    protected void onCCSuccess(TimeOffsetDTO data) {
                        HttpClient.getInstance().getSession().getTimeState().timeOffset = data.getTime() - System.currentTimeMillis();
                        RegionService.getInstance().requestRegions(ServerConfig.capHost, "2", AppPreferences.getVersionName(), HttpClient.getInstance().getSession().getTimeState().timeOffset, BlackBox.encrypt(AppConstants.appId), BlackBox.encrypt(AppConstants.sdkKey));
                        UXTrack.getUserInfo().setServerTime(data.getTime());
                    }
                });
    }

    @Override
    public void onDestroy() {
    }
}
