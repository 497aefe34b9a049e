/*
 * Card for the way-order switch: it binds an OrderSettingItem and keeps the switch, the item's
 * editable/open flags and the local fields in step. setData hides the card for a null or unshown
 * item. Otherwise it copies state from the item, then updateView picks refreshState (rules
 * present) or showEmptyState (no rules), and bindListeners attaches handlers. Turning the switch
 * on is delegated to the activity, while requestOpen and showOrderError let callers settle the
 * final switch state. Address edits go out through openAddressPicker with request code 1001 and
 * come back through handleAddressResult. The guide overlay must be supplied through setGuideView
 * before layout.
 */
package cn.belvivo.smart_home.module.my.orderset.way.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.OnTheWayOrderSwitchDTO;
import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.TouchDelegateUtil;
import cn.belvivo.smart_common.views.switchbutton.SwitchButton;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;
import cn.belvivo.smart_home.module.my.orderset.dialog.OnTheWayOrderDialog;

import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 顺路单
 */
public class WayOrderSettingsView extends ConstraintLayout {
    TextView addressText;

    SwitchButton switchButton;

    TextView settingsText;

    TextView titleView;

    TextView descView;

    private View descIcon;

    private WayOrderTimeZoneView timeZoneView;

    /**
     * Copied from the item in setData and updated by handleAddressResult. It is read only by the
     * address click.
     */
    private int remainTimes;

    /**
     * Gates checkedListener: while false, user or programmatic switch changes are ignored here.
     */
    boolean editable;

    /**
     * Mirrors the last value passed to setWayOrderOpen and is what isOpen reports.
     */
    boolean open;

    /**
     * Set in setData from whether the item has a non-empty rule list. It decides whether
     * updateView uses refreshState or showEmptyState.
     */
    boolean hasRules;

    private WayOrderGuideView guideView;

    /**
     * When false, both refreshState and showEmptyState close the switch and hide the card. When
     * true, the card stays visible with a disabled switch. setAvailable also overwrites this
     * value.
     */
    boolean showWhenEmpty;

    private OrderSettingActivity activity;

    /**
     * Checking the switch only asks the activity to refresh the switch config, and the switch
     * stays checked in the meantime. Unchecking closes it locally right away and writes open=0
     * back to the item.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!editable) {
                return;
            }
            if (isChecked) {
                activity.refreshOnTheWaySwitch();
            } else {
                setWayOrderOpen(false);
            }
        }
    };

    private OrderSettingItem item;

    public WayOrderSettingsView(Context context) {
        this(context, null);
    }

    public WayOrderSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WayOrderSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.order_settings_way_order_view, this, true);
        findViews();
    }

    private void findViews() {
        titleView = findViewById(R.id.way_order_title);
        descView = findViewById(R.id.passing_order_desc);
        descIcon = findViewById(R.id.icon_way_order_desc);
        settingsText = findViewById(R.id.passing_order_btn_settings);
        switchButton = findViewById(R.id.passing_order_btn_switch);
        addressText = findViewById(R.id.passing_order_address);
        timeZoneView = findViewById(R.id.way_order_time_zone);
    }

    /**
     * Called only from updateView, after setData has set item and showWhenEmpty.
     */
    private void refreshState() {
        // 当前处于顺路单可用时间段内
        boolean hasActiveRules = timeZoneView.setRules(item == null ? null : item.getRuleDTOList());
        // setRules returns true only when some rule has status 1. It also hides the time zone list
        // when the rule list is null or empty.
        if (hasActiveRules) {
            if (showWhenEmpty) {
                setVisibility(VISIBLE);
            } else {
                setWayOrderOpen(false);
                setVisibility(GONE);
            }
        } else {
            // 无有效规则，显示或关闭隐藏
            if (showWhenEmpty) {
                // With rules but none in a current window, the card shows as read-only and the
                // description line is hidden.
                setVisibility(VISIBLE);
                setWayOrderEditable(false);
                descView.setVisibility(GONE);
            } else {
                setWayOrderOpen(false);
                setVisibility(GONE);
            }
        }

        int remainCount = item != null ? item.getOnTheWayOrderRemainTimes() : 0;
        String address = item != null ? item.getOnTheWayOrderDesName() : "设置地址";
        // showEmptyState may have hidden these rows on an earlier bind.
        addressText.setVisibility(VISIBLE);
        settingsText.setVisibility(VISIBLE);
        // An empty destination name clears the counter text, shows the placeholder and forces the
        // switch closed, even when a rule is active.
        if (TextUtils.isEmpty(address)) {
            settingsText.setText("");
            addressText.setText("设置地址");
            setWayOrderOpen(false);
        } else {
            // Example: remainCount 2 renders the counter text with "2" wrapped in a font-color tag
            // through Html.fromHtml.
            settingsText.setText(Html.fromHtml("今日剩<font color=\"#1BB31B\">" + remainCount + "</font>次修改"));
            addressText.setText(address);
        }
    }

