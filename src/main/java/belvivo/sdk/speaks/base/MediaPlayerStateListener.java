package belvivo.sdk.speaks.base;

import android.media.MediaPlayer;

/**
 * End or failure of a clip played by MediaPlayerManager. sosId is the tag the clip was
 * started with (may be null), proxyUrl the address it played from (null for raw resources).
 */
public interface MediaPlayerStateListener {
    void onCompletion(MediaPlayer mp, boolean loop, String sosId);

    boolean onError(MediaPlayer mp, int what, int extra, String proxyUrl, String sosId);
}
