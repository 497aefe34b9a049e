/*
 * Handles an address search screen for way-order settings, built on SearchFragment. A tapped
 * search result or history entry becomes a HistoryHome, is stored in search history and is sent to
 * addressPresenter for a pre-check. On success the user may confirm, then the address is saved. On
 * a save success, the address and the server's remaining-change count are returned to the calling
 * activity, which is then finished. Failure codes choose between dialogs, a toast, or a jump to
 * the limit-area screen with request code 1002. onActivityResult forwards that screen's result up
 * the same way.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.Tracker;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocSaveDTO;
import cn.belvivo.smart_common.base.SpeakSwitch;
import cn.belvivo.smart_common.module.searchplace.SearchFragment;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_home.R;

import com.belvivo.rxretrofit.util.ToastUtil;

import java.util.HashMap;

public class WayAddressSearchFragment extends SearchFragment
        implements WayAddressView {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onViewCreated, so these fields are already set when the
        // base setup runs. addressPresenter is a separate instance from the one createPresenter returns,
        // and every address call here goes through addressPresenter.
        addressPresenter = new WayAddressPresenter(this);
        limitAreaEnabled = getArguments().getBoolean("key_limit_area_enable", false);
        firstConfigured = getArguments().getBoolean("key_way_order_settings_first_configured", false);
        boolean isForbidAreaOpen = getArguments().getBoolean("key_order_settings_forbid_area", false);
        modifyTimesRemaining = getArguments().getInt("key_limit_area_modify_times", 0);
        super.onViewCreated(view, savedInstanceState);
        // The right-hand button to the limit-area screen appears only when the forbid-area flag is
        // on and the limit area is not already enabled. It passes the remaining count and
        // firstConfigured, and its result returns through onActivityResult with request code 1002.
        if (isForbidAreaOpen && !limitAreaEnabled) {
            TextView tvCommonRightCustom = (TextView) view.findViewById(R.id.tv_common_right_custom);
            tvCommonRightCustom.setVisibility(View.VISIBLE);
            tvCommonRightCustom.setText("不可设\n区域");
            tvCommonRightCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick("CA180410");
                    Router.build("/driverhome/setting/passing/address/limit")
                            .withInt("key_limit_area_modify_times", modifyTimesRemaining)
                            .withBoolean("key_way_order_settings_first_configured", firstConfigured)
                            .navigation(getActivity(), WayAddressSearchFragment.this, 1002);
                }
            });
        }

    }

    @Override
    public void onSearchItemClick(View view, RecyclerView.ViewHolder holder, int position, int subPosition) {
        final cn.belvivo.map.api.DTO.PoiInfo caocaoSearchAddressInfo = searchResults.get(position);
        // subPosition -1 means the top-level result was tapped. Any other value indexes into that
        // result's sub-POI list.
        if (subPosition != -1) {
            final cn.belvivo.map.api.DTO.PoiInfo subCaocaoSearchAddressInfo = (PoiInfo) caocaoSearchAddressInfo.getSubPoiList().get(subPosition);
            // A sub-POI keeps its own title, coordinates and id but borrows the parent's address
            // line.
            final HistoryHome historyHome = new HistoryHome(subCaocaoSearchAddressInfo.getTitle(), caocaoSearchAddressInfo.getAddress(), subCaocaoSearchAddressInfo.getLat(), subCaocaoSearchAddressInfo.getLng(), subCaocaoSearchAddressInfo.getPoiId());
            historyHome.setCityCode(subCaocaoSearchAddressInfo.getCityCode());
            // History is written before the pre-check, so the entry remains even if the pre-check
            // fails.
            SpeakSwitch.saveSearchHistory("sp_passing_order_search_address", historyHome);

            addressPresenter.preCheckAddress(historyHome);
        } else {
            final HistoryHome historyHome = new HistoryHome(caocaoSearchAddressInfo.getTitle(), caocaoSearchAddressInfo.getAddress(), caocaoSearchAddressInfo.getLat(), caocaoSearchAddressInfo.getLng(), caocaoSearchAddressInfo.getPoiId());
            historyHome.setCityCode(caocaoSearchAddressInfo.getCityCode());
            SpeakSwitch.saveSearchHistory("sp_passing_order_search_address", historyHome);
            addressPresenter.preCheckAddress(historyHome);
        }
    }


    @Override
    public void onHistoryItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // A history entry is reused as stored, with no new HistoryHome built, and goes through the
        // same pre-check.
        HistoryHome historyHome = historyList.get(position);
        SpeakSwitch.updateSearchHistory("sp_passing_order_search_address", position);
        addressPresenter.preCheckAddress(historyHome);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WayAddressPresenter(this);
    }


    @Override
    public void onPreCheckSuccess(final HistoryHome historyHome) {
        // This event is logged before branching, so it fires even when firstConfigured skips the
        // dialog. The message param embeds modifyTimesRemaining.
        HashMap<String, String> popupMap = new HashMap<>();
        popupMap.put("param1", getPageType() + "");
        popupMap.put("param2", "今日剩余" + modifyTimesRemaining + "次修改地址的机会，是否确认修改？");
        Tracker.customEvent("CA180447", null, popupMap);
        // When firstConfigured is true, the address is saved with no confirmation. Otherwise
        // cancel only logs param2 "1", and confirm saves and then logs param2 "2".
        if (firstConfigured) {
            addressPresenter.saveAddress(historyHome);
        } else {
            DialogUtils.showTwoButtonDialog(getActivity(), "今日剩余" + modifyTimesRemaining + "次修改地址的机会，是否确认修改？", "", "暂不修改", "确认修改", false
                    , new DialogUtils.DialogCallback() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("param1", getPageType() + "");
                            map.put("param2", "1");
                            Tracker.onClick("CA180448", null, map);
                        }

                        @Override
                        public void onConfirm() {
                            addressPresenter.saveAddress(historyHome);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("param1", getPageType() + "");
                            map.put("param2", "2");
                            Tracker.onClick("CA180448", null, map);
                        }
                    }
                    , true);

        }
    }

    @Override
    public void onPreCheckFailed(final int code, String message) {
        // param3 in the CA180412 event records the path taken. "1" is the single-button
        // acknowledgement, "2" is the jump to the limit-area screen, and "3" is the
        // clear-and-retry choice.
        switch (code) {
            case 122037:
                //提示车主更改当前设置规则
                DialogUtils.showTwoButtonDialog(getActivity(), message, "", "不可设区域", "重新设置", false
                        , new DialogUtils.DialogCallback() {
                            @Override
                            public void onCancel() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("param1", getPageType() + "");
                                map.put("param2", code + "");
                                map.put("param3", "2");
                                Tracker.customEvent("CA180412", null, map);
                                // The cancel button here leads to the limit-area screen instead of
                                // dismissing. Its result is handled by onActivityResult under
                                // request code 1002.
                                Router.build("/driverhome/setting/passing/address/limit")
                                        .withInt("key_limit_area_modify_times", modifyTimesRemaining)
                                        .withBoolean("key_way_order_settings_first_configured", firstConfigured)
                                        .navigation(getActivity(), WayAddressSearchFragment.this, 1002);
                            }

                            @Override
                            public void onConfirm() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("param1", getPageType() + "");
                                map.put("param2", code + "");
                                map.put("param3", "3");
                                Tracker.customEvent("CA180412", null, map);
                                // Clearing the search field lets the user pick another address
                                // without leaving the screen.
                                addressEdit.setText("");
                            }
                        }
                        , true);
                break;
            case 122041:
            case 122044:
            case 122045:
                DialogUtils.createSingleButtonDialog(getActivity(), message, null, "知道了", false, false, new DialogUtils.SingleButtonCallback() {
                    @Override
                    public void onConfirm() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("param1", getPageType() + "");
                        map.put("param2", code + "");
                        map.put("param3", "1");
                        Tracker.customEvent("CA180412", null, map);
                        // Of the three single-button codes, only 122044 closes the screen. It
                        // returns RESULT_OK with the rule-update flag, the same extra that
                        // onActivityResult forwards. 122041 and 122045 just clear the field.
                        if (122044 == code) {
                            Intent intent = new Intent();
                            intent.putExtra("key_order_settings_rule_update", true);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            addressEdit.setText("");
                        }
                    }
                }).show();
                break;
            default:
                // Any other failure code only shows the message, and the screen stays as it is.
                ToastUtil.show(message);
                break;
        }
    }

    @Override
    public void onSaveSuccess(WayOrderLocSaveDTO data, HistoryHome historyHome) {
        Intent intent = new Intent();
        // The HistoryHome goes in as a Serializable extra, which is how onActivityResult reads it
        // back from the limit-area screen.
        intent.putExtra("key_limit_area_name", historyHome);
        intent.putExtra("key_limit_area_modify_times_after_save", data.getDriverModifyRemainForSameDay());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onLimitAreaSuccess(boolean firstLoaded, WayOrderLimitAreaDTO data) {

    }

    @Override
    public void onLimitAreaFailed(boolean firstLoaded, int code, String msg) {

    }

    @Override
    public boolean isFirstConfigured() {
        return firstConfigured;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request code 1002 with data are handled. The rule-update extra is
        // checked before the area name. If that flag is false, nothing is forwarded and the screen
        // stays open.
        if (Activity.RESULT_OK == resultCode && data != null && requestCode == 1002) {
            if (data.hasExtra("key_order_settings_rule_update")) {
                boolean isRuleChanged = data.getBooleanExtra("key_order_settings_rule_update", false);
                if (isRuleChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("key_order_settings_rule_update", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else if (data.hasExtra("key_limit_area_name")) {
                final HistoryHome historyHome = (HistoryHome) data.getSerializableExtra("key_limit_area_name");
                Intent intent = new Intent();
                intent.putExtra("key_limit_area_name", historyHome);
                // A missing count defaults to 0 when forwarded.
                intent.putExtra("key_limit_area_modify_times_after_save", data.getIntExtra("key_limit_area_modify_times_after_save", 0));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * This is null until onViewCreated runs, and it is assigned before super.onViewCreated.
     */
    WayAddressPresenter addressPresenter;

    /**
     * Read once from arguments, defaulting to 0. This class only displays and forwards the value
     * and never changes it.
     */
    private int modifyTimesRemaining;
    private boolean firstConfigured;
    private boolean limitAreaEnabled;

    @Override
    public int getPageType() {
        return limitAreaEnabled ? 2 : 1;
    }
}
