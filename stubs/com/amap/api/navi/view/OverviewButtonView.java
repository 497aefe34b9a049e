// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): the overview toggle button of the navigation view.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class OverviewButtonView extends CheckBox {
    public OverviewButtonView(Context context) {
        super(context);
    }

    public OverviewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverviewButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
