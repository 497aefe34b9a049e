package belvivo.sdk.driver_guide.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a guide: the highlighted views, the layout drawn over the dimmed page, the ids in
 * it that close the page, and whether a tap anywhere closes it.
 */
public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private boolean cancelableAnywhere = true;
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, View.OnClickListener onClickListener) {
        highLights.add(new HighLight(view, shape, round, padding, onClickListener));
        return this;
    }

    public GuidePage setCancelableAnywhere(boolean cancelableAnywhere) {
        this.cancelableAnywhere = cancelableAnywhere;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds == null ? new int[0] : clickToDismissIds;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public boolean isCancelableAnywhere() {
        return cancelableAnywhere;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }
}
