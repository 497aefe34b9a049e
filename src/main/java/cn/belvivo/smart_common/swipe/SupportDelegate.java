/*
 * Keeps one fragment's visibility state and handles its place in the fragment stack. The
 * visibility callbacks the fragment forwards (onActivityCreated, onResume, onPause,
 * onHiddenChanged, setUserVisibleHint) all end in dispatchVisible. That method flips the visible
 * flag and calls onLazyInitView once per view, before onSupportVisible. Starting for a result
 * writes a record into the started fragment's arguments. setFragmentResult fills that record in,
 * and pop or onDestroy reads it back and hands it to the starter, found by its tag. onCreate must
 * run before onCreateAnimation and getExitAnimDuration, because both read the animator it sets.
 */
package cn.belvivo.smart_common.swipe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.belvivo.smart_common.swipe.anim.FragmentAnimator;
import cn.belvivo.smart_common.swipe.widget.SwipeBackLayout;

/**
 * Does the work of an {@link ISupportFragment}: starting child/sibling fragments (also for a
 * result), popping, handing results back, and telling the fragment when it becomes visible to the
 * user (onSupportVisible/onSupportInvisible, onLazyInitView the first time).
 * <p>
 * The on* hooks named like the fragment's own callbacks do nothing here; the fragment forwards to
 * them and subclasses override the fragment's methods.
 */
public class SupportDelegate {
    /**
     * Key of the record bundle kept in the started fragment's arguments. REQUEST_CODE and FROM_TAG
     * are written when it is started, and RESULT_CODE and RESULT_DATA are written by
     * setFragmentResult.
     */
    static final String ARG_RESULT_RECORD = "fragment_arg_result_record";
    static final String ARG_REQUEST_CODE = "fragment_arg_request_code";
    static final String ARG_RESULT_CODE = "fragment_arg_result_code";
    static final String ARG_RESULT_DATA = "fragment_arg_result_data";
    static final String ARG_FROM_TAG = "fragment_arg_from_tag";
    /**
     * Saved so that a fragment that was already not visible when its page paused stays not visible
     * after its state is restored.
     */
    private static final String STATE_SAVE_INVISIBLE_WHEN_LEAVE = "fragment_invisible_when_leave";

