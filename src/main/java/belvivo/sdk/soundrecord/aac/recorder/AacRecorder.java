/*
 * Records microphone audio to AAC files through one shared instance. start builds and prepares a
 * MediaRecorder for a path and starts it, stop ends the current file, and changeRecordPath stops
 * the current file and calls start with the new path. The public methods that change state are
 * synchronized on the instance, and the recording flag is volatile so that isRecording can read it
 * without the lock.
 */
package belvivo.sdk.soundrecord.aac.recorder;

import android.media.MediaRecorder;

import belvivo.sdk.soundrecord.utils.LogUtil;

/**
 * AAC recording with the platform MediaRecorder (mono, 16 kHz, 32 kbit/s, ADTS/AAC file). A new
 * path while recording ends the current file and continues in the new one.
 */
public class AacRecorder {

    /**
     * Created on first getInstance call, under the class lock.
     */
    private static AacRecorder instance;

    private MediaRecorder recorder;
    private volatile boolean recording;

    public static synchronized AacRecorder getInstance() {
        if (instance == null) {
            instance = new AacRecorder();
        }
        return instance;
    }

    private AacRecorder() {
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized void start(String path) {
        // A second start while recording is ignored; changeRecordPath is the way to switch files.
        if (recording) {
            LogUtil.warn("AacRecorder", "start() while recording, ignored : " + path);
            return;
        }
        try {
            recorder = newRecorder(path);
            recorder.start();
            recording = true;
            LogUtil.info("AacRecorder", "start() file : " + path);
        } catch (Exception e) {
            LogUtil.errorWithThrowable("AacRecorder", "start() failed : " + path, e);
            // On any failure the partly built recorder is released and recording stays false, so a
            // later start can try again.
            release();
        }
    }

    public synchronized void changeRecordPath(String path) {
        LogUtil.info("AacRecorder", "changeRecordPath() : " + path);
        // Does nothing when idle, so this method never begins a recording on its own.
        if (!recording) {
            return;
        }
        stopAndRelease();
        // Must be cleared before start, which otherwise ignores the call as already recording.
        recording = false;
        // If this start fails, the previous file is already closed and recording ends up false.
        start(path);
    }

    public synchronized void stop() {
        LogUtil.info("AacRecorder", "stop() recording=" + recording);
        if (!recording) {
            return;
        }
        stopAndRelease();
        recording = false;
    }

    private MediaRecorder newRecorder(String path) throws Exception {
        MediaRecorder r = new MediaRecorder();
        // Stored in the field before any setter or prepare can throw, so the release call in
        // start's catch block can free it.
        recorder = r;
        r.setAudioSource(MediaRecorder.AudioSource.MIC);
        r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        r.setAudioChannels(1);
        // Mono at 16000 Hz with 32000 bit/s encoding gives 32000 / 8 = 4000 bytes of audio per
        // second.
        r.setAudioSamplingRate(16000);
        r.setAudioEncodingBitRate(32000);
        // Source, output format and encoder are set in this order before prepare, as MediaRecorder
        // requires.
        r.setOutputFile(path);
        r.prepare();
        return r;
    }

    private void stopAndRelease() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start gives no valid file; the file is dropped by the caller's flow
            LogUtil.error("AacRecorder", "stop() failed : " + e);
        }
        // Runs even when stop threw, so the native recorder is always freed here.
        release();
    }

    private void release() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (RuntimeException ignored) {
                // already released
            }
            // Clearing the field makes later stopAndRelease and release calls do nothing.
            recorder = null;
        }
    }
}
