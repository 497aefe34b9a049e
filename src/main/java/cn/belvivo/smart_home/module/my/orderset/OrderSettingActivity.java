/*
 * Hosts the order preference screen, which is split into real-time, booking and other-config view
 * groups that each bind to this activity. onCreate reads the driver's city code, creates the
 * presenter and asks it to load the driver config. The presenter then calls back with the item
 * map, the rule id and the queue-alert flag. Saving reads every status from the view groups, may
 * first ask for confirmation, and lets the other-config group validate its selection before
 * handing all values to the presenter. The result comes back through onSaveSuccess or onSaveError,
 * and opening and closing slide from and to the bottom.
 */
package cn.belvivo.smart_home.module.my.orderset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.OnTheWayOrderSwitchDTO;
import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.orderset.book.BooKViewGroup;
import cn.belvivo.smart_home.module.my.orderset.others.OthersConfigViewGroup;
import cn.belvivo.smart_home.module.my.orderset.realtime.RealTimeViewGroup;

import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.Map;

@Route(path = "/driverhome/ordersetting")
public class OrderSettingActivity extends BaseActivity implements View.OnClickListener {

    private String cityCode;
    private OrderSettingPresenter presenter;
    private RealTimeViewGroup realTimeView;
    private BooKViewGroup bookView;
    private OthersConfigViewGroup othersConfigView;
    Handler handler = new Handler();

    /**
     * Opens this screen through the router path declared above, entering from the bottom;
     * applyFinishAnimation pairs it with an exit towards the bottom.
     */
    public static void start(Context context) {
        Router.buildPostcardFor("/driverhome/ordersetting")
                .withTransition(R.anim.anim_start_enter_frombottom, R.anim.anim_start_exit)
                .navigation(context);
    }

    @Override
    public void applyFinishAnimation() {
        overridePendingTransition(0, R.anim.anim_finish_exit_tobottom);
    }

    private void showNotRealTimeConfirm() {
        DialogUtils.showConfirmDialog(this, "您选择不接实时单，保存后将不能参与排队。是否确认保存？", "确定", new DialogUtils.TwoButtonListener() {

            @Override
            public void onRightClick() {
                // Passes false so the same check is skipped and the dialog does not appear again.
                saveOrderSettings(false);
            }
        });
    }

