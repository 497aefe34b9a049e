// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers):
// the built-in route/navigation page activity: the navigation view (a stand-in map) with the route's
// length and time, the caller's custom views (top, middle, bottom) and an exit button, as the SDK page
// lays them out.
package com.amap.api.navi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.navi.model.AMapNaviPath;

public class AmapRouteActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        FrameLayout map = new FrameLayout(this);
        map.addView(new AMapNaviView(this));
        // This stub page only shows the path already held by the shared AMapNavi, or a planning
        // notice when there is none; the SDK page plans routes itself.
        AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
        TextView route = new TextView(this);
        // The length is shown in km to one decimal and the time is rounded up to whole minutes:
        // 12345 m and 61 s give 12.3公里 and 2分钟.
        route.setText(path == null ? "正在规划路线" : String.format(java.util.Locale.US, "全程 %.1f公里 约%d分钟",
                path.getAllLength() / 1000f, (path.getAllTime() + 59) / 60));
        route.setTextColor(Color.WHITE);
        route.setTextSize(18);
        route.setBackgroundColor(0xFF2B3447);
        route.setPadding(32, 24, 32, 24);
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.VERTICAL);
        top.addView(route);
        add(top, callback == null ? null : callback.getCustomNaviView());
        map.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        View middle = callback == null ? null : callback.getCustomMiddleView();
        if (middle != null) {
            map.addView(middle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        TextView exit = new TextView(this);
        exit.setText("退出导航");
        exit.setTextColor(Color.WHITE);
        exit.setBackgroundColor(0xFFE53935);
        exit.setPadding(32, 24, 32, 24);
        exit.setOnClickListener(v -> {
            if (callback != null) {
                callback.onExitPage(AmapPageType.NAVI.ordinal());
            }
            finish();
        });
        FrameLayout.LayoutParams exitAt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        exitAt.setMargins(0, 0, 32, 32);
        map.addView(exit, exitAt);
        page.addView(map, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        add(page, callback == null ? null : callback.getCustomNaviBottomView());
        setContentView(page);
    }

    private static void add(LinearLayout to, View custom) {
        if (custom != null) {
            to.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
