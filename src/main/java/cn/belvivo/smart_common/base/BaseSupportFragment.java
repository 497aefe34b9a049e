/*
 * Base fragment that hands most lifecycle, navigation and result callbacks to a single
 * SupportDelegate, which carries the ISupportFragment swipe-back, visibility, lazy-init and
 * fragment-result behavior. Subclasses supply a presenter through createPresenter. onCreate calls
 * it once after the delegate's onCreate, and onDestroy calls the presenter's onDestroy. onAttach
 * copies the delegate's activity into the activity field, which the loading-dialog helpers check
 * before acting. dismissDialogs closes whichever tracked dialogs are still showing.
 */
package cn.belvivo.smart_common.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.swipe.FragmentHelper;
import cn.belvivo.smart_common.swipe.ISupportFragment;
import cn.belvivo.smart_common.swipe.SupportDelegate;
import cn.belvivo.smart_common.swipe.SupportFragmentUtil;
import cn.belvivo.smart_common.swipe.widget.SwipeBackLayout;
import cn.belvivo.smart_common.utils.DialogUtils;

public abstract class BaseSupportFragment<T extends BasePresenter> extends Fragment implements ISupportFragment {

    /**
     * Built with this fragment so the delegate can call back into it. It has no access modifier,
     * so classes in the same package can reach it directly.
     */
    final SupportDelegate swipeDelegate = new SupportDelegate(this);

    private Dialog alertDialog;
    private Dialog dialog;
    private Dialog cancelableDialog;
    private Dialog nonCancelableDialog;
    protected FragmentActivity activity;

    protected T presenter;

    /**
     * Called once from onCreate. onDestroy checks the result for null, so returning null is
     * tolerated.
     */
    protected abstract T createPresenter();

    protected void bindView(View contentView) {
        swipeDelegate.bindView(contentView);
    }


    public void setFragmentResult(int resultCode, Bundle bundle) {
        swipeDelegate.setFragmentResult(resultCode, bundle);
    }

    /**
     * start target fragment for result
     * @param targetFragment 目标fragment
     * @param requestCode    编码
     */
    public void startFragmentForResult(ISupportFragment targetFragment, int requestCode) {
        swipeDelegate.startForResult(targetFragment, requestCode);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeDelegate.getSwipeBackLayout();
    }

    @Override
    public SupportDelegate getSupportDelegate() {
        return swipeDelegate;
    }

    @Override
    public void initFragment(Bundle bundle) {
        swipeDelegate.initFragment(bundle);
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        swipeDelegate.onNewBundle(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The framework saves its state first, and then the delegate writes its own entries into
        // the same bundle.
        super.onSaveInstanceState(outState);
        swipeDelegate.onSaveInstanceState(outState);
    }


    @Override
    public void onSupportVisible() {
        swipeDelegate.onSupportVisible();
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        swipeDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportInvisible() {
        swipeDelegate.onSupportInvisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        swipeDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        swipeDelegate.onAttach(activity);
        // Read from the delegate after its onAttach has run. Until attachment the field stays
        // null, and showLoadingDialog returns null during that time.
        this.activity = swipeDelegate.getActivity();

    }

    @Override
    public boolean onBackPressedSupport() {
        return swipeDelegate.onBackPressedSupport();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return swipeDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeDelegate.onCreate(savedInstanceState);
        // Created after the delegate's onCreate, so the presenter does not exist yet during
        // onAttach.
        presenter = createPresenter();
    }


    @Override
    public void onDestroy() {
        // The delegate is torn down before super and the presenter after it. A null presenter is
        // skipped.
        swipeDelegate.onDestroy();
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        swipeDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        swipeDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        swipeDelegate.onResume();
    }

    /**
     * 加载根Fragment, 即Activity内的第一个Fragment 或 Fragment内的第一个子Fragment
     *
     * @param containerId 容器id
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        swipeDelegate.loadRootFragment(containerId, toFragment);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        swipeDelegate.onFragmentResult(requestCode, resultCode, data);
    }


    public ISupportFragment getPreFragment() {
        // The support fragment below the top one of the manager this fragment belongs to.
        return FragmentHelper.getPreFragment(getFragmentManager());
    }

    protected void initPreSupport() {
        swipeDelegate.initPreSupport();
    }

    public void onSupportViewDestroyed() {
        swipeDelegate.onSupportViewDestroyed();
    }



    /**
     * Returns null without showing anything while activity is null or finishing. Each call
     * overwrites the field for its kind, so dismissDialogs reaches only the latest cancelable
     * dialog and the latest non-cancelable one.
     */
    public Dialog showLoadingDialog(String msg, boolean cancelable) {
        if (activity != null && !activity.isFinishing()) {
            Dialog loadingDialog = null;
            if (cancelable) {
                cancelableDialog = DialogUtils.createLoadingDialog(activity, msg, true);
                loadingDialog = cancelableDialog;
            } else {
                nonCancelableDialog = DialogUtils.createLoadingDialog(activity, msg, false);
                loadingDialog = nonCancelableDialog;
            }
            loadingDialog.show();
            return loadingDialog;
        }
        return null;
    }


    public void dismissDialogs() {
        // Does nothing while activity is null or finishing. Otherwise each tracked dialog that is
        // showing is dismissed and its field is cleared. A dialog that is not showing keeps its
        // reference.
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            if ((cancelableDialog != null) && cancelableDialog.isShowing()) {
                cancelableDialog.dismiss();
                cancelableDialog = null;
            }

            if ((nonCancelableDialog != null) && nonCancelableDialog.isShowing()) {
                nonCancelableDialog.dismiss();
                nonCancelableDialog = null;
            }
        }
    }
}
