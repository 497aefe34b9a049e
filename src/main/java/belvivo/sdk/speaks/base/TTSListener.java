package belvivo.sdk.speaks.base;

/**
 * Progress of a local TTS utterance; the String is the utterance id.
 */
public interface TTSListener {
    void onError(String s);

    void onSpeechFinish(String s);

    void onSpeechProgressChanged(String s, int progress);

    void onSpeechStart(String s);

    void onSynthesizeFinish(String s);
}
