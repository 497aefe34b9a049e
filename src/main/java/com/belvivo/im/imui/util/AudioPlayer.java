/*
 * Plays one voice clip at a time through a single shared MediaPlayer and reports start,
 * completion, error and abort to a listener supplied by the caller. play() either toggles off the
 * current clip or starts a new one, and realPlay() resets the player, routes the path through
 * AudioCacheUtil's proxy and starts playback once asynchronous preparation ends. nowPlayingId,
 * nowPosition and nowListener are written when preparation finishes, and the stop methods read
 * them to tell a listener which item was aborted. Only creation of the singleton is locked; the
 * player state has no lock.
 */
package com.belvivo.im.imui.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import belvivo.sdk.log.LogFacade;

public final class AudioPlayer {

    private volatile static AudioPlayer player;
    private MediaPlayer mediaPlayer;
    /**
     * Id of the clip that last reached onPrepared; a same-id toggle resets it to EMPTY_SOURCE.
     */
    private String nowPlayingId;
    private int nowPosition;
    private static final String TAG = "AudioPlayer";
    private static final String EMPTY_SOURCE = "";



    /**
     * Listener of the clip that last reached onPrepared; stop() clears it, so each stop path can
     * report an abort to it at most once.
     */
    private OnCompletionListener nowListener;

    private AudioPlayer() {
        nowPlayingId = EMPTY_SOURCE;
        nowPosition = 0;
        mediaPlayer = new MediaPlayer();
    }

    public static synchronized AudioPlayer getInstance() {
        if (player == null) {
            player = new AudioPlayer();
        }
        return player;
    }

    public interface OnCompletionListener {
        /**
         * 当开始播放时回调
         *
         * @param id      播放音频的id
         * @param name    播放音频的地址
         * @param postion 播放音频的postion
         */
        void onStart(String id, String name, int postion);

        /**
         * 当完成播放时回调
         *
         * @param id      播放音频的id
         * @param name    播放音频的地址
         * @param postion 播放音频的postion
         */
        void onCompletion(String id, String name, int postion);

        /**
         * 当播放错误时回调
         *
         * @param id      播放音频的id
         * @param name    播放音频的地址
         * @param errCode 错误码
         * @param postion 播放音频的postion
         */
        void onError(String id, String name, int errCode, int postion);

        /**
         * 当播放中止时回调
         *
         * @param id      播放音频的id
         * @param postion 播放音频的postion
         */
        void onAbort(String id, int postion);
    }


    private void realPlay(final String msgId, final String path, OnCompletionListener listener, final int position) {
        try {
            // Reset returns the player to the Idle state, which MediaPlayer requires before
            // setDataSource, whatever the previous clip left behind.
            mediaPlayer.reset();
            String playPath = AudioCacheUtil.getProxyUrl(path);
            mediaPlayer.setDataSource(playPath);
            // The current-item fields change only when preparation succeeds, so a clip that fails
            // to prepare leaves the previous id and position recorded.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    nowPlayingId = msgId;
                    nowPosition = position;
                    if (listener != null) {
                        listener.onStart(msgId, path, position);
                    }
                    nowListener = listener;
                    mediaPlayer.start();
                }
            });
            // prepareAsync returns at once, and start() happens only inside the onPrepared
            // callback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Stop followed by reset leaves the player idle, so isPlaying() is false on
                    // the next play(); nowListener is not cleared here.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    if (listener != null) {
                        listener.onCompletion(msgId, path, position);
                    }
                }
            });
        } catch (Exception e) {
            // If setDataSource or prepare fails, the error is printed and reported to the
            // listener.
            e.printStackTrace();
            if (listener != null) {
                listener.onError(msgId, path, MediaPlayer.MEDIA_ERROR_UNKNOWN, position);
            }
        }

    }


    /**
     * 播放过程中，若路径为空则不播放；若与正在播放的消息相同，则仅终止；否则，终止上次播放，并开始此次播放。
     *
     * @param msgId    要播放的消息
     * @param path     资源路径
     * @param position 播放的位置
     */
    public void play(final String msgId, final String path, int position, final OnCompletionListener listener) {
        LogFacade.info(TAG,"");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // The error listener is replaced on every call, so errors are reported with the latest
        // msgId, path and position and the extra code; returning true marks the error as handled,
        // so MediaPlayer does not also call the completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (listener != null) {
                    listener.onError(msgId, path, extra, position);
                }
                mediaPlayer.reset();
                return true;
            }
        });
        // Only a clip that is actually playing counts here; a clip still preparing gets no abort,
        // and realPlay's reset drops it.
        if (mediaPlayer.isPlaying()) {
            // The abort goes to the new caller's listener but carries the old clip's data: tapping
            // message B while A plays calls B's listener with onAbort(A's id, A's position).
            if (listener != null) {
                // 正在播放，这时候终止播放的话，给正在播放的一个中止回调
                listener.onAbort(nowPlayingId, nowPosition);
            }
            stop();
            // A second tap on the playing message only stops it, and the cleared id leaves no clip
            // recorded as current.
            if ((nowPlayingId).equals(msgId)) {
                // 若点击的是同一个消息，则仅终止上次播放
                nowPlayingId = EMPTY_SOURCE;
                return;
            }
        }
        realPlay(msgId, path, listener, position);
    }

    /**
     * 停止正在播放的音频
     */
    public void release() {
        // Stops only when playing and does not reset or free the player, so later play() calls
        // still work.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Pause happens only while playing; reset also cancels a pending preparation. The listener
        // is cleared in every case, so it gets no later abort.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.reset();
        }
        if (nowListener != null) {
            nowListener = null;
        }
    }

    /**
     * 停止播放音频，强制停止（录音前需要停止播放），onAbort反馈给上层播放被终止
     */
    public void stopPlayWhileRecording() {
        // Abort fires only if a clip reached onPrepared since the last stop and its position is
        // not negative; a position of -1 suppresses the callback.
        if (nowListener != null && nowPosition > -1) {
            nowListener.onAbort(nowPlayingId, nowPosition);
        }
        stop();
    }

    /**
     * 停止播放音频，强制停止，并回调onAbort
     */
    public void stopWithoutReasonAndCallBackAbort() {
        // Unlike stop(), this does nothing when the player is idle or still preparing, so a
        // pending preparation keeps running and no abort fires.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.reset();
            if (nowListener != null) {
                nowListener.onAbort(nowPlayingId, nowPosition);
                nowListener = null;
            }
        }
    }
}
