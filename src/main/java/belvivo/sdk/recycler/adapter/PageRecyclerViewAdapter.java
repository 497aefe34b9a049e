/*
 * Adds paging to the base adapter. On attach it builds a footer that stacks an error view, a
 * loading view and a no-more view in one FrameLayout, and it registers a scroll listener. When the
 * user scrolls near the end in the EMPTY state, the state becomes LOADING and OnLoadMoreHelper is
 * asked for the next page. The caller then reports onLoadMoreSuccess or onLoadMoreFailed, and 300
 * ms later the state becomes EMPTY, NO_MORE or FAILED depending on canLoadMore. setLoadingState
 * turns the state into footer visibility. Custom footer views, the no-more text and
 * setOnlyShowLoadingView must come before attachment, because that is when the footer is built.
 */
package belvivo.sdk.recycler.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import belvivo.sdk.recycler.R;
import belvivo.sdk.recycler.RecyclerUtils;

import java.util.List;

/**
 * RecyclerView 翻页Adapter
 * <p>实现了loadmore</p>
 */
public abstract class PageRecyclerViewAdapter<T, Vh extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, Vh> {

    /**
     * mState holds one of these values. Only EMPTY lets scrolling start a load.
     */
    protected static final int PAGE_LOAD_MORE_EMPTY = 0;//不可点击点击
    protected static final int PAGE_LOAD_MORE_LOADING = 1;//正在加载中
    protected static final int PAGE_LOAD_MORE_FAILED = 2;//加载失败,可再次重试
    protected static final int PAGE_LOAD_MORE_NO_MORE = 3;//展示数据到底，到最后一页

    private int mState = PAGE_LOAD_MORE_EMPTY;
    private OnLoadMoreHelper mOnLoadMoreHelper;

    /**
     * 自定义loadmore布局
     */
    private View mMoreFooterView;
    private View mErrorFooterView;
    private View mNoMoreFooterView;
    private String mNoMoreFooterStr;

    /**
     * When false, the NO_MORE state hides the whole footer instead of showing the no-more view.
     */
    private boolean mSupportNoMoreView = true;

    //<editor-fold desc="construct">
    public PageRecyclerViewAdapter(Context context) {
        super(context);
    }

    public PageRecyclerViewAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public PageRecyclerViewAdapter(Fragment fragment) {
        super(fragment);
    }

    public PageRecyclerViewAdapter(Fragment fragment, List<T> datas) {
        super(fragment, datas);
    }

    /**
     * init to add footerview
     *
     * @param recyclerView RecyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The footer is built only once, but the scroll listener is added on each attach and
        // removed on each detach.
        if (mFootView == null) {
            addFooterView();
            setLoadingState(PAGE_LOAD_MORE_EMPTY);
        }
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(onScrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }
    //</editor-fold>

    //<editor-fold desc="nomore">

    /**
     * 是否需要显示nomore view
     *
     * @param support
     */
    public void supportNoMoreView(boolean support) {
        mSupportNoMoreView = support;
        // Visibility is reapplied only in NO_MORE, because the other states hide the no-more view
        // anyway.
        if (mState == PAGE_LOAD_MORE_NO_MORE) {
            resetFooterVisibility();
        }
    }

    /**
     * 加载footer
     */
    public void addFooterView() {
        // Reads mRecyclerView and its layout manager, so it relies on
        // super.onAttachedToRecyclerView having run first.
        FrameLayout footerRootLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_empty_footer, mRecyclerView, false);

