/*
 * A card that shows the real-time, relay and way-order switches from a map of setting items keyed
 * by integers, and reports each switch back as 1 or 0. bindViews(activity) must run first, because
 * it looks up the child views and the guide view in the activity. After that,
 * bindOrderSettings(map) binds the item at key 1, and only when that item is present and shown
 * does it go on to the items at keys 6 and 12. Each toggle writes 1 or 0 into its item, and
 * turning real-time off also hides the way-order panel and makes it unavailable. Activity results
 * and way-order server responses are passed on to the embedded WayOrderSettingsView.
 */
package cn.belvivo.smart_home.module.my.orderset.realtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.belvivo.smart_common.DTO.OnTheWayOrderSwitchDTO;
import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.views.switchbutton.SwitchButton;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;
import cn.belvivo.smart_home.module.my.orderset.way.view.WayOrderGuideView;
import cn.belvivo.smart_home.module.my.orderset.way.view.WayOrderSettingsView;

import java.util.Map;

// 实时单和接力单的容器
public class RealTimeViewGroup extends ConstraintLayout {
    /**
     * Set by bindViews. It is used to reach views that live in the activity layout rather than in
     * this card, to hand to the way settings view, and to finish the screen.
     */
    private OrderSettingActivity activity;
    private TextView realTimeText, mustAcceptRealTimeText, relayText, mustAcceptRelayText;
    private SwitchButton realTimeSwitch, relaySwitch;
    private View waySubview;
    private WayOrderSettingsView waySettingsView;
    private ViewGroup relayLayout;
    private View divider;


    /**
     * These stay null until bindOrderSettings runs. They are kept as fields so the switch
     * listeners can write the driver's toggles back into the same items.
     */
    OrderSettingItem realTimeItem, relayOrderItem,wayOrderItem;
    

    public RealTimeViewGroup(Context context) {
        this(context, null);
    }

