/*
 * Presents a relay order offered to the driver and lets them choose what happens after it before
 * continuing. The order DTO comes from the intent on first start and from saved state after
 * recreation. renderOrder fills in the tips, addresses, remark and relay-setting label. The
 * setting row opens RelayChoiceDialog, which updates the stored code. The continue button turns
 * that code into two flags, posts them as EventBusSaveRelayOrder, then asks RelayOrderPresenter to
 * accept the order. A matching cancel event sends the driver to the home route.
 */
package cn.belvivo.smart_common.module.relay;

import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.QueryRelayOrderDTO;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.OrderSettingStore;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.eventbusDTO.EventBusSaveRelayOrder;
import cn.belvivo.smart_common.utils.DestinationUtils;
import cn.belvivo.smart_common.balance.BalanceView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/common/relayOrder")
public class RelayOrderActivity extends BaseActivity implements View.OnClickListener, BalanceView {

    private LinearLayout tipsContainer;
    private TextView startLocationText, endLocationText;
    private View remarkLayout;
    private TextView remarkText;
    private TextView relaySettingText;
    private View relaySettingLayout;
    private TextView continueServiceText;

    private QueryRelayOrderDTO orderInfo;

    private RelayOrderPresenter relayPresenter;

    /**
     * Names the numeric relayOrderMessageCode values. The code on the DTO stays an int and is
     * compared through getValue().
     */
    enum RelaySetting {


        SETTING_FORCE_ACCEPT_RELAY(-2), //强连续服务,连续服务完成强制收接力单
        SETTING_FORCE_NO_RELAY(-1), //强连续服务,连续服务完成强制不收接力单
        SETTING_NO_RELAY(0), //自选连续服务,连续服务完成不收接力单
        SETTING_ACCEPT_RELAY(1); //自选连续服务,连续服务完成收接力单


        private final int mValue;

