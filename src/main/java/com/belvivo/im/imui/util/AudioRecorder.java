package com.belvivo.im.imui.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * The one voice recorder of the chat screens: AAC in an ADTS file at the given path.
 */
public class AudioRecorder {

    private static volatile AudioRecorder instance;
    private MediaRecorder mRecorder;
    private boolean mRecording;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Starts recording into path. Throws when the microphone can't be opened; nothing is left
     * recording then.
     */
    public synchronized void start(String path) throws IOException {
        if (mRecording) {
            stop();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }
        mRecorder = recorder;
        mRecording = true;
    }

    public synchronized void stop() {
        if (mRecorder == null) {
            mRecording = false;
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start, before any data was written
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        mRecording = false;
    }

    public synchronized boolean isRecording() {
        return mRecording;
    }
}
