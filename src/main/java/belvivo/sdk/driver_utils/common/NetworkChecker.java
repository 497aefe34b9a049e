/*
 * Checks connectivity in two stages and reports the outcome as empty messages on the caller's
 * Handler. Message 0 means no usable network, 1 means the ping succeeded and 2 means there is no
 * connectivity service. checkNetwork runs a background task that inspects the active network and,
 * if one is available, starts a PingTask through the handler; PingTask reports its result in
 * onPostExecute. The handler sits in a static field shared by both tasks, so the latest caller's
 * handler receives later results. isNetworkConnected is a separate synchronous check.
 */
package belvivo.sdk.driver_utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class NetworkChecker {

    private static Handler handler;
    private static AsyncTask<Void, Void, Void> pingTask;

    public static void checkNetwork(final Context context, final Handler handler) {
        // Only one outer check is kept at a time. A new call cancels the previous check, but a
        // PingTask that check already started keeps running.
        if (pingTask != null) {
            pingTask.cancel(true);
        }

        pingTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Stored statically so PingTask, which is a static nested class, can reply to the
                // same handler.
                NetworkChecker.handler = handler;

                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectivityManager == null) {
                    handler.sendEmptyMessage(2);
                    return null;
                }

                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // AsyncTask.execute is meant to run on the UI thread, so the ping task is
                    // posted to the handler's thread instead of being started on this background
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new PingTask().execute(0);
                        }
                    });
                    return null;
                } else {
                    handler.sendEmptyMessage(0);
                    return null;
                }
            }
        };
        pingTask.execute();
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (networkInfos != null && networkInfos.length > 0) {
                    // Returns true at the first network in the CONNECTED state. A missing service,
                    // a null or empty list, or any exception gives false.
                    for (int i = 0; i < networkInfos.length; i++) {
                        if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Cancels and forgets only the outer check; a PingTask that is already running is not
     * affected.
     */
    public static void cancelPing() {
        if (pingTask != null) {
            pingTask.cancel(true);
            pingTask = null;
        }
    }

    // 通过 ping 判断网络是否真正可用，结果以消息 1（可用）或 0（不可用）通知
    private static class PingTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {

            // The result becomes true if the ping prints at least one line or exits with status 0;
            // any exception leaves it false.
            Boolean result = false;
            Process process = null;
            BufferedReader reader = null;
            try {
                URL url = new URL("http://www.baidu.com");
                URLConnection connection = url.openConnection();
                // Sends 2 echo requests with an overall deadline of 10 seconds.
                process = Runtime.getRuntime().exec("ping -c 2 -w 10 " + "www.baidu.com");
                reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String line = reader.readLine();
                if (line != null) {
                    result = true;
                }
                int status = process.waitFor();
                if (status == 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
                // Returning from finally hands back the result even when an exception was caught
                // above.
                return result;
            }
        }

        @Override
        protected void onPostExecute(Boolean reachable) {
            super.onPostExecute(reachable);
            // Runs on the thread that started the task and reports through the static handler set
            // by the latest checkNetwork call.
            if (reachable) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
