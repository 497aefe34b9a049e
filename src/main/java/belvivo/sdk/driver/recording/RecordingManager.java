/*
 * Serves as the module's entry point: a lazily created singleton that owns one RecordController
 * and must be initialised with a config before use. checkAndRecord tidies the caller's order list
 * in place and works out whether the recording permission is missing. It falls back to
 * QueryRecordSwitchRequest when no request is supplied and passes a copy of the list to the
 * controller. Other classes reach the stored config through getInstance().getConfig(), which
 * returns null until init has run.
 */
package belvivo.sdk.driver.recording;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import belvivo.sdk.driver.recording.DTO.UXDROrderInfo;
import belvivo.sdk.driver.recording.api.QueryRecordSwitchRequest;
import belvivo.sdk.driver.recording.api.RecordRequest;
import belvivo.sdk.driver.recording.manager.RecordController;
import belvivo.sdk.driver.recording.permission.RecordPermissionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自动录音模块对外入口
 */
public class RecordingManager {

    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a half-built instance.
     */
    private static volatile RecordingManager instance;
    private RecordingConfig config;
    private RecordController engine;

    private RecordingManager() {
        engine = new RecordController();
    }

    /**
     * 获取单例实例
     *
     * @return RecordingManager 实例
     */
    public static RecordingManager getInstance() {
        if (instance == null) {
            synchronized (RecordingManager.class) {
                if (instance == null) {
                    instance = new RecordingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取配置
     */
    public RecordingConfig getConfig() {
        return config;
    }


    //===========================初始化===========================

    /**
     * 初始化录音模块
     *
     * @param context 上下文
     * @param params  录音模块初始化参数，baseUrl 不能为空
     */
    public void init(Context context, RecordingConfig params) {
        if (params == null) {
            throw new RuntimeException("params 不能为空");
        }
        // The config is stored before baseUrl is checked, so params rejected for an empty baseUrl
        // still stay as the config that getConfig returns.
        this.config = params;
        if (TextUtils.isEmpty(params.getBaseUrl())) {
            throw new RuntimeException("baseUrl 不能为空");
        }
        engine.init(context, config);
    }


    //===========================录音相关===========================

    /**
     * 根据orderNo查看录音状态
     */
    public boolean isOrderRecording(String orderNo) {
        return engine.canRecordOrder(orderNo);
    }

    /**
     * 查询录音开关并按结果处理录音
     * <p>
     * orderNo 为空或 askSense 为0的订单会从列表中移除
     *
     * @param activity           当前页面
     * @param currentPageOrderNo 当前页面的 orderNo，为null时取列表中第一个订单的 orderNo
     * @param listPageOrderInfo  业务方的订单列表
     * @param recordRequest      录音状态查询请求（可选），为null时使用默认查询
     */
    public void checkAndRecord(Activity activity, String currentPageOrderNo, List<UXDROrderInfo> listPageOrderInfo, RecordRequest recordRequest) {
        // The default order is taken before filtering, so it may name an order that the loop then
        // removes. For example, with list [A with askSense 0, B] and a null current order, the
        // current order becomes A, A is removed, and only B is sent.
        if (listPageOrderInfo != null && listPageOrderInfo.size() > 0 && currentPageOrderNo == null) {
            // 未指定当前订单时取第一个订单的orderNo
            currentPageOrderNo = listPageOrderInfo.get(0).getOrderNo();
        }

        // 移除无效参数
        if (listPageOrderInfo != null) {
            // Removing through the iterator avoids ConcurrentModificationException; the caller's
            // own list is shortened.
            Iterator<UXDROrderInfo> iterator = listPageOrderInfo.iterator();
            while (iterator.hasNext()) {
                UXDROrderInfo orderInfo = iterator.next();
                if (orderInfo.getOrderNo() == null || orderInfo.getAskSense() == 0) {
                    iterator.remove();
                }
            }
        }

        // 没有录音权限时为1，否则为0
        int recordAffects;
        // For example, with the permission missing the value is 1 and is sent as recordAffects
        // "1".
        if (!RecordPermissionHelper.hasRecordPermission(activity)) {
            recordAffects = 1;
        } else {
            recordAffects = 0;
        }
        RecordRequest request = recordRequest == null ? new QueryRecordSwitchRequest(activity) : recordRequest;
        // The copy means later edits to the caller's list do not reach the controller; a null list
        // is passed on as null.
        engine.submitOrders(currentPageOrderNo, listPageOrderInfo == null ? null : new ArrayList<>(listPageOrderInfo), recordAffects, request);
    }

}
