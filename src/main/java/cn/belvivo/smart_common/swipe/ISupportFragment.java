package cn.belvivo.smart_common.swipe;

import android.os.Bundle;

import cn.belvivo.smart_common.swipe.anim.FragmentAnimator;
import cn.belvivo.smart_common.swipe.widget.SwipeBackLayout;

/**
 * A fragment of the app's fragment stack: it is started/popped by its delegate and told when it
 * becomes visible to the user, when its enter animation ends and when a fragment it started for a
 * result is closed.
 */
public interface ISupportFragment {

    SupportDelegate getSupportDelegate();

    void onSupportVisible();

    void onSupportInvisible();

    void onLazyInitView(Bundle savedInstanceState);

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onNewBundle(Bundle args);

    default void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** Transition of this fragment; null plays none. */
    default FragmentAnimator onCreateFragmentAnimator() {
        return getSwipeBackLayout();
    }

    default void initFragment(Bundle bundle) {
    }

    /** Swipe-back layer of this fragment; null plays no transition. */
    default SwipeBackLayout getSwipeBackLayout() {
        return null;
    }
}
