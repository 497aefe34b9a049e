/*
 * Shows the bank, last four card digits and amount of a pending withdrawal, and collects the
 * withdrawal password in a code input. The CashoutPassword extra feeds both the labels and
 * CashPassWordPresenter, which receives the code once it is complete. The presenter calls back
 * into resetInput when a failure keeps the page open, or into onPasswordSuccess, which moves on to
 * the success page with the same extra. A delayed task raises the keyboard and is cancelled in
 * onDestroy.
 */
package cn.belvivo.smart_home.module.cashout.cashoutpassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.utils.MoneyFormat;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;
import cn.belvivo.smart_home.dto.event.CashoutSuccess;
import cn.belvivo.smart_home.dto.page.CashoutPassword;
import cn.belvivo.smart_home.view.VerificationCodeInput;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;

/**
 * 验证提现密码界面
 */
@Route(path = "/driverhome/CashPassWordActivity")
public class CashPassWordActivity extends HomeBaseActivity<CashPassWordPresenter> {

    /**
     * Read from the "CAShOUT_PASSWORD" extra in initData; initView and every submission use it, so
     * it must be set before initView runs.
     */
    private CashoutPassword password;
    private VerificationCodeInput codeInput;
    private TextView bankNameView, moneyView;
    private View forgetPasswordView;
    /**
     * Kept in a field so onDestroy removes the same instance that findView posted.
     */
    private Runnable showKeyboardTask;

    @Override
    protected CashPassWordPresenter createPresenter() {
        return new CashPassWordPresenter(this);
    }

    @Override
    protected void findView() {
        bankNameView = (TextView) findViewOf(R.id.tv_bank_name);
        moneyView = (TextView) findViewOf(R.id.tv_money);

        codeInput = (VerificationCodeInput) findViewOf(R.id.verificationCodeInput);
        showKeyboardTask = new Runnable() {
            @Override
            public void run() {
                codeInput.showKeyboard();
            }
        };
        // Opens the keyboard 500 ms after the views are found; if the page is destroyed first,
        // onDestroy cancels it.
        codeInput.postDelayed(showKeyboardTask,500);

        forgetPasswordView = findViewOf(R.id.tv_forget_password);
    }

    @Override
    protected void initData() {
        password = (CashoutPassword) getIntent().getSerializableExtra("CAShOUT_PASSWORD");
    }

    @Override
    protected void initView() {
        String bankCardNo = password.bankCardNo;
        // A null or empty card number becomes "" so the length check and substring below never see
        // null.
        if (TextUtils.isEmpty(bankCardNo)) {
            bankCardNo = "";
        }

        // Keeps only the last four characters: for example, "6222001234567890" gives "7890". A
        // number of four characters or fewer is shown whole.
        String lastCardNO = bankCardNo.length() > 4 ? bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()) : bankCardNo;
        bankNameView.setText(MessageFormat.format(getString(R.string.home_cashout_bank_amount), String.valueOf(password.openingBank),
                lastCardNO));
        moneyView.setText(MoneyFormat.formatYuan(password.money));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Records the tracking event first, then opens the forgot-password page. This page is not
        // finished, so it stays beneath.
        if (v == forgetPasswordView) {
            UXTrack.trackEvent("CA180121");
            Router.buildPostcardFor("/driverhome/ForgetPassWordActivity")
                    .withTransition(R.anim.anim_start_enter,R.anim.anim_start_exit).navigation(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeInput.removeCallbacks(showKeyboardTask);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_cash_pass_word;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_please_input_cashout_password);
    }

    @Override
    protected void setupListeners() {
        forgetPasswordView.setOnClickListener(this);
        codeInput.setOnCompleteListener(new VerificationCodeInput.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String code) {
                // Blocks a second submission while the request runs; the presenter re-enables the
                // input through resetInput or onPasswordSuccess.
                codeInput.setEnabled(false);
                presenter.submitPassword(password, code);
            }

            @Override
            public void onCodeIncomplete() {
            }
        });
    }

    /**
     * 重置输入密码
     */
    public void resetInput() {
        codeInput.clearInput();
        codeInput.setEnabled(true);
    }

    /**
     * 验证成功跳转到提现成功界面
     */
    public void onPasswordSuccess() {
        codeInput.clearInput();
        codeInput.setEnabled(true);
        // Posted before finishing; the success page then gets the same CashoutPassword under the
        // key this page read it from.
        EventBus.getDefault().post(new CashoutSuccess());
        finish();
        Router.buildPostcardFor("/driverhome/CashOutSuccessActivity")
                .withTransition(R.anim.anim_start_enter,R.anim.anim_start_exit)
                .withSerializable("CAShOUT_PASSWORD", password).navigation(this);
    }
}
