// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers):
// the built-in route/navigation page activity (shows nothing of its own here).
package com.amap.api.navi;

import androidx.fragment.app.FragmentActivity;

public class AmapRouteActivity extends FragmentActivity {
}
