package belvivo.sdk.driver_guide.guide.core;

import androidx.fragment.app.Fragment;

import belvivo.sdk.driver_guide.guide.model.GuidePage;
import belvivo.sdk.driver_guide.guide.model.HighLight;
import belvivo.sdk.driver_guide.manager.listener.GuideListener;

import java.util.List;

/**
 * Controller of a GuideBuilder guide: tells the GuideListener when it is shown and when the
 * highlighted target is tapped (the step then closes).
 */
public class GuideController extends Controller {
    private final GuideListener guideListener;
    private final int position;

    GuideController(Fragment fragment, String name, int position, boolean cancelable, List<GuidePage> pages,
                    GuideListener guideListener) {
        super(fragment, name, 1, false, cancelable, pages, null);
        this.position = position;
        this.guideListener = guideListener;
    }

    /** Order of this guide among the guides started on the same page (lower first). */
    public int getPosition() {
        return position;
    }

    public void dismiss() {
        remove();
    }

    @Override
    protected void onShowed() {
        if (guideListener != null) {
            guideListener.onShow(this);
        }
    }

    @Override
    protected void onRemoved() {
        GuideBuilder.onGuideRemoved(this);
    }

    @Override
    protected void onHighLightClick(HighLight highLight) {
        if (guideListener != null) {
            guideListener.onTargetClick(this);
        }
        super.onHighLightClick(highLight);
    }
}
