/*
 * Paged banner built on a ViewPager whose adapter serves a list of page views kept beside the list
 * of models. setData makes one view per model, and setPages wires clicks to the delegate, resets
 * to page 0, fills the pages through the banner adapter and restarts auto play. Because setAdapter
 * also refills the existing pages, the adapter and the data can be set in either order. Auto play
 * posts autoPlayTask on a main-thread Handler, and the playing flag plus removeCallbacks stop it,
 * including when the view is detached.
 */
package cn.belvivo.smart_common.banner;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import belvivo.sdk.uximage.UXImageView;

/**
 * Paged banner: one page per model, filled by the adapter and clicked through the delegate. With
 * setData(models, tips) each page is a UXImageView; with setData(layout, models, tips) each page
 * is inflated from the layout. When auto play is on and there is more than one page, the pages
 * turn every {@link #AUTO_PLAY_INTERVAL} ms and wrap to the first after the last.
 * The adapter/delegate come in the three shapes the app's screens use (BannerAdapter/Delegate,
 * ItemAdapter/ItemDelegate, ItemBinder/ItemClickListener); they do the same.
 */
public class CommonBanner extends FrameLayout {

    static final long AUTO_PLAY_INTERVAL = 3000;

    public interface BannerAdapter<V extends View, M> {
        void fillBannerItem(CommonBanner banner, V itemView, M model, int position);
    }

    public interface ItemAdapter<V extends View, M> {
        void bindItem(CommonBanner banner, V itemView, M model, int position);
    }

    public interface ItemBinder<V extends View, M> {
        void bind(CommonBanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(CommonBanner banner, V itemView, M model, int position);
    }

    public interface ItemDelegate<V extends View, M> {
        void onItemClick(CommonBanner banner, V itemView, M model, int position);
    }

    public interface ItemClickListener<V extends View, M> {
        void onItemClick(CommonBanner banner, V itemView, M model, int position);
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These run in parallel with pages: setData makes one page per model, so index i of each list
     * belongs together.
     */
    private final List<Object> models = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private BannerAdapter<View, Object> adapter;
    private Delegate<View, Object> delegate;
    private boolean autoPlayAble = true;
    /**
     * autoPlayTask checks this flag before reposting, so a stopped banner does not schedule itself
     * again.
     */
    private boolean playing;
    /**
     * The outline provider reads this field each time it builds the outline, so a later radius
     * change takes effect.
     */
    private float radius;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!playing || pages.size() <= 1) {
                return;
            }
            // With 3 pages at index 2, (2 + 1) % 3 = 0. That wrap jumps back to the first page
            // without animation, while every other step scrolls smoothly.
            int next = (viewPager.getCurrentItem() + 1) % pages.size();
            viewPager.setCurrentItem(next, next != 0);
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public CommonBanner(Context context) {
        this(context, null);
    }

    public CommonBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter is installed once and later data changes go through notifyDataSetChanged.
        viewPager.setAdapter(new PagesAdapter());
    }

    // ---- adapters and delegates ----

    @SuppressWarnings("unchecked")
    public <V extends View, M> void setAdapter(BannerAdapter<V, M> adapter) {
        // The double cast drops the generic types, so the adapter must accept the page views and
        // models actually passed or the fill call fails with a ClassCastException.
        this.adapter = (BannerAdapter<View, Object>) (BannerAdapter<?, ?>) adapter;
        refillPages();
    }

    /**
     * Each of the three shapes is wrapped into a BannerAdapter, so only one adapter is stored and
     * setting any shape replaces the previous one.
     */
    public <V extends View, M> void setAdapter(final ItemAdapter<V, M> itemAdapter) {
        setAdapter(new BannerAdapter<V, M>() {
            @Override
            public void fillBannerItem(CommonBanner banner, V itemView, M model, int position) {
                itemAdapter.bindItem(banner, itemView, model, position);
            }
        });
    }

