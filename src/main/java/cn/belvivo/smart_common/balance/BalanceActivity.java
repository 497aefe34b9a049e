/*
 * Settlement screen: it loads the order's fee detail through BalancePresenter, lets the driver add
 * extra fees through ExtraFeeViewHolder, and sends an online or cash pay request that carries
 * those fees and the entered meter price. The presenter reports back through the public methods
 * here. Fee results reach showFeeDetail, and pay outcomes either query the fees again or ask for
 * the relay order. onRelayOrderQueried then opens the relay-order page or home and finishes this
 * page. The feeDetail field is shared with the extra-fee holder through the ExtraFeeHost methods,
 * and the content stays hidden until a non-null fee detail arrives.
 */
package cn.belvivo.smart_common.balance;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.HashMap;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.QueryRelayOrderDTO;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.balance.g.ExtraFeeViewHolder;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.views.FeeDetailPanel;

/**
 * 结算页：展示订单费用，司机可补充额外费用，然后发起线上收款或现金结单。结单后查询是否有接力单：
 * 有则进入接力单页，否则回到首页。
 * Route extras (all strings): order_no, biz_type, order_type.
 */
@Route(path = "/common/balance")
public class BalanceActivity extends BaseActivity implements BalanceView, ExtraFeeViewHolder.ExtraFeeHost {

    /**
     * 支付方式：线上收款
     */
    static final int PAY_TYPE_ONLINE = 1;
    /**
     * 支付方式：现金结单
     */
    static final int PAY_TYPE_CASH = 2;

    /**
     * These three are read once from the intent extras in onCreate and are null when the caller
     * left an extra out.
     */
    private String orderNo;
    private String bizType;
    private String orderType;

    private BalancePresenter presenter;
    /**
     * Holds the last fee detail that was shown. It stays null until the first non-null result, and
     * pay does nothing while it is null.
     */
    private FeeDetail feeDetail;
    private FeeDetailPanel feeDetailPanel;
    private ExtraFeeViewHolder extraFeeViewHolder;

    private View contentLayout;
    private TextView totalFeeText;
    private TextView needPayText;
    private TextView offlineGuideText;
    private TextView payOnlineButton;
    private TextView payCashButton;