    /**
     * Used when the item has no rules: the switch is always closed and disabled. showWhenEmpty
     * only chooses between a visible card with a notice and a hidden card.
     */
    private void showEmptyState() {
        if (showWhenEmpty) {
            setVisibility(VISIBLE);
            setWayOrderOpen(false);
            setWayOrderEditable(false);
            descView.setText("当前不可开启顺路单");
            descView.setVisibility(View.VISIBLE);
        } else {
            setWayOrderEditable(false);
            setWayOrderOpen(false);
            setVisibility(GONE);
        }
        // The address, counter and time rows are hidden whatever showWhenEmpty is. refreshState
        // makes the first two visible again on a later bind.
        addressText.setVisibility(GONE);
        settingsText.setVisibility(GONE);
        timeZoneView.setVisibility(GONE);
    }

    private void showGuide(boolean show) {
        guideView.showGuide(show);
    }

    /**
     * 设置顺路单开关是否可操作
     */
    private void setWayOrderEditable(boolean enable) {
        // Writes the flag back into the bound item as 1 or 0, so the item reflects the current UI
        // state.
        this.editable = enable;
        switchButton.setEnabled(enable);
        if (item != null) {
            item.setEditable(enable ? 1 : 0);
        }
    }

    /**
     * 设置顺路单开关是否打开
     */
    private void setWayOrderOpen(boolean open) {
        this.open = open;
        // Once bindListeners has attached checkedListener, a state change here also reaches that
        // listener while editable is true.
        switchButton.setChecked(open);
        if (item != null) {
            item.setOpen(open ? 1 : 0);
        }
    }

