/*
 * Lazily creates two background-priority handler threads: one that runs tracking API work and
 * store access in posting order, and one that performs the network-heavy batch uploads.
 */
package belvivo.sdk.track;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

final class TrackThreads {
    private static HandlerThread mainThread;
    private static Handler mainHandler;
    private static HandlerThread reportThread;
    private static Handler reportHandler;


    /**
     * 获取一个处理批上报逻辑的线程。
     * 最耗费网络和CPU资源的处理发生这个线程, 在 UI 线程外。
     */
    public static synchronized Handler getReportHandler() {
        // Synchronized, so concurrent callers get one thread; if getLooper returns null, as it
        // does once the thread has quit, a new thread and Handler replace the old ones.
        if (reportHandler == null || reportThread == null || reportThread.getLooper() == null) {
            int priority = Process.THREAD_PRIORITY_BACKGROUND;
            reportThread = new HandlerThread("ux_track_report_thread", priority);
            reportThread.start();
            reportHandler = new Handler(reportThread.getLooper());
        }
        return reportHandler;
    }
    /**
     * mainHandler 运行在独立的线程上
     * 处理所有 API 调用
     * 采集间隔可选择即时提交
     * 批处理会在后台进行
     * 方法调用返回时事件可能还没处理
     */
    public static synchronized Handler getMainHandler() {
        // Same creation rule as the report thread; EventReporter posts all event and report state
        // changes here so they run one at a time.
        if (mainHandler == null || mainThread == null || mainThread.getLooper() == null) {
            int priority = Process.THREAD_PRIORITY_BACKGROUND;
            mainThread = new HandlerThread("ux_track_thread", priority);
            mainThread.start();
            mainHandler = new Handler(mainThread.getLooper());
        }
        return mainHandler;
    }

}
