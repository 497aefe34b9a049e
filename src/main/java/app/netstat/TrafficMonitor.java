/*
 * Measures the bytes the app sends and receives in windows of about five minutes and passes each
 * window's deltas to ApmManager.reportTraffic. start sets the baselines and schedules a task on
 * the main looper. Each run reports the change since the last baseline, moves the baselines
 * forward and schedules itself again. Timestamps are wall-clock time plus the HTTP client's server
 * time offset, or plain wall-clock time if reading the offset fails.
 */
package app.netstat;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.apm.ApmManager;

import com.belvivo.rxretrofit.HttpClient;

/**
 * 流量上报
 */
public class TrafficMonitor {
    //上次上传接收字节数
    private static long lastRxBytes;

    //上次上传发送字节数
    private static long lastTxBytes;

    //上次上报时间
    private static long lastReportTime;

    private static Handler handler;
    private static boolean started;

    private static void reportTraffic() {
        long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        long txBytes = TrafficStats.getUidTxBytes(Process.myUid());
        long offset = 0L;
        try {
            offset = HttpClient.getInstance()
                    .getConfig()
                    .getServerTime()
                    .timeOffset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long nowTime = System.currentTimeMillis() + offset;

        // Example: baselines of 1000 sent and 5000 received bytes, with counters now at 1500 and
        // 5000, give upFlow 500 and downFlow 0, and this is reported. If neither delta is
        // positive, nothing is sent, but the baselines still move forward.
        long upFlow = txBytes - lastTxBytes; //上行流量
        long downFlow = rxBytes - lastRxBytes; //下行流量

        if (upFlow > 0 || downFlow > 0) {
           ApmManager.reportTraffic(lastReportTime, nowTime, upFlow, downFlow);//上报
        }

        lastRxBytes = rxBytes;
        lastTxBytes = txBytes;
        lastReportTime = nowTime;

        // Removing the pending run first keeps a single timer. An early run through
        // reportIfStarted therefore restarts the five-minute wait instead of adding a second
        // timer.
        handler.removeCallbacks(reportRunnable);
        handler.postDelayed(reportRunnable, 300000);
    }

    static public void reportIfStarted() {
        // handler is null before start, so this guard keeps reportTraffic from using it too early.
        if (started && lastReportTime > 0) {
            reportTraffic();
        }
    }

    private static Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            reportTraffic();
        }
    };

    /**
     * 启动流量监测
     */
    protected static void start() {
        started = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(reportRunnable);
        handler.postDelayed(reportRunnable, 300000);


        lastRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        lastTxBytes = TrafficStats.getUidTxBytes(Process.myUid());

        long offset = 0L;
        try {
            offset = HttpClient.getInstance()
                    .getConfig()
                    .getServerTime()
                    .timeOffset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastReportTime = System.currentTimeMillis() + offset;
    }
}