    /**
     * Runs on every setData, so each bind registers another one-shot layout listener and re-sets
     * the click handlers.
     */
    private void bindListeners() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first callback, so the guide is shown and positioned once per
                // bind, after the card has real coordinates.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showGuide(getVisibility() == VISIBLE);
                //更新引导的位置
                View parentView = (View) getParent();
                // The parent must be a View. The offset is the parent's top plus this card's top,
                // in the parent's parent coordinates.
                int wayOrderTop = parentView.getTop() + getTop();
                // Example: parent top 200, card top 40, switch bottom 60 places the guide's
                // reference line at 300 px.
                int guideViewTop = wayOrderTop + switchButton.getBottom();
                guideView.updatePosition(guideViewTop);
            }
        });
        switchButton.setOnCheckedChangeListener(checkedListener);
        findViewById(R.id.layout_order_address).setOnClickListener(addressClickListener);
        TouchDelegateUtil.expandTouchArea(this, descIcon, SizeUtil.dpToPx(20.0F));
        descIcon.setOnClickListener(descClickListener);
    }

    private View.OnClickListener addressClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no modifications left, a click on the address row does nothing, not even
            // tracking.
            if (remainTimes > 0) {
                UXTrack.trackEvent("CA180404");
                openAddressPicker();
            }
        }
    };

    private View.OnClickListener descClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UXTrack.trackEvent("CA180416");
            Router.navigateTo("taxi-driver/about/by-the-way-order");
        }
    };

    private void openAddressPicker() {
        // The count is read from the item rather than remainTimes, and handleAddressResult updates
        // both after a save.
        int remainCount = item != null ? item.getOnTheWayOrderRemainTimes() : 0;
        // The first-configured flag is true only while the address text still shows the
        // placeholder. Request code 1001 is the one handleAddressResult accepts.
        Router.buildPostcardFor("/driverhome/setting/passing/address")
                .withBoolean("key_limit_area_enable", false)
                .withInt("key_limit_area_modify_times", remainCount)
                .withBoolean("key_order_settings_forbid_area", item != null ? item.isForbidArea() : false)
                .withBoolean("key_way_order_settings_first_configured", "设置地址".equals(addressText.getText().toString()))
                .navigation(activity, 1001);
    }

    /**
     * Ignores anything but RESULT_OK and any result without the area name extra. A missing count
     * extra is treated as 0.
     */
    public void handleAddressResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 1001) {
            if (requestCode == 1001 && data.hasExtra("key_limit_area_name")) {
                HistoryHome homeInfo = (HistoryHome) data.getSerializableExtra("key_limit_area_name");
                int timesAfterSettings = data.getIntExtra("key_limit_area_modify_times_after_save", 0);
                remainTimes = timesAfterSettings;
                // A saved place with an empty name falls back to the placeholder, which also makes
                // the next picker launch report first-configured.
                addressText.setText(TextUtils.isEmpty(homeInfo.getName()) ? "设置地址" : homeInfo.getName());
                settingsText.setText(Html.fromHtml("今日剩<font color=\"#1BB31B\">" + timesAfterSettings + "</font>次修改"));
                if (item != null) {
                    item.setOnTheWayOrderRemainTimes(timesAfterSettings);
                }
                // Reaching zero disables the switch. A positive count leaves the editable state as
                // it was.
                if (timesAfterSettings == 0) {
                    setWayOrderEditable(false);
                }
            }
        }
    }

    public void showOrderError(final int errorCode, final String errorMsg) {
        // The switch is closed before any dialog or toast, whatever the code.
        setWayOrderOpen(false);
        switch (errorCode) {
            // These codes get an acknowledge-only dialog titled with the server message. Both
            // showing and dismissing it send tracking with the code.
            case 122036:
            case 122039:
            case 122041:
            case 122044:
            case 122046: {
                Map<String, String> param = new HashMap<>();
                param.put("param1", "" + errorCode);
                param.put("param2", errorMsg);
                UXTrack.trackEventImmediate("CA180443", null, param);
                String title = errorMsg;
                String btnText = "知道了";
                DialogUtils.SingleClickListener l = new DialogUtils.SingleClickListener() {
                    @Override
                    public void onClicked() {
                        Map<String, String> param = new HashMap<>();
                        param.put("param1", "" + errorCode);
                        param.put("param2", "1");
                        UXTrack.trackEventWithParams("CA180444", null, param);
                    }
                };
                DialogUtils.showSingleButtonDialog(activity, title, null, btnText, false, false, l).show();
                break;
            }
            // These codes get a two-button dialog whose right button reopens the address picker.
            // The switch stays closed either way.
            case 122037:
            case 122038:
            case 122040:
            case 122045: {
                Map<String, String> param = new HashMap<>();
                param.put("param1", "" + errorCode);
                param.put("param2", errorMsg);
                UXTrack.trackEventImmediate("CA180445", null, param);
                DialogUtils.showDoubleButtonDialog(activity, errorMsg, "", "暂不开启", "设置地址", false, new DialogUtils.DoubleClickListener() {
                    @Override
                    public void onLeftClicked() {
                        super.onLeftClicked();
                        Map<String, String> param = new HashMap<>();
                        param.put("param1", "" + errorCode);
                        param.put("param2", "1");
                        UXTrack.trackEventImmediate("CA180446", null, param);
                    }

                    @Override
                    public void onRightClicked() {
                        openAddressPicker();
                        Map<String, String> param = new HashMap<>();
                        param.put("param1", "" + errorCode);
                        param.put("param2", "2");
                        UXTrack.trackEventImmediate("CA180446", null, param);
                    }
                }, true);
                break;
            }
            // Any other code only shows the message as a toast.
            default:
                ToastUtils.show(errorMsg);
                break;
        }
    }

    public void requestOpen(OnTheWayOrderSwitchDTO configDTO) {
        // Example: orderNum 0 or a null config opens the switch at once. orderNum 3 shows the
        // confirmation dialog, and the switch stays as it is until a button is pressed.
        if (configDTO == null || configDTO.getOrderNum() <= 0) {//不足以分配出去的订单
            setWayOrderOpen(true);
        } else {
            OnTheWayOrderDialog.showOnTheWayDialog(activity, configDTO, new OnTheWayOrderDialog.OnTheWayDialogListener() {
                @Override
                public void onConfirm() {
                    setWayOrderOpen(true);
                    Map<String, String> param = new HashMap<>();
                    param.put("param1", "2");
                    UXTrack.trackEventWithParams("CA180408" , null,param);
                }

                @Override
                public void onLeftClick(String msg) {
                    setWayOrderOpen(false);
                    Map<String, String> param = new HashMap<>();
                    param.put("param1", "1");
                    UXTrack.trackEventWithParams("CA180408", null,param);
                }
            });
        }
    }

    /**
     * Requires item to be set, because the title is read from it directly; it is called from
     * setData after the fields are copied.
     */
    public void updateView() {
        setVisibility(VISIBLE);
        descView.setVisibility(GONE);
        titleView.setText(item.getShowText());
        //更新详情
        if (hasRules) {
            //有规则数据：按可用时间段刷新开关与地址信息
            refreshState();
        } else {
            //无数据：开关关闭，不可操作，隐藏时间，地址，修改地址剩余次数
            showEmptyState();
        }
    }

    public void setData(OrderSettingActivity activity, OrderSettingItem item, boolean showWhenEmpty) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }

        //是否展示
        if (item != null && item.getShow() == 0) {
            // Returning here leaves the previously bound activity, item and flags in place.
            setVisibility(GONE);
            return;
        }

        this.activity = activity;
        this.item = item;
        this.showWhenEmpty = showWhenEmpty;//无规则时是否显示

        setVisibility(VISIBLE);

        if (item == null) {
            hasRules = false;
            setWayOrderEditable(false);
            setWayOrderOpen(false);
            remainTimes = 0;
        } else {
            //配置信息
            hasRules = item.getRuleDTOList() != null && item.getRuleDTOList().size() > 0;
            //编辑状态 0否1是
            setWayOrderEditable(item.getEditable() == 1);
            //开关状态 0否1是
            setWayOrderOpen(item.getOpen() == 1);
            //剩余次数
            this.remainTimes = item.getOnTheWayOrderRemainTimes();
        }

        // Listeners are bound after the initial state is applied, so the setChecked calls above do
        // not reach checkedListener on the first bind.
        updateView();
        bindListeners();

    }

    public void setGuideView(WayOrderGuideView guideView) {
        this.guideView = guideView;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Only stores the new showWhenEmpty value; the card is not recomputed until the next
     * updateView. Both branches use the guide view, so setGuideView must have been called.
     */
    public void setAvailable(boolean available) {
        //是否可用
        this.showWhenEmpty = available;
        //判断是否hidden
        if (item == null || item.getShow() == 0) {
            setVisibility(GONE);
            return;
        }
        if (available) {
            if (GONE == getVisibility()) {
                setVisibility(VISIBLE);
            }
            showGuide(true);
        } else {
            // Marking the card unavailable closes the switch and hides the guide, but leaves the
            // card's visibility unchanged.
            setWayOrderOpen(false);
            showGuide(false);
        }
    }

}
