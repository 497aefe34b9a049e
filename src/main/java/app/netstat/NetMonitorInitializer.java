/*
 * init registers the listener for network request records, then starts periodic traffic reporting.
 */
package app.netstat;

import android.app.Application;

import com.belvivo.rxretrofit.track.RequestTracker;

public class NetMonitorInitializer {
    public NetMonitorInitializer() {
    }

    public static void init(Application app) {
        //网络监控
        RequestTracker.setListener(new NetLogListener());

        //流量统计
        TrafficMonitor.start();
    }
}
