/*
 * Adapts TextToSpeech to SpeakStrategy: speak starts an utterance, or parks the text until onInit
 * succeeds and then replays it. Engine progress updates the speaking flag and is forwarded to the
 * TTSListener; stop and destroy clear both the parked text and the flag.
 */
package belvivo.sdk.speaks.impl;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.base.SpeakStrategy;
import belvivo.sdk.speaks.base.TTSListener;

import java.util.Locale;

/**
 * Local TTS, spoken by the platform TextToSpeech engine in Chinese. A text asked for before the
 * engine is ready is spoken once it is.
 */
public class BaiDuSpeechSynthesizer implements SpeakStrategy {
    private static final String TAG = "BaiDuSpeechSynthesizer";

    private TextToSpeech tts;
    private volatile boolean ready;
    /**
     * Set true by speak before the engine reports onStart, so a just-requested utterance already
     * counts as speaking.
     */
    private volatile boolean speaking;
    /**
     * Holds only the latest text asked for before readiness; a second early speak replaces the
     * first. Guarded by this.
     */
    private String pendingText;
    private TTSListener listener;
    /**
     * Counter for utterance ids: utterance_1, utterance_2, and so on.
     */
    private int utteranceCount;

    @Override
    public void init(Context context) {
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On failure ready stays false, so later texts stay parked.
                if (status != TextToSpeech.SUCCESS) {
                    LogFacade.error(TAG, "tts init failed " + status);
                    return;
                }
                tts.setLanguage(Locale.CHINESE);
                // Set before taking the parked text, so the replayed speak reaches the engine
                // instead of parking it again.
                ready = true;
                String text;
                synchronized (BaiDuSpeechSynthesizer.this) {
                    text = pendingText;
                    pendingText = null;
                }
                if (text != null) {
                    speak(text);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                speaking = true;
                if (listener != null) {
                    listener.onSpeechStart(utteranceId);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                // onDone reports both synthesis and speech finished at once, in that order.
                speaking = false;
                if (listener != null) {
                    listener.onSynthesizeFinish(utteranceId);
                    listener.onSpeechFinish(utteranceId);
                }
            }

            @Override
            public void onError(String utteranceId) {
                speaking = false;
                if (listener != null) {
                    listener.onError(utteranceId);
                }
            }
        });
    }

    @Override
    public void setOnTTSListener(TTSListener listener) {
        this.listener = listener;
    }

    @Override
    public void speak(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (tts == null || !ready) {
            synchronized (this) {
                pendingText = text;
            }
            return;
        }
        String id = "utterance_" + (++utteranceCount);
        speaking = true;
        // QUEUE_FLUSH drops anything queued or speaking, so the newest text always wins.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id);
    }

    @Override
    public void stop() {
        synchronized (this) {
            // Clearing the parked text keeps it from starting later when the engine becomes ready.
            pendingText = null;
        }
        if (tts != null) {
            tts.stop();
        }
        speaking = false;
    }

    @Override
    public boolean isSpeaking() {
        return speaking || (tts != null && ready && tts.isSpeaking());
    }

    @Override
    public void destroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            // With tts null, a later init can create a new engine.
            tts = null;
        }
        ready = false;
        speaking = false;
    }
}