    /**
     * Meter price the driver entered for an offline-charged order; sent with the pay request.
     */
    private String meterPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_balance);

        orderNo = getIntent().getStringExtra("order_no");
        bizType = getIntent().getStringExtra("biz_type");
        orderType = getIntent().getStringExtra("order_type");

        contentLayout = findViewById(R.id.balance_content_layout);
        totalFeeText = findViewById(R.id.balance_tv_total_fee);
        needPayText = findViewById(R.id.balance_tv_need_pay);
        offlineGuideText = findViewById(R.id.balance_tv_offline_guide);
        payOnlineButton = findViewById(R.id.balance_btn_pay_online);
        payCashButton = findViewById(R.id.balance_btn_pay_cash);

        findViewById(R.id.balance_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each price the panel reports becomes the meter price that pay sends, and it also
        // replaces the shown total. The total text therefore shows whichever of this listener,
        // showFeeDetail, updateTotalFee or updateFeeDetail ran last.
        feeDetailPanel = new FeeDetailPanel(this, (LinearLayout) findViewById(R.id.balance_fee_container));
        feeDetailPanel.setPriceListener(new FeeDetailPanel.PriceListener() {
            @Override
            public void onPriceChanged(String price) {
                meterPrice = price;
                totalFeeText.setText(price + "元");
            }
        });
        // The holder gets this activity as its host and reads fees, order number and biz type back
        // through the ExtraFeeHost methods below.
        extraFeeViewHolder = new ExtraFeeViewHolder((LinearLayout) findViewById(R.id.balance_extra_fee_layout), this);

        payOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(PAY_TYPE_ONLINE);
            }
        });
        payCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(PAY_TYPE_CASH);
            }
        });

        // The presenter is created only after every view and listener is wired, because its
        // callbacks touch them. The content stays hidden until showFeeDetail receives data.
        presenter = new BalancePresenter(this);
        contentLayout.setVisibility(View.GONE);
        presenter.queryFeeDetail(orderNo, bizType);
        // Without an order number the order-change check is skipped, while the fee query above
        // still runs with the null value.
        if (orderNo != null) {
            presenter.checkOrderChanged(orderNo);
        }
    }

    private void pay(int payType) {
        // Taps are ignored until a fee detail has loaded.
        if (feeDetail == null) {
            return;
        }
        HashMap<String, String> pageParam = new HashMap<>();
        // Extra fees go in first and meterPrice after them, so an extra fee keyed meterPrice is
        // replaced. For example, extras {a=5} with meter price "30" give {a=5, meterPrice=30}.
        HashMap<String, String> extraFees = extraFeeViewHolder.getFeeValues();
        if (extraFees != null) {
            pageParam.putAll(extraFees);
        }
        if (!TextUtils.isEmpty(meterPrice)) {
            pageParam.put("meterPrice", meterPrice);
        }
        // A cash settlement goes through the presenter's submitPayCheck first, while an online one
        // goes straight to submitPay.
        if (payType == PAY_TYPE_CASH) {
            presenter.submitPayCheck(orderNo, bizType, payType, pageParam);
        } else {
            presenter.submitPay(orderNo, bizType, payType, pageParam);
        }
    }

    /**
     * 费用明细（进入页面时查询）
     */
    public void bindFeeDetail(FeeDetail feeDetail) {
        showFeeDetail(feeDetail);
    }

    /**
     * 重新计算后的费用明细
     */
    public void showFeeDetail(FeeDetail feeDetail) {
        // A null result hides the page and keeps the previous feeDetail field.
        if (feeDetail == null) {
            hideContent();
            return;
        }
        this.feeDetail = feeDetail;
        contentLayout.setVisibility(View.VISIBLE);
        feeDetailPanel.updateFees(feeDetail);
        totalFeeText.setText(feeDetail.getTotalFee() + "元");
        needPayText.setText(feeDetail.getNeedPayCash() + "元");
        // A must-cash order offers only the cash button; otherwise cash shows when allowed.
        payOnlineButton.setVisibility(feeDetail.isMustPayCash() ? View.GONE : View.VISIBLE);
        // Traced: when mustPayCash is true only cash shows. When it is false and canPayCash is 1,
        // both buttons show. When it is false and canPayCash is 0, only online shows.
        payCashButton.setVisibility(feeDetail.isMustPayCash() || feeDetail.getCanPayCash() == 1 ? View.VISIBLE : View.GONE);
        // The holder is told after the field is updated, so its getFeeDetail calls see the new
        // detail.
        extraFeeViewHolder.onFeeDetailChanged(feeDetail);
    }

    public void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the guide when another relay order is already waiting for this driver.
     */
    public void updateOfflineGuide(boolean show) {
        offlineGuideText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 线上收款已发起
     */
    public void onRelayOrderLoaded(JSONObject response) {
        // This method and onRelayOrderRefreshed both continue to the relay-order query, whose
        // answer arrives in onRelayOrderQueried.
        presenter.loadRelayOrder();
    }

    /**
     * 线上收款失败（业务错误）：重新查询费用
     */
    public void onFeeDetailLoaded(BaseEntity entity) {
        // This method and onFeeDetailRefreshed both reload the fees with the same order number and
        // biz type, so showFeeDetail redraws the page.
        presenter.queryFeeDetail(orderNo, bizType);
    }

    /**
     * 现金结单成功
     */
    public void onRelayOrderRefreshed(JSONObject response) {
        presenter.loadRelayOrder();
    }

    /**
     * 现金结单失败（业务错误）：重新查询费用
     */
    public void onFeeDetailRefreshed(BaseEntity entity) {
        presenter.queryFeeDetail(orderNo, bizType);
    }

    /**
     * 结单后有接力单：进入接力单页
     */
    public void onRelayOrderQueried(QueryRelayOrderDTO relayOrder) {
        // A missing response or a response without an order detail counts as no relay order and
        // leads home.
        if (relayOrder == null || relayOrder.getOrderDetail() == null) {
            onRelayOrderEmpty();
            return;
        }
        Router.buildPostcardFor("/common/relayOrder")
                .withSerializable("KEY_RELAY_ORDER", relayOrder)
                .navigation();
        // Finishing removes the settled page from the back stack once the next page opens.
        finish();
    }

    /**
     * 结单后没有接力单：回首页
     */
    public void onRelayOrderEmpty() {
        Router.buildPostcardFor("/plat4/home").navigation();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the extra-fee holder and then the presenter when the page is destroyed.
        extraFeeViewHolder.release();
        presenter.onDestroy();
    }

    /**
     * Page 4: while the driver settles the order, real-time order pushes are dropped
     * (RobOrderManager) and push voice is not spoken (PushMessageHandler).
     */
    @Override
    public int getPageType() {
        return 4;
    }

    // ExtraFeeViewHolder.ExtraFeeHost

    @Override
    public FeeDetail getFeeDetail() {
        return feeDetail;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setEditingEnabled(boolean editing) {
        // Paying is blocked while extra fees are being edited.
        payOnlineButton.setEnabled(!editing);
        payCashButton.setEnabled(!editing);
    }

    @Override
    public void updateTotalFee(double fee, double cash) {
        // The doubles use Java's default text form, so 12.5 shows "12.5元" and 12 shows "12.0元".
        totalFeeText.setText(fee + "元");
        needPayText.setText(cash + "元");
    }

    @Override
    public String getOrderId() {
        return orderNo;
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public HashMap<String, String> buildTrackParams(boolean needParam3) {
        // param1 and param2 are always set. param3 carries the order type only when asked for, and
        // it may be null.
        HashMap<String, String> map = new HashMap<>();
        map.put("param1", orderNo);
        map.put("param2", bizType);
        if (needParam3) {
            map.put("param3", orderType);
        }
        return map;
    }

    @Override
    public void onFeeEditClicked() {
        extraFeeViewHolder.checkAndShowHighFee();
    }

    @Override
    public void updateFeeDetail(String totalFee, String amount) {
        // The shared fee detail is kept in step with the shown values when it exists. The total is
        // shown as the raw string, while the need-pay text is derived through NumberParser with 0
        // as the default.
        if (feeDetail != null) {
            feeDetail.setTotalFee(totalFee);
            feeDetail.setNeedPayCash(amount);
        }
        totalFeeText.setText(totalFee + "元");
        needPayText.setText(NumberParser.parseDoubleOrDefault(amount, 0) + "元");
    }
}
