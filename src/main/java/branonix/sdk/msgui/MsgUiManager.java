/*
 * Queues incoming messages and shows them one at a time as a top banner, either in a floating
 * overlay view or, on Android 6.0+ without overlay permission, in a PopupWindow anchored to the
 * top activity. addMsg applies the enable flags and picks the window mode. enqueueMsg then places
 * the message after others of its kind, and showMsg either opens a fresh view for the queue head
 * or rolls a matching message into the view already open. Each show or roll posts
 * mFixedTimeRunnable on a main-looper handler, which after a delay closes the window or moves to
 * the next head. EventBus events (click, swipe, quick reply) and app or activity lifecycle
 * callbacks close the view, notify listeners and resume the queue, which is a static list held by
 * the single instance.
 */
package branonix.sdk.msgui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import branonix.sdk.msgui.bean.MsgData;
import branonix.sdk.msgui.event.DismissUiViewEvent;
import branonix.sdk.msgui.event.QuickRelyEvent;
import branonix.sdk.msgui.event.RemoveHandlerCallBackEvent;
import branonix.sdk.msgui.util.MsgUiLog;
import branonix.sdk.msgui.view.BaseUiView;
import branonix.sdk.msgui.view.FloatWindowView;
import branonix.sdk.msgui.view.FloatWindowUiView;
import branonix.sdk.msgui.view.ImUiView;
import branonix.sdk.msgui.view.MarketingUiView;

