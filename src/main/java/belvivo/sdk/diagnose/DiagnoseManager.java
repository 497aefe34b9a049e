package belvivo.sdk.diagnose;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Network check of the about page: opens a TCP connection to the long-connection server
 * ("host:port" set beforehand) and shows whether it could be reached and how long it took.
 */
public class DiagnoseManager {

    private static final int TIMEOUT_MS = 5000;
    private static volatile String socketAddress;

    public static void setSocketAddress(String hostAndPort) {
        socketAddress = hostAndPort;
    }

    /**
     * Runs the check off the main thread and reports in a dialog on the given activity. userId,
     * deviceId and userType go into the report so it can be matched to the driver.
     */
    public static void start(final Activity activity, final String userId, final String deviceId, final int userType) {
        final String address = socketAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = check(address);
                final String report = "司机：" + userId + "（类型" + userType + "）\n设备：" + deviceId + "\n" + result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle("网络检测")
                                .setMessage(report)
                                .setPositiveButton("确定", null)
                                .show();
                    }
                });
            }
        }, "diagnose").start();
    }

    static String check(String address) {
        if (TextUtils.isEmpty(address) || !address.contains(":")) {
            return "长连接地址未配置";
        }
        int split = address.lastIndexOf(':');
        String host = address.substring(0, split);
        int port;
        try {
            port = Integer.parseInt(address.substring(split + 1).trim());
        } catch (NumberFormatException e) {
            return "长连接地址有误：" + address;
        }
        long begin = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            return "长连接 " + address + " 连接正常，耗时" + (System.currentTimeMillis() - begin) + "ms";
        } catch (Exception e) {
            return "长连接 " + address + " 连接失败：" + e.getMessage();
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
