package com.belvivo.im;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.ActivityStateMonitor;
import belvivo.sdk.basis.tool.utils.NumberUtil;
import belvivo.sdk.basis.tool.utils.ProcessUtil;
import branonix.sdk.msgui.MsgUiManager;
import belvivo.sdk.router.Router;

import com.belvivo.im.imui.event.CloseConversationEvent;
import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.imui.util.ImSpUtil;
import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.imui.util.ServiceHelper;
import com.belvivo.im.imui.util.UiThread;
import com.belvivo.im.imui.window.WinDowUtils;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.IMContainerProxy;
import com.belvivo.im.websocket.ServiceContainer;
import com.belvivo.im.websocket.bean.response.MessageCountResponse;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;
import com.belvivo.im.websocket.callback.ImWebSocketStatusChangedListener;
import com.belvivo.im.websocket.callback.MessageSendCallBack;

public class ImApi {

    public interface UnreadCountCallback {
        void onResult(boolean success, int count);
    }

    /**
     * 关闭会话
     */
    public static void closeConversation(){
        // The event is built with argument 0.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CloseConversationEvent(0));
    }

    /**
     * sdk的初始化
     *
     * @param context           上下文
     * @param basicInfo         初始化参数
     * @param newPushObserver   消息推送监听
     * @param statusListener    连接状态监听
     * @param serviceHolder     服务回调配置
     */
    public static void init(Context context, @Nullable ImBasicConfig basicInfo, @Nullable
            ImPushMessageObserver newPushObserver,
                            @Nullable ImWebSocketStatusChangedListener statusListener, @NonNull ImServiceHolder serviceHolder) {
        // Outside the main process nothing is set up, so later calls in that process see no
        // initialised state.
        if (ProcessUtil.isMainProcess(context)) {
            ImLogger.logInfoTagged("UxImApi","application主进程，进行初始化 = " + basicInfo);

            ImSpUtil.init(context);
            WinDowUtils.getInstance(context);
            // The holder is stored before the service container starts, so callbacks set up during
            // initService can already find it.
            ServiceHelper.sServiceCbConfig = serviceHolder;
            //刷新基本数据
            BasicInfoManager.getInstance().refreshData(basicInfo);

            ServiceContainer.get().initService(context, basicInfo, newPushObserver, statusListener);
            LocaleUtil.init(context,basicInfo.getLocale());
        } else {
            ImLogger.logInfoTagged("UxImApi","不在主进程，不会进行初始化 Thread=" + Thread.currentThread());
        }
    }

    /**
     * True only when the current activity is a ConversationActivity that is not finishing.
     */
    public static boolean isConversationShowing() {
        Activity activity = ActivityStateMonitor.getCurrentActivity();

        return activity instanceof ConversationActivity && !activity.isFinishing();
    }

    /**
     * 更新几个配置参数
     *
     * @param basicInfo (需要更新的数据信息)
     */
    public static void updateConfig(Context context, ImBasicConfig basicInfo) {
        // Refreshes the stored basic info first, then passes the same object on for the web socket
        // update.
        BasicInfoManager.getInstance().refreshData(basicInfo);
        ServiceContainer.get().updateWebSocketInfo(context, basicInfo);
    }

    /**
     * 注销--退出前，清理本地缓存
     */
    public static void logout(Context context, MessageSendCallBack messageSendCallBack) {
        // The stored basic info is cleared before the container and the message UI are told. From
        // here on the open methods find no uid and return.
        BasicInfoManager.getInstance().refreshData(null);
        IMContainerProxy.onUserLogOut(messageSendCallBack);
        MsgUiManager.getInstance(context).clearAll();
    }

