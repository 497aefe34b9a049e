package cn.belvivo.smart_common.swipe.widget;

import cn.belvivo.smart_common.swipe.anim.FragmentAnimator;

/**
 * The swipe-back layer of a page: the transition a page plays when it comes in and when it is
 * closed (swiped or backed out).
 */
public class SwipeBackLayout extends FragmentAnimator {

    public SwipeBackLayout() {
    }

    public SwipeBackLayout(int enter, int exit) {
        super(enter, exit);
    }

    public SwipeBackLayout(int enter, int exit, int popEnter, int popExit) {
        super(enter, exit, popEnter, popExit);
    }
}
