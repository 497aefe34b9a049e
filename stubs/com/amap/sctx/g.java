// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// g: listener of the navigation view (empty defaults).
package com.amap.sctx;

public interface g {
    default void onNaviViewShowMode(int mode) {}

    default void a() {}

    default void b() {}

    default void c() {}

    default void d(SCTXNaviViewOptions.NaviViewMapMode mode) {}

    default void e(SCTXNaviViewOptions.NaviAngleMode mode) {}

    default void f(int currentIndex, int totalIndex) {}

    default boolean onNaviBackClick() {
        return false;
    }
}