        RelaySetting(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private void refreshRelaySettingText() {
        // The code is also stored as the view tag. A code outside the four enum values leaves the
        // text and colour unchanged.
        int relaySetting = orderInfo.getRelayOrderMessageCode();
        relaySettingText.setTag(relaySetting);

        if (relaySetting == RelaySetting.SETTING_NO_RELAY.getValue()) {
            relaySettingText.setText("暂停接收接力单");

            relaySettingText.setTextColor(Color.parseColor("#262626"));

        } else if (relaySetting == RelaySetting.SETTING_FORCE_NO_RELAY.getValue()) {
            relaySettingText.setText("服务完此接力单后下线");

            relaySettingText.setTextColor(Color.parseColor("#262626"));

        } else if (relaySetting == RelaySetting.SETTING_FORCE_ACCEPT_RELAY.getValue() ||
                relaySetting == RelaySetting.SETTING_ACCEPT_RELAY.getValue()) {
            relaySettingText.setText("继续接收接力单");

            relaySettingText.setTextColor(Color.parseColor("#1BB31B"));

        }

    }

    /**
     * Turns the local relay preference off. It is used only when continuing with a setting that is
     * neither forced nor accepting.
     */
    private void disableRelayReceiving() {
        OrderSettingStore.setRelayOrder(false);
    }

    private void initView() {
        View titleTextView = findViewById(R.id.relay_title_text);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        // Places the title at 19% of the screen height, for example 380 for a height of 2000.
        // requestLayout makes the new margin take effect.
        params.topMargin = (int) (DeviceUtil.getHeight() * 0.19f);
        titleTextView.requestLayout();
        tipsContainer = findViewById(R.id.layout_tips_group);
        startLocationText = findViewById(R.id.tv_orderdetail_startlocation);
        endLocationText = findViewById(R.id.tv_orderdetail_endlocation);
        remarkLayout = findViewById(R.id.layout_remark);
        remarkText = findViewById(R.id.tv_remark);
        relaySettingText = findViewById(R.id.tv_relay_order_setting);
        relaySettingLayout = findViewById(R.id.layout_relay_setting);
        continueServiceText = findViewById(R.id.tv_continue_service);

        relaySettingLayout.setOnClickListener(this);
        continueServiceText.setOnClickListener(this);

    }

    private void renderOrder() {
        // Cleared first so that re-rendering does not stack old tips. A null tips array shows
        // none; otherwise one inflated row is added per tip.
        tipsContainer.removeAllViews();
        if (orderInfo.getOrderTips() != null) {
            for (int i = 0; i < orderInfo.getOrderTips().length; i++) {
                String tip = orderInfo.getOrderTips()[i];
                TextView tipsView = (TextView) LayoutInflater.from(this).inflate(R.layout.common_relay_order_tips_view, tipsContainer, false);
                tipsView.setText(tip);
                tipsContainer.addView(tipsView);
            }
        }
        // Expects a non-null order detail. The destination text comes from DestinationUtils, and
        // the remark row is hidden when the remark is null or empty.
        startLocationText.setText(orderInfo.getOrderDetail().getStartLocation());
        endLocationText.setText(DestinationUtils.getDestinationText(orderInfo.getOrderDetail()));
        if (TextUtils.isEmpty(orderInfo.getOrderDetail().getRemark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(orderInfo.getOrderDetail().getRemark());
        }

        refreshRelaySettingText();
    }

    @Override
    public void onClick(View v) {
        if (v == relaySettingLayout) {
            // A fresh dialog is created on each tap, preset to the current code.
            RelayChoiceDialog dialog = new RelayChoiceDialog();
            dialog.showChooseDialog(this, orderInfo.getRelayOrderMessageCode(), new RelayChoiceDialog.ChoiceListener() {
                @Override
                public void onChoiceSelected(int choice) {
                    HashMap<String, String> pageParamMap = new HashMap<>();
                    pageParamMap.put("param1", "" + orderInfo.getOrderDetail().getOrderNo());
                    pageParamMap.put("param2", "" + choice);
                    UXTrack.trackEventWithParams("CA180296", null, pageParamMap);

                    // The chosen value is tracked, but a choice of 2 is not stored. The label is
                    // redrawn either way.
                    if (choice != 2) {
                        orderInfo.setRelayOrderMessageCode(choice);
                    }
                    refreshRelaySettingText();
                }
            });

        } else if (v == continueServiceText) {
            // Reads the code as last set by the dialog, the intent or the saved state.
            int relaySetting = orderInfo.getRelayOrderMessageCode();

            HashMap<String, String> pageParamMap = new HashMap<>();
            pageParamMap.put("param1", "" + orderInfo.getOrderDetail().getOrderNo());
            pageParamMap.put("param2", "" + relaySetting);
            UXTrack.trackEventWithParams("CA180295", null, pageParamMap);

            int isRelayOrder = 0;//0:关,1:开
            int isRejectRelayOrderTmp = 1;//0:开,1:关,本次订单是否接单设置

            // Both forced codes set isRelayOrder to 1 and differ only in the per-order flag: -2
            // gives reject 0, -1 gives reject 1. Code 1 gives 1 and 0. Code 0, or any other value,
            // clears the stored preference and gives 0 and 0.
            if (relaySetting == RelaySetting.SETTING_FORCE_ACCEPT_RELAY.getValue() ||
                    relaySetting == RelaySetting.SETTING_FORCE_NO_RELAY.getValue()) {
                if (relaySetting == RelaySetting.SETTING_FORCE_ACCEPT_RELAY.getValue()) {
                    //强制接收接力单
                    isRelayOrder = 1;
                    isRejectRelayOrderTmp = 0;
                } else {
                    //强制下线
                    isRelayOrder = 1;
                    isRejectRelayOrderTmp = 1;
                }

            } else if (relaySetting == RelaySetting.SETTING_ACCEPT_RELAY.getValue()) {
                isRelayOrder = 1;
                isRejectRelayOrderTmp = 0;
            } else {
                disableRelayReceiving();
                isRejectRelayOrderTmp = 0;
            }

            // The flags go out as an event before the accept request is made. The presenter
            // receives the order number and biz type as strings.
            EventBusSaveRelayOrder event = new EventBusSaveRelayOrder();
            event.setIsRelayOrder(isRelayOrder);
            event.setIsRejectRelayOrderTmp(isRejectRelayOrderTmp);
            EventBus.getDefault().post(event);

            relayPresenter.acceptOrder("" + orderInfo.getOrderDetail().getOrderNo(), "" + orderInfo.getOrderDetail().getBizType());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_relay_order_activity);
        initView();

        // Registered after initView but before orderInfo is set, which is why the cancel handler
        // checks for a null order.
        EventBus.getDefault().register(this);
        relayPresenter = new RelayOrderPresenter(this);

        // Saved state wins on recreation. It is read under the same key that both save methods
        // write.
        if (savedInstanceState == null) {
            orderInfo = (QueryRelayOrderDTO) getIntent().getSerializableExtra("KEY_RELAY_ORDER");
        } else {
            orderInfo = (QueryRelayOrderDTO) savedInstanceState.getSerializable("KEY_RELAY_ORDER");
        }

        renderOrder();

        HashMap<String, String> pageParamMap = new HashMap<>();
        pageParamMap.put("param1", "" + orderInfo.getOrderDetail().getOrderNo());
        // The page view is tracked immediately, with the order number, once rendering has run.
        UXTrack.trackEventImmediate("CA180294", null, pageParamMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        relayPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onOrderCancel(EventBusOrderCancelConfirm cancelConfirm) {
        // Order number 0 never matches. A match leaves this page by routing to the home screen
        // rather than calling finish.
        if (cancelConfirm == null || orderInfo == null || orderInfo.getOrderDetail() == null) return;

        if (cancelConfirm.getOrderNo() != 0L
                && cancelConfirm.getOrderNo() == orderInfo.getOrderDetail().getOrderNo()) {
            //订单已取消,返回首页
            Router.buildPostcardFor("/plat4/home").navigation();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current DTO, including any code changed in the dialog, so a recreated page
        // restores it.
        super.onSaveInstanceState(outState);
        outState.putSerializable("KEY_RELAY_ORDER", orderInfo);
    }

    @Override
    public int getPageType() {
        return 15;
    }

    /**
     * Empty, so none of the base class's finish-animation code runs for this page.
     */
    @Override
    public void applyFinishAnimation() {

    }

    /**
     * Empty with no super call, so the base class's back handling is skipped here.
     */
    @Override
    public void onBackPressedSupport() {

    }

    /**
     * The persistable overload writes the same key, so either save path leaves the DTO for
     * onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        outState.putSerializable("KEY_RELAY_ORDER", orderInfo);
        super.onSaveInstanceState(outState, outPersistentState);
    }

}
