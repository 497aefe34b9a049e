/*
 * An address-search screen that picks the way-order destination, built on AddressSearchFragment
 * and driven by WayAddressPresenter through the WayAddressView callbacks. A tapped history row or
 * POI becomes a HistoryHome, which is recorded in the search history and then pre-checked by the
 * server. On success, the fragment either saves at once when this is the first configuration, or
 * first asks the driver to confirm spending one of today's remaining changes. Failure codes lead
 * to dialogs that clear the search, open the limit-area page, or close the screen with a
 * rule-update flag. Every path that finishes the screen sets its result first, as Intent extras.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.DTO.PoiNode;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocSaveDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.search.AddressSearchFragment;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_home.R;

import common.mvp.base.presenter.BasePresenter2;
import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.HashMap;

public class WayAddressFragment extends AddressSearchFragment implements WayAddressView {

    WayAddressPresenter addressPresenter;
    /**
     * The fields below are read from the arguments in onViewCreated. getArguments must be
     * non-null, which WayAddressSearchActivity ensures when it creates this fragment.
     */
    private boolean limitAreaEnabled;
    private boolean firstConfigured;
    /**
     * This is today's remaining number of address changes. It is shown in the confirm dialog and
     * passed to the limit-area page.
     */
    private int modifyTimes;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        addressPresenter = new WayAddressPresenter(this);

        limitAreaEnabled = getArguments().getBoolean("key_limit_area_enable", false);
        firstConfigured = getArguments().getBoolean("key_way_order_settings_first_configured", false);
        boolean forbidArea = getArguments().getBoolean("key_order_settings_forbid_area", false);
        modifyTimes= getArguments().getInt("key_limit_area_modify_times",0);
        super.onViewCreated(view, savedInstanceState);


        // The corner button appears only when the caller allows area limits and this page is not
        // already in limit-area mode.
        if (forbidArea && !limitAreaEnabled) {
            TextView abTv = view.findViewById(R.id.tv_common_right_custom);
            abTv.setVisibility(View.VISIBLE);
            abTv.setText("不可设\n区域");
            abTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UXTrack.trackEvent("CA180410");

                    // The page is opened with request 1002, so its result comes back through
                    // onActivityResult.
                    Router.buildPostcardFor("/driverhome/setting/passing/address/limit")
                            .withInt("key_limit_area_modify_times",modifyTimes)
                            .withBoolean("key_way_order_settings_first_configured", firstConfigured)
                            .navigation(getActivity(), WayAddressFragment.this, 1002);

                }
            });
        }
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return new WayAddressPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class runs first, so it can handle its own request codes before this filter.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1002:
                // The rule-update extra takes priority over an area result. If it is present but
                // false, the method returns without finishing.
                if (data.hasExtra("key_order_settings_rule_update")) {
                    if (data.getBooleanExtra("key_order_settings_rule_update",false)) {
                        Intent intent = new Intent();
                        intent.putExtra("key_order_settings_rule_update",true);
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    }
                    return;
                }
                // These are the same extra keys that onSaveSuccess sets, so the caller reads a
                // single result format whichever path produced it. A missing count becomes 0.
                if (data.hasExtra("key_limit_area_name")) {
                    HistoryHome historyHome =  (HistoryHome) data.getSerializableExtra("key_limit_area_name");
                    Intent intent = new Intent();
                    intent.putExtra("key_limit_area_name",historyHome);
                    intent.putExtra("key_limit_area_modify_times_after_save"
                            ,data.getIntExtra("key_limit_area_modify_times_after_save", 0));
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                    return;
                }

                break;
        }
    }

    @Override
    public void onHistoryItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // The item is read before moveHistoryHomeToTop, because reordering changes which entry
        // sits at this position.
        HistoryHome item = historyItems.get(position);
        DriverPrefs.moveHistoryHomeToTop("sp_passing_order_search_address", position);

        //预检查当前地址是否合法
        addressPresenter.preCheckAddress(item);
    }

    @Override
    public void onPoiItemClick(View view, RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition) {
        PoiNode groupData = pois.get(groupPosition);
        // A childPosition of -1 means the group row itself was tapped. Any other value picks a
        // sub-POI within that group.
        if (childPosition != -1) {
            final PoiInfo poiInfo = groupData.getChildren().get(childPosition);
            // A child keeps its own title, coordinates and type but uses the group's snippet as
            // its address line.
            HistoryHome historyHome = new HistoryHome(poiInfo.getTitle(), groupData.getSnippet(), poiInfo.getLongitude(), poiInfo.getLatitude(),
                    poiInfo.getType());
            // The province value is stored as the city code, which preCheckAddress sends as the
            // end city code.
            historyHome.setCityCode(poiInfo.getProvince());
            //记录当前选择的地址
            DriverPrefs.addHistoryHome("sp_passing_order_search_address", historyHome);

            //预检查当前地址是否合法
            addressPresenter.preCheckAddress(historyHome);
        } else {
            HistoryHome historyHome = new HistoryHome(groupData.getTitle(), groupData.getSnippet(), groupData.getLongitude(), groupData.getLatitude(),
                    groupData.getType());
            historyHome.setCityCode(groupData.getProvince());
            //记录当前选择的地址
            DriverPrefs.addHistoryHome("sp_passing_order_search_address", historyHome);

            //预检查当前地址是否合法
            addressPresenter.preCheckAddress(historyHome);
        }
    }

    @Override
    public int getPageType() {
        // The page type is sent as param1 in every tracking event on this page.
        return limitAreaEnabled ? 2 : 1;

    }

    @Override
    public void onPreCheckSuccess(HistoryHome history) {
        HashMap map = new HashMap();
        map.put("param1", getPageType() + "");
        map.put("param2", "今日剩余" + modifyTimes + "次修改地址的机会，是否确认修改？");
        UXTrack.trackEventImmediate("CA180447",null,map);

        // The first configuration spends no change, so it saves without asking. For example, with
        // modifyTimes 2 a later edit shows a prompt with 2 changes left.
        if (firstConfigured) {
            addressPresenter.saveAddress(history);
            return;
        }

        DialogUtils.showConfirmDialogFull(getActivity(), "今日剩余" + modifyTimes + "次修改地址的机会，是否确认修改？", "", "暂不修改", "确认修改",
                false, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onLeftClick() {
                        // Choosing left saves nothing and tracks param2 "1". Choosing right saves,
                        // then tracks "2".
                        super.onLeftClick();

                        HashMap map = new HashMap();
                        map.put("param1", getPageType() + "");
                        map.put("param2", "1");
                        UXTrack.trackEventWithParams("CA180448", null, map);


                    }

                    @Override
                    public void onRightClick() {
                        addressPresenter.saveAddress(history);
                        HashMap map = new HashMap();
                        map.put("param1", getPageType() + "");
                        map.put("param2", "2");
                        UXTrack.trackEventWithParams("CA180448", null, map);
                    }
                }, true);
    }

    @Override
    public void onPreCheckFailed(final int code, String msg) {
        switch (code) {
            // For this code, the tap tracks param3 "1" and clears the search box so the driver can
            // pick again.
            case 122045:
                DialogUtils.showSingleButtonDialog(getActivity(),
                        msg,null, "知道了", false, false, new DialogUtils.SingleClickListener() {
                            @Override
                            public void onClicked() {
                                HashMap t = new HashMap();
                                t.put("param1", getPageType() + "");
                                t.put("param2", code + "");
                                t.put("param3", "1");
                                UXTrack.trackEventImmediate("CA180412", null, t);

                                if (122044 == code) {
                                    Intent intent = new Intent();
                                    intent.putExtra("key_order_settings_rule_update", true);
                                    getActivity().setResult(Activity.RESULT_OK,intent);
                                    getActivity().finish();
                                } else {
                                    searchEdit.setText("");
                                }
                            }
                        }).show();

                break;
            // Here the left button opens the limit-area page with request 1002, the same route as
            // the corner button. The right button clears the search box.
            case 122037:
                DialogUtils.showConfirmDialogFull(getActivity(),
                        msg , "", "不可设区域", "重新设置", false,
                        new DialogUtils.TwoButtonListener() {
                            @Override
                            public void onLeftClick() {
                                HashMap t = new HashMap();
                                t.put("param1", getPageType() + "");
                                t.put("param2", code + "");
                                t.put("param3", "2");

                                UXTrack.trackEventImmediate("CA180412", null, t);

                                Router.buildPostcardFor("/driverhome/setting/passing/address/limit")
                                        .withInt("key_limit_area_modify_times",modifyTimes)
                                        .withBoolean("key_way_order_settings_first_configured", firstConfigured)
                                        .navigation(getActivity(), WayAddressFragment.this, 1002);
                            }

                            @Override
                            public void onRightClick() {
                                HashMap t = new HashMap();
                                t.put("param1", getPageType() + "");
                                t.put("param2", code + "");
                                t.put("param3", "3");
                                UXTrack.trackEventImmediate("CA180412", null, t);

                                searchEdit.setText("");
                            }
                        }, true);
                break;
            // For 122044, the dialog closes the screen with the rule-update flag, the same extra
            // that onActivityResult and RealTimeViewGroup.handleActivityResult look for. For
            // 122041, it only clears the search box.
            case 122041:
            case 122044:
                DialogUtils.showSingleButtonDialog(getActivity(),
                        msg,null, "知道了", false, false, new DialogUtils.SingleClickListener() {
                            @Override
                            public void onClicked() {
                                HashMap t = new HashMap();
                                t.put("param1", getPageType() + "");
                                t.put("param2", code + "");
                                t.put("param3", "1");
                                UXTrack.trackEventImmediate("CA180412", null, t);

                                if (122044 == code) {
                                    Intent intent = new Intent();
                                    intent.putExtra("key_order_settings_rule_update", true);
                                    getActivity().setResult(Activity.RESULT_OK,intent);
                                    getActivity().finish();
                                } else {
                                    searchEdit.setText("");
                                }
                            }
                        }).show();

                break;
            // Any other code is shown as a toast. This includes the local code 1000 that the
            // presenter reports when there is no location.
            default:
                ToastUtils.show(msg);
                break;
        }
    }

    @Override
    public void onSaveSuccess(WayOrderLocSaveDTO wayOrderLocSaveDTO,HistoryHome historyHome) {
        Intent intent = new Intent();
        intent.putExtra("key_limit_area_name",historyHome);
        intent.putExtra("key_limit_area_modify_times_after_save"
                ,wayOrderLocSaveDTO.getDriverModifyRemainForSameDay());
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void onLimitAreaSuccess(boolean firstLoaded, WayOrderLimitAreaDTO data) {

    }

    @Override
    public void onLimitAreaFailed(boolean firstLoaded, int code, String msg) {

    }

    /**
     * The presenter reads this to choose between first-time and edit wording in its toasts.
     */
    @Override
    public boolean isFirstConfigured() {
        return firstConfigured;
    }
}
