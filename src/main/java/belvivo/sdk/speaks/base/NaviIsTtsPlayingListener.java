package belvivo.sdk.speaks.base;

/**
 * Asks the navigation whether its own voice is speaking.
 */
public interface NaviIsTtsPlayingListener {
    boolean naviIsTtsPlaying();
}
