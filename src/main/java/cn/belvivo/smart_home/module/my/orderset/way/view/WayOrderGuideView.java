/*
 * Shows a one-time guide overlay for the way-order setting and places it beneath a given vertical
 * offset. showGuide sets this view's visibility on every call, but the guide layout is only
 * inflated when a persisted boolean preference is still false. Before inflating, it writes that
 * preference as true, so later instances skip it. Each of the two inflated buttons hides the guide
 * and sends the same tracking event with param1 "1" or "2"; the right button also routes to the
 * about page. updatePosition turns a pixel offset into top and right margins.
 */
package cn.belvivo.smart_home.module.my.orderset.way.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_home.R;

import java.util.HashMap;
import java.util.Map;

public class WayOrderGuideView extends RelativeLayout {

    public WayOrderGuideView(Context context) {
        this(context, null);
    }

    public WayOrderGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WayOrderGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called at most once per instance, from showGuide. The guide is inflated without attaching
     * and then added, so the button lookups below search this view's new child.
     */
    private void initGuideView(){
        final View guideView = LayoutInflater.from(getContext()).inflate(R.layout.home_way_order_guide_view, this, false);
        addView(guideView);
        findViewById(R.id.bnt_guide_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inner layout and this container are both set GONE, so the overlay stays
                // hidden even if showGuide later makes the container visible again.
                guideView.setVisibility(View.GONE);
                WayOrderGuideView.this.setVisibility(View.GONE);
                Map<String, String> params = new HashMap<>();
                params.put("param1", "1");
                UXTrack.trackEventWithParams("CA180406", null, params);
            }
        });
        findViewById(R.id.bnt_guide_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
                WayOrderGuideView.this.setVisibility(View.GONE);
                Router.navigateTo("taxi-driver/about/by-the-way-order");
                Map<String, String> params = new HashMap<>();
                params.put("param1", "2");
                UXTrack.trackEventWithParams("CA180406", null, params);
            }
        });
    }

    /**
     * Becomes true once the preference has been read as true or has just been set. After that,
     * showGuide only toggles visibility and never re-reads the preference or re-inflates.
     */
    private boolean guideShown;

    public void showGuide(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        // Visibility is applied before this check, so showGuide(false) hides the overlay even
        // after the guide has been seen.
        if (guideShown) {
            return;
        }
        guideShown = AppPreferences.getBooleanOrDefault("key_way_order_guide", false);
        if (!guideShown) {//显示顺路单引导
            UXTrack.trackEventSimple("CA180405",null);
            AppPreferences.putBooleanRaw("key_way_order_guide",true);
            initGuideView();
        }
    }

    private int topMargin;
    public void updatePosition(int top) {
        XLogger.info("WayOrderGuideView", "updatePosition topMargin " + top);
        // topMargin starts at 0, so a first call with top 0 returns here and leaves the layout
        // params untouched. Repeated calls with the same offset also return without relayout.
        if (topMargin == top) {
            return;
        }
        topMargin = top;
        MarginLayoutParams params;
        if (getLayoutParams() == null) {
            params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            // The existing params must be MarginLayoutParams or a subclass; otherwise this cast
            // throws.
            params = (MarginLayoutParams) getLayoutParams();
        }

        // Example: top 120 px on a density-2 screen gives a topMargin of 120 + 10 = 130 px and a
        // rightMargin of 54 px.
        params.topMargin = top + SizeUtil.dpToPx(5.0F);
        params.rightMargin = SizeUtil.dpToPx(27.0F);
        setLayoutParams(params);
    }
}
