/*
 * Horizontal strip of equal-width text tabs built from a ViewPager adapter's page titles.
 * setViewPager binds the pager, becomes its page-change listener and builds the tabs.
 * notifyDataSetChanged rebuilds them when the pages change. Tab taps and page selections both end
 * in setCurrentItem, which moves the pager and recolors the tabs. Pager callbacks are passed on to
 * the listener given to setOnPageChangeListener.
 */
package cn.belvivo.smart_home.module.myorder.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of page titles for a ViewPager: one tab per page (the adapter's page titles), tapping a tab
 * shows its page, and the selected page's tab is highlighted.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

    private static final int COLOR_SELECTED = Color.parseColor("#12131A");
    private static final int COLOR_NORMAL = Color.parseColor("#86888F");

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Binding the same pager again does nothing. A pager without an adapter is rejected, because
     * the tabs are built from the adapter.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // This takes the pager's single page-change listener slot, so other code has to listen
        // through this indicator's setOnPageChangeListener.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Needs a bound pager. A null page title becomes an empty tab.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 splits the row evenly, so with three pages each tab gets a
            // third of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the stored index inside a smaller page count before the selection is reapplied
        // from the pager.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Throws if no pager is bound. The tab at item gets the selected state and the dark color;
     * every other tab gets the grey one.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == item);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
