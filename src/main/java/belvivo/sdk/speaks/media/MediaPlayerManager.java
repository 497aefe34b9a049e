/*
 * Each create releases the previous player, then builds, configures and prepares a new one, raw
 * resources synchronously and URLs asynchronously, starting playback once prepared. The player
 * methods synchronize on the one shared instance; the listener field does not.
 */
package belvivo.sdk.speaks.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.base.MediaPlayerStateListener;

/**
 * One MediaPlayer at a time for voice clips (raw resources or URLs). A new clip replaces the one
 * playing; its end or failure goes to the state listener with the clip's loop flag, address and
 * tag.
 */
public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    /**
     * Volatile so the double-checked creation in getInstance never hands out a half-built manager.
     */
    private static volatile MediaPlayerManager instance;

    private MediaPlayer player;
    /**
     * The callbacks read this field when they fire, so a later setter also takes over clips
     * already playing.
     */
    private MediaPlayerStateListener listener;

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }

    public void setMediaPlayerStateListener(MediaPlayerStateListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void stop() {
        // stop keeps the player; playing again needs a new create.
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                LogFacade.error(TAG, "stop " + e);
            }
        }
    }

    public synchronized void destroyPlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
                // already released
            }
            // Nulled so stop and isPlaying see no player after release.
            player = null;
        }
    }

    /** Plays a raw resource. */
    public synchronized void create(Context context, int rawId, boolean loop) {
        // Releasing first keeps only one player alive.
        destroyPlayer();
        MediaPlayer mp = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed once the player holds the data source.
            afd.close();
        } catch (Exception e) {
            LogFacade.error(TAG, "raw " + rawId + " : " + e);
            // A bad raw id is only logged; the listener hears nothing.
            mp.release();
            return;
        }
        start(mp, loop, null, null, false);
    }

    public void create(Context context, String url, boolean loop) {
        create(context, url, loop, null);
    }

    /** Plays a URL (prepared asynchronously); sosId tags the clip in the callbacks. */
    public synchronized void create(Context context, String url, boolean loop, String sosId) {
        destroyPlayer();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(url);
        } catch (Exception e) {
            LogFacade.error(TAG, "url " + url + " : " + e);
            if (listener != null) {
                // A bad URL is reported as MEDIA_ERROR_UNKNOWN with extra 0, before the player is
                // released.
                listener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, url, sosId);
            }
            mp.release();
            return;
        }
        start(mp, loop, url, sosId, true);
    }

    private void start(final MediaPlayer mp, final boolean loop, final String url, final String sosId, boolean async) {
        // Stored before preparing so stop or destroyPlayer reach a clip still preparing
        // asynchronously.
        player = mp;
        // Attributes are set before prepare, as MediaPlayer requires for them to take effect.
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (listener != null) {
                    // loop is only passed on; the player itself is never set to loop, so the
                    // listener decides whether to replay.
                    listener.onCompletion(m, loop, sosId);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                // Returning false, also when no listener is set, makes MediaPlayer call the
                // completion listener afterwards.
                return listener != null && listener.onError(m, what, extra, url, sosId);
            }
        });
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                m.start();
            }
        });
        try {
            if (async) {
                mp.prepareAsync();
            } else {
                mp.prepare();
            }
        } catch (Exception e) {
            // A failed prepare is reported, but the player stays current until the next create or
            // destroyPlayer.
            LogFacade.error(TAG, "prepare " + e);
            if (listener != null) {
                listener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, url, sosId);
            }
        }
    }
}