        //如果是左右滑动的RecyclerView,则无内容时让footer的宽度自适应
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // In a horizontal list the footer wraps its content in both directions instead of using
        // the layout's size.
        if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            View footRootView = footerRootLayout.findViewById(R.id.layout_page_load_empty_footer_root);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) footRootView.getLayoutParams();
            params.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            footRootView.setLayoutParams(params);
        }

        //是否使用自定义的页脚布局
        if (mErrorFooterView == null) {
            mErrorFooterView = LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_failed, footerRootLayout, false);
        }
        if (mMoreFooterView == null) {
            mMoreFooterView = LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_loading, footerRootLayout, false);
        }
        if (mNoMoreFooterView == null) {
            mNoMoreFooterView = LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_no_more, footerRootLayout, false);
            // The custom text is applied only to the default no-more view, and only when it was
            // set beforehand.
            if (!TextUtils.isEmpty(mNoMoreFooterStr)) {
                TextView tvNoMoreTip = mNoMoreFooterView.findViewById(R.id.tv_no_more);
                tvNoMoreTip.setText(mNoMoreFooterStr);
            }
        }

        //页脚添加布局
        footerRootLayout.addView(mErrorFooterView);
        footerRootLayout.addView(mMoreFooterView);
        footerRootLayout.addView(mNoMoreFooterView);

        // Calls super directly because this class's own setFooterView always throws.
        super.setFooterView(footerRootLayout);

        // Tapping the error view retries: the footer shows loading and the helper is asked again.
        mErrorFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingState(PAGE_LOAD_MORE_LOADING);
                mOnLoadMoreHelper.onLoadMore();
            }
        });
    }

    /**
     * footerView是loadmore的，不允许修改
     *
     * @param mFooterView footerview
     */
    @Deprecated
    @Override
    public void setFooterView(View mFooterView) {
        // The footer slot is reserved for paging; addFooterView installs it through super.
        throw new IllegalStateException("footerView is default set to used for load more");
    }

    /**
     * Takes effect only before the footer is built. Unlike setNoMoreView, this setter and the next
     * do not swap the view inside an existing footer.
     */
    public void setMoreFooterView(View moreFooterView) {
        mMoreFooterView = moreFooterView;
    }

    public void setErrorFooterView(View errorFooterView) {
        mErrorFooterView = errorFooterView;
    }

    /**
     * set empty help view
     *
     * @param noMoreFooterView not more view
     */
    public void setNoMoreView(View noMoreFooterView) {
        // When the old view is already in the footer, the new one takes its index and layout
        // params, so the stacking order is kept.
        if (mNoMoreFooterView != null && mNoMoreFooterView.getParent() != null && noMoreFooterView != null) {
            ViewGroup parent = (ViewGroup) mNoMoreFooterView.getParent();
            int index = parent.indexOfChild(mNoMoreFooterView);
            ViewGroup.LayoutParams layoutParams = mNoMoreFooterView.getLayoutParams();
            parent.removeView(mNoMoreFooterView);
            parent.addView(noMoreFooterView, index, layoutParams);
        }
        mNoMoreFooterView = noMoreFooterView;
    }

    /**
     * 加载更多后无数据提示文字
     *
     * @param noMoreFooterStr string
     */
    public void setNoMoreFooterStr(String noMoreFooterStr) {
        mNoMoreFooterStr = noMoreFooterStr;
    }
    //</editor-fold>

    //<editor-fold desc="listener">
    public void setOnLoadMoreHelper(OnLoadMoreHelper mOnLoadMoreHelper) {
        this.mOnLoadMoreHelper = mOnLoadMoreHelper;
    }

    /**
     * should call here after list loadmore data
     */
    public void onLoadMoreSuccess() {
        // Both result callbacks wait 300 ms on mRecyclerView, so the adapter must be attached. If
        // more can load, the state becomes EMPTY so the next scroll can trigger a load; otherwise
        // it becomes NO_MORE.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnLoadMoreHelper != null && mOnLoadMoreHelper.canLoadMore()) {
                    setLoadingState(PAGE_LOAD_MORE_EMPTY);
                } else {
                    setLoadingState(PAGE_LOAD_MORE_NO_MORE);
                }
            }
        }, 300);
    }

    /**
     * should call here after list load failed
     */
    public void onLoadMoreFailed() {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If more can load, the retry footer is shown. Otherwise the state becomes EMPTY,
                // which hides the footer.
                if (mOnLoadMoreHelper != null && mOnLoadMoreHelper.canLoadMore()) {
                    setLoadingState(PAGE_LOAD_MORE_FAILED);
                } else {
                    setLoadingState(PAGE_LOAD_MORE_EMPTY);
                }
            }
        }, 300);
    }

    /**
     * 设置加载状态
     *
     * @param mState
     */
    protected void setLoadingState(int mState) {
        // mFootView, mMoreFooterView and mErrorFooterView are used without null checks, so this
        // runs only after the footer is built. LOADING and FAILED each show the footer with one
        // child; EMPTY hides everything.
        this.mState = mState;

        if (mState == PAGE_LOAD_MORE_LOADING) {
            mFootView.setVisibility(View.VISIBLE);
            mMoreFooterView.setVisibility(View.VISIBLE);
            if (mNoMoreFooterView != null) {
                mNoMoreFooterView.setVisibility(View.GONE);
            }
            mErrorFooterView.setVisibility(View.GONE);
        } else if (mState == PAGE_LOAD_MORE_FAILED) {
            mFootView.setVisibility(View.VISIBLE);
            mMoreFooterView.setVisibility(View.GONE);
            if (mNoMoreFooterView != null) {
                mNoMoreFooterView.setVisibility(View.GONE);
            }
            mErrorFooterView.setVisibility(View.VISIBLE);
        } else if (mState == PAGE_LOAD_MORE_EMPTY) {
            mFootView.setVisibility(View.GONE);
            mMoreFooterView.setVisibility(View.GONE);
            if (mNoMoreFooterView != null) {
                mNoMoreFooterView.setVisibility(View.GONE);
            }
            mErrorFooterView.setVisibility(View.GONE);
        } else if (mState == PAGE_LOAD_MORE_NO_MORE) {
            resetFooterVisibility();
        }
    }

    /**
     * 忽略之前是否设置过nomore view
     */
    public void resetState() {
        // Forces EMPTY, which hides the footer and lets scrolling trigger loads again, even after
        // NO_MORE.
        this.mState = PAGE_LOAD_MORE_EMPTY;

        setLoadingState(mState);
    }

    /**
     * 根据是否支持nomore view刷新footer的显示
     */
    private void resetFooterVisibility() {
        // With support on, the footer shows the no-more view, or hides entirely when there is
        // none. With support off, everything is hidden.
        if (mSupportNoMoreView) {
            mMoreFooterView.setVisibility(View.GONE);
            if (mNoMoreFooterView != null) {
                mFootView.setVisibility(View.VISIBLE);
                mNoMoreFooterView.setVisibility(View.VISIBLE);
            } else {
                mFootView.setVisibility(View.GONE);
            }

            mErrorFooterView.setVisibility(View.GONE);
        } else {
            mFootView.setVisibility(View.GONE);
            mMoreFooterView.setVisibility(View.GONE);
            if (mNoMoreFooterView != null) {
                mNoMoreFooterView.setVisibility(View.GONE);
            }
            mErrorFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 控制触底后只显示加载动画
     *
     * @param isOnlyShowLoadingView
     */
    public void setOnlyShowLoadingView(boolean isOnlyShowLoadingView, Context context) {
        // Blank Views take the error and no-more slots, so only the loading view ever shows
        // anything. false clears both slots, so addFooterView inflates the defaults. Either way it
        // must come before the footer is built.
        if (isOnlyShowLoadingView) {
            mErrorFooterView = new View(context);
            mNoMoreFooterView = new View(context);
        } else {
            mErrorFooterView = null;
            mNoMoreFooterView = null;
        }
    }
    //</editor-fold>

    //<editor-fold desc="scrolllistener">
    /**
     * scroll listener
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //不加dx和dy判断的话，初始化就会回调一次
            if (mOnLoadMoreHelper != null && (dx != 0 || dy != 0)) {
                super.onScrolled(recyclerView, dx, dy);
                if (mState == PAGE_LOAD_MORE_EMPTY) {
                    // This is the item count, which includes the footer. Example: 20 items plus
                    // the footer give 21. A last visible position of 19 triggers, because 21 ≤ 21,
                    // while 18 does not, because 21 > 20.
                    int lastItemPosition = recyclerView.getLayoutManager().getItemCount();
                    int lastVisibleItem = RecyclerUtils.getLastVisiblePosition(recyclerView.getLayoutManager());

                    if (mOnLoadMoreHelper.canLoadMore() && lastItemPosition <= (lastVisibleItem + 2)) {
                        if (mState != PAGE_LOAD_MORE_LOADING) {
                            setLoadingState(PAGE_LOAD_MORE_LOADING);
                        }
                        // The state has already become LOADING, so further scroll events skip the
                        // EMPTY check. Only one request runs per page until a success or failure
                        // callback resets the state.
                        mOnLoadMoreHelper.onLoadMore();
                    }
                }
            }
        }
    };
    //</editor-fold>

    //<editor-fold desc="help">

    /**
     * LoadMore helper
     */
    public interface OnLoadMoreHelper {
        /**
         * @return have next
         */
        boolean canLoadMore();

        /**
         * update list next page
         */
        void onLoadMore();
    }
    //</editor-fold>
}