    public RealTimeViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById on this works. The card then stays GONE until bindOrderSettings decides to
        // show it.
        LayoutInflater.from(context).inflate(R.layout.home_setting_card_order_realtime_view, this, true);
        setVisibility(GONE);
    }

    /**
     * If key 6 is missing, or its show flag is 0, the relay row and its divider are hidden and
     * nothing else is bound.
     */
    private void bindRelayOrder(Map<Integer, OrderSettingItem> orderSettingItemMap) {
        relayOrderItem = orderSettingItemMap.get(6);
        if (relayOrderItem == null) {
            relayLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
            return;
        }

        if (relayOrderItem.getShow() == 0) {
            relayLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
            return;
        }

        relayLayout.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);


        // Both flags count only exactly 1 as true. For example, open 2 leaves the switch
        // unchecked.
        relaySwitch.setChecked(relayOrderItem.getOpen() == 1);
        relaySwitch.setEnabled(relayOrderItem.getEditable() == 1);
        relaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                relayOrderItem.setOpen(isChecked ? 1 : 0);
            }
        });
        // This lookup happens here rather than in bindViews, so it needs the inflated layout and
        // nothing more.
        mustAcceptRelayText = findViewById(R.id.tv_must_accept_relay_order);

        relayText.setText(relayOrderItem.getShowText());
        // The notice appears only when the switch is locked. A locked item with open 1 shows the
        // must-accept text, and a locked item with open 0 shows the cannot-receive text.
        if (relayOrderItem.getEditable() == 1) {
            mustAcceptRelayText.setVisibility(GONE);
        } else {
            mustAcceptRelayText.setVisibility(VISIBLE);

            if (relayOrderItem.getOpen() == 1) {
                mustAcceptRelayText.setText("当前接力单为必接单");
            } else {
                mustAcceptRelayText.setText("当前不可接收接力单");
            }
        }
    }

    /**
     * The item at key 12 is passed on even when it is null. realTimeItem is non-null here, because
     * bindOrderSettings returns before calling this when it is missing.
     */
    private void bindWayOrder(Map<Integer, OrderSettingItem> orderSettingItemMap) {
        wayOrderItem = orderSettingItemMap.get(12);
        waySettingsView.setData(activity,wayOrderItem,realTimeItem.getOpen()==1);
    }

    /**
     * Visibility and availability are set together, so a hidden panel is never left active.
     */
    private void setWaySubviewVisible(boolean visible) {
        waySubview.setVisibility(visible ? VISIBLE : GONE);
        waySettingsView.setAvailable(visible);
    }


    /**
     * This reads the switch rather than the item. The listener keeps the two in step after each
     * toggle.
     */
    public int getRealOrderStatus() {
        return realTimeSwitch.isChecked() ? 1 : 0;
    }

    public int getRelayOrderStatus() {
        return relaySwitch.isChecked() ? 1 : 0;
    }

    public int getWayOrderStatus() {
        return waySettingsView.isOpen() ? 1 : 0;
    }

    /**
     * When key 1 is missing or hidden, this card and the divider in the activity layout are both
     * hidden, and neither the relay item nor the way item is bound.
     */
    public void bindOrderSettings(Map<Integer, OrderSettingItem> orderSettingItemMap) {
        realTimeItem = orderSettingItemMap.get(1);
        if (realTimeItem == null) {
            setVisibility(GONE);
            activity.findViewById(R.id.order_settings_card_real_time_divider).setVisibility(GONE);
            return;
        }

        if (realTimeItem.getShow() == 0) {
            setVisibility(GONE);
            activity.findViewById(R.id.order_settings_card_real_time_divider).setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        activity.findViewById(R.id.order_settings_card_real_time_divider).setVisibility(VISIBLE);

        realTimeSwitch.setChecked(realTimeItem.getOpen() == 1);
        realTimeSwitch.setEnabled(realTimeItem.getEditable() == 1);
        // Besides saving the new state, each toggle shows or hides the way-order panel.
        realTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                realTimeItem.setOpen(isChecked ? 1 : 0);
                setWaySubviewVisible(isChecked);
            }
        });
        // The listener reacts only to later changes, so the panel state is applied here for the
        // initial value.
        setWaySubviewVisible(realTimeItem.getOpen()==1);
        realTimeText.setText(realTimeItem.getShowText());
        // Unlike the relay row, only the locked-on state shows a notice. For example, editable 0
        // with open 1 shows it, and editable 0 with open 0 hides it.
        if (realTimeItem.getEditable() == 0 && realTimeItem.getOpen() == 1) {
            mustAcceptRealTimeText.setVisibility(VISIBLE);
        } else {
            mustAcceptRealTimeText.setVisibility(GONE);
        }

        // The relay item is bound before the way item. bindWayOrder reads realTimeItem, which has
        // already been set by this point.
        bindRelayOrder(orderSettingItemMap);
        bindWayOrder(orderSettingItemMap);
    }


    /**
     * This must be called before bindOrderSettings, which uses every field assigned here. The
     * guide view is fetched from the activity because it sits outside this card.
     */
    public void bindViews(OrderSettingActivity activity) {
        this.activity = activity;
        realTimeText = findViewById(R.id.tv_real_time_order);
        mustAcceptRealTimeText = findViewById(R.id.tv_must_accept_real_time_order);
        realTimeSwitch = findViewById(R.id.switchbtn_real_time);
        relayText = findViewById(R.id.tv_relay_order);
        relayLayout = findViewById(R.id.layout_relay_order);
        relaySwitch = findViewById(R.id.switchbtn_relay);
        waySettingsView = findViewById(R.id.way_order_settings);

        WayOrderGuideView wayOrderGuideView = this.activity.findViewById(R.id.guide_view_way_order);
        waySettingsView.setGuideView(wayOrderGuideView);
        waySubview= findViewById(R.id.view_realtime_subview_container);
        divider =findViewById(R.id.divider_01);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The address result is forwarded before the result-code check, so the way settings view
        // sees every result, including cancelled ones.
        waySettingsView.handleAddressResult(requestCode,resultCode,data);

        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // The host activity closes only for request 1001 when the result is OK and the rule-update
        // extra is true. If the extra is false or absent, the screen stays open.
        if (1001 == requestCode && data != null && data.hasExtra("key_order_settings_rule_update")) {
            if (data.getBooleanExtra("key_order_settings_rule_update", false)) {
                activity.finish();
            }
        }
    }

    public void handleWayOrderError(int resultCode, String msg) {
        waySettingsView.showOrderError(resultCode,msg);
    }

    public void updateWayOrderSwitch(OnTheWayOrderSwitchDTO onTheWayOrderSwitchDTO) {
        waySettingsView.requestOpen(onTheWayOrderSwitchDTO);
    }
}
