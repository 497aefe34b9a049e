/*
 * Buffers tracking events in a local store and uploads them to the server in batches. The public
 * report methods post work to the TrackThreads main handler thread, where each event is built as
 * JSON and passed to onEvent, which stores it and asks for an upload when it is real-time or the
 * store reaches the batch size. report throttles requests, collects a batch, sends it on the
 * report handler thread, then returns to the main handler thread to delete acknowledged rows and
 * rerun if more requests arrived. Uploads are also triggered five seconds after setup, on
 * connectivity broadcasts and when no activity is started.
 */
package belvivo.sdk.track;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.NetUtils;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.track.debug.TrackDebugger;

import java.util.Map;
import java.util.Set;

final class EventReporter {
    /**
     * Rows are deleted only by the ids the server reports as submitted, so anything unacknowledged
     * stays here for a later batch.
     */
    private EventStore storage;

    /**
     * 是否有批处理正在进行中
     */
    private boolean reporting = false;

    /**
     * 是否需要对未上报的数据触发一轮新的批处理
     */
    private boolean reportPending = false;

    /**
     * 最近一次触发批量上报的时间
     */
    private long lastReportTime;

    /**
     * 批量上报任务
     */
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // One shared instance, so removeCallbacks can cancel an earlier delayed or queued run
            // before a new one is posted; it always requests a full batch, never a real-time-only
            // one.
            report(false);
        }
    };


    // 坑爹的 Android, 注册有序广播, 啥都不干就会来一个 CONNECTIVITY_CHANGED
    private boolean skipNextConnectivityEvent = true;

    /**
     * 记录当前前台 activity 的个数, 用于侦听什么时候 UI 进入后台, 然后触发批处理
     */
    private static int foregroundCount = 0;


    /**
     * Receivers, lifecycle callbacks and the first timed upload are set up only in the main
     * process, but the server time sync is requested in every process.
     */
    public EventReporter(Application application) {
        storage = new SqliteEventStore();
        init(application);
        UXTrackReporter.syncServerTime();
    }

    /**
     * 创建实时事件批次
     */
    private androidx.core.util.Pair<Map<Long, String>, Map<Long, String>> collectEvents(boolean skipStarts) {
        // Returns null when not in the main process, when both queries are empty or when the store
        // throws, so callers treat null as "nothing to send".
        if (!TrackUtils.isMainProcess())
            return null;

        try {
            boolean isWeakNet = TrackUtils.isWeakNetwork();
            Map<Long, String> startEvents = null;
            // When skipStarts is true the first map stays null, and only the second query's rows
            // go into the batch.
            if (!skipStarts) {
                startEvents = storage.queryEvents(true, isWeakNet);
            }
            Map<Long, String> otherEvents = storage.queryEvents(false, isWeakNet);
            // A batch is built if either map has rows, so one side may be null or empty in the
            // returned pair.
            if (TrackUtils.isEmptyMap(startEvents) && TrackUtils.isEmptyMap(otherEvents)) {
                return null;
            }
            return new androidx.core.util.Pair<>(startEvents, otherEvents);
        } catch (Exception e) {
            e.printStackTrace();
            TrackUtils.reportError(e);
        }
        return null;
    }

    /**
     * 提交实时事件批次
     * @return 成功提交的记录ID
     */
    private androidx.core.util.Pair<Set<Long>, Set<Long>> submitEvents(final androidx.core.util.Pair<Map<Long, String>, Map<Long, String>> events) {
        // Runs on the report handler thread; returns null on any exception, which leaves every row
        // of the batch in the store for a retry.
        if (!TrackUtils.isMainProcess()) return null;
        try {
            XLogger.info("UXTrack", "start submitting data");
            if (UXTrack.getConfig().isDebugEnabled()) {
                TrackDebugger.getInstance().logMessage("start submitting data");
            }

            // The two maps are sent as separate requests, and each returns only the ids it
            // accepted, so one can succeed while the other fails.
            Set<Long> startIds = UXTrackReporter.submitStartBatch(events.first);
            Set<Long> eventIds = UXTrackReporter.submitEventBatch(events.second);

            return new androidx.core.util.Pair<>(startIds, eventIds);
        } catch (Exception e) {
            e.printStackTrace();
            TrackUtils.reportError(e);
        }
        return null;
    }


    private void init(Application application) {
        // Outside the main process nothing is registered and no timed upload is queued.
        if (!TrackUtils.isMainProcess())
            return;
        registerNetworkReceiver(application);
        registerLifecycleCallbacks(application);
        scheduleReport();
    }


    /**
     * 根据是否标记了 real_time 属性从参数中删除这个属性，并且返回它的值
     */
    private boolean isRealTime(Map<String, String> params) {
        if (params == null) {
            return false;
        }
        // The key is removed from the caller's map even when its value is not "true", so it never
        // reaches the built event JSON.
        String rt = params.remove("real_time");
        return !TextUtils.isEmpty(rt)
                && "true".equalsIgnoreCase(rt);
    }

    /**
     * 处理上报事件(写入本地缓存, 如果有实时上报，则立即触发实时上报)
     *
     * @param type    事件类型
     * @param json    事件json字符串
     * @param isRealTime 是否实时上报
     */
    private void onEvent(int type, String json, boolean isRealTime) {
        // Empty or null JSON is dropped before anything is stored or logged.
        if (TextUtils.isEmpty(json))
            return;
        // shoule use single thread to write
        storage.insertEvent(json, type, isRealTime ? 1 : 0);
        if (UXTrack.getConfig().isDebugEnabled()) {
            // Type -1 is used only by reportRawEvent, and the debugger logs those as messages
            // instead of events.
            if (type == -1) {
                TrackDebugger.getInstance().logMessage(json);
            } else {
                TrackDebugger.getInstance().logEvent(json);
            }
        }

        XLogger.info("UXTrack", "onEvent kv : " + json);
        // 处理立即上报的数据
        if (isRealTime) {
            report(true);
        }

        // 批大小阈值超标处理
        if(UXTrack.isDebugEnabled() || storage.count() >= UXTrack.getConfig().getBatchSize()) {
            report(false);
        }
    }


    /**
     * 触发批量上报, 可选是不是只上报实时数据。
     *
     * @param realTimeOnly 是否只上报实时的
     */
    private void report(boolean realTimeOnly) {
        // Called only on the main handler thread, so reporting, reportPending and lastReportTime
        // need no locking.
        if (!TrackUtils.isMainProcess())
            return;
        // 没有网络不做上报处理。
        if (!NetUtils.isNetworkAvailable(UXTrack.getContext())) {
            return;
        }
        // 已经有批上报在运行, 所以只标记 reportPending 即可
        if (reporting) {
            reportPending = true;
            return;
        }
        // 发生过失败之后, 需要放慢上报的频率
        long failDelay = UXTrackReporter.isFailureLimitReached() ? 15000 : 2000;
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastReportTime;
        // Example: with a 2000 ms gap and the last batch 500 ms ago, reportRunnable is rescheduled
        // in 1500 ms, replacing any earlier schedule, and that retry is a full batch even if this
        // call was real-time only.
        if (delta < failDelay && !UXTrack.isDebugEnabled()) {
            // 频率太高, 所以取消当前的消息, 进行延迟处理。
            TrackThreads.getMainHandler().removeCallbacks(reportRunnable);
            TrackThreads.getMainHandler().postDelayed(reportRunnable, failDelay - delta);
            return;
        }
        // 创建记录批次
        final androidx.core.util.Pair<Map<Long, String>, Map<Long, String>> events = collectEvents(realTimeOnly);
        if (events == null) {
            return;
        }
        // 上报并负责清理
        lastReportTime = SystemClock.elapsedRealtime();
        // 进行上报过程
        reporting = true;
        // reporting stays true until the main-thread callback below runs, so overlapping triggers
        // only set reportPending.
        TrackThreads.getReportHandler().post(new Runnable() {
            public void run() {
                final androidx.core.util.Pair<Set<Long>, Set<Long>> submitted = submitEvents(events);
                TrackThreads.getMainHandler().post(new Runnable() {
                    public void run() {
                        // A null result, from a failed submit, deletes nothing, so the whole batch
                        // stays stored.
                        if (submitted != null) {
                            if (!TrackUtils.isEmptyCollection(submitted.first)) {
                                storage.deleteEvents(submitted.first);
                            }

                            if (!TrackUtils.isEmptyCollection(submitted.second)) {
                                storage.deleteEvents(submitted.second);
                            }
                        }
                        // Cleared whether or not submission succeeded; otherwise every later
                        // report call would only set reportPending.
                        reporting = false;
                        // 批上报过程中如果有未处理的上报请求,
                        // 这次批处理完也需要再次触发一次批处理
                        if (reportPending) {
                            // Rerunning through the shared runnable goes through the throttle
                            // again, so the follow-up batch may be delayed by the gap rule.
                            TrackThreads.getMainHandler().removeCallbacks(reportRunnable);
                            TrackThreads.getMainHandler().post(reportRunnable);
                            reportPending = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置一个定时的上报
     */
    private void scheduleReport() {
        // One-shot upload five seconds after init, so events left from earlier runs are sent
        // without waiting for a new trigger.
        TrackThreads.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                report(false);
            }
        }, 5000);
    }

    /**
     * 在app进入后台时，依靠Activity的生命周期来触发上报
     */
    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // foregroundCount is static, so every EventReporter instance in the process
                // updates the same counter.
                foregroundCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foregroundCount--;
                // When the count falls to zero or below, the app has no started activity and a
                // full batch is posted to the main handler thread.
                if (foregroundCount <= 0) {
                    TrackThreads.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            report(false);
                        }
                    });

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * 侦听网络连接变化
     */
    private void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registering for this sticky action delivers the current state at once; only that
                // first delivery is skipped.
                if (skipNextConnectivityEvent) {
                    skipNextConnectivityEvent = false;
                    return;
                }
                // Every later broadcast, including a loss of connection, posts a full batch;
                // report itself returns early when no network is available.
                TrackThreads.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        report(false);
                    }
                });
            }
        }, filter);
    }


    public void reportRawEvent(final TrackParams params) {
        TrackThreads.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Built on the main handler thread from the params passed in; the result is stored
                // with type -1 and is never real-time.
                String json = TrackEventBuilder.buildAppStartEvent(params);
                onEvent(-1, json, false);
            }
        });
    }

    public void reportEvent(final String eventId, final String sourceId, final int eventType, final Map<String, String> params) {
        // Time is taken on the caller's thread before posting, so the event keeps its call time
        // even if the queue is slow.
        final long time = TrackUtils.getServerTimeMillis();
        // 转发到事件线程运行
        TrackThreads.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Reads and removes real_time from params on the main handler thread, so the
                // caller's map is changed later, not during this call.
                boolean isRealTime = isRealTime(params);
                String json = TrackEventBuilder.buildEvent(eventType, eventId, sourceId, params, time, isRealTime);
                onEvent(eventType, json, isRealTime);
            }
        });
    }

    public void reportDuration(final String eventId, final String sourceId,
                               final long startTime, final long endTime, final Map<String, String> params) {
        // 转发到事件线程运行
        TrackThreads.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean isRealTime = isRealTime(params);
                String json = TrackEventBuilder.buildTimedEvent(eventId, sourceId, startTime, endTime, params, isRealTime);
                // Timed events are always stored with type 1, whatever their event id.
                onEvent(1, json, isRealTime);
            }
        });
    }
}
