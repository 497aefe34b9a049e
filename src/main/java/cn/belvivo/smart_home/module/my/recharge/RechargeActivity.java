/*
 * Lets a driver top up a balance: the user types a whole amount, picks Alipay or WeChat (which
 * rows appear depends on the stored pay-way switches), and the presenter creates a recharge order.
 * The order JSON comes back through handleRechargeOrder, which stores its cashierPayNo as tradeId
 * and hands the pay info to the payment SDK. The SDK callbacks ask the presenter to query the
 * status by tradeId, and handlePayStatus closes the screen with RESULT_OK when the status is 100.
 * payType is read again when the order response arrives, so the selection made in onClick decides
 * both the request and the SDK that is launched.
 */
package cn.belvivo.smart_home.module.my.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.pay.PayBankUtils;
import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayRequestBusinessParams;
import cn.belvivo.pay.PayRequestUrlParams;
import cn.belvivo.pay.PayResultCallBack;
import cn.belvivo.pay.PayUtils;
import cn.belvivo.smart_common.DTO.PayWayDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/driverApp/deposit")
public class RechargeActivity extends BaseActivity implements View.OnClickListener{

    TextView titleView;
    FrameLayout backLayout;

    EditText amountEdit;

    LinearLayout aliPayLayout;
    LinearLayout wechatPayLayout;
    TextView rechargeButton;

    private int payType;//1默认支付宝  2微信
    /**
     * Cashier payment number of the current order, set just before the payment SDK starts; every
     * payment callback queries the status with it.
     */
    private String tradeId;

    RechargePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews so Alipay is the default, and initViews can still switch it to 2
        // when Alipay is turned off.
        payType = 1;
        setContentView(R.layout.home_activity_recharge);

        titleView = (TextView) findViewById(R.id.tv_common_title);
        backLayout = (FrameLayout) findViewById(R.id.layout_common_back);
        amountEdit = (EditText) findViewById(R.id.recharge_edit);
        aliPayLayout = (LinearLayout) findViewById(R.id.recharge_btn_zfb);
        wechatPayLayout = (LinearLayout) findViewById(R.id.recharge_btn_wechat);
        rechargeButton = (TextView) findViewById(R.id.recharge_btn_recharge);

        presenter = new RechargePresenterImpl(this);

        payResultCallback = new PayResultCallBack() {
            @Override
            public void onSucceed(String payResult) {
                presenter.queryRechargeStatus(tradeId);
            }

            @Override
            public void onFail() {
                ToastUtil2.showSuccess("充值失败");
            }

            @Override
            public void onNeedCheckOrderPayStatus() {
                presenter.queryRechargeStatus(tradeId);
            }

            @Override
            public void onCancel(String payResult) {

            }
        };

