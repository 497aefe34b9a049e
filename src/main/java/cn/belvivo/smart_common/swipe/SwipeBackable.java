package cn.belvivo.smart_common.swipe;

import cn.belvivo.smart_common.swipe.widget.SwipeBackLayout;

/**
 * An activity that hosts the fragment stack and can be closed by swiping back.
 */
public interface SwipeBackable {

    SwipeBackLayout getSwipeBackLayout();

    SwipeBackLayout getSwipeBackHelper();

    SwipeDelegate getSupportDelegate();

    void onBackPressedSupport();
}
