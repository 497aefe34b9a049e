/*
 * Base activity that builds a screen in a fixed order: it sets the subclass layout, creates the
 * presenter, registers the presenter as a lifecycle observer and starts it, then binds the shared
 * toolbar views. After that it calls the subclass hooks findView, initData, initView and
 * setupListeners, in that order. The presenter is shared state between this class and its
 * subclasses. onDestroy forwards to the presenter when one exists.
 */
package cn.belvivo.smart_home.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

/**
 * T must be both a BasePresenter2 and a LifecycleObserver, so the same object can be started,
 * destroyed and added to getLifecycle().
 */
public abstract class HomeBaseActivity<T extends BasePresenter2 & LifecycleObserver> extends BaseActivity implements View.OnClickListener {

    protected T presenter;

    // 默认toolbar可复用view
    protected TextView titleView;

    protected View toolbar;

    protected FrameLayout backContainer;

    protected ImageView backImage;

    protected FrameLayout rightContainer;

    protected TextView rightText;

    protected ImageView rightImage;


    /**
     * The title text and the back click listener are applied only when those views are non-null.
     * The other toolbar views are just stored for subclasses to use.
     */
    private void initCommonViews() {
        titleView = findViewOf(R.id.tv_common_title);
        toolbar = findViewOf(R.id.rv_toolbar);
        rightContainer = findViewOf(R.id.layout_common_right);
        backContainer = findViewOf(R.id.layout_common_back);
        backImage = findViewOf(R.id.img_common_back);
        rightText = findViewOf(R.id.tv_common_right);
        rightImage = findViewOf(R.id.img_common_right);
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        if (backContainer != null) {
            backContainer.setOnClickListener(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected abstract String getTitleText();

    protected abstract void initData();

    protected abstract void findView();

    protected abstract void initView();

    protected abstract void setupListeners();

    /**
     * 统一处理返回键被点击事件，可以在这里处理一些通用逻辑
     *
     * @param v 被点击view
     */
    @Override
    public void onClick(View v) {
        // Clicks on any view other than the shared back container are ignored here.
        if (v.getId() == R.id.layout_common_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initCommonViews and findView, because both look up views
        // inside it.
        setContentView(getLayoutId());

        // 添加presenter监听的lifecycle
        presenter = createPresenter();
        // createPresenter may return null. In that case nothing is observed or started, and
        // onDestroy skips the presenter too.
        if (presenter != null) {
            this.getLifecycle().addObserver(presenter);
            this.presenter.start();
        }

        // 初始化可复用toolbar
        initCommonViews();

        // findView runs before initData and initView, so those two can use the views it looked up.
        findView();
        initData();
        initView();

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after super.onDestroy has already run.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
