/*
 * Second step of setting the withdrawal password: the user re-enters the code, which must match
 * the first entry passed to start. Completing the code only stores it and enables confirm.
 * Pressing confirm either clears the input on a mismatch or asks PassWordSetting2Presenter to save
 * it with verifyToken. On success the page closes and posts SettingPassword, which
 * PassWordSettingActivity listens for so that the first step closes as well.
 */
package cn.belvivo.smart_home.module.cashout.cashoutpassword;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;
import cn.belvivo.smart_home.dto.event.SettingPassword;
import cn.belvivo.smart_home.view.VerificationCodeInput;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码第二步
 */
public class PassWordSetting2Activity extends HomeBaseActivity<PassWordSetting2Presenter> {

    private VerificationCodeInput codeInput;

    //第一次输入的密码
    private String firstCode;
    /**
     * Holds the latest complete entry. It is reset to "" when the input becomes incomplete or a
     * mismatch is rejected, so confirm never reuses old digits.
     */
    private String inputCode;
    /**
     * May be null; it decides both the flag PassWordSettingApi sends and the type on the
     * SettingPassword event.
     */
    private String verifyToken;

    private TextView confirmButton;

    private Runnable showKeyboardRunnable;

    /**
     * The caller passes its first entry and its own verifyToken, which may be null.
     */
    public static void start(Activity activity, String firstCode, String verifyToken) {
        Intent intent = new Intent(activity, PassWordSetting2Activity.class);
        intent.putExtra("first_code", firstCode);
        intent.putExtra("verifyToken", verifyToken);
        activity.startActivity(intent);
    }

    @Override
    protected PassWordSetting2Presenter createPresenter() {
        return new PassWordSetting2Presenter(this);
    }


    public void onSettingSuccess() {
        ToastUtil2.showLoading(getString(R.string.home_setting_success));
        finish();
        SettingPassword password = new SettingPassword();
        // type is set to 1 only when no token was passed; otherwise it keeps the value the event
        // class starts with.
        if (verifyToken==null){
            password.type = 1;
        }
        EventBus.getDefault().post(password);
    }

    @Override
    protected void findView() {
        codeInput = (VerificationCodeInput) findViewOf(R.id.verificationCodeInput);

        confirmButton = (TextView) findViewOf(R.id.bt_confirm);
        // The task is posted on confirmButton, so onDestroy must remove it from that same view.
        confirmButton.postDelayed(showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                codeInput.showKeyboard();
            }
        },500);
    }

    @Override
    protected void initData() {
        firstCode = getIntent().getStringExtra("first_code");
        verifyToken = getIntent().getStringExtra("verifyToken");
    }

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewOf(R.id.tv_please_input);
        textView.setText(getString(R.string.home_please_setting_6password_again));
        // Shares the first step's layout, so the hint is hidden and the heading and button text
        // are replaced.
        findViewOf(R.id.tv_input_hint).setVisibility(View.INVISIBLE);
        confirmButton.setText(getString(R.string.home_confirm));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == confirmButton) {
            // Ignores a click made before a full code is entered, or after a reset.
            if (TextUtils.isEmpty(inputCode)) {
                return;
            }
            // On a mismatch only this step is retyped; firstCode stays as passed in.
            if (!inputCode.equals(firstCode)) {
                ToastUtil2.showMessage2(getString(R.string.home_password_not_same_input_again));

                codeInput.clearInput();
                confirmButton.setEnabled(false);
                inputCode = "";
                return;
            }
            // Both arguments are equal here; the API hashes and sends each one.
            presenter.setPassword(firstCode, inputCode, verifyToken);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confirmButton.removeCallbacks(showKeyboardRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_pass_word_setting;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_settinfg_password);
    }

    @Override
    protected void setupListeners() {
        codeInput.setOnCompleteListener(new VerificationCodeInput.OnCodeCompleteListener() {
            @Override
            public void onCodeIncomplete() {
                inputCode = "";
                confirmButton.setEnabled(false);
            }

            @Override
            public void onCodeComplete(String code) {
                inputCode = code;
                codeInput.setEnabled(true);
                confirmButton.setEnabled(true);
            }
        });
        confirmButton.setOnClickListener(this);
    }
}