import belvivo.sdk.basis.tool.utils.ActivityStateMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息弹窗入口，这是一个单例。不同的位置调用 {@code MsgUiManager#getInstance(Context).addMsg()}
 * 使用 handler + 延时方式实现. 防止同时来很多消息时导致用户体验的问题
 */
public class MsgUiManager {

    /**
     * Built once by getInstance; because the constructor registers lifecycle callbacks and the
     * EventBus subscriber, a single instance means those registrations happen once.
     */
    private static MsgUiManager sInstance;

    /**
     * 默认的展示延时
     */
    private static long sDefaultShowDelay = MsgUiConfig.DEFAULT_DELAY;

    // 相同类型的 IM 消息，拼接的弹窗时间间隔，目前设定为 1000ms
    private static long sTwoMsgShowDelay = 1000;

    /**
     * 消息 list 队列
     */
    private static List<MsgData> sMsgDataList = new LinkedList<>();

    /**
     * Context from the first getInstance call; used to build the views and check overlay
     * permission, and its application context is cast to Application in the constructor.
     */
    private Context mContext;

    /**
     * Bound to the main looper; every removeCallbacksAndMessages(null) on it drops all pending
     * posts, so at most one mFixedTimeRunnable is waiting at any time.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Hash of the activity the PopupWindow was last shown on, compared in onActivityResumed and
     * onActivityDestroyed; stays 0 until a popup is first shown.
     */
    private int mActivityHash;

    /**
     * Set true only on showMsg's fresh-display path and set false only by dismiss; showMsg uses it
     * to choose between rolling into the open view and opening a new one.
     */
    private boolean mIsShowing = false;

    /**
     * Called after a click dismissal, in the order added; each call is wrapped so one listener
     * throwing does not stop the rest.
     */
    private List<MsgClickListener> mMsgClickListeners = new ArrayList<>();

    /**
     * Called after a quick-reply dismissal with the message and the chosen reply, each call
     * guarded against exceptions.
     */
    private List<QuickReplyListener> mQuickReplyListeners = new ArrayList<>();

    /**
     * Receives show for every fresh display and roll, and dismiss with a type code from the list
     * in ShowDismissListener.
     */
    private List<ShowDismissListener> mShowListeners = new ArrayList<>();

    /**
     * When false, addMsg and cacheMarketingMsg reject type "1" messages and return false.
     */
    private boolean mImEnabled = true;

    /**
     * When false, addMsg and cacheMarketingMsg reject type "2" messages and return false.
     */
    private boolean mMarketingEnabled = true;

    /**
     * The three views are created together by ensureViews on the first showMsg; if any one is
     * null, all three are rebuilt.
     */
    private FloatWindowView mFloatView;
    private ImUiView mImUiView;
    private MarketingUiView mMarketingUiView;

    /**
     * The view bound to the message on screen: mImUiView for type "1", mMarketingUiView for type
     * "2"; isRollRefreshWhenShowing reads its message to decide on rolling.
     */
    private BaseUiView mCurrentView;

    /**
     * Last message shown or rolled in; set to null by dismissAndReset and by the event handlers.
     * Drives queue placement, the delay choice and the timer's roll-or-close decision.
     */
    private MsgData mLastShowMsgData = null;

    /**
     * Recomputed on every addMsg; chooses the show path in showMsg and which window dismiss
     * closes.
     */
    private boolean mUsingPopupWindow = false;

    /**
     * Non-null only between showInPopupWindow and dismissPopupWindow.
     */
    private PopupWindow mPopupWindow = null;

    /**
     * Filled only by cacheMarketingMsg and emptied by clearAll and by a swipe on a type "2" card;
     * nothing in this class moves these into sMsgDataList.
     */
    private LinkedList<MsgData> mPendingMarketingMsgs = new LinkedList<>();

    /**
     * 暂时调试时使用
     */
    private boolean mQueueMarketingMsgs = false;

    /**
     * Fires one delay after the last show or roll. An empty queue closes the window. A head of the
     * same type as the last shown message that the open view accepts is rolled into it. Any other
     * head closes the window first, so showMsg takes the fresh-display path instead of the roll path.
     */
    private Runnable mFixedTimeRunnable = new Runnable() {
        @Override
        public void run() {
            MsgUiLog.debug("UXMsgUiManager",
                    "进入 mFixedTimeRunnable, mLastShowMsgData=" + mLastShowMsgData + "\t sMsgDataList=" + sMsgDataList);

            // Nothing left to show, so the open window closes and listeners get dismiss type "6".
            if (sMsgDataList.size() == 0) {
                dismissAndReset();
            } else if (mLastShowMsgData == null) {
                // Nothing has been shown since the last reset, so the timer just ends without
                // reposting; the queue waits for the next addMsg, event or return to the
                // foreground.
                return;
            } else {
                // With the window closed, a matching type is enough and showHeadMsg takes the
                // fresh path. With it open, the head must also pass isRollRefreshWhenShowing, e.g.
                // an IM head whose fuid equals the shown IM's.
                if (TextUtils.equals(mLastShowMsgData.getType(), sMsgDataList.get(0).getType())
                        && (!mIsShowing || isRollRefreshWhenShowing(sMsgDataList.get(0)))) {
                    MsgUiLog.debug("UXMsgUiManager", "mFixedTimeRunnable 中 相同则 滚动添加");
                    showHeadMsg();
                } else {
                    MsgUiLog.debug("UXMsgUiManager", "mFixedTimeRunnable 中 不同，先dimiss，再添加");
                    // dismissAndReset clears mIsShowing, which is what sends the following
                    // showHeadMsg down the fresh-display path.
                    dismissAndReset();
                    showHeadMsg();
                }
            }
        }
    };

    /**
     * Private so that getInstance is the only way in; it wires up background and foreground
     * handling, per-activity popup cleanup and the EventBus subscriber.
     */
    private MsgUiManager(Context context) {
        this.mContext = context;
        // 生命周期.
        // activity 退到后台后, 不再弹窗.
        ActivityStateMonitor.addActivityStateChangeCallback(new ActivityStateMonitor.ActivityStateChangeCallback() {
            @Override
            public void changeToBackground() {
                MsgUiLog.debug("UXMsgUiManager", " 生命周周期 changeToBackground ");
                // dismiss only closes the window and clears mIsShowing; the queue and any posted
                // timer stay, and showMsg refuses to display while the app is in the background.
                dismiss();
            }

            @Override
            public void changeToForeground() {
                MsgUiLog.debug("UXMsgUiManager", " 生命周周期 changeToForeground ");
                // 回到前台. 恢复队列消息
                if (sMsgDataList.size() > 0) {
                    // The head is taken out and passed back through addAndShow so enqueueMsg
                    // places it again; e.g. queue [IM, marketing] with an IM last shown:
                    // findLastIndexOfType("1") on [marketing] gives -1, so the IM goes back to the
                    // front and is shown at once.
                    MsgData msgData = sMsgDataList.remove(0);
                    addAndShow(msgData);
                }
            }
        });

        // activity 销毁, 或不同 activity onResume 且采用了 PopupWindow 时, 关闭弹窗
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 1 相同 activity：不需要对弹窗做任何事
                // 2 不同 activity：如果采用 PopupWindow，则需要移除弹窗。
                if (activity.hashCode() != mActivityHash && mUsingPopupWindow) {
                    dismiss();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 一旦销毁，立即回收掉 PopupWindow。
                if (activity.hashCode() == mActivityHash && mUsingPopupWindow) {
                    dismiss();
                }
            }
        });

        // 注册 EventBus, 接收弹窗的事件
        EventBus.getDefault().register(this);
    }

    /**
     * 营销的消息需要特殊处理. 不直接显示, 只是缓存在
     * {@link #mPendingMarketingMsgs} 中
     *
     * @param msgData
     * @return false 表示被拦截, true 表示已进入缓存
     */
    private boolean cacheMarketingMsg(MsgData msgData) {
        // The same enable checks as addMsg run before caching, so a disabled type is rejected and
        // not stored.
        if (!mMarketingEnabled) {
            if (TextUtils.equals(msgData.getType(), "2")) {
                return false;
            }
        }

        if (!mImEnabled) {
            if (TextUtils.equals(msgData.getType(), "1")) {
                return false;
            }
        }
        mPendingMarketingMsgs.add(msgData);

        return true;
    }

    /**
     * Cancels all pending posts before reposting; the delay is read after the queue has changed,
     * so an IM head following a shown IM gets the shorter gap.
     */
    private void scheduleNextShow() {
        //移除旧的 runnable
        mHandler.removeCallbacksAndMessages(null);
        MsgUiLog.debug("UXMsgUiManager", "--------------------------->>> addToListAndPrepareShow  99999 发送handler");
        // 经过指定时间启动下一个弹窗，并移除当前弹窗。
        mHandler.postDelayed(mFixedTimeRunnable, getShowDelay());
    }

    /**
     * Called after a swipe; drops every queued and cached message of the swiped card's type, e.g.
     * swiping a type "2" card removes all type "2" entries from both lists.
     */
    private void removeMsgByType(DismissUiViewEvent event) {
        MsgUiLog.debug("UXMsgUiManager", "removeMarketingTypeMsgFromList() -> 删除前, size=" + sMsgDataList.size());

        // IM 消息不按类型删除
        if (TextUtils.equals(event.getMsgType(), "1")) {
            MsgUiLog.debug("UXMsgUiManager", "removeMarketingTypeMsgFromList() -> IM 消息不受影响");
            return;
        }

        //主要删除营销消息
        Iterator<MsgData> iterator = sMsgDataList.iterator();

        // Removal goes through the iterator so the list is changed safely while it is walked.
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getType(), event.getMsgType())) {
                iterator.remove();
            }
        }

        // 还需要删除 Pending 的消息
        Iterator<MsgData> pendingIterator = mPendingMarketingMsgs.iterator();

        while (pendingIterator.hasNext()) {
            MsgData next = pendingIterator.next();

            if (TextUtils.equals(next.getType(), event.getMsgType())) {
                pendingIterator.remove();
            }
        }

        MsgUiLog.debug("UXMsgUiManager", "removeMarketingTypeMsgFromList() -> 删除后, size=" + sMsgDataList.size());
    }

    /**
     * Guards showHeadMsg, which reads index 0 and would throw on an empty queue.
     */
    private void showNextIfAny() {
        if (sMsgDataList.size() > 0) {
            showHeadMsg();
        }
    }

    /**
     * Shows mCurrentView, already bound by showMsg, as a full-width popup at the top of the
     * current activity's decor view. On any early return nothing appears, yet showMsg has set
     * mIsShowing and goes on to schedule the timer.
     */
    private void showInPopupWindow() {
        Activity topActy = ActivityStateMonitor.getCurrentActivity();
        MsgUiLog.info("UXMsgUiManager", "准备展示 popupWindow topActy=" + topActy);

        try {
            if (!mUsingPopupWindow) {
                return;
            }

            if (topActy == null) {
                // 找不到当前 Activity, 不弹了.
                return;
            }

            if (topActy.isFinishing()) {
                return;
            }

            // Recorded before showing so the lifecycle callbacks can match the host activity
            // later.
            mActivityHash = topActy.hashCode();

            mPopupWindow = new PopupWindow(mCurrentView, ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopupWindow.setOutsideTouchable(false);

            // 绑定在这个 activity
            mPopupWindow.showAtLocation(topActy.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            MsgUiLog.info("UXMsgUiManager", " popupWindow  正式展示");
        } catch (Exception e) {
            // Releases a popup that was built but failed to show, and resets the field to null.
            dismissPopupWindow();
            MsgUiLog.error("UXMsgUiManager", "准备展示 popupWindow时发生异常 -> " + e.toString());
        }
    }

    /**
     * Callers must ensure the queue is non-empty, since get(0) throws otherwise.
     */
    private void showHeadMsg() {
        MsgData msgData = sMsgDataList.get(0);
        showMsg(msgData);
    }

    private void showMsg(MsgData msgData) {
        // Returns before any queue change, so messages stay queued while the app is in the
        // background.
        if (!ActivityStateMonitor.isAppOnForeground()) {
            MsgUiLog.debug("UXMsgUiManager", "app 处于后台，不再展示");
            return;
        }

        ensureViews();

        if (mFloatView == null
                || mImUiView == null
                || mMarketingUiView == null) {
            MsgUiLog.debug("UXMsgUiManager", " ensureToastView has bug");
            return;
        }

        //是否支持刷新当前正在显示的, 如果正在展示
        if (mIsShowing) {
            // 如果正在展示，判断正在展示的是什么
            // 营销消息最多只有一条了，所以如果正在展示营销消息，这里应该全部滚动添加掉
            // IM 消息，判断是否是同一个人。同一个人，应该滚动添加

            boolean shouldUpdate = isRollRefreshWhenShowing(msgData);

            if (!shouldUpdate) {
                MsgUiLog.debug("UXMsgUiManager", " 正在展示，但是展示类型不同, 不需要做什么 ");
                return;
            }

            MsgUiLog.debug("UXMsgUiManager", " 正在展示，应该滚动添加 msgData_7=" + msgData);
            MsgData removeMsgData = null;
            // 这个消息需要更新到正在展示的弹窗中, 从队列中移除.
            for (int i = 0; i < sMsgDataList.size(); i++) {
                if (msgData == sMsgDataList.get(i)) {
                    MsgUiLog.error("UXMsgUiManager", "------------- 相等 i=" + i + "\t msgData_7=" + msgData);
                    removeMsgData = sMsgDataList.get(i);
                    sMsgDataList.remove(i);
                    break;
                }
            }

            MsgUiLog.debug("UXMsgUiManager", "\t removeMsgData=" + removeMsgData);

            if (removeMsgData == null) {
                return;
            }

            notifyShow(removeMsgData);
            mLastShowMsgData = removeMsgData;
            // 滚动更新展示内容
            mCurrentView.rollMsgData(removeMsgData);
            scheduleNextShow();

            return;
        }

        // On this path the argument is not read; the queue head is shown, which is what
        // showHeadMsg passes in.
        final MsgData head = sMsgDataList.remove(0);

        this.mIsShowing = true;

        // Any other type leaves mCurrentView as it was, which is the marketing view right after
        // ensureViews.
        switch (head.getType()) {
            case "1":
                mCurrentView = mImUiView;
                break;
            case "2":
                mCurrentView = mMarketingUiView;
                break;
        }

        // Listeners hear about the message before it is bound and put on screen.
        notifyShow(head);

        mLastShowMsgData = head;

        // 准备展示 ...
        mCurrentView.bindMsgData(head);

        if (mUsingPopupWindow) {
            // 采用 弹框
            MsgUiLog.error("UXMsgUiManager", " --------  展示 popupWindow");
            showInPopupWindow();
        } else {
            MsgUiLog.error("UXMsgUiManager", " --------  展示 悬浮窗");
            // Overlay mode: the shared floating view hosts whichever UI view was selected.
            mFloatView.setUiView(mCurrentView);
            mFloatView.show();
        }

        // Starts the countdown after which mFixedTimeRunnable closes this view or advances.
        scheduleNextShow();

        MsgUiLog.debug("UXMsgUiManager", "showWindow() isOver");
    }

    /**
     * Inserts the message by priority rather than simply appending. If it matches the type last
     * shown, it goes right after the last queued message of that type, or to the front if there is
     * none. Otherwise a non-type-"2" message goes after the last queued IM, and anything else is
     * appended.
     */
    private void enqueueMsg(MsgData msgData) {
        boolean appear = false;
        int lastIndex = -1;

        if (mLastShowMsgData != null) {
            // 1 这个营销消息要做特殊处理. 直接排到最后一个营销消息后
            if (TextUtils.equals(mLastShowMsgData.getType(), "2")
                    &&
                    TextUtils.equals(msgData.getType(), "2")) {
                // Example: last shown "2", queue [IM x, m1, IM y], new m2: lastIndex is 1, giving
                // [IM x, m1, m2, IM y].
                appear = true;
                lastIndex = findLastIndexOfType("2");
            }
            // 2 相同的IM消息, 也直接放在最后一个 IM 消息后
            else if (TextUtils.equals(mLastShowMsgData.getType(), "1")
                    &&
                    TextUtils.equals(msgData.getType(), "1")) {
                appear = true;
                lastIndex = findLastIndexOfType("1");
            }

            if (appear) {
                // No message of this type is queued, so it goes to the front and is shown next.
                if (lastIndex < 0) {
                    LinkedList<MsgData> cache = new LinkedList<>(sMsgDataList);
                    sMsgDataList.clear();
                    sMsgDataList.add(msgData);
                    sMsgDataList.addAll(cache);
                } else {
                    LinkedList<MsgData> cache = new LinkedList<>(sMsgDataList);
                    sMsgDataList.clear();
                    for (int i = 0; i < cache.size(); i++) {
                        sMsgDataList.add(cache.get(i));
                        if (i == lastIndex) {
                            sMsgDataList.add(msgData);
                        }
                    }
                }

                return;
            }
        }

        // Example with nothing shown: queue [m1, IM a, m2] and new IM b give lastIMIndex 1, so
        // [m1, IM a, IM b, m2]. hasImMsgQueued guarantees the loop finds an IM, so the
        // cache.size()-1 start value is always overwritten.
        if (hasImMsgQueued() && !TextUtils.equals(msgData.getType(), "2")) {
            // 营销消息除外.
            // 如果 msgDataList 存在 IM，应该把自己插入 IM 消息后。
            // 如果 msgDataList 不存在 IM，则可以直接插入到 msgDataList
            MsgUiLog.debug("UXMsgUiManager", "addMsgAndSort() -> 排序前的队列=" + sMsgDataList + "\t msgData_12=" + msgData);

            LinkedList<MsgData> cache = new LinkedList<>(sMsgDataList);
            sMsgDataList.clear();

            int lastIMIndex = cache.size() - 1;
            for (int i = 0; i < cache.size(); i++) {
                if (TextUtils.equals(cache.get(i).getType(), "1")) {
                    lastIMIndex = i;
                }
            }

            for (int i = 0; i < cache.size(); i++) {
                sMsgDataList.add(cache.get(i));

                if (i == lastIMIndex) {
                    sMsgDataList.add(msgData);
                }
            }

            MsgUiLog.debug("UXMsgUiManager", "addMsgAndSort() -> 排序后的队列=" + sMsgDataList + "\t msgData_12=" + msgData);
        } else {
            // msgDataList 不存在 IM
            sMsgDataList.add(msgData);
        }
    }

    /**
     * The entry point for both addMsg and the foreground resume: the message is queued first, and
     * then either the head is shown or the open view is refreshed.
     */
    private void addAndShow(MsgData msgData) {
        // 策略 1： 排队时， 如果有一样类型的，放在队列中同类型消息之后
        // 策略 2： 展示时，如果正在显示，判断与正在显示类型是否相同，相同=》拼接，不同=》等待播放
        enqueueMsg(msgData);

        MsgUiLog.debug("UXMsgUiManager",
                "isShow=" + mIsShowing
                        + "\t mLastShowMsgData=" + mLastShowMsgData
                        + "\t msgData_8=" + msgData + "\t ");

        if (!mIsShowing) {
            // Window closed: display the head at once, which may be a different message than the
            // one just added.
            showNextIfAny();
        } else if (mLastShowMsgData != null) {
            // 只有 IM 消息才会有入队列缓存的需求
            if (TextUtils.equals(mLastShowMsgData.getType(), "1")) {
                if (TextUtils.equals(mLastShowMsgData.getType(), msgData.getType())) {

                    MsgUiLog.debug("UXMsgUiManager", "<<< --------------------------- mFixedTimeRunnable  66666 移除handler");
                    mHandler.removeCallbacksAndMessages(null);
                    // Walks a copy because showMsg removes rolled messages from sMsgDataList.
                    // Queued IMs with the shown fuid are rolled in and removed, and others stay
                    // queued.
                    for (MsgData queuedMsg : new LinkedList<>(sMsgDataList)) {
                        showMsg(queuedMsg);
                    }

                    MsgUiLog.debug("UXMsgUiManager", "--------------------------->>> addToListAndPrepareShow  3333 调用 removeAllMsgAndPostDelayAgain");
                    // showMsg already reschedules on each roll; this call also restarts the timer
                    // when nothing was rolled.
                    scheduleNextShow();
                }
            }
        }
    }

    /**
     * msgData may be null, e.g. from dismissAndReset when nothing was shown; each listener call is
     * guarded against exceptions.
     */
    private void notifyDismiss(MsgData msgData, String dismissType) {
        for (ShowDismissListener showListener : mShowListeners) {
            try {
                showListener.dismiss(msgData, dismissType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called for fresh displays and rolls alike, so listeners see every message that reaches the
     * screen.
     */
    private void notifyShow(MsgData msgData) {
        for (ShowDismissListener showListener : mShowListeners) {
            try {
                showListener.show(msgData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the clicked card's message from the event, not mLastShowMsgData.
     */
    private void notifyClick(DismissUiViewEvent event) {
        for (MsgClickListener msgClickListener : mMsgClickListeners) {
            try {
                msgClickListener.onClickMsgUi(event.getMsgData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports type "6" for the last shown message before clearing it, so getShowDelay and
     * enqueueMsg stop treating it as current.
     */
    private void dismissAndReset() {
        notifyDismiss(mLastShowMsgData, "6");
        mLastShowMsgData = null;

        dismiss();
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                // 防止 mPopupWindow 关联的 Activity 在弹出期间被销毁，在 dismiss 时发生异常
                e.printStackTrace();
            }
            // Set to null even if dismiss threw, so the next show creates a fresh popup.
            mPopupWindow = null;
        }
    }

    /**
     * Rebuilds all three views if any is missing, and resets mCurrentView to the marketing view as
     * a default.
     */
    private void ensureViews() {
        if (mFloatView == null
                || mImUiView == null
                || mMarketingUiView == null) {

            mFloatView = new FloatWindowUiView(mContext);
            mImUiView = new ImUiView(mContext);
            mMarketingUiView = new MarketingUiView(mContext);

            mCurrentView = mMarketingUiView;
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static MsgUiManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MsgUiManager.class) {
                if (sInstance == null) {
                    sInstance = new MsgUiManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns -1 when no queued message has the given type.
     */
    private int findLastIndexOfType(String type) {
        int lastIndex = -1;

        for (int i = 0; i < sMsgDataList.size(); i++) {
            if (TextUtils.equals(sMsgDataList.get(i).getType(), type)) {
                lastIndex = i;
            }
        }

        return lastIndex;
    }

    /**
     * 如果正在展示 IM 且队首也是 IM，则使用 sTwoMsgShowDelay，否则使用默认时间
     */
    private long getShowDelay() {
        // Example: IM last shown and IM at the head gives 1000 ms; a marketing head gives the
        // default delay.
        long delay = sDefaultShowDelay;

        if (sMsgDataList.size() > 0
                && mLastShowMsgData != null
                && TextUtils.equals(mLastShowMsgData.getType(), "1")
                && TextUtils.equals(sMsgDataList.get(0).getType(), mLastShowMsgData.getType())) {

            MsgUiLog.debug("UXMsgUiManager", "getTwoMsgInteranl返回1000ms,  " + "mLastShowMsgData=" +
                    mLastShowMsgData + "\t  sMsgDataList.get(0)=" + sMsgDataList.get(0));
            delay = sTwoMsgShowDelay;
        }

        return delay;
    }

    /**
     * True as soon as one queued message has type "1"; false on an empty queue.
     */
    private boolean hasImMsgQueued() {
        for (MsgData msgData : sMsgDataList) {
            if (TextUtils.equals(msgData.getType(), "1")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 展示时判断是否要滚动展示
     * <p>
     * 如果正在展示，判断正在展示的是什么
     * 营销消息最多只有一条了，所以如果正在展示营销消息，这里应该全部滚动添加掉
     * IM 消息，判断是否是同一个人。同一个人，应该滚动添加
     *
     * @param msgData 用户传入的 msgData
     */
    private boolean isRollRefreshWhenShowing(MsgData msgData) {
        // Reads what the open view is bound to, not mLastShowMsgData; the two can differ when a
        // message's type matched no view.
        MsgData showingMsg = mCurrentView.getMsgData();
        MsgUiLog.debug("UXMsgUiManager", "msgData_5=" + msgData + "\t showingMsg=" + showingMsg);

        // An open view with nothing bound never accepts a roll.
        if (showingMsg == null) {
            MsgUiLog.debug("UXMsgUiManager", "isRollRefreshWhenShowing() -> 1111111  return  false");
            return false;
        }

        // A locked view refuses every roll, whatever the type.
        if (TextUtils.equals(msgData.getType(), showingMsg.getType()) && !mCurrentView.isRollRefreshLocked()) {
            if (TextUtils.equals(msgData.getType(), "2")) {
                //如果正在展示的是营销消息 滚动添加
                MsgUiLog.debug("UXMsgUiManager", "isRollRefreshWhenShowing() -> 2222  return  true");
                return true;
            }
            // The fuid must be non-empty, so two IM messages that both have an empty fuid are
            // never merged.
            if (TextUtils.equals(msgData.getType(), "1")
                    && !TextUtils.isEmpty(msgData.getIm().getFuid())
                    && TextUtils.equals(showingMsg.getIm().getFuid(), msgData.getIm().getFuid())) {
                // msgData 是 IM 消息, fuid 还得相等
                MsgUiLog.debug("UXMsgUiManager", "isRollRefreshWhenShowing() -> 33333  return  true");
                return true;
            }
        }
        MsgUiLog.debug("UXMsgUiManager", "isRollRefreshWhenShowing() -> 444  return  false");

        return false;
    }

    /**
     * 添加一条消息
     * 如果正在展示的是营销消息 滚动添加
     * 如果展示的是不同类型或 IM 的不同人就要队列等候
     *
     * @param msgData
     */
    public boolean addMsg(MsgData msgData) {
        // When caching is on, type "2" messages skip the enable checks here and go only to the
        // pending list; they are not displayed.
        if (mQueueMarketingMsgs && TextUtils.equals(msgData.getType(), "2")) {
            return cacheMarketingMsg(msgData);
        }

        // 1 全局控制
        if (!mMarketingEnabled) {
            if (TextUtils.equals(msgData.getType(), "2")) {
                return false;
            }
        }

        // 2 全局控制
        if (!mImEnabled) {
            if (TextUtils.equals(msgData.getType(), "1")) {
                return false;
            }
        }

        // 6.0 以上没有悬浮窗权限时使用 PopupWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Re-evaluated on every add. The mode chosen here is also the one dismiss uses to
            // close the current window.
            mUsingPopupWindow = !Settings.canDrawOverlays(mContext);
        } else {
            mUsingPopupWindow = false;
        }

        MsgUiLog.debug("UXMsgUiManager", "add(MsgData) -> addToListAndPrepareShow isUsingPopupWindow : " + mUsingPopupWindow);

        // Returns true once the message is queued, whether or not it is displayed.
        addAndShow(msgData);

        return true;
    }

    /**
     * No duplicate check: a listener added twice is called twice.
     */
    public void addShowListener(ShowDismissListener listener) {
        mShowListeners.add(listener);
    }

    public void addClickListener(MsgClickListener listener) {
        mMsgClickListeners.add(listener);
    }

    public void addQuickReplyListener(QuickReplyListener listener) {
        mQuickReplyListeners.add(listener);
    }

    /**
     * Empties both queues and closes the window; mLastShowMsgData and any posted timer stay, and
     * when the timer fires on the empty queue it calls dismissAndReset.
     */
    public void clearAll() {
        sMsgDataList.clear();
        mPendingMarketingMsgs.clear();

        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissUiViewEvent(DismissUiViewEvent event) {
        MsgUiLog.debug("UXMsgUiManager", "接收到 DismissUiViewEvent -> " + event);
        MsgUiLog.debug("UXMsgUiManager", "<<< --------------------------- onDismissUiViewEvent  77777 移除handler");
        mHandler.removeCallbacksAndMessages(null);
        dismiss();

        switch (event.getMotionEventType()) {
            case DismissUiViewEvent.TYPE_CLICK:
                notifyDismiss(event.getMsgData(), "3");
                notifyClick(event);
                break;
            case DismissUiViewEvent.TYPE_SWIPE:
                notifyDismiss(event.getMsgData(), "4");
                removeMsgByType(event);
                break;
        }

        mLastShowMsgData = null;

        showNextIfAny();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickReplyEvent(QuickRelyEvent event) {
        MsgUiLog.debug("UXMsgUiManager", " 接收到  QuickRelyEvent=" + event);
        MsgUiLog.debug("UXMsgUiManager", "<<< --------------------------- onQuickReplyEvent  9999 移除 handler");
        mHandler.removeCallbacksAndMessages(null);
        dismiss();

        notifyDismiss(event.getMsgData(), "5");
        for (QuickReplyListener quickReplyListener : mQuickReplyListeners) {
            try {
                quickReplyListener.onClickQuickReply(event.getMsgData(), event.getReplyBean());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mLastShowMsgData = null;

        showNextIfAny();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveHandlerCallBackEvent(RemoveHandlerCallBackEvent event) {
        MsgUiLog.debug("UXMsgUiManager", " 接收到 RemoveHandlerCallBackEvent -> " + event);
        MsgUiLog.debug("UXMsgUiManager", "<<< --------------------------- onRemoveHandlerCallBackEvent  88888 移除 handler");
        mHandler.removeCallbacksAndMessages(null);

        if (event.isShouldPostDelayAgain()) {
            MsgUiLog.debug("UXMsgUiManager", "--------------------------->>> onRemoveHandlerCallBackEvent  444444 发送handler");
            mHandler.postDelayed(mFixedTimeRunnable, getShowDelay());
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        MsgUiLog.debug("UXMsgUiManager", "dismiss() -> isUsingPopupWindow=" + mUsingPopupWindow);
        if (mUsingPopupWindow) {
            // 直接移除弹框
            dismissPopupWindow();
        } else {
            // 否则移除悬浮框
            if (mFloatView != null) {
                mFloatView.dismiss();
            }
        }
        this.mIsShowing = false;
    }

    /**
     * Registered through addClickListener and called after a card click.
     */
    public interface MsgClickListener {
        void onClickMsgUi(MsgData msgData);
    }

    /**
     * Registered through addQuickReplyListener and called after a quick-reply event with the reply
     * the user picked.
     */
    public interface QuickReplyListener {
        void onClickQuickReply(MsgData msgData, MsgData.ImBean.QuickReplyBean quickReplyBean);
    }

    /**
     * Registered through addShowListener; show fires on every fresh display or roll, and dismiss
     * fires with one of the codes listed below.
     */
    public interface ShowDismissListener {
        /**
         * @param msgData     弹出的 msgData
         * @param dismissType 关闭的类型. 3 卡片点击 4 卡片消失 5 快速回复 6 切换下一个消息
         */
        void dismiss(@Nullable MsgData msgData, String dismissType);

        /**
         * 展示消息
         *
         * @param msgData
         */
        void show(MsgData msgData);
    }
}
