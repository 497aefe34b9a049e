/*
 * Lets the user prove identity with an ID card number and an SMS code so a payment password can be
 * set again. findView wires the views, initView fills the tip text and adds the field watchers,
 * and setupListeners registers clicks and the EventBus subscriber. Button taps go to
 * ForgetPassWordPresenter, which sends and checks the code. The confirm button is enabled only
 * while both fields hold text. A SettingPassword event on the default EventBus closes the screen,
 * and onDestroy balances the registration made in setupListeners.
 */
package cn.belvivo.smart_home.module.cashout.forgetpassword;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBaseActivity;
import cn.belvivo.smart_home.dto.event.SettingPassword;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/driverhome/ForgetPassWordActivity")
public class ForgetPassWordActivity extends HomeBaseActivity<ForgetPassWordPresenter> {

    private EditText etIdCard;
    private EditText etCode;
    private TextView codeButton;
    private TextView confirmButton;
    private TextView tipsView;

    // Shows the first three and last four digits, masking the middle
    private String getMaskedPhone() {
        String phone = DriverPrefs.getUserPhone();
        // For example, "13812345678" becomes "138" + "****" + "5678". A value of four characters
        // or fewer is returned unmasked.
        if (phone.length() > 4)
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        return phone;
    }


    /**
     * Both text watchers call this on every edit, so the button follows the current contents of
     * both fields. An empty field in either one disables it.
     */
    private void updateConfirmEnabled() {
        confirmButton.setEnabled(!TextUtils.isEmpty(etCode.getText().toString()) && !TextUtils.isEmpty(etIdCard.getText().toString()));
    }

    @Override
    public void findView() {
        etIdCard = (EditText) findViewOf(R.id.et_id_card);
        etCode = (EditText) findViewOf(R.id.et_code);
        codeButton = (TextView) findViewOf(R.id.tv_code);
        confirmButton = (TextView) findViewOf(R.id.bt_confirm);
        tipsView = (TextView) findViewOf(R.id.tv_forget_tips);
    }

    @Override
    protected void initView() {
        // MessageFormat puts the masked phone into the tips string resource.
        tipsView.setText(MessageFormat.format(getString(R.string.home_forget_password_tips), getMaskedPhone()));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The code button is matched by id and the confirm button by reference. setupListeners
        // registers this activity as the click listener for both.
        if (v.getId() == R.id.tv_code) {
            // The presenter starts the countdown on this button only after the code is sent.
            presenter.sendVerifyCode(codeButton);
        } else if (v == confirmButton) {
            UXTrack.trackEvent("CA180126");
            presenter.submitVerifyCode(etIdCard.getText().toString(), etCode.getText().toString());
        }
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_forget_pass_word;
    }


    @Override
    protected String getTitleText() {
        return getString(R.string.home_forget_password);
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread, whichever thread posted the
     * SettingPassword event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settingPassWord(SettingPassword settingPassword) {
        finish();
    }

    @Override
    protected ForgetPassWordPresenter createPresenter() {
        return new ForgetPassWordPresenter(this);
    }

    @Override
    protected void setupListeners() {
        // This registration must stay paired with the unregister in onDestroy, so the subscriber
        // lives exactly as long as the activity.
        EventBus.getDefault().register(this);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
}
