/*
 * Screen that shows AboutFragment in the shared fragment container layout, reached through its
 * router path.
 */
package cn.belvivo.smart_home.module.my.about;

import android.os.Bundle;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

/**
 * 关于: hosts AboutFragment (version, emergency phone, network check).
 */
@Route(path = "/driverhome/about")
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_fragment_container);
        // On recreation the system restores the fragment it already held, so the root fragment is
        // added only on a fresh start; adding it again would leave a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, new AboutFragment());
        }
    }
}
