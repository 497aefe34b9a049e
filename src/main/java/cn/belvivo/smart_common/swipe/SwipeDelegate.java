package cn.belvivo.smart_common.swipe;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.swipe.widget.SwipeBackLayout;

/**
 * Does the fragment-stack work of the hosting activity: loads the root fragment, starts fragments
 * over it, and routes back presses to the top fragment before popping or closing the page.
 */
public class SwipeDelegate {
    private static final String STATE_CONTAINER_ID = "swipe_delegate_container_id";

    private final FragmentActivity activity;
    private final SwipeBackable swipeBackable;
    private SwipeBackLayout swipeBackLayout;
    private int containerId;

    public SwipeDelegate(FragmentActivity activity) {
        this.activity = activity;
        this.swipeBackable = activity instanceof SwipeBackable ? (SwipeBackable) activity : null;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(STATE_CONTAINER_ID, 0);
        }
        // enter: a started page slides in; exit: a closed page slides out; popEnter/popExit: the
        // page below comes back / is covered.
        swipeBackLayout = new SwipeBackLayout(R.anim.anim_start_enter, R.anim.anim_finish_exit,
                R.anim.anim_finish_enter, R.anim.anim_start_exit);
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /** Touches go to the page as usual; nothing is consumed here. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackHelper() {
        return swipeBackLayout;
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    /** Puts the activity's first fragment into containerId. */
    public void loadRootFragment(int containerId, ISupportFragment rootFragment) {
        this.containerId = containerId;
        Fragment root = (Fragment) rootFragment;
        fm().beginTransaction()
                .replace(containerId, root, root.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Starts a fragment over the top one; with requestCode >= 0 the top fragment gets its result
     * when it closes.
     */
    public void startFragment(ISupportFragment to, int requestCode) {
        ISupportFragment top = SupportFragmentUtil.getTopFragment(fm());
        if (top != null) {
            if (requestCode >= 0) {
                top.getSupportDelegate().startForResult(to, requestCode);
            } else {
                top.getSupportDelegate().start(to);
            }
            return;
        }
        if (containerId != 0) {
            Fragment f = (Fragment) to;
            fm().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(containerId, f, f.getClass().getName())
                    .addToBackStack(f.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /** Back press: the visible fragment may take it; otherwise the activity's onBackPressedSupport. */
    public void onBackPressed() {
        ISupportFragment active = SupportFragmentUtil.getActiveFragment(fm());
        if (dispatchBackPressed(active)) {
            return;
        }
        if (swipeBackable != null) {
            swipeBackable.onBackPressedSupport();
        } else {
            onBackPressedSupport();
        }
    }

    private boolean dispatchBackPressed(ISupportFragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (fragment.onBackPressedSupport()) {
            return true;
        }
        Fragment parent = ((Fragment) fragment).getParentFragment();
        return parent instanceof ISupportFragment && dispatchBackPressed((ISupportFragment) parent);
    }

    /** Pops the top started fragment, or closes the page when none is left. */
    public void onBackPressedSupport() {
        if (fm().getBackStackEntryCount() > 0) {
            fm().popBackStack();
        } else {
            activity.finish();
        }
    }
}
