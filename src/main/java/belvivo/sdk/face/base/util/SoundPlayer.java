/*
 * Speaks liveness prompts and reports when each one ends. getSoundId maps a prompt to a string
 * resource, and play speaks that string and keeps one pending callback. The utterance listener, or
 * a failed speak, hands that callback to MainThreadExecutor. release shuts the engine down and
 * resume builds a new one, so a play after release without resume finishes at once, silently.
 */
package belvivo.sdk.face.base.util;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import belvivo.sdk.face.base.R;
import belvivo.sdk.face.base.recognition.helper.MainThreadExecutor;

/**
 * Speaks the liveness prompts with the device's text-to-speech and tells when a prompt is done.
 * A prompt's sound id is the id of its text.
 */
public class SoundPlayer {
    private final Context context;
    private TextToSpeech tts;
    private PlayCallback pending;
    /**
     * Volatile because the speech engine's callbacks read it, and they need not run on the thread
     * that calls play.
     */
    private volatile String pendingId;
    private int utterances;

    public interface PlayCallback {
        void onPlayFinished();
    }

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
        tts = new TextToSpeech(this.context, null);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // An end reported for an older utterance is ignored, so it cannot finish the
                // prompt that is playing now.
                if (utteranceId != null && utteranceId.equals(pendingId)) {
                    finished();
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (utteranceId != null && utteranceId.equals(pendingId)) {
                    finished();
                }
            }
        });
    }

    public int getSoundId(MegLiveEnum event) {
        switch (event) {
            case RIGHT_ON_FACE:
                return R.string.face_operate_face_in_circle;
            case SHAKE_HEAD:
                return R.string.face_operate_shake_head;
            case ALIGN_SCREEN:
            default:
                return R.string.face_operate_look_at_screen;
        }
    }

    public void play(int soundId, PlayCallback callback) {
        pending = callback;
        // The counter makes each id unique, e.g. the third play gets "<id>:3", so replaying a
        // prompt is not confused with its earlier run. A callback left from an earlier play is
        // replaced here and is never called.
        pendingId = soundId + ":" + (++utterances);
        // QUEUE_FLUSH drops whatever is still being spoken. With no engine, or when speak does not
        // return SUCCESS, the callback finishes at once so the caller is not left waiting.
        if (tts == null || tts.speak(context.getString(soundId), TextToSpeech.QUEUE_FLUSH, new Bundle(),
                pendingId) != TextToSpeech.SUCCESS) {
            finished();
        }
    }

    /** Speaking again after a pause: nothing is held back, a new prompt is spoken on the next play. */
    public void resume() {
        if (tts == null) {
            tts = new TextToSpeech(context, null);
        }
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        pending = null;
    }

    private void finished() {
        // Clearing pending before posting lets each callback fire at most once.
        final PlayCallback callback = pending;
        pending = null;
        if (callback != null) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPlayFinished();
                }
            });
        }
    }
}
