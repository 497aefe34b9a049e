/*
 * Before navigation starts, checks that AMapNavi already holds a planned path; if it does not,
 * shows a toast and returns false.
 */
package cn.belvivo.smart_common.navi;

import android.content.Context;

import cn.belvivo.smart_common.utils.ToastUtil2;

import com.amap.api.navi.AMapNavi;

/**
 * 导航路线检查
 */

public class NaviRouteChecker {

    /**
     * 开始前进行检查
     * <p>
     * return true 通过检查
     * false 不通过
     */
    public static boolean isRouteReady(Context context) {

        AMapNavi aMapNavi = AMapNavi.getInstance(context);
        // If no AMapNavi instance is returned, the check passes.
        if (aMapNavi != null) {

            if (aMapNavi.getNaviPath() == null) {
                //查询不到 提示用户
                ToastUtil2.showMessage2("导航路线未规划完成，请稍后重试");
                return false;
            }

        }

        return true;
    }
}