    /**
     * 拉取未读数
     */
    public static void pullUnreadCount(String opUid, int uType, String orderNo, UnreadCountCallback callback) {
        // On failure the callback gets (false, 0).
        IMContainerProxy.sendPullRedCountMessage(opUid, uType, orderNo, new MessageSendCallBack() {

            @Override
            public void onFailureSend(int code, String message, String encodeMsg, byte flag) {
                if (callback != null) {
                    callback.onResult(false, 0);
                }
            }

            @Override
            public void onSuccessSend(final String json, String encodeMsg, byte flag) {
                // JSON parsing runs on a pool thread. The success result is delivered on the UI
                // thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        MessageCountResponse count = JsonUtil.parseObject(json, MessageCountResponse.class);
                        // If the reply can't be parsed, has no content or has an empty count, the
                        // callback is never called.
                        if (count == null || count.getContent() == null) {
                            return;
                        }
                        final String text = count.getContent().getCount();
                        UiThread.runUI(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(text)) {
                                    if (callback != null) {
                                        // The count text is converted with NumberUtil.toInt before
                                        // it is passed on.
                                        callback.onResult(true, NumberUtil.toInt(text));
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 新增消息监听
     *
     * @param observer 新增消息监听
     */
    public static void addPushMessageObserver2(ImPushMessageObserver observer) {
        // A null observer is ignored. The same applies to the add and remove methods below.
        if (observer != null) {
            ServiceContainer.get().addPushMessageObserver(observer);
        }
    }

    /**
     * 新增链接状态监听
     *
     * @param statusListener 新增链接状态监听回调
     */
    public static void addWebSocketStatusListener(ImWebSocketStatusChangedListener statusListener) {
        if (statusListener != null) {
            ServiceContainer.get().addWebSocketStatusChangedListener(statusListener);
        }
    }

    /**
     * 删除消息监听
     *
     * @param observer 删除消息监听
     */
    public static void removePushMessageObserver2(ImPushMessageObserver observer) {
        if (observer != null) {
            ServiceContainer.get().removePushMessageObserver(observer);
        }
    }

    /**
     * 删除链接状态监听
     *
     * @param statusListener 删除链接状态监听
     */
    public static void removeWebSocketStatusListener(ImWebSocketStatusChangedListener statusListener) {
        if (statusListener != null) {
            ServiceContainer.get().removeWebSocketStatusChangedListener(statusListener);
        }
    }

    /**
     * 空实现
     */
    public static void setReserved(boolean isReserved) {
    }

    /**
     * 设置是否免提
     *
     * @param isSpeakOut 是否免提
     */
    public static void setSpeakOut(boolean isSpeakOut) {
        WinDowUtils.setIsSpeakOut(isSpeakOut);
    }

    /**
     * 静音：新消息横幅不再响提示音（setSpeakOut 的反面）
     */
    public static void setMuted(boolean muted) {
        setSpeakOut(!muted);
    }

    /**
     * 会话页是否在前台（同 isConversationShowing）
     */
    public static boolean isActive() {
        return isConversationShowing();
    }

    /**
     * 关闭会话（同 closeConversation）
     */
    public static void close() {
        closeConversation();
    }

    /**
     * 设置延时
     *
     * @param delay 延时
     */
    public static void setDelay(long delay) {
        WinDowUtils.setDELAY(delay);
    }

    /**
     * 打开会话
     *
     * @param activity           上下文
     * @param opAccountUid       对端账号的UID
     * @param opAccountType      对端账号类型
     * @param sceneCode          业务类型码
     * @param orderNo            订单号
     * @param bizIdentity        订单状态
     * @param userSubtype        用户子类型
     * @param source             入口
     */

    public static void openConversation(Activity activity, String opAccountUid, int opAccountType, int sceneCode,
                                        String orderNo, int bizIdentity, int userSubtype, int source) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Without a stored uid, nothing opens and the caller is not told.
        if (TextUtils.isEmpty(BasicInfoManager.getInstance().getUid())) {
            return;
        }

        // The receiving page reads these keys. sceneCode travels as bizNo and bizIdentity as
        // orderStatus.
        Router.buildPostcardFor("/im/conversation")
                .withString("oppositeUid", opAccountUid)
                .withInt("oppositeType", opAccountType)
                .withInt("bizNo", sceneCode)
                .withString("orderNo", orderNo)
                .withInt("orderStatus", bizIdentity)
                .withInt("userSubtype", userSubtype)
                .withInt("source", source)
                .navigation(activity);
    }

    /**
     * 打开客服
     *
     * @param activity           上下文
     * @param sceneCode          业务类型码
     * @param orderNo            订单号
     * @param source             入口
     */
    public static void openCustomerService(Activity activity, int sceneCode, String orderNo,boolean autoSendBizType,int source) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Defaults: serviceMode 0, and the horizontal business-type list is not hidden.
        openCustomerServiceWithMode(activity,sceneCode,orderNo,autoSendBizType,source,0,false);
    }

    /**
     * 打开客服
     *
     * @param sceneCode          业务类型码
     * @param orderNo            订单号
     * @param source             入口
     */
    public static void openCustomerServiceWithMode(Activity activity, int sceneCode, String orderNo,
                                                   boolean autoSendBizType, int source, int serviceMode, boolean hideHorizontalBizType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Without a stored uid, nothing opens and the caller is not told.
        if (TextUtils.isEmpty(BasicInfoManager.getInstance().getUid())) {
            return;
        }

        Router.buildPostcardFor("/im/customer_service")
                .withInt("bizNo", sceneCode)
                .withString("orderNo", orderNo)
                .withBoolean("autoSendBizType", autoSendBizType)
                .withInt("source", source)
                .withInt("serviceMode", serviceMode)
                .withBoolean("hideHorizontalBizType",hideHorizontalBizType)
                .navigation(activity);

    }
}
