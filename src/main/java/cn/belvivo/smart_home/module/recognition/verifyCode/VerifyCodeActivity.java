/*
 * Checks a verification code for the stored user phone. On start it requests a code, waits 60
 * seconds before allowing a resend, and submits the code once four characters are entered.
 * VerifyCodePresenter makes the requests and calls back into startCountdown, onSendCodeFailed,
 * showVerifyError and onVerifySuccess. Success posts EventBusCheckIfNeedMaskRec with the verify
 * type and closes the screen. The back button does nothing, so in this code success is the only
 * way out.
 */
package cn.belvivo.smart_home.module.recognition.verifyCode;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckIfNeedMaskRec;
import cn.belvivo.smart_common.utils.PhoneMasker;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.views.GridPasswordView.GridPasswordView;
import cn.belvivo.smart_home.R;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

@Route(path = "/driverhome/verifyCode")
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    private GridPasswordView codeInput;
    private TextView phoneView;
    private TextView countdownView;
    private TextView confirmView;
    private TextView errorView;

    /**
     * Filled by Router.inject from the intent, and sent with every request and with the tracking
     * event.
     */
    @Autowired(name = "verifyType")
    int verifyType;
    @Autowired(name = "faceVerifyType")
    int faceVerifyType;

    /**
     * Seconds left before a resend is allowed. It is set to 60 in onCreate and again in
     * startCountdown.
     */
    private int countdownSeconds;

    private Handler countdownHandler;
    private VerifyCodePresenterBase presenter;

    /**
     * Ticks once a second. Starting from 60, the first tick shows 59 and reposts itself. The tick
     * that brings the count to 0 posts nothing more and enables the resend text, 60 seconds after
     * startCountdown.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if(countdownSeconds>0){
                countdownView.setText("倒计时 " + countdownSeconds + "s");
                countdownView.setTextColor(Color.parseColor("#86888F"));
                countdownHandler.postDelayed(this,1000);
            }else{
                countdownView.setEnabled(true);
                countdownView.setClickable(true);
                countdownView.setTextColor(Color.parseColor("#FF2BB82B"));
                countdownView.setText("重新发送验证码");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        // Must run before verifyType and faceVerifyType are used below; each stays 0 if the intent
        // lacks it.
        Router.inject(this);
        countdownSeconds = 60;
        countdownHandler = new Handler();
        CompatUtils.lockPortrait(this);
        setContentView(R.layout.home_dialog_verify_code);

        // 上报
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("param1", verifyType + "");
        UXTrack.trackEventImmediate("CA180048",null, hashMap);

        phoneView = (TextView) findViewById(R.id.dialog_tv_phone);
        codeInput = (GridPasswordView) findViewById(R.id.dialog_tv_code);
        countdownView = (TextView) findViewById(R.id.dialog_tv_count);
        confirmView = (TextView) findViewById(R.id.dialog_tv_confirm);
        errorView = (TextView) findViewById(R.id.dialog_tv_error);

        // Both actions start disabled. Confirm waits for four characters, and resend waits for the
        // countdown to end or for a send to fail.
        confirmView.setEnabled(false);
        confirmView.setClickable(false);
        countdownView.setEnabled(false);
        countdownView.setClickable(false);

        codeInput.setPasswordVisibility(true);
        codeInput.setPasswordBold(true);
        codeInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Confirm is enabled only at exactly four characters, and any edit also clears the
                // previous error text.
                if(psw.length() == 4){
                    confirmView.setEnabled(true);
                    confirmView.setClickable(true);
                    confirmView.setTextColor(Color.parseColor("#FF2BB82B"));
                }else {
                    confirmView.setEnabled(false);
                    confirmView.setClickable(false);
                    confirmView.setTextColor(Color.parseColor("#FFAFB0B3"));
                }
                errorView.setText("");
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        confirmView.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        presenter = new VerifyCodePresenter(this);
        // The first code is requested at once. startCountdown runs only after the server confirms
        // the send.
        presenter.sendVerifyCode(DriverPrefs.getUserPhone(), verifyType, faceVerifyType);
        // Any exception from reading or masking the stored phone is only printed, and the line
        // then keeps its layout text.
        try {
            phoneView.setText("验证码已发送至" + PhoneMasker.maskMiddleDigits(DriverPrefs.getDriver().getPhone()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The resend text is enabled only after the countdown ends or a send fails, so a new
        // request cannot start mid-countdown.
        if(id == R.id.dialog_tv_count){
            presenter.sendVerifyCode(DriverPrefs.getUserPhone(), verifyType, faceVerifyType);
        }else if(id == R.id.dialog_tv_confirm){
            presenter.verifyCode(DriverPrefs.getUserPhone(), codeInput.getPassWord(), verifyType, faceVerifyType);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick, so the runnable cannot touch views after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The presenter calls this for error code 1000035 only, and the message appears under the
     * input.
     */
    public void showVerifyError(int errorCode, String msg) {
        errorView.setText(msg);
    }

    public void onVerifySuccess(JSONObject body) {
        EventBus.getDefault().post(
                new EventBusCheckIfNeedMaskRec(verifyType)
        );
        finish();
    }

    /**
     * Re-enables resend at once, so the user can retry without waiting.
     */
    public void onSendCodeFailed(int errorCode, String msg) {
        countdownView.setTextColor(Color.parseColor("#FF2BB82B"));
        countdownView.setText("重新发送验证码");
        countdownView.setEnabled(true);
        countdownView.setClickable(true);
    }

    /**
     * Called after a successful send. It resets the count to 60 so that each resend restarts the
     * full wait, and the first tick comes one second later.
     */
    public void startCountdown() {
        ToastUtil2.showLoading("验证码已发送");
        countdownView.setEnabled(false);
        countdownView.setClickable(false);
        countdownView.setTextColor(Color.parseColor("#86888F"));
        countdownSeconds = 60;
        countdownView.setText("倒计时 "+countdownSeconds+"s");
        countdownHandler.postDelayed(countdownRunnable,1000);

    }
}
