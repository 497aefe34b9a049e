/*
 * Abstract base for fragments that pairs a presenter with a FragmentDelegate and a small set of
 * cached dialogs. The lifecycle, visibility, animation, back-press and fragment-result callbacks
 * are passed on to the delegate, which also carries out navigation such as loading a root
 * fragment, starting for a result and popping. The presenter is built in onCreate from the
 * subclass's createPresenter and told to destroy itself in onDestroy. The activity field, set in
 * onAttach from the delegate, guards both dialog methods and dismissDialogs, so they do nothing
 * before attach or while the activity is finishing.
 */
package cn.belvivo.smart_common.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.swipe.anim.FragmentAnimator;
import cn.belvivo.smart_common.swipe.FragmentDelegate;
import cn.belvivo.smart_common.swipe.FragmentHelper;
import cn.belvivo.smart_common.swipe.ISupportFragment;
import cn.belvivo.smart_common.utils.DialogUtils;

/**
 * Fragment基类
 */
public abstract class BaseFragment<T extends BasePresenter>extends Fragment implements
        ISupportFragment {

    /**
     * Null until onCreate runs createPresenter.
     */
    protected T presenter;
    /**
     * Null until onAttach; the dialog methods check it before touching any dialog.
     */
    protected FragmentActivity activity;
    /**
     * Created along with the fragment itself, so it exists before any lifecycle callback reaches
     * it.
     */
    final FragmentDelegate supportDelegate = new FragmentDelegate(this);
    /**
     * Built lazily, one per cancelable flag, and reused by showLoadingDialog until dismissDialogs
     * drops them.
     */
    private Dialog loadingDialog;
    private Dialog uncancelableLoadingDialog;
    /**
     * Hold only the most recent message dialog of each kind, which is the one dismissDialogs can
     * reach.
     */
    private Dialog messageDialog;
    private Dialog uncancelableMessageDialog;

    @Override
    public FragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }

    /**
     * Called once from onCreate; a null return is tolerated by onDestroy.
     */
    protected abstract T createPresenter();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        supportDelegate.onAttach(activity);
        // Read after delegate.onAttach so the delegate has already recorded the activity.
        this.activity = supportDelegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportDelegate.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The delegate's animation is returned as is; super is not consulted.
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // Here and in onDestroy the delegate runs before super, unlike the other callbacks.
        supportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        supportDelegate.onDestroy();
        super.onDestroy();
        // The presenter is released last, after the delegate and the framework; the null check
        // covers a createPresenter that returned null.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        supportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        supportDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        supportDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        supportDelegate.onSupportInvisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        return supportDelegate.onBackPressedSupport();
    }

    /**
     * Stores the result for the fragment that started this one through startForResult;
     * CityListFragment calls this right before pop.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        supportDelegate.setFragmentResult(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        supportDelegate.onNewBundle(args);
    }

    protected void clearBackStack() {
        supportDelegate.clearBackStack();
    }

    protected void initView(View view) {
        supportDelegate.initView(view);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        supportDelegate.startForResult(toFragment, requestCode);
    }

    public void pop() {
        supportDelegate.pop();
    }

    public ISupportFragment getPreFragment() {
        // Asks FragmentHelper for the previous fragment in this fragment's own FragmentManager.
        return FragmentHelper.getPreFragment(getFragmentManager());
    }

    public  Dialog showLoadingDialog(boolean isCancelable) {
        Dialog dialog = null;
        // Returns null when not attached or when the activity is finishing, so callers must check
        // the result.
        if (activity != null && !activity.isFinishing()) {
            if (isCancelable) {
                // Created only on first use; later calls show the same instance again until
                // dismissDialogs clears it.
                if (loadingDialog == null) {
                    loadingDialog = DialogUtils.createLoadingDialog(activity, "正在加载中...", true);
                }
                loadingDialog.show();
                dialog = loadingDialog;
            } else {
                if (uncancelableLoadingDialog == null) {
                    uncancelableLoadingDialog = DialogUtils.createLoadingDialog(activity, "正在加载中...", false);
                }
                uncancelableLoadingDialog.show();
                dialog = uncancelableLoadingDialog;
            }
        }
        return dialog;
    }

    /**
     * Unlike the loading dialogs, a new dialog is built on every call from the given message and
     * replaces the stored reference.
     */
    public  Dialog showMessageDialog(String message, boolean isCancelable) {
        Dialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            if (isCancelable) {
                messageDialog = DialogUtils.createLoadingDialog(activity, message, true);
                messageDialog.show();
                dialog = messageDialog;
            } else {
                uncancelableMessageDialog = DialogUtils.createLoadingDialog(activity, message, false);
                uncancelableMessageDialog.show();
                dialog = uncancelableMessageDialog;
            }
        }
        return dialog;
    }

    public void dismissDialogs() {
        if (activity != null && !activity.isFinishing()) {
            // Only dialogs currently showing are dismissed and dropped; a hidden loading dialog
            // keeps its reference and is shown again by showLoadingDialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (uncancelableLoadingDialog != null && uncancelableLoadingDialog.isShowing()) {
                uncancelableLoadingDialog.dismiss();
                uncancelableLoadingDialog = null;
            }
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
                messageDialog = null;
            }
            if (uncancelableMessageDialog != null && uncancelableMessageDialog.isShowing()) {
                uncancelableMessageDialog.dismiss();
                uncancelableMessageDialog = null;
            }
        }

    }

}
