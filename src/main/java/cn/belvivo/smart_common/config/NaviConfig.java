/*
 * Holds navigation state as mutable static fields that any class in the process can read or
 * overwrite directly, such as the started, paused, map-ready, route-calculated and destroyed
 * flags. Retry state is a pair of plain ints, retryCount and maxRetries (15 by default), that
 * callers compare and update themselves. The current order number uses -1 for no trip. The
 * listener, the controller and the SCTX view options start null until something assigns them.
 */
package cn.belvivo.smart_common.config;

import cn.belvivo.smart_common.navi.NaviStrategyController;

import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.e;

/**
 * 导航相关配置
 */
public class NaviConfig {
    /**
     * 是否允许使用导航功能，默认为true
     */
    public static boolean enabled = true;

    /**
     * 导航是否已启动
     */
    public static boolean naviStarted = false;

    /**
     * 是否开启导航语音播报，默认为false
     */
    public static boolean voiceEnabled = false;

    /**
     * 是否自动刷新导航数据，默认为true
     */
    public static boolean autoRefresh = true;

    /**
     * 导航是否暂停，默认为false
     */
    public static boolean paused = false;
    /**
     * 记录上一次点击开始结束 事件
     */
    public static long lastEventTime = -1;

    /**
     * 导航文本信息，默认为空字符串
     */
    public static String naviText = "";

    /**
     * 地图是否已完成初始化，默认为false
     */
    public static boolean mapReady = false;

    /**
     * 是否已成功计算出导航路线，默认为false
     */
    public static boolean routeCalculated = false;

    /**
     * 是否已销毁
     */
    public static boolean destroyed = false;

    /**
     * 当前行程订单号，没有行程时为-1
     */
    public static long currentOrderNo = -1;

    /**
     * 调试模式（测试环境的导航参数）
     */
    public static boolean debugMode = false;

    /**
     * 地图默认缩放级别
     */
    public static float defaultZoom = 16f;

    /**
     * 最大重试次数
     */
    public static int maxRetries = 15;

    /**
     * 记录Retries的次数
     */
    public static int retryCount = 0;

    /**
     * 导航监听器
     */
    public static NaviStrategyController naviListener;

    /**
     * 导航控制器
     */
    public static e naviController;

    /**
     * 高德导航视图配置
     */
    public static SCTXNaviViewOptions viewOptions;

    /**
     * 导航缓冲区大小，默认为1024
     */
    public static int bufferSize = 1024;

    /**
     * 导航请求码
     */
    public static int requestCode = 2024;

    /**
     * 将导航已启动的状态设置为true
     */
    public static void markNaviStarted() {
        // Only sets the flag; no method shown here clears naviStarted, so callers set the field
        // directly to turn it off.
        naviStarted = true;
    }

    /**
     * The body is empty, so calling it leaves every field above at its current value.
     */
    public static void reset() {
    }
}
