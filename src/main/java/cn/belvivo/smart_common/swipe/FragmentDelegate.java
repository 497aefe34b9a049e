package cn.belvivo.smart_common.swipe;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Delegate of the older fragment base: the common fragment-stack work plus clearing the back stack
 * and binding the root view.
 */
public class FragmentDelegate extends SupportDelegate {

    public FragmentDelegate(ISupportFragment support) {
        super(support);
    }

    /** Pops every fragment started on this fragment's stack. */
    public void clearBackStack() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void initView(View view) {
        bindView(view);
    }
}
