/*
 * Buffers monitoring records in an ApmStore and uploads them in batches from two background
 * HandlerThreads. Every upload trigger posts message code 100 to the apm handler, whose thread
 * runs tryReport. Triggers are a connectivity change, the app leaving the foreground, a first run
 * 5000 ms after setup, and the store reaching 40 records. tryReport reads both record groups and
 * hands the blocking HTTP work to the report thread. The result is posted back to the apm thread,
 * which deletes the uploaded ids and clears the uploading flag. Receivers, callbacks and uploads
 * are set up or run only in the main process.
 */
package app.apm;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import app.monitor.sdk.AppConfig;
import app.netstat.TrafficMonitor;
import belvivo.sdk.basis.tool.utils.NetUtils;
import com.belvivo.rxretrofit.track.TrackInfo;

import java.util.Map;
import java.util.Set;

final class ApmReporter {
    /**
     * Count of started minus stopped activities, shared by all instances; reaching zero or below
     * is treated as the app going to the background.
     */
    private static int activeActivityCount;

    private Handler apmHandler;
    private HandlerThread apmThread;
    private Handler reportHandler;
    private HandlerThread reportThread;

    /**
     * True from the moment a batch is handed to the report thread until its result has been
     * applied on the apm thread.
     */
    private volatile boolean uploading = false;
    /**
     * Set when a report is requested while a batch is in flight, so exactly one more attempt is
     * scheduled once that batch finishes.
     */
    private volatile boolean pendingUpload = false;
    /**
     * elapsedRealtime at the start of the last batch; it starts at 0, so the first attempt is held
     * back only if the device booted less than one interval earlier.
     */
    private long lastUploadTime;

    private ApmStore cache;
    private boolean ignoreNextConnectivityChange = true;

    public ApmReporter(Application context) {
        initialize(context);
        cache = new ApmStore();
    }

