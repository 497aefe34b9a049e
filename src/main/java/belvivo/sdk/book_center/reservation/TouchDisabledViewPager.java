/*
 * ViewPager that ignores swipes while pagingEnabled is false, which is the default, because it
 * neither intercepts nor handles touch events. setPagingEnabled(true) restores normal ViewPager
 * touch handling. Page changes made from code, such as setCurrentItem, are not blocked by these
 * overrides.
 */
package belvivo.sdk.book_center.reservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TouchDisabledViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public TouchDisabledViewPager(Context context) {
        super(context);
    }

    public TouchDisabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
