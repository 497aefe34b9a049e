package cn.belvivo.smart_home.module.myorder.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager listener that also forwards page events to another listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
