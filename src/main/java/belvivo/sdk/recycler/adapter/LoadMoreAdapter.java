/*
 * Adds paging to the base adapter. The footer slot holds a frame with an error view, a loading
 * view and a no-more view, and the load state decides which of them shows. On attach the frame is
 * built and a scroll listener is added. When scrolling nears the end while idle and the listener
 * allows it, the state turns to loading and onLoadMore is called. The caller then reports
 * onLoadMoreSuccess or onLoadMoreFailed, which after a short delay moves to idle, no-more or
 * failed depending on canLoadMore; tapping the error view retries.
 */
package belvivo.sdk.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.recycler.R;
import belvivo.sdk.recycler.RecyclerUtils;

import java.util.List;

public abstract class LoadMoreAdapter<T, Vh extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, Vh> {
    /**
     * Load states: EMPTY is idle and the only state in which scrolling starts a load; LOADING,
     * FAILED and NO_MORE each show one footer child.
     */
    protected static final int PAGE_LOAD_MORE_EMPTY = 0;
    protected static final int PAGE_LOAD_MORE_FAILED = 2;
    protected static final int PAGE_LOAD_MORE_LOADING = 1;
    protected static final int PAGE_LOAD_MORE_NO_MORE = 3;
    private View mErrorFooterView;
    private View mMoreFooterView;
    private String mNoMoreFooterStr;
    private View mNoMoreFooterView;
    private OnLoadMoreListener mOnLoadMoreHelper;
    private int mState = PAGE_LOAD_MORE_EMPTY;
    /**
     * When false, the no-more state hides the whole footer instead of showing the no-more view.
     */
    private boolean mSupportNoMoreView = true;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mOnLoadMoreHelper == null) {
                return;
            }

            // RecyclerView also reports zero deltas after a layout pass; skipping them means only
            // actual scrolling can start a load.
            if (dx != 0 || dy != 0) {
                super.onScrolled(recyclerView, dx, dy);
                // Any non-idle state blocks new triggers, so onLoadMore is called once per load
                // until the caller reports a result.
                if (mState != PAGE_LOAD_MORE_EMPTY) {
                    return;
                }

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int totalCount = manager.getItemCount();
                // The layout manager's count includes the header and footer rows. Example: 20 rows
                // with the last visible at 18 gives 20 <= 20, so a load starts.
                int lastPosition = RecyclerUtils.getLastVisiblePosition(recyclerView.getLayoutManager());
                // start loading once the end of the list is within two items
                if (mOnLoadMoreHelper.canLoadMore() && totalCount <= lastPosition + 2) {

                    if (mState != PAGE_LOAD_MORE_LOADING) {
                        setLoadingState(PAGE_LOAD_MORE_LOADING);
                    }

                    mOnLoadMoreHelper.onLoadMore();
                }

            }
        }

    };

    public interface OnLoadMoreListener {
        boolean canLoadMore();

        void onLoadMore();
    }

    public LoadMoreAdapter(Context context) {
        super(context);
    }

    public LoadMoreAdapter(Fragment fragment) {
        super(fragment);
    }

    public LoadMoreAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public LoadMoreAdapter(Fragment fragment, List<T> data) {
        super(fragment, data);
    }

    /**
     * Applies the no-more state. With support on and a no-more view present, the footer and that
     * view show; otherwise the whole footer is hidden. The loading and error views are hidden in
     * both cases.
     */
    private void resetFooterVisibility() {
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
     * Needs mRecyclerView, so it runs only after the base attach has stored it. Views already set
     * through the setters are reused, and only the missing ones are inflated.
     */
    public void addFooterView() {
        FrameLayout footerViewLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_empty_footer, mRecyclerView, false);
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        // In a horizontal LinearLayoutManager the footer root is switched to wrap content in both
        // directions.
        if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            final View rootView = footerViewLayout.findViewById(R.id.layout_page_load_empty_footer_root);
            final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(layoutParams);
        }

        if (mErrorFooterView == null) {
            mErrorFooterView = LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_failed, footerViewLayout, false);
        }

        if (mMoreFooterView == null) {
            mMoreFooterView = LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_loading, footerViewLayout, false);
        }

        if (mNoMoreFooterView == null) {
            mNoMoreFooterView = LayoutInflater.from(mContext).inflate(R.layout.recycler_layout_page_load_no_more, footerViewLayout, false);
            // The custom text is applied only when the default no-more view is inflated here, so
            // setNoMoreFooterStr has to be called before attach.
            if (!TextUtils.isEmpty(mNoMoreFooterStr)) {
                TextView noMoreText = (TextView) mNoMoreFooterView.findViewById(R.id.tv_no_more);
                noMoreText.setText(mNoMoreFooterStr);
            }
        }

        footerViewLayout.addView(mErrorFooterView);
        footerViewLayout.addView(mMoreFooterView);
        footerViewLayout.addView(mNoMoreFooterView);
        // Goes through the base setter because this class's own setFooterView throws.
        super.setFooterView(footerViewLayout);
        mErrorFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLoadingState(PAGE_LOAD_MORE_LOADING);
                mOnLoadMoreHelper.onLoadMore();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The footer is built only the first time; after a detach, re-attaching reuses it and only
        // adds the scroll listener again.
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

    public void onLoadMoreFailed() {
        // Both result methods post with a 300 ms delay on the RecyclerView, so the adapter must be
        // attached and the state change runs on the UI thread. A failure shows the retry view only
        // while more can still be loaded; otherwise the state returns to idle.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnLoadMoreHelper != null && mOnLoadMoreHelper.canLoadMore()) {
                    setLoadingState(PAGE_LOAD_MORE_FAILED);
                } else {
                    setLoadingState(PAGE_LOAD_MORE_EMPTY);
                }

            }
        }, 300L);
    }

    public void onLoadMoreSuccess() {
        // Success returns to idle while canLoadMore is true, so the next scroll can trigger again;
        // otherwise it moves to the no-more state.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnLoadMoreHelper != null && mOnLoadMoreHelper.canLoadMore()) {
                    setLoadingState(PAGE_LOAD_MORE_EMPTY);
                } else {
                    setLoadingState(PAGE_LOAD_MORE_NO_MORE);
                }

            }
        }, 300L);
    }

    /**
     * Puts the adapter back in the idle state and hides the whole footer, so scrolling can start
     * loads again.
     */
    public void resetState() {
        mState = PAGE_LOAD_MORE_EMPTY;
        setLoadingState(PAGE_LOAD_MORE_EMPTY);
    }

    /**
     * addFooterView places only views set before attach into the footer frame; setLoadingState
     * toggles whatever view this field holds.
     */
    public void setErrorFooterView(View errorFooterView) {
        mErrorFooterView = errorFooterView;
    }

    @Override
    @Deprecated
    public void setFooterView(View view) {
        // The footer slot is reserved for the load-more frame, so replacing it is rejected.
        throw new IllegalStateException("footerView is default set to used for load more");
    }

    /**
     * In each branch one child shows and the others are hidden, or the whole footer is hidden for
     * idle. The no-more view may be null, so it is checked every time. An unknown state value
     * updates mState but changes no view.
     */
    protected void setLoadingState(int state) {
        mState = state;
        if (state == PAGE_LOAD_MORE_LOADING) {
            mFootView.setVisibility(View.VISIBLE);
            mMoreFooterView.setVisibility(View.VISIBLE);
            if (mNoMoreFooterView != null) {
                mNoMoreFooterView.setVisibility(View.GONE);
            }

            mErrorFooterView.setVisibility(View.GONE);
        } else if (state == PAGE_LOAD_MORE_FAILED) {
            mFootView.setVisibility(View.VISIBLE);
            mMoreFooterView.setVisibility(View.GONE);
            if (mNoMoreFooterView != null) {
                mNoMoreFooterView.setVisibility(View.GONE);
            }

            mErrorFooterView.setVisibility(View.VISIBLE);
        } else if (state == PAGE_LOAD_MORE_EMPTY) {
            mFootView.setVisibility(View.GONE);
            mMoreFooterView.setVisibility(View.GONE);
            if (mNoMoreFooterView != null) {
                mNoMoreFooterView.setVisibility(View.GONE);
            }

            mErrorFooterView.setVisibility(View.GONE);
        } else if (state == PAGE_LOAD_MORE_NO_MORE) {
            resetFooterVisibility();
        }

    }

    /**
     * Like setErrorFooterView, this reaches the footer frame only when set before attach.
     */
    public void setMoreFooterView(View moreFooterView) {
        mMoreFooterView = moreFooterView;
    }

    public void setNoMoreFooterStr(String noMoreFooterStr) {
        mNoMoreFooterStr = noMoreFooterStr;
    }

    public void setNoMoreView(View noMoreView) {
        // The new view takes the old view's index and layout params in its parent. If the old view
        // is not yet in a frame, or the new one is null, only the field changes.
        if (mNoMoreFooterView != null && mNoMoreFooterView.getParent() != null && noMoreView != null) {
            ViewGroup parent = (ViewGroup) mNoMoreFooterView.getParent();
            int index = parent.indexOfChild(mNoMoreFooterView);
            ViewGroup.LayoutParams layoutParams = mNoMoreFooterView.getLayoutParams();
            parent.removeView(mNoMoreFooterView);
            parent.addView(noMoreView, index, layoutParams);
        }

        mNoMoreFooterView = noMoreView;
    }

    public void setOnLoadMoreHelper(OnLoadMoreListener onLoadMoreHelper) {
        mOnLoadMoreHelper = onLoadMoreHelper;
    }

    public void setOnlyShowLoadingView(boolean onlyShowLoading, Context context) {
        // Empty plain views take the place of the error and no-more views so addFooterView skips
        // inflating them; false clears both so the defaults are inflated. Both fields are read the
        // next time addFooterView runs.
        if (onlyShowLoading) {
            mErrorFooterView = new View(context);
            mNoMoreFooterView = new View(context);
        } else {
            mErrorFooterView = null;
            mNoMoreFooterView = null;
        }

    }

    public void supportNoMoreView(boolean supportNoMoreView) {
        mSupportNoMoreView = supportNoMoreView;
        // A change shows at once only in the no-more state; otherwise it applies at the next
        // switch to that state.
        if (mState == PAGE_LOAD_MORE_NO_MORE) {
            resetFooterVisibility();
        }

    }
}
