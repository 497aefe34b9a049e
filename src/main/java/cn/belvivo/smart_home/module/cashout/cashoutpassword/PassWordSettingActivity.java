/*
 * First step of setting the withdrawal password: it collects a complete code and hands it to
 * PassWordSetting2Activity, together with a verifyToken taken from the intent or saved state. It
 * has no presenter of its own. It registers with EventBus in setupListeners and finishes when the
 * SettingPassword event arrives, which the second step posts after a successful save. onDestroy
 * undoes the registration and cancels the pending keyboard task.
 */
package cn.belvivo.smart_home.module.cashout.cashoutpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;
import cn.belvivo.smart_home.dto.event.SettingPassword;
import cn.belvivo.smart_home.view.VerificationCodeInput;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/driverhome/passwordsettingactivity")

public class PassWordSettingActivity extends HomeBaseActivity {


    private VerificationCodeInput codeInput;
    private TextView confirmButton;
    private String inputCode;
    private String verifyToken;
    /**
     * Created with the activity so onDestroy cancels exactly the instance that findView posted.
     */
    private final Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            codeInput.showKeyboard();
        }
    };

    @Override
    protected PassWordSetting2Presenter createPresenter() {
        return null;
    }

    @Override
    protected void findView() {
        codeInput = (VerificationCodeInput) findViewOf(R.id.verificationCodeInput);

        confirmButton = (TextView) findViewOf(R.id.bt_confirm);
        confirmButton.postDelayed(showKeyboardRunnable,500);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v ==confirmButton){
            // inputCode is passed as the first entry. It is set only by onCodeComplete and becomes
            // "" when the input goes incomplete.
            PassWordSetting2Activity.start(this,inputCode,verifyToken);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyToken = getIntent().getStringExtra("verifyToken");
        // A verifyToken found in the saved state takes precedence over the intent extra.
        if (savedInstanceState!=null && savedInstanceState.containsKey("verifyToken")){
            verifyToken = savedInstanceState.getString("verifyToken");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confirmButton.removeCallbacks(showKeyboardRunnable);
        // Pairs with the register call in setupListeners.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_pass_word_setting;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_settinfg_password);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settingPassWord(SettingPassword password){
        finish();
    }
    @Override
    protected void setupListeners() {
        EventBus.getDefault().register(this);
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