    protected final ISupportFragment support;
    protected final Fragment fragment;
    /**
     * Set only in onAttach, and only when the host is a FragmentActivity. While it is null, no
     * animation is loaded and pop has no activity to fall back to.
     */
    protected FragmentActivity activity;
    private View contentView;
    /**
     * Chosen once in onCreate. When it is null, transitions come only from the transaction's
     * nextAnim.
     */
    private FragmentAnimator animator;
    /**
     * The bundle given to onCreate, passed on to onLazyInitView and onEnterAnimationEnd.
     */
    private Bundle savedState;
    /**
     * The value last reported through onSupportVisible/onSupportInvisible. dispatchVisible does
     * nothing when asked for the same value.
     */
    private boolean visible;
    /**
     * Reset in onDestroyView, so a recreated view gets onLazyInitView again.
     */
    private boolean lazyInitDone;
    /**
     * True when the fragment was already not visible at pause. This keeps onResume and
     * onActivityCreated from reporting it visible.
     */
    private boolean invisibleWhenLeave;
    /**
     * Main-thread handler for the posted onEnterAnimationEnd. onDestroy clears it so nothing runs
     * after destroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportDelegate(ISupportFragment support) {
        this.support = support;
        // The cast requires support to be a Fragment subclass; any other type makes construction
        // throw ClassCastException.
        this.fragment = (Fragment) support;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void bindView(View view) {
        contentView = view;
        if (view != null) {
            // A started fragment is added over the previous one: its root takes the touches so
            // they don't fall through to the page below.
            view.setClickable(true);
        }
    }

    public View getContentView() {
        return contentView;
    }

    // ---------------------------------------------------------------- lifecycle

    public void onAttach(Activity activity) {
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        if (savedInstanceState != null) {
            invisibleWhenLeave = savedInstanceState.getBoolean(STATE_SAVE_INVISIBLE_WHEN_LEAVE);
        }
        // The delegate's own onCreateFragmentAnimator reads the activity set in onAttach, so this
        // call must come after it.
        animator = support.onCreateFragmentAnimator();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        View view = fragment.getView();
        // The fragment's view is bound only if bindView wasn't called first, so its root becomes
        // clickable either way.
        if (contentView == null && view != null) {
            bindView(view);
        }
        // Counts as visible only when it is not hidden, its visible hint is set and any parent is
        // not hidden. For example, a child inside a hidden parent gets no onSupportVisible here.
        if (!fragment.isHidden() && fragment.getUserVisibleHint()
                && (fragment.getParentFragment() == null || !fragment.getParentFragment().isHidden())) {
            if (!invisibleWhenLeave) {
                dispatchVisible(true);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_INVISIBLE_WHEN_LEAVE, invisibleWhenLeave);
    }

    public void onResume() {
        // dispatchVisible(true) runs only when the fragment is not yet visible, was not already
        // not visible at pause, is not hidden and has its visible hint set. The visible check
        // keeps this from reporting the fragment a second time after onActivityCreated.
        if (!visible && !invisibleWhenLeave && !fragment.isHidden() && fragment.getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    public void onPause() {
        // Records whether the fragment was visible. If it was, it is reported invisible now and
        // comes back on resume. If it wasn't, invisibleWhenLeave stops onResume from showing it.
        if (visible) {
            invisibleWhenLeave = false;
            dispatchVisible(false);
        } else {
            invisibleWhenLeave = true;
        }
    }

    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment, or hiding it while resumed, clears the remembered state, so a
        // later onResume decides from the current hidden flag.
        if (fragment.isResumed() || !hidden) {
            invisibleWhenLeave = false;
        }
        // Only a resumed fragment dispatches here; a hidden change made while paused is picked up
        // by onResume.
        if (fragment.isResumed()) {
            dispatchVisible(!hidden);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hint changes made before resume are ignored here, because onResume reads
        // getUserVisibleHint itself.
        if (fragment.isResumed()) {
            if (!visible && isVisibleToUser) {
                dispatchVisible(true);
            } else if (visible && !isVisibleToUser) {
                dispatchVisible(false);
            }
        }
    }

    public void onDestroyView() {
        // The next view gets onLazyInitView again, and setting visible to false lets the next
        // dispatchVisible(true) go through.
        lazyInitDone = false;
        visible = false;
    }

    public void onDestroy() {
        // Drops any posted onEnterAnimationEnd that has not yet run, then hands over any result
        // that was set but not yet delivered.
        handler.removeCallbacksAndMessages(null);
        deliverResult();
    }

    private void dispatchVisible(boolean show) {
        // Several lifecycle paths call this, and the guard makes repeated calls harmless.
        if (visible == show) {
            return;
        }
        visible = show;
        if (show) {
            // onLazyInitView runs before the first onSupportVisible of each view.
            if (!lazyInitDone) {
                lazyInitDone = true;
                support.onLazyInitView(savedState);
            }
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
    }

    public boolean isSupportVisible() {
        return visible;
    }

    // ---------------------------------------------------------------- hooks (overridden on the fragment)

    public void initFragment(Bundle bundle) {
    }

    public void initPreSupport() {
    }

    public void onNewBundle(Bundle args) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** The fragment's callers use it to close the fragment: it leaves the stack. */
    public void onSupportViewDestroyed() {
        // Closing goes through pop, so a result set with setFragmentResult is delivered before the
        // stack entry is removed.
        pop();
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    /** Default transition: the hosting activity's swipe-back layer. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return getSwipeBackLayout();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Only a host that implements SwipeBackable supplies a layer; any other host gets null and
        // so no default transition.
        if (activity instanceof SwipeBackable) {
            return ((SwipeBackable) activity).getSwipeBackLayout();
        }
        return null;
    }

    // ---------------------------------------------------------------- animations

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An explicit nextAnim from the transaction wins, and the animator is used only when
        // nextAnim is 0. OPEN maps to enter/popExit and CLOSE to popEnter/exit. For example, OPEN
        // with enter false plays the popExit of the fragment being covered.
        int res = nextAnim;
        if (res == 0 && animator != null) {
            if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                res = enter ? animator.getEnter() : animator.getPopExit();
            } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
                res = enter ? animator.getPopEnter() : animator.getExit();
            }
        }
        Animation animation = null;
        if (res != 0 && activity != null) {
            // If the id can't be loaded as an animation, the fragment gets no animation instead of
            // an exception.
            try {
                animation = AnimationUtils.loadAnimation(activity, res);
            } catch (Exception ignored) {
                animation = null;
            }
        }
        // Only an entering fragment reports onEnterAnimationEnd. With an animation it comes at the
        // animation's end; without one it is posted to the main thread, so it never runs inside
        // onCreateAnimation.
        if (enter) {
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        support.onEnterAnimationEnd(savedState);
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        support.onEnterAnimationEnd(savedState);
                    }
                });
            }
        }
        return animation;
    }

    /** Length of this fragment's exit animation in ms (0 when it has none). */
    public long getExitAnimDuration() {
        // The exit animation is loaded only to read its duration. No animator, an exit of 0, no
        // activity or a load failure all give 0.
        if (animator == null || animator.getExit() == 0 || activity == null) {
            return 0L;
        }
        try {
            return AnimationUtils.loadAnimation(activity, animator.getExit()).getDuration();
        } catch (Exception e) {
            return 0L;
        }
    }

    // ---------------------------------------------------------------- navigation

    /** Puts the first child fragment into containerId of this fragment; its pop() takes it out again. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // The child manager is used, so the root lives in this fragment's own container. The class
        // name is both the tag and the back-stack name.
        FragmentManager fm = fragment.getChildFragmentManager();
        Fragment to = (Fragment) toFragment;
        fm.beginTransaction()
                .replace(containerId, to, to.getClass().getName())
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Starts toFragment over this one (same container); it is popped by back. */
    public void start(ISupportFragment toFragment) {
        // -1 means no result is wanted: startFragment writes a record only when requestCode is 0
        // or more.
        startFragment(toFragment, -1);
    }

    /**
     * Starts toFragment over this one; when it is closed, its result (setFragmentResult) is given
     * to this fragment's onFragmentResult with requestCode.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        startFragment(toFragment, requestCode);
    }

    private void startFragment(ISupportFragment toFragment, int requestCode) {
        // The started fragment uses this fragment's manager and its container (getId), so it is
        // stacked over this one as a sibling.
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment to = (Fragment) toFragment;
        // Existing arguments are reused, so the caller's arguments are kept. The record holds the
        // request code and this fragment's tag, which deliverResult later uses to find the
        // starter.
        if (requestCode >= 0) {
            Bundle args = to.getArguments();
            if (args == null) {
                args = new Bundle();
                to.setArguments(args);
            }
            Bundle record = new Bundle();
            record.putInt(ARG_REQUEST_CODE, requestCode);
            record.putString(ARG_FROM_TAG, fragment.getTag());
            args.putBundle(ARG_RESULT_RECORD, record);
        }
        int containerId = fragment.getId();
        String tag = to.getClass().getName();
        // The new fragment is added rather than replaced, and this one is hidden, so this one
        // keeps its state and onHiddenChanged reports it invisible. Popping the back stack undoes
        // both.
        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(containerId, to, tag)
                .hide(fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Result given to the fragment that started this one for a result, once this one closes. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        // Without a record, this fragment was not started for a result and the call does nothing.
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        Bundle record = args.getBundle(ARG_RESULT_RECORD);
        if (record == null) {
            return;
        }
        // Written into the record in the arguments, where it stays until deliverResult reads it.
        // Calling again overwrites the code and data.
        record.putInt(ARG_RESULT_CODE, resultCode);
        record.putBundle(ARG_RESULT_DATA, bundle);
    }

    private void deliverResult() {
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        Bundle record = args.getBundle(ARG_RESULT_RECORD);
        // Nothing is delivered until setFragmentResult has set a result code.
        if (record == null || !record.containsKey(ARG_RESULT_CODE)) {
            return;
        }
        // The record is removed first, so the result is delivered at most once, whichever of pop
        // and onDestroy gets here first.
        args.remove(ARG_RESULT_RECORD);
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        // If the starter is gone or is not an ISupportFragment, the result is dropped. For
        // example, a start with requestCode 7 and a result of 1 calls the starter's
        // onFragmentResult(7, 1, data).
        Fragment from = fm.findFragmentByTag(record.getString(ARG_FROM_TAG));
        if (from instanceof ISupportFragment) {
            ((ISupportFragment) from).onFragmentResult(record.getInt(ARG_REQUEST_CODE),
                    record.getInt(ARG_RESULT_CODE), record.getBundle(ARG_RESULT_DATA));
        }
    }

    /** Closes this fragment (the top of its stack). */
    public void pop() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        // The result goes first, so the starter has it before it comes back on top.
        deliverResult();
        // When this manager has no back-stack entries, closing falls back to the activity's back
        // handling.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }
}