    View closeView;
    TextView saveButton;

    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the real-time group receives results; the booking and other-config groups never see
        // them.
        realTimeView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Close is matched by identity, save by view id.
        if (v == closeView) {
            finish();
        } else if (id == R.id.tv_ordersetting_keep) {
            saveOrderSettings(true);
        }
    }

    /**
     * Statuses are read up front and captured as finals, so the values sent when submitSelection
     * calls back are the ones read at this point. checkRealTime is true for the save button and
     * false after the user confirms.
     */
    @SuppressLint("EqualsDetector")
    private void saveOrderSettings(boolean checkRealTime) {
        int lowCarStatus = othersConfigView.getAllowCarSwitch();
        final int realOrderStatus = realTimeView.getRealOrderStatus();
        final int relayOrderStatus = realTimeView.getRelayOrderStatus();
        final int wayOrderStatus = realTimeView.getWayOrderStatus();
        final int bookOrderStatus = bookView.getBookOrderStatus();
        int bookOrderNotify = bookView.getNotifyBookOrderDuringTrip();

        // Confirmation is asked only when the server's queue-alert flag is on and the driver keeps
        // booking orders on (1) while turning real-time orders off (0). alertQueueMsgSwitch stays
        // false until the config has loaded, so no dialog appears before then.
        if (checkRealTime && alertQueueMsgSwitch) {
            if (bookOrderStatus == 1 && realOrderStatus == 0) {
                showNotRealTimeConfirm();
                return;
            }
        }

        // The other-config group decides whether its selection is valid. On success it supplies
        // the car types string and the refuse time and the save proceeds; on error only a toast is
        // shown and nothing is sent.
        othersConfigView.submitSelection(new OthersConfigViewGroup.LowCarSelectionListener() {
            @Override
            public void onSubmit(String carTypesString, String refuseOrderTime) {
                presenter.saveOrderSetting(carTypesString, cityCode, realOrderStatus, relayOrderStatus, bookOrderStatus, lowCarStatus, othersConfigView.getLowCarRuleId(), refuseOrderTime, bookOrderNotify, orderSettingRuleId, wayOrderStatus);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtil2.showMessage2(errorMessage);
            }
        });

    }

    /**
     * Error 91003 shows a non-cancelable alert whose button reloads the config so the screen
     * reflects the server's state; every other error is a plain toast.
     */
    public void onSaveError(final int errno, String msg) {
        if (91003 == errno) {
            DialogUtils.createAlertDialog(this, msg, null, "知道了", false, false, new DialogUtils.SingleClickListener() {
                @Override
                public void onClicked() {
                    presenter.loadDriverConfig(cityCode);
                }
            }).show();
        } else {
            ToastUtils.show(msg);
        }
    }

    /**
     * RESULT_OK tells the caller that booking orders are now on; for any other status the screen
     * finishes with the default result.
     */
    public void onSaveSuccess(int bookOrderStatus) {
        if (bookOrderStatus == 1) {
            setResult(RESULT_OK);
        }
        finish();
    }


    /**
     * This method and the two below relay the on-the-way switch request and its outcome between
     * the real-time group and the presenter.
     */
    public void refreshOnTheWaySwitch() {
        presenter.loadOnTheWaySwitch();
    }

    public void showOnTheWayError(int errno, String msg) {
        realTimeView.handleWayOrderError(errno, msg);
    }

    public void showOnTheWaySwitch(OnTheWayOrderSwitchDTO dto) {
        realTimeView.updateWayOrderSwitch(dto);
    }

    /**
     * Set from the loaded config and false until then.
     */
    private boolean alertQueueMsgSwitch;

    public void setAlertQueueMsgSwitch(boolean flag) {
        alertQueueMsgSwitch = flag;
    }

    /**
     * Taken from the loaded config and passed back unchanged on save; it is null if the config
     * never loaded.
     */
    private String orderSettingRuleId;

    public void setOrderSettingRuleId(String orderSettingRuleId) {
        this.orderSettingRuleId = orderSettingRuleId;
    }


    // ----------------------------------------------------------- Life Cycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_order_setting);
        closeView = findViewById(R.id.ll_order_setting_close);
        // Each group binds its own children against this activity before any config arrives.
        realTimeView = (RealTimeViewGroup) findViewById(R.id.view_realtime);
        realTimeView.bindViews(this);

        bookView = (BooKViewGroup) findViewById(R.id.view_book_order);
        bookView.bindViews(this);

        othersConfigView = (OthersConfigViewGroup) findViewById(R.id.view_config_others);
        othersConfigView.bindViews(this);

        saveButton = (TextView) findViewById(R.id.tv_ordersetting_keep);
        // With no stored driver, cityCode stays null and is sent that way to both load and save.
        Driver driver = DriverPrefs.getDriver();
        if (driver != null) {
            cityCode = driver.getCityCode();
        }

        // The presenter must exist before loadOrderSettings, which uses it straight away.
        presenter = new OrderSettingPresenter(this);

        bindClickListeners();

        loadOrderSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();

        // Passing null removes every pending callback and message on handler.
        handler.removeCallbacksAndMessages(null);
    }


    public void loadOrderSettings() {
        presenter.loadDriverConfig(cityCode);
    }

    /**
     * Called when the config load fails. Nothing in this class enables the button again, so saving
     * stays blocked until the screen is reopened.
     */
    public void disableSaveButton() {
        saveButton.setEnabled(false);
        saveButton.setTextColor(Color.parseColor("#7fffffff"));
        saveButton.setBackgroundColor(Color.parseColor("#84D684"));
    }

    public void showOrderSettingItems(Map<Integer, OrderSettingItem> map) {
        // The switch layout is shown once the settings have loaded
        findViewById(R.id.ll_base_switch_btns).setVisibility(View.VISIBLE);

        // The map is keyed by item type and is shared by all three groups.
        realTimeView.bindOrderSettings(map);
        bookView.setOrderSettings(map);
        othersConfigView.bindOrderSettings(map);
    }


}
