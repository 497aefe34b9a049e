/*
 * Receives a banner load's outcome: parsed banner data, or a failure signal.
 */
package cn.belvivo.smart_home.banner.rookie;

import cn.belvivo.smart_home.module.takingorder.banner.data.HomeBannerData;

public interface BannerCallback {
    void onSuccess(HomeBannerData bannerData);
    void onFailed();
}
