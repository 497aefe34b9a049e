/*
 * Drives the SMS-code login form. It formats the phone field as 3-4-4 digits, enables the get-code
 * and login buttons only while the inputs look valid, and hands the requests to LoginPresenter.
 * The presenter calls back into startCountdown after a code is sent, and into onLoginSuccess,
 * showLoginError or checkUpdate after a login attempt. A shared Handler runs the 60-second resend
 * countdown and the scroll that lifts the form above the soft keyboard, and both are removed in
 * onDestroy. Login also requires the policy checkbox to be ticked.
 */
package cn.belvivo.smart_home.module.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_utils.click.ClickThrottle;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.Version;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.ui.KeyboardHelper;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.LoginUtils;
import cn.belvivo.smart_common.utils.NumberUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;

import java.util.HashMap;

import app.monitor.sdk.AppConfig;
import tools.app.debug.DevPanel;

/**
 * 登录界面
 */
public class LoginFragment extends BaseSupportFragment<LoginPresenter> implements View.OnClickListener, KeyboardHelper.KeyboardListener, CompoundButton.OnCheckedChangeListener {

    private static String TAG = "LoginFragment";
    TextView developText, errorText, signUpText, loginButton, getCodeButton;
    ScrollView scrollView;
    RelativeLayout moveLayout;
    EditText phoneEdit, codeEdit;
    /**
     * Scroll distance in pixels used when the keyboard opens; it is computed in onKeyboardChange
     * and then read by scrollRunnable.
     */
    private int keyboardOffset;
    private Runnable scrollRunnable;
    /**
     * Ticks once per second while countdown is above 0 and shows the remaining seconds on the
     * get-code button. At 0 it re-enables the button with a re-fetch label. The phone watcher only
     * re-enables the button when its text contains 获取, so typing during the countdown does not cut
     * it short.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The counter is decremented before the check. Starting from 60, the button reads 60s,
            // then 59s after one second, down to 1s, and is reset on the next tick.
            --countdown;
            if (countdown > 0) {
                getCodeButton.setText(countdown + "s");
                handler.postDelayed(this, 1000L);
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setTextColor(Color.argb(255, 255, 255, 255));
                getCodeButton.setText("重新获取");
            }
        }
    };
    int countdown;
    Handler handler;
    CheckBox policyCheckBox;
    private View userPolicyView;
    private View privacyPolicyView;
    /**
     * Phone number with spaces removed. It is updated on every edit of the phone field and read by
     * the policy checkbox handler.
     */
    private String phone;

    /**
     * Finishes the host activity right after navigating, so the login screen does not stay in the
     * back stack.
     */
    private void navigateHome() {
        Router.buildPostcardFor("/plat4/home")
                .withTransition(R.anim.fade_in, R.anim.anim_start_exit)
                .navigation(getActivity());
        getActivity().finish();
    }

    private void navigateRegister() {
        Router.navigateTo("taxi-driver-register/register/home");
    }

    private void navigateAuditing() {
        Router.navigateTo("taxi-driver-register/audit/auditing");
    }

    private void initViews() {
        // 初始化控件,设置控件的属性
        setLoginEnabled(false);
        getCodeButton.setTextColor(Color.argb(127, 255, 255, 255));

        getCodeButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        userPolicyView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);

