/*
 * Loads home banners for the current driver's city and hands them to a BannerCallback after
 * decoding each banner's extension payload. The repository observable is wrapped by RxHelper and
 * bound to this presenter. The result then arrives in a ToastSubscriber whose success and failure
 * hooks feed the callback.
 */
package cn.belvivo.smart_home.banner.rookie;

import android.text.TextUtils;

import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.module.takingorder.banner.data.HomeBannerData;
import cn.belvivo.smart_home.module.takingorder.banner.data.RookieCourseData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public class BannerPresenter extends BasePresenter2 {

    private final BannerRepository bannerRepository = new BannerRepository();

    @Override
    public void onDestroy() {
    }

    /**
     * Returns null without calling the callback when no driver is stored or the driver has no city
     * code. Otherwise it returns the subscription so the caller can unsubscribe.
     */
    public Subscription loadBanners(BannerCallback callback) {
        if (DriverPrefs.getDriver() == null) {
            return null;
        }
        String cityCode = DriverPrefs.getDriver().getCityCode();
        if (TextUtils.isEmpty(cityCode)) {
            return null;
        }
        return RxHelper.wrap(bannerRepository.fetchBanners(cityCode)).bind(this).subscribe(new ToastSubscriber<JSONObject>() {
            @Override
            protected void onCCSuccess(JSONObject jsonObject) {
                HomeBannerData bannerData = JSON.parseObject(jsonObject.toString(), HomeBannerData.class);
                if (bannerData != null) {
                    if (bannerData.getBanners() != null && bannerData.getBanners().size() > 0) {
                        for (HomeBannerData.Data banner : bannerData.getBanners()) {
                            // Banner type 2 carries a rookie course in extMap, and every other
                            // type is decoded as an ad detail, so each banner gets one of the two
                            // payloads set here.
                            if (banner.getBannerType() == 2) {
                                banner.setCourseData(JSON.parseObject(banner.getExtMap(), RookieCourseData.class));
                            } else {
                                banner.setAdData(JSON.parseObject(banner.getExtMap(), AdDataDTO.AdDataDetail.class));
                            }
                        }
                    }
                }
                // The callback still receives bannerData when parsing gave null or an empty banner
                // list, so callers must handle both.
                if (callback != null) {
                    callback.onSuccess(bannerData);
                }
            }

            @Override
            protected void onFailed(int errCode, String errMessage) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