        initViews();
    }

    private void initViews() {
        titleView.setText("充值");
        backLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        PayWayDTO dto = AppPreferences.getPayWay();
        // With no stored pay-way settings, a fresh PayWayDTO is used so the switch checks below
        // never work on null.
        if (dto == null) {
            dto = new PayWayDTO();
        }
        // With Alipay off, its row is hidden and WeChat is preselected; if both switches are off,
        // both rows are hidden and payType stays 2.
        if (dto.getAliPaySwitch() == 0) {
            aliPayLayout.setVisibility(View.GONE);
            payType = 2;
            selectPayIcon(R.id.recharge_img_wechat);
            deselectPayIcon(R.id.recharge_img_zfb);
        }

        // Turning WeChat off only hides its row; it does not change payType.
        if (dto.getWechatPaySwitch() == 0) {
            wechatPayLayout.setVisibility(View.GONE);
        }

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input disables the button and dims its text to about half opacity.
                if (s.toString().isEmpty()) {
                    rechargeButton.setEnabled(false);
                    rechargeButton.setTextColor(Color.argb(127, 255, 255, 255));
                } else if (s.length() > 0 && s.toString().startsWith("0")) {
                    ToastUtil2.showMessage2("充值数额不对，请重新输入");
                    rechargeButton.setEnabled(false);
                    rechargeButton.setTextColor(Color.argb(127, 255, 255, 255));
                } else {
                    rechargeButton.setEnabled(true);
                    rechargeButton.setTextColor(Color.argb(250, 250, 250, 250));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_back) {
            finish();
        } else if (v.getId() == R.id.recharge_btn_zfb) {
            payType = 1;
            selectPayIcon(R.id.recharge_img_zfb);
            deselectPayIcon(R.id.recharge_img_wechat);
        } else if (v.getId() == R.id.recharge_btn_wechat) {
            payType = 2;
            selectPayIcon(R.id.recharge_img_wechat);
            deselectPayIcon(R.id.recharge_img_zfb);
        } else if (v.getId() == R.id.recharge_btn_recharge) {
            //充值
            int amount = NumberParser.parseIntOrDefault(amountEdit.getText().toString(), 0) * 100;
            // The amount is whole units times 100, so typing 25 sends "2500"; text that is empty
            // or cannot be parsed becomes 0 and is rejected here.
            if (amount <= 0) {
                ToastUtil2.showMessage2("充值数额不对，请重新输入");
                return;
            }
            // payType 1 maps to channel "1" and any other value maps to "6"; the value goes to the
            // order request unchanged.
            String payChannel = payType == 1 ? "1" : "6";
            if (payType == 41) {
                payChannel = "27";
            }
            //调起充值页面，查询充值结果;
            presenter.createRecharge(payType, amount + "", payChannel);
        }
    }
    private PayResultCallBack payResultCallback;
    /**
     * Called by the presenter once the order is created; it uses the payType current at that
     * moment to choose which payment SDK to launch.
     */
    public void handleRechargeOrder(JSONObject result) {
        // Drops a late response that arrives after the activity has started closing, so no payment
        // UI opens over a dying screen.
        if (isFinishing()) {
            return;
        }
        switch (payType) {
            case 1:
            case 2:
                String payInfo = result.getString("payInfo");
                // tradeId must be stored before pay() starts, because payResultCallback reads it
                // when the SDK reports back.
                tradeId = result.getString("cashierPayNo");
                String payWays = payType == 1 ? "aliPay" : "weChat";
                // Alipay and WeChat share one entry point, told apart by the "aliPay" or "weChat"
                // string; the result reaches payResultCallback.
                PayUtils.newInstance().pay(this, payWays, payInfo, payResultCallback);
                break;
            case 41:
                // In this case payInfo is a nested object, and only its channelTradeNo is passed
                // on to the bank payment.
                String bankPayInfo = result.getJSONObject("payInfo").getString("channelTradeNo");
                tradeId = result.getString("cashierPayNo");
                startBankPay(bankPayInfo);
                break;
            default:
                break;
        }
    }
    /**
     * Marks the pay-method icon with this view id as chosen.
     */
    private void selectPayIcon(int iconId) {
        ((ImageView) findViewById(iconId)).setImageResource(R.drawable.icon_select_pressed);
    }

    /**
     * Counterpart of selectPayIcon; it resets the icon to the unchosen image.
     */
    private void deselectPayIcon(int iconId) {
        ((ImageView) findViewById(iconId)).setImageResource(R.drawable.icon_select_normal);
    }

    /**
     * Starts a bank payment with business params taken from the stored driver (number and city
     * code), a URL built from capHost plus PAY_FEN_URL, and a callback. Success and unknown
     * results query the status by tradeId, failure shows a toast, and cancel leaves the screen as
     * it is.
     */
    private void startBankPay(String payInfo) {
        String url = ServerConfig.capHost;

        PayRequestBusinessParams businessParams = new PayRequestBusinessParams();
        businessParams.bizLine = PayConstants.BizLine.CHARGE_PILES;
        businessParams.userType = PayConstants.UserType.DRIVER;
        businessParams.from = PayConstants.From.RECHARGE;
        Map<String, String> businessParam = new HashMap<>();
        businessParam.put("userNo", DriverPrefs.getDriver().getDriverNo() + "");
        businessParam.put("cityCode", DriverPrefs.getDriver().getCityCode());
        businessParams.map = businessParam;

        PayRequestUrlParams payRequestUrlParams = new PayRequestUrlParams();
        payRequestUrlParams.baseUrl = url;
        payRequestUrlParams.secondUrl = PAY_FEN_URL;

        Map<String, Object> ccParam = new HashMap<>();
        ccParam.put("trade_id", tradeId);
        PayCallBack payCallBack = new PayCallBack() {
            @Override
            public void onPaySuccess(HashMap<Object, Object> resultMap, int payType) {
                presenter.queryRechargeStatus(tradeId);
                Map<String, Object> params = new HashMap<>();
                params.put("trade_id", tradeId);
            }

            @Override
            public void onPayFailure(HashMap<Object, Object> resultMap, int payType) {
                ToastUtil2.showSuccess("充值失败");
                Map<String, Object> params = new HashMap<>();
                params.put("trade_id", tradeId);
            }

            @Override
            public void onPayUnknown(HashMap<Object, Object> resultMap, int payType) {
                presenter.queryRechargeStatus(tradeId);
                Map<String, Object> params = new HashMap<>();
                params.put("trade_id", tradeId);
            }

            @Override
            public void onPayCancle(@Nullable HashMap<Object, Object> resultMap, int payType) {
                Map<String, Object> params = new HashMap<>();
                params.put("trade_id", tradeId);
            }
        };
        // Any exception thrown while starting the bank payment is printed and swallowed, so the
        // user sees no message.
        try {
            new PayBankUtils().pay(this, 41, businessParams, payRequestUrlParams, payInfo, payCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private static final String PAY_FEN_URL = "pay-cashier/rechargeOnline/1.0";
    /**
     * Called with the status query result; only statusInt 100 shows the success message, sets
     * RESULT_OK and closes, and any other value leaves the screen open.
     */
    public void handlePayStatus(JSONObject result) {
        if (isFinishing()) {
            return;
        }
        int statusInt = result.getIntValue("statusInt");

        if(statusInt == 100) {
            ToastUtil2.showLoading("充值成功");
            setResult(RESULT_OK);
            finish();
        }
    }
}
