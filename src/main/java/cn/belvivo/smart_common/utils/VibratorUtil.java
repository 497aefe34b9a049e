/*
 * Lazily created singleton that holds the system Vibrator, obtained from the application context.
 * stopVibrate cancels any ongoing vibration. Any context passed after the first getInstance call
 * is ignored.
 */
package cn.belvivo.smart_common.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    private static Vibrator vibrator;
    private static VibratorUtil instance;

    private VibratorUtil(Context context) {
        //震动  获取系统震动服务
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VibratorUtil(context);
        }
        return instance;
    }

    public void stopVibrate() {
        vibrator.cancel();
    }
}