        // Registers this fragment as the keyboard listener, so onKeyboardChange can scroll the
        // form.
        KeyboardHelper keyboardHelper = new KeyboardHelper(getActivity());
        keyboardHelper.register(this);
        bindView(phoneEdit);
        // Consumes every touch, so the user cannot scroll the form by hand; it moves only through
        // smoothScrollTo.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text with spaces after the 3rd and 7th digits. For 13812345678 the
                // result is 138 1234 5678, which has 13 characters, the length the code watcher
                // and the restored-phone check expect. Exceptions are printed and ignored, and the
                // text is then left as typed.
                try {
                    if (s == null || s.length() == 0) return;

                    // 按 3-4-4 格式插入空格
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // Spaces are dropped except at indices 3 and 8, where the formatted text
                        // already places them.
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(s.charAt(i));
                            // When the builder reaches length 4 or 9 and ends in a digit, a space
                            // is put before that digit; for example, 1381 becomes 138 1.
                            if (sb.length() == 4 || sb.length() == 9) {
                                if (sb.charAt(sb.length() - 1) != ' ') {
                                    sb.insert(sb.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // Only rewrites the field when formatting changed something. setText fires
                    // this watcher again, and that second pass finds the text already formatted,
                    // which ends the recursion; the cursor is then moved to the end.
                    if (!sb.toString().equals(s.toString())) {
                        char c = sb.charAt(start);
                        phoneEdit.setText(sb.toString());
                        phoneEdit.setSelection(sb.toString().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any shown error is hidden as soon as the phone is edited, and then re-evaluated
                // below.
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.INVISIBLE);
                }
                String phone = s.toString().replace(" ", "");
                LoginFragment.this.phone = phone;
                // The phone is checked only once 11 characters remain after removing spaces. A
                // number that does not start with 1, or that contains non-digits, shows the format
                // error. Otherwise login is enabled if a 4-character code is already present,
                // without looking at the policy box, which the login click enforces.
                if (phone.length() == 11) {
                    if (!phone.startsWith("1") || !NumberUtils.isDigitsOnly(phone)) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("手机号格式有误，请检查");
                    } else {
                        if (codeEdit.getText().toString().length() == 4) {
                            setLoginEnabled(true);
                        }
                        if (getCodeButton.getText().toString().contains("获取")) {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setTextColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                } else {
                    // Any other length disables both the login and get-code buttons.
                    setLoginEnabled(false);
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(Color.argb(127, 255, 255, 255));
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 13 is an 11-digit phone with its two inserted spaces, and a visible error
                // text blocks login.
                if (s.length() == 4 && phoneEdit.getText().length() == 13 && errorText.getVisibility() == View.INVISIBLE) {
                    setLoginEnabled(true);
                } else {
                    setLoginEnabled(false);
                }
            }
        });
        // Restores the last stored phone. setText runs the phone watcher, which formats the number
        // and updates the buttons.
        phoneEdit.setText(DriverPrefs.getUserPhone());
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        // Here the get-code button is enabled whenever the restored text has 13 characters,
        // whatever its current label.
        if (phoneEdit.getText().toString().length() == 13) {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(Color.argb(255, 255, 255, 255));
        }
        // The developer entry is shown and made clickable only when NaviConfig.enabled is set.
        if (NaviConfig.enabled) {
            developText.setVisibility(View.VISIBLE);
            developText.setOnClickListener(this);
        }
    }

    private void setLoginEnabled(boolean isEnabled) {
        if (isEnabled) {
            loginButton.setEnabled(true);
            loginButton.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            loginButton.setEnabled(false);
            loginButton.setTextColor(Color.argb(127, 255, 255, 255));
        }
    }

    /**
     * Called by the presenter after the code request succeeds. It returns without effect when
     * activity is null; otherwise it dims and disables the get-code button and starts the
     * countdown driven by countdownRunnable.
     */
    public void startCountdown() {
        if (activity == null) {
            return;
        }
        ToastUtil2.showMessage2("验证码已发送");
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.argb(127, 255, 255, 255));
        countdown = 60;
        getCodeButton.setText(countdown + "s");
        handler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenterImpl(this);
    }

    /**
     * Error code 20002 shows a dialog leading to registration, and any other code shows the
     * message as a toast. Nothing happens once the fragment has no activity.
     */
    public void showLoginError(int code, String message) {
        if (getActivity() == null) {
            return;
        }

        if (code == 20002) {
            DialogUtils.showConfirmDialogWithRightText(getActivity(), "该手机号未注册，是否前往注册", "前往注册", new DialogUtils.TwoButtonListener() {
                @Override
                public void onRightClick() {
                    navigateRegister();
                }
            });
        } else {
            ToastUtil2.showMessage2(message);
        }
    }

    /**
     * Stores the driver and the phone, sets the tracking user id to the driver number, and then
     * routes by the LoginUtils status. A status that matches none of the three branches leaves the
     * user on this screen.
     */
    public void onLoginSuccess(Driver driver) {
        if (activity == null) {
            return;
        }
        // 记录登陆信息
        DriverPrefs.setDriver(driver);
        DriverPrefs.setUserPhone(driver.getPhone());

        // 设置当前用户
        UXTrack.getUserInfo().onLogin("" + driver.getDriverNo());
        AppConfig.setUserId("" + driver.getDriverNo());

        // 跳转下一页
        LoginUtils.LoginStatus status = LoginUtils.checkLoginStatus(driver);
        if (status == LoginUtils.LoginStatus.CAN_NOT) {
            // 不允许登录
            navigateAuditing();
        } else if (status == LoginUtils.LoginStatus.LOGIN_TO_HOME) {
            // 无需注册，直接登录
            navigateHome();
        } else if (status == LoginUtils.LoginStatus.LOGIN_TO_HOME_REGISTER) {
            // In the register case, an immediate tracking event with cache set to 1 is sent before
            // going home.
            HashMap<String, String> trackData = new HashMap<>();
            trackData.put("cache", "1");
            UXTrack.trackEventImmediate("F000016", null, trackData);
            navigateHome();
        }
    }

    /**
     * Animates the scroll view to the given absolute scrollX and scrollY together over 300 ms.
     */
    public void smoothScrollTo(int moveXLength, int moveYLength) {
        ObjectAnimator anim1 = ObjectAnimator.ofInt(scrollView, "scrollX", moveXLength);
        //垂直方向移动的距离
        ObjectAnimator anim2 = ObjectAnimator.ofInt(scrollView, "scrollY", moveYLength);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(anim1, anim2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Acts only when the version is marked updated with Y and has a non-empty update URL. A forced
     * update shows a single confirm button; otherwise a two-button dialog is shown. In both cases
     * confirming opens the URL through a browser chooser, which is skipped when no app can handle
     * it or the fragment has lost its activity.
     */
    public void checkUpdate(final Version version) {
        if ("Y".equals(version.getUpdated()) && !TextUtils.isEmpty(version.getUpdateUrl())) {
            if ("Y".equals(version.getForceUpdated())) {
                DialogUtils.showSingleButtonDialogWithButtonText(getActivity(), version.getUpdateLog(), null, "确认", new DialogUtils.SingleClickListener() {
                    @Override
                    public void onClicked() {
                        if (getActivity() == null) {
                            return;
                        }
                        Intent webIntent = new Intent();
                        webIntent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(version.getUpdateUrl());
                        webIntent.setData(uri);
                        if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(Intent.createChooser(webIntent, "选择浏览器打开下载页面"));
                        }
                    }
                });
            } else {
                DialogUtils.showConfirmDialog(getActivity(), version.getUpdateLog(), new DialogUtils.TwoButtonListener() {

                    @Override
                    public void onRightClick() {
                        if (getActivity() == null) {
                            return;
                        }
                        Intent webIntent = new Intent();
                        webIntent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(version.getUpdateUrl());
                        webIntent.setData(uri);
                        if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(Intent.createChooser(webIntent, "选择浏览器打开下载页面"));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking always disables login. Checking re-enables it only for a phone of at least 11
        // characters that starts with 1 and is all digits, together with a 4-character code.
        if (buttonView == policyCheckBox) {
            if (isChecked) {
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11 && phone.startsWith("1") && NumberUtils.isDigitsOnly(phone)) {
                    String string = codeEdit.getText().toString();
                    if (string.length() == 4) {
                        setLoginEnabled(true);
                    }

                }
            } else {
                setLoginEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // On the space-stripped phone, the get-code click checks only for emptiness, 11 characters
        // and a leading 1 before asking the presenter to send the code.
        if (view.getId() == R.id.login_iv_getcode) {
            // 发送验证码
            String s = phoneEdit.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(s)) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("请输入手机号码");
                return;
            }
            if (!(s.length() != 11 || !s.startsWith("1"))) {
                presenter.sendSmsCode(s);
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("手机号格式有误，请检查");
            }
        } else if (view.getId() == R.id.login_iv_login) {
            // Throttled repeat taps and taps on a disabled button are ignored. The policy box is
            // checked further down because the text watchers can enable the button without it.
            if (ClickThrottle.isThrottled()) {
                return;
            }
            if (!loginButton.isEnabled()) {
                return;
            }

            String mobilePhone = phoneEdit.getText().toString().replace(" ", "");
            String smsCode = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobilePhone)) {
                ToastUtil2.showMessage2("请输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil2.showMessage2("请输入验证码");
                return;
            }
            if (!policyCheckBox.isChecked()) {
                ToastUtil2.showMessage2("请先勾选下方隐私政策和协议");
                return;
            }
            // initPreSupport runs before every login request, as well as in onPause.
            initPreSupport();
            presenter.login(mobilePhone, smsCode);
        } else if (view.getId() == R.id.login_tv_sign_up) {
            navigateRegister();
        } else if (view.getId() == R.id.login_tv_develop) {
            try {
                DevPanel.open(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == userPolicyView) {
            Router.navigateTo("taxi-driver/about-protocol");
        } else if (view == privacyPolicyView) {
            Router.navigateTo("taxi-driver/privacy-protocol");
        } else if (view.getId() == R.id.user_policy_check_content) {
            // Tapping the text beside the checkbox toggles the box, which in turn runs
            // onCheckedChanged.
            policyCheckBox.setChecked(!policyCheckBox.isChecked());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Creates the Handler and scroll runnable before any view exists, because the keyboard
        // callback and the countdown post through them.
        super.onCreate(savedInstanceState);
        countdown = 60;
        handler = new Handler();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, keyboardOffset);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.home_frg_login, null);
        float density = getResources().getDisplayMetrics().density;
        float deviceLogicWidth = getResources().getDisplayMetrics().widthPixels;
        // Logs the screen width in dp as widthPixels divided by density; for example, 1080 px at
        // density 3 logs 360.
        LogFacade.info(TAG, "device logic width:" + (deviceLogicWidth / density));
        developText = (TextView) view.findViewById(R.id.login_tv_develop);
        scrollView = (ScrollView) view.findViewById(R.id.login_scrollView);
        moveLayout = (RelativeLayout) view.findViewById(R.id.login_rl_move);
        errorText = (TextView) view.findViewById(R.id.login_tv_error);
        signUpText = (TextView) view.findViewById(R.id.login_tv_sign_up);
        loginButton = (TextView) view.findViewById(R.id.login_iv_login);
        codeEdit = (EditText) view.findViewById(R.id.login_et_code);
        phoneEdit = (EditText) view.findViewById(R.id.login_et_phone);
        getCodeButton = (TextView) view.findViewById(R.id.login_iv_getcode);
        userPolicyView = view.findViewById(R.id.user_policy_tv);
        privacyPolicyView = view.findViewById(R.id.privacy_policy_tv);
        policyCheckBox = (CheckBox) view.findViewById(R.id.user_policy_check_box);
        view.findViewById(R.id.user_policy_check_content).setOnClickListener(this);
        policyCheckBox.setOnCheckedChangeListener(this);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown and scroll posts are removed so they cannot update views after the
        // fragment is gone. The last call clears anything else queued on this handler.
        handler.removeCallbacks(scrollRunnable);
        handler.removeCallbacks(countdownRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        LogFacade.info(TAG, "onKeyboardChange() called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        try {
            if (isShow) {
                // Screen height minus 240 dp, the keyboard height and 34 dp, capped at 120 dp. For
                // example, with a 2000 px screen, an 800 px keyboard and dp values converting to
                // 720, 102 and 360 px, the result is 378, which is capped to 360.
                keyboardOffset = DeviceUtil.getHeight() - SizeUtil.dpToPx(240.0F, activity) - keyboardHeight - SizeUtil.dpToPx(34.0F, activity);
                if (keyboardOffset > SizeUtil.dpToPx(120.0F, activity)) {
                    keyboardOffset = SizeUtil.dpToPx(120.0F, activity);
                }
                handler.post(scrollRunnable);
            } else {
                // On hide, scrollY is animated back to 0.
                smoothScrollTo(-keyboardOffset, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        initPreSupport();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