    private void registerNetworkReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //首次执行时忽略不走逻辑
                if (ignoreNextConnectivityChange) {
                    ignoreNextConnectivityChange = false;
                    return;
                }
                // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current
                // state at once; only that first delivery is skipped, and each later change asks
                // for an upload with no delay.
                scheduleUpload(0);
            }
        };
        context.registerReceiver(networkStateReceiver, intentFilter);
    }

    /**
     * Posts message 100 only if none is queued, so repeated triggers collapse into one. A request
     * with a shorter delay is dropped while a longer one waits: a 0 ms request during the 5000 ms
     * startup wait still runs at the original time.
     */
    private void scheduleUpload(long delayMillis) {
        if (!getApmHandler().hasMessages(100)) {
            Message message = Message.obtain(getApmHandler());
            message.what = 100;
            getApmHandler().sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Returns null outside the main process, when both maps are null or empty, or when the store
     * throws; tryReport then stops without updating lastUploadTime.
     */
    private Pair<Map<Long, String>, Map<Long, String>> collectData() {
        if (!DeviceInfo.isMainProcess()) {
            return null;
        }
        try {
            Map<Long, String> typeFiveMap = cache.queryTypeFiveRecords();
            Map<Long, String> otherMap = cache.queryRecords();

            if (DeviceInfo.isEmptyMap(typeFiveMap) && DeviceInfo.isEmptyMap(otherMap)) {
                return null;
            }

            return new Pair<>(typeFiveMap, otherMap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the report thread. The map from queryTypeFiveRecords goes to the flow endpoint and
     * the other map to the log endpoint, one after the other. Each returned set holds ids that may
     * be deleted, and a null set keeps those records. An exception escaping either call yields
     * null for both, so nothing is deleted.
     */
    private Pair<Set<Long>, Set<Long>> sendData(Pair<Map<Long, String>, Map<Long, String>> pair) {
        if (!DeviceInfo.isMainProcess()) {
            return null;
        }

        if (pair == null) {
            return null;
        }

        try {
            Log.i("ApmTrack", "start upload apm data");
            //上传流量
            Set<Long> flowResult = ApmUploader.uploadFlowData(pair.first);

            //上传日志
            Set<Long> kvResult = ApmUploader.uploadLogs(pair.second);

            return new Pair<>(flowResult, kvResult);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Handler getReportHandler() {
        // Rebuilds the thread on first use and whenever getLooper returns null, which
        // HandlerThread does once the thread is no longer alive.
        if (reportHandler == null || reportThread == null || reportThread.getLooper() == null) {
            reportThread = new HandlerThread("ux_apm_report_thread", Process.THREAD_PRIORITY_BACKGROUND);
            reportThread.start();
            reportHandler = new Handler(reportThread.getLooper());
        }
        return reportHandler;
    }

    /**
     * In any other process the instance registers nothing and schedules nothing, and tryReport
     * also returns early there.
     */
    private void initialize(Application context) {
        if (!DeviceInfo.isMainProcess()) {
            return;
        }

        registerNetworkReceiver(context);
        registerActivityCallbacks(context);
        scheduleFirstReport();
    }

    /**
     * Synchronized because it runs on the apm thread and also on any thread that calls
     * recordEvent. The checks run in order: main process, network available, no batch in flight,
     * interval elapsed, data present.
     */
    private synchronized void tryReport(boolean isStartUp) {
        if (!DeviceInfo.isMainProcess()) {
            return;
        }

        if (!NetUtils.isNetworkAvailable(ApmEnvironment.getContext())) {
            return;
        }

        if (uploading) {
            pendingUpload = true;
            return;
        }

        //根据上传数据情况定义上传时间
        long uploadIntervalMills;
        // More than three counted failures in ApmUploader stretch the gap between batches from 3
        // seconds to 2 minutes.
        if (ApmUploader.shouldBackOff()) {
            uploadIntervalMills = 2 * 60 * 1000;
        } else {
            uploadIntervalMills = 3000;
        }
        // Example: not backing off and the last batch started 1200 ms ago, so 1800 ms remain and
        // the attempt is rescheduled for then.
        long timeElpased = SystemClock.elapsedRealtime() - lastUploadTime;
        if (timeElpased < uploadIntervalMills) {
            scheduleUpload(uploadIntervalMills - timeElpased);
            return;
        }

        final Pair<Map<Long, String>, Map<Long, String>> data = collectData();
        if (data == null) {
            return;
        }

        // The timestamp and flag are set only once there is data, so an empty store does not
        // restart the interval.
        lastUploadTime = SystemClock.elapsedRealtime();
        uploading = true;
        getReportHandler().post(new Runnable() {
            @Override
            public void run() {
                // sendData blocks on HTTP here rather than on the apm thread, which stays free to
                // queue new trigger messages.
                final Pair<Set<Long>, Set<Long>> result = sendData(data);
                // The result is applied on the apm thread. A null result or a null set deletes
                // nothing, so those records stay in the store for the next batch.
                getApmHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if (!DeviceInfo.isEmptyCollection(result.first)) {
                                cache.delete(result.first);
                            }
                            if (!DeviceInfo.isEmptyCollection(result.second)) {
                                cache.delete(result.second);
                            }
                        }
                        //清空上传标记
                        uploading = false;
                        // Turns any request that arrived during the batch into a single immediate
                        // message; the interval check then decides when it really runs.
                        if (pendingUpload) {
                            scheduleUpload(0);
                            pendingUpload = false;
                        }
                    }
                });
            }
        });
    }

    private void scheduleFirstReport() {
        scheduleUpload(5000);
    }

    private void registerActivityCallbacks(Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each created activity overwrites the custom device id, so it always holds the
                // class name of the most recently created activity.
                DeviceInfo.setCustomDeviceId(activity.getClass().getName());
                if (activity.getClass().getName().equals(AppConfig.getLauncherActivity())) {
                    ApmEnvironment.onLauncherCreate();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
                // Reached when the last started activity stops. TrafficMonitor reports first, then
                // an upload is requested at once.
                if (activeActivityCount <= 0) {
                    TrafficMonitor.reportIfStarted();
                    scheduleUpload(0);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }
        });
    }

    /**
     * Synchronized lazy creation of the apm thread, recreated like the report thread when its
     * looper is gone. The handler acts only on code 100, which every scheduleUpload call posts.
     */
    public synchronized Handler getApmHandler() {
        if (apmHandler == null || apmThread == null || apmThread.getLooper() == null) {
            apmThread = new HandlerThread("ux_apm_thread", Process.THREAD_PRIORITY_BACKGROUND);
            apmThread.start();
            apmHandler = new Handler(apmThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 100) {
                        tryReport(false);
                    }
                }
            };
        }
        return apmHandler;
    }

    /**
     * Empty or null strings are dropped before reaching the store. type and priority are passed to
     * the store unchanged.
     */
    protected void recordEvent(int type, String kvValue, int priority) {
        if (TextUtils.isEmpty(kvValue)) {
            return;
        }
        cache.insert(kvValue, type, priority);
        if (ApmEnvironment.isDebug()) {
            Log.i("ApmTrack", "onEvent kv : " + kvValue);
        }
        // At 40 or more stored records tryReport is called directly on the caller's thread instead
        // of through a message, and the network, in-flight and interval checks still apply.
        if (cache.count() >= 40) {
            tryReport(false);
        }
    }

    /**
     * Stores two type-1 records per stack, a full and a basic format; an empty formatted string is
     * dropped by recordEvent.
     */
    public void recordStackTrace(StackTraceElement[] partialStackTrace) {
        recordEvent(1, ReportFormatter.formatAnr(partialStackTrace), 1);
        recordEvent(1, ReportFormatter.formatAnrBasic(partialStackTrace), 1);
    }

    public void recordDeviceState() {
        recordEvent(4, ReportFormatter.formatStart(), 1);
    }

    /**
     * Same pattern as recordStackTrace with type 0: a full and a basic record per throwable.
     */
    public void recordError(Throwable throwable) {
        recordEvent(0, ReportFormatter.formatCrash(throwable), 1);
        recordEvent(0, ReportFormatter.formatCrashBasic(throwable), 1);
    }

    public void recordHttpError(TrackInfo trackInfo) {
        String netInfo = ReportFormatter.formatNet(trackInfo);
        // Only the full network record needs this guard here; the basic one is passed on and
        // recordEvent drops it if empty.
        if (!TextUtils.isEmpty(netInfo)) {
            recordEvent(2, netInfo, 3);
        }
        recordEvent(2, ReportFormatter.formatNetBasic(trackInfo), 3);
    }

    public void recordFlow(long startTime, long endTime, long upFlow, long downFlow) {
        // Stored as type 5 with priority 3.
        recordEvent(5, ReportFormatter.formatTraffic(startTime, endTime, upFlow, downFlow), 3);
    }
}