    public <V extends View, M> void setAdapter(final ItemBinder<V, M> binder) {
        setAdapter(new BannerAdapter<V, M>() {
            @Override
            public void fillBannerItem(CommonBanner banner, V itemView, M model, int position) {
                binder.bind(banner, itemView, model, position);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <V extends View, M> void setDelegate(Delegate<V, M> delegate) {
        this.delegate = (Delegate<View, Object>) (Delegate<?, ?>) delegate;
    }

    public <V extends View, M> void setDelegate(final ItemDelegate<V, M> itemDelegate) {
        setDelegate(new Delegate<V, M>() {
            @Override
            public void onBannerItemClick(CommonBanner banner, V itemView, M model, int position) {
                itemDelegate.onItemClick(banner, itemView, model, position);
            }
        });
    }

    public <V extends View, M> void setDelegate(final ItemClickListener<V, M> listener) {
        setDelegate(new Delegate<V, M>() {
            @Override
            public void onBannerItemClick(CommonBanner banner, V itemView, M model, int position) {
                listener.onItemClick(banner, itemView, model, position);
            }
        });
    }

    // ---- data ----

    /**
     * One UXImageView page per model; tips are not shown.
     */
    public void setData(List<?> models, List<String> tips) {
        // Tips are ignored. Null models give an empty list, which clears every page.
        List<View> views = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                UXImageView imageView = new UXImageView(getContext());
                views.add(imageView);
            }
        }
        setPages(views, models);
    }

    /**
     * One page per model, inflated from the layout; tips are not shown.
     */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        if (models != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < models.size(); i++) {
                // The ViewPager is passed as the parent only for layout params; the view is not
                // attached, and PagesAdapter adds it later.
                views.add(inflater.inflate(layoutResId, viewPager, false));
            }
        }
        setPages(views, models);
    }

    private void setPages(List<View> views, List<?> newModels) {
        pages.clear();
        pages.addAll(views);
        models.clear();
        if (newModels != null) {
            models.addAll(newModels);
        }
        for (int i = 0; i < pages.size(); i++) {
            // Each click listener captures its own position and looks up the model when the click
            // happens.
            final int position = i;
            final View page = pages.get(i);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(CommonBanner.this, page, models.get(position), position);
                    }
                }
            });
        }
        // Notifying before setCurrentItem lets the pager see the new count. Together with
        // POSITION_NONE, this makes it rebuild every page.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        refillPages();
        startAutoPlay();
    }

    private void refillPages() {
        if (adapter == null) {
            return;
        }
        // The loop stops at the shorter of the two lists.
        for (int i = 0; i < pages.size() && i < models.size(); i++) {
            adapter.fillBannerItem(this, pages.get(i), models.get(i), i);
        }
    }

    // ---- auto play ----

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // Turning auto play off stops it at once, but turning it on does not start it;
        // startAutoPlay, resume or setData must be called.
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void startAutoPlay() {
        // Stopping first keeps repeated starts from queueing a second task.
        stopAutoPlay();
        if (autoPlayAble && pages.size() > 1) {
            playing = true;
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    public void resume() {
        startAutoPlay();
    }

    public void pause() {
        stopAutoPlay();
    }

    // ---- look ----

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept, because setting a new one clears all earlier ones, and null
        // just clears them.
        viewPager.clearOnPageChangeListeners();
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setPageMargin(int marginPixels) {
        viewPager.setPageMargin(marginPixels);
    }

    /**
     * Clips the banner to rounded corners of the given radius (px).
     */
    public void setCornerRadius(float radius) {
        this.radius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CommonBanner.this.radius);
            }
        });
        // The outline is always installed, but clipping applies only to a radius above 0.
        setClipToOutline(radius > 0);
    }

    public void setRadius(float radius) {
        setCornerRadius(radius);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so the main-thread Handler no longer holds the banner through
        // autoPlayTask.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A page view can still have a parent from an earlier pass, and adding a view that
            // already has a parent throws. It is detached first for that reason.
            View page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, so swapped page views show up.
            return POSITION_NONE;
        }
    }
}
