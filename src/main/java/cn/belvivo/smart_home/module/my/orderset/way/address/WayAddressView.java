/*
 * Callbacks through which WayAddressPresenter reports the pre-check, save and limit-area results
 * to its screen. The screen also supplies the page type for tracking and the first-configured flag
 * that sets the toast wording.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocSaveDTO;

public interface WayAddressView {

    void onLimitAreaSuccess(boolean firstLoaded,WayOrderLimitAreaDTO data);
    void onLimitAreaFailed(boolean firstLoaded,int code,String msg);

    int getPageType();
    void onPreCheckSuccess(HistoryHome historyHome);

    void onSaveSuccess(WayOrderLocSaveDTO wayOrderLimitAreaSaveDTO , HistoryHome historyHome);

    void onPreCheckFailed(int code,String msg);

    boolean isFirstConfigured();
}
