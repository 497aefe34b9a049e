/*
 * Shows the result of a withdrawal from the CashoutPassword passed under the "CAShOUT_PASSWORD"
 * extra: the bank name with the card's last four digits, and the amount. It uses no presenter and
 * hides the base class's backContainer. A view event is logged on create and a click event on
 * confirm, which closes the screen.
 */
package cn.belvivo.smart_home.module.cashout.cashout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.mvp.base.presenter.BasePresenter2;

import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.utils.MoneyFormat;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;
import cn.belvivo.smart_home.dto.page.CashoutPassword;

import java.text.MessageFormat;

@Route(path = "/driverhome/CashOutSuccessActivity")
public class CashOutSuccessActivity extends HomeBaseActivity {

    private TextView bankNameText;
    private TextView moneyText;
    private View confirmButton;

    private CashoutPassword password;

    @Override
    protected void findView() {
        confirmButton = findViewOf(R.id.bt_confirm);
        bankNameText = (TextView) findViewOf(R.id.tv_bank_name);
        moneyText = (TextView) findViewOf(R.id.tv_money);
        backContainer.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // initView uses this value, so it must run after initData.
        password = (CashoutPassword) getIntent().getSerializableExtra("CAShOUT_PASSWORD");
    }

    @Override
    protected void initView() {
        String cardNo = password.bankCardNo;
        // A null or empty number becomes "". A number longer than four characters keeps its last
        // four, so "1234567890" shows "7890"; four or fewer are shown whole.
        cardNo = TextUtils.isEmpty(cardNo) ? "" : cardNo;
        if (cardNo.length() > 4) {
            cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
        }
        String bankTip = getString(R.string.home_cashout_bank_amount);
        // String.valueOf turns a null bank name into the text "null". Bank name and digits fill
        // arguments 0 and 1 of the resource pattern.
        String bankName = MessageFormat.format(bankTip, String.valueOf(password.openingBank), cardNo);
        bankNameText.setText(bankName);
        moneyText.setText(MoneyFormat.formatYuan((password.money)));
    }

    @Override
    protected void setupListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == confirmButton) {
            UXTrack.trackEvent("CA180125");
            finish();
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_cash_out_success;
    }

    @Override
    protected BasePresenter2 createPresenter() {
        // This screen only displays the passed data, so no presenter is created.
        return null;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_cashout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UXTrack.trackEventSimple("CA180124", null);
    }
}
