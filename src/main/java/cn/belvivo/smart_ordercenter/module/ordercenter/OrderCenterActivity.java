/*
 * Hosts the order center screen by loading a ReservationOrderFragment into R.id.container as the
 * root fragment in onCreate. NaviConfig.routeCalculated is set to true in onCreate and back to
 * false in onDestroy. finish() can refuse to close: when the last fragment is a
 * RealTimeOrderFragment and keepRealOrderOnExit is false, it only resets the flag, so the next
 * finish() closes the screen. When it does close, it stops speech if page 1 is current and stops
 * vibration.
 */
package cn.belvivo.smart_ordercenter.module.ordercenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.utils.PageChecker;
import cn.belvivo.smart_common.utils.VibratorUtil;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smart_ordercenter.module.realorder.ReservationOrderFragment;

@Route(path = "/ordercenter/main")
public class OrderCenterActivity extends BaseActivity implements BalanceView {

    NettyMessage commandMessage = null;
    ReservationOrderFragment realOrderFragment;

    /**
     * Read by finish(); false makes a single finish() call be skipped while a
     * RealTimeOrderFragment is last, and true lets it through.
     */
    public boolean keepRealOrderOnExit = true;

    private void addRealOrderFragment() {
        realOrderFragment = new ReservationOrderFragment();
        loadRootFragment(R.id.container,realOrderFragment);
    }

    @Override
    public void finish() {
        // Ends up holding the class string of the last fragment in the manager's list, or stays
        // empty if there are none, and empty never matches below.
        String tag = "";
        try {
            for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
                tag = fragment.getClass().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, with the last fragment a RealTimeOrderFragment and the flag false, the else
        // branch runs and the activity stays open.
        if (!tag.contains("RealTimeOrderFragment") || keepRealOrderOnExit) {
            if (PageChecker.isCurrentPage(1)) {
                UXSpeaksManager.getInstance().stop();
            }
            VibratorUtil.getInstance(this).stopVibrate();
            super.finish();
        } else {
            // Re-arms the flag so that the next finish() call actually closes the screen.
            keepRealOrderOnExit = true;
        }
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void applyFinishAnimation() {
        overridePendingTransition(R.anim.anim_finish_enter, R.anim.anim_finish_exit_tobottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableImmersion();//禁用沉浸式状态栏
        super.onCreate(savedInstanceState);
        CompatUtils.lockPortrait(this);
        setContentView(R.layout.ordercenter_actvity_ordercenter);
        addRealOrderFragment();

        NaviConfig.routeCalculated = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NaviConfig.routeCalculated = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so it is in the bundle alongside the framework's saved state.
        outState.putParcelable("arouter_name_cmdmsg", commandMessage);
        super.onSaveInstanceState(outState);
    }
}
