package belvivo.sdk.speaks.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether a phone call is going on (audio in call or communication mode).
 */
public class CallStatusUtil {
    public static boolean isCalling(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int mode = am.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}
