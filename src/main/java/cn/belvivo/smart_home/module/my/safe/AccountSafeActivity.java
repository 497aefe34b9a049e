/*
 * Shows the account and security screen: the back control finishes, and tapping the phone row
 * records a tracking event and routes to the phone page. The stored phone number is shown masked,
 * or "not set" when it is empty.
 */
package cn.belvivo.smart_home.module.my.safe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;

/**
 * @Description: 账号与安全
 */
@Route(path = "/driverhome/personal/safe")
public class AccountSafeActivity extends BaseActivity {
    private TextView phoneValueView;

    private View.OnClickListener phoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UXTrack.trackEvent("CA180467");
            Router.navigateTo("/driverhome/personal/safe/phone");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sage_layout);
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("账号与安全");
        findViewById(R.id.layout_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_phone).setOnClickListener(phoneClickListener);

        phoneValueView = (TextView) findViewById(R.id.tv_phone_value);
        String phone = DriverPrefs.getDriverPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Assumes at least 11 characters: it keeps the first three and the characters at index
            // 7 to 10, so "12345678901" shows as "123****8901".
            phoneValueView.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        } else {
            phoneValueView.setText("未设置");
        }
    }
}
