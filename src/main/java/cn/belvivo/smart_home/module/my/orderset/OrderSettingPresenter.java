/*
 * Turns the order settings screen's requests into API calls and pushes the results back into the
 * activity and local stores. loadDriverConfig stores the rule id and config, keeps the item list
 * for later tracking, and updates the activity and the relay-order flag. loadOnTheWaySwitch and
 * saveOrderSetting send tracking events and report success or failure back to the activity. Each
 * subscription is bound to this presenter through bindTo. The config and save callbacks check the
 * activity field for null before using it.
 */
package cn.belvivo.smart_home.module.my.orderset;

import androidx.annotation.Nullable;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DriverConfigDTO;
import cn.belvivo.smart_common.DTO.OnTheWayOrderSwitchDTO;
import cn.belvivo.smart_common.DTO.OrderSettingDTO;
import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.base.OrderSettingStore;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.ToastUtil2;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSettingPresenter extends OrderSettingBasePresenter {

    OrderSettingActivity activity;
    private final OrderSettingApi api;
    private List<OrderSettingItem> items;

    /**
     * The API, and with it the service, is built as soon as the presenter is created.
     */
    public OrderSettingPresenter(@Nullable OrderSettingActivity activity) {
        this.activity = activity;
        api = new OrderSettingApi();
    }

    // Encodes the items as "type:state" pairs joined by commas; state is 3/4 when editable is 1, else 1/2
    private String buildItemsParam() {
        // A null or empty list gives an empty param; items is only set by a successful config
        // load.
        if (ListUtil.isEmpty(items)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            OrderSettingItem item = ListUtil.get(items, i);

            if (item == null) {
                continue;
            }

            // Worked example: a type 1 item that is editable and open gives "1:3", and a type 6
            // item that is not editable and closed gives "6:2", so together they make "1:3,6:2".
            sb.append(item.getType() + "");
            sb.append(":");

            if (item.getEditable() == 1) {
                if (item.getOpen() == 1) {
                    sb.append("3");
                } else {
                    sb.append("4");
                }
            } else {
                if (item.getOpen() == 1) {
                    sb.append("1");
                } else {
                    sb.append("2");
                }
            }

            // The comma depends only on the index, so it follows every position except the last,
            // whether or not null items were skipped.
            if (i != items.size() - 1) {
                sb.append(",");
            }

        }

        return sb.toString();
    }

    /**
     * Returns the subscription so callers can keep it; the activity ignores it.
     */
    public rx.Subscription loadDriverConfig(String cityCode) {
        return RxHelper.compose(api.fetchDriverConfig(cityCode)).bindTo(this).subscribe(
                new CcSubscriber<DriverConfigDTO>(activity, true) {
                    @Override
                    protected void onCCSuccess(DriverConfigDTO config) {
                        if (config == null) {
                            return;
                        }
                        // The rule id is saved raw in preferences before the buttons are read.
                        AppPreferences.putStringRaw("key_order_settings_rule_id", config.getOrderSettingRuleId());

                        // Kept for buildItemsParam, which later describes these loaded items in
                        // the save event.
                        items = config.getButtons();

                        Map<Integer, OrderSettingItem> itemsMap = new HashMap<>();
                        boolean open = false;
                        for (OrderSettingItem item : items) {
                            if (item == null) {
                                continue;
                            }

                            itemsMap.put(item.getType(), item);
                            // Type 6 holds the relay-order switch, so with no type 6 item the flag
                            // is saved as false. A later item with a duplicate type replaces the
                            // earlier one in the map.
                            if (item.getType() == 6) {
                                open = item.getOpen() == 1;
                            }

                        }
                        DriverPrefs.setDriverConfig(config, itemsMap);

                        OrderSettingActivity activity = OrderSettingPresenter.this.activity;
                        if (activity != null) {
                            activity.showOrderSettingItems(itemsMap);
                            activity.setOrderSettingRuleId(config.getOrderSettingRuleId());
                            activity.setAlertQueueMsgSwitch(config.getAlertQueueMsgSwitch() == 1);
                        }

                        // Reads the stored settings, changes only the relay flag and time
                        // boundary, and writes them back so the other stored fields survive.
                        OrderSettingDTO dto = OrderSettingStore.getOrderSetting();
                        dto.setIsRelayOrder(open);// 中转单开关
                        dto.setTimeBoundary(config.getTimeBoundary());
                        OrderSettingStore.saveOrderSetting(dto);
                    }

                    @Override
                    protected void onFailed(int errno, String errmsg) {
                        super.onFailed(errno, errmsg);
                        OrderSettingActivity activity = OrderSettingPresenter.this.activity;
                        if (activity != null) {
                            // Without a loaded config, the activity's save button is disabled.
                            activity.disableSaveButton();
                        }
                    }
                }

        );
    }

    public void loadOnTheWaySwitch() {
        // The city code goes in the carType position and the literal "4" in the cityCode position,
        // in that order.
        String carType = AppPreferences.getCityCode();

        // A missing location falls back to 0 for both coordinates.
        double lon = AppPreferences.getLocationInfo() != null ? AppPreferences.getLocationInfo().getLng() : 0d;
        double lat = AppPreferences.getLocationInfo() != null ? AppPreferences.getLocationInfo().getLat() : 0d;

        RxHelper.compose(api.fetchOnTheWaySwitch(carType, "4", lon, lat)).bindTo(this).subscribe(
                new ApiCallback<OnTheWayOrderSwitchDTO>() {
                    @Override
                    protected void onCCSuccess(OnTheWayOrderSwitchDTO data) {
                        HashMap<String, String> map = new HashMap<>();
                        // CA180403 carries param1 "1" on success and "0" on failure.
                        map.put("param1", "1");
                        UXTrack.trackEventWithParams("CA180403", null, map);

                        activity.showOnTheWaySwitch(data);
                    }

                    @Override
                    protected void onFailed(int errno, String errmsg) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("param1", "0");
                        UXTrack.trackEventWithParams("CA180403", null, map);

                        // Base failure handling runs before the real-time group is told about the
                        // error.
                        super.onFailed(errno, errmsg);

                        activity.showOnTheWayError(errno, errmsg);
                    }
                }
        );
    }

    public rx.Subscription saveOrderSetting(final String carTypesString, String cityCode, final int realOrderStatus, final int relayOrderStatus, final int bookOrderStatus, int lowCarStatus, String cesRuleId, String cesJudgeTime, final int bookOrderNotify, String orderSettingRuleId, int wayOrderStatus) {
        // The remark is double-encoded because the inner object is stored as a string, so
        // bookOrderNotify 1 gives {"notifyBookOrderDuringTrip":"{\"open\":1}"}.
        JSONObject object = new JSONObject();
        JSONObject bookOrderNotifyObject = new JSONObject();
        bookOrderNotifyObject.put("open", bookOrderNotify);
        object.put("notifyBookOrderDuringTrip", bookOrderNotifyObject.toJSONString());

        String remark = object.toJSONString();

        return RxHelper.compose(api.saveOrderSetting(cityCode, realOrderStatus, relayOrderStatus, bookOrderStatus, lowCarStatus, cesRuleId, cesJudgeTime, orderSettingRuleId, wayOrderStatus, remark)).bindTo(this)
                .subscribe(new CcSubscriber<JSONObject>(activity) {
                    @Override
                    protected void onCCSuccess(JSONObject data) {

                        if (bookOrderStatus != 1) {
                            // 取消预约接单时，清除预约池数据
                            BookCenterManager.getInstance().clearNeedRobOrders();
                        }

                        // Stores the saved relay status locally so it matches what was just sent.
                        OrderSettingStore.setRelayOrder(relayOrderStatus == 1);
                        ToastUtil2.showLoading("保存成功");

                        HashMap<String, String> map = new HashMap<>();
                        // param1 describes the items from the last config load, not the statuses
                        // just sent; param2 is added only when car types were supplied.
                        map.put("param1", buildItemsParam());

                        if (carTypesString != null) {
                            map.put("param2", carTypesString);
                        }

                        UXTrack.trackEventWithParams("CA180014", null, map);

                        OrderSettingActivity settingActivity = OrderSettingPresenter.this.activity;
                        if (settingActivity != null) {
                            // The activity finishes here, returning RESULT_OK when booking is on.
                            settingActivity.onSaveSuccess(bookOrderStatus);
                        }

                    }

                    @Override
                    protected void onFailed(int errno, String errmsg) {
                        // Base handling runs first; the activity then chooses between the 91003
                        // alert and a toast.
                        super.onFailed(errno, errmsg);
                        OrderSettingActivity settingActivity = OrderSettingPresenter.this.activity;
                        if (settingActivity != null) {
                            settingActivity.onSaveError(errno, errmsg);
                        }

                    }
                })
                ;
    }

    /**
     * No start work is done here; loading is driven by the activity's loadOrderSettings.
     */
    @Override
    public void start() {

    }



}
