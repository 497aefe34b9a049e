package belvivo.sdk.driver_guide.guide.model;

import android.view.View;

/**
 * One step of a GuideBuilder guide (a GuidePage underneath).
 */
public class GuideStep {
    private final GuidePage page = GuidePage.newInstance();

    public static GuideStep create() {
        return new GuideStep();
    }

    public GuideStep setTarget(View view, HighLight.Shape shape, int round, int padding, View.OnClickListener onClickListener) {
        page.addHighLight(view, shape, round, padding, onClickListener);
        return this;
    }

    /** Whether a tap outside the target closes the step. */
    public GuideStep setTouchDismiss(boolean touchDismiss) {
        page.setCancelableAnywhere(touchDismiss);
        return this;
    }

    public GuideStep setLayout(int layoutRes, int... clickToDismissIds) {
        page.setLayoutRes(layoutRes, clickToDismissIds);
        return this;
    }

    public GuidePage getPage() {
        return page;
    }
}
