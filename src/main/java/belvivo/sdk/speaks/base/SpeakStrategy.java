/*
 * Contract of a local speech engine: init once, set a TTSListener, speak or stop, then destroy.
 */
package belvivo.sdk.speaks.base;

import android.content.Context;

/**
 * A local text-to-speech engine.
 */
public interface SpeakStrategy {
    void init(Context context);

    void setOnTTSListener(TTSListener listener);

    void speak(String text);

    void stop();

    boolean isSpeaking();

    void destroy();
}
