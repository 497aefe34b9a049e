/*
 * Callbacks for one utterance, each naming it by the id the engine gave when speaking it.
 */
package belvivo.sdk.speaks.base;

/**
 * Progress of a local TTS utterance.
 */
public interface TTSListener {
    void onError(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechStart(String utteranceId);

    void onSynthesizeFinish(String utteranceId);
}
