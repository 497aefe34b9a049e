/*
 * Captures microphone PCM through AudioRecord on a background thread and hands each block to an
 * Mp3Encoder that writes to a file. getInstance returns the shared object. start prepares
 * AudioRecord, SimpleLame and a started Mp3Encoder, then submits a read loop to a single-thread
 * executor. stop only clears the volatile flag; the loop then stops and releases AudioRecord and
 * calls stopEncoding itself. Because the recorder, encoder and buffer fields are shared between
 * the caller and the loop, start first waits for any earlier loop to finish before replacing them.
 */
package belvivo.sdk.soundrecord.recorder.mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import belvivo.sdk.record.lame.SimpleLame;
import belvivo.sdk.soundrecord.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MP3Recorder {

    private AudioRecord recorder = null;

    /**
     * Reused by every read in the loop; each prepareRecorder call allocates a new one.
     */
    private short[] pcmBuffer;


    private Mp3Encoder encoder;
    private int bufferSize;

    /**
     * Volatile because start and stop write it on the caller's thread while the loop polls it on
     * the executor thread; clearing it is the only way the loop ends.
     */
    private volatile boolean recording = false;

    /**
     * Future of the last submitted read loop; start blocks on it so a new recording does not begin
     * until the old loop has released its AudioRecord and encoder.
     */
    private Future<?> worker = null;

    /**
     * Static capture settings; the same values feed both getMinBufferSize and the AudioRecord
     * constructor, so the two always agree.
     */
    private static int audioSource = MediaRecorder.AudioSource.MIC;
    private static int sampleRate = 44100;
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static PCMFormat audioFormat = PCMFormat.PCM_16BIT;

    private static MP3Recorder instance = null;

    /**
     * A single thread, so submitted read loops run one after another and never in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MP3Recorder getInstance() {
        if (instance == null) {
            synchronized (MP3Recorder.class) {
                if (instance == null) {
                    instance = new MP3Recorder();
                }
            }
        }
        return instance;
    }

    private MP3Recorder() {
    }
    private void prepareRecorder(String filePath, Mp3Encoder.Mp3FlushCallback mp3FlushCallback) throws IOException {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat.getAudioFormat());
        //将缓冲区的帧数向上取整为160的倍数
        int bytesPerFrame = audioFormat.getBytesPerFrame();
        // Example: if bufferSize is 3528 and bytesPerFrame is 2, frameSize is 1764; 1764 % 160 =
        // 4, so frameSize becomes 1764 + 156 = 1920 and bufferSize 3840.
        int frameSize = bufferSize / bytesPerFrame;
        if (frameSize % 160 != 0) {
            frameSize = frameSize + (160 - frameSize % 160);
            bufferSize = frameSize * bytesPerFrame;
        }
        // The rounded size is passed here, so the buffer holds a whole number of the 160-frame
        // notification periods set below.
        recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat.getAudioFormat(), bufferSize);
        pcmBuffer = new short[bufferSize];
        SimpleLame.init(sampleRate, 1, sampleRate, 32, 7);
        encoder = new Mp3Encoder(new File(filePath), bufferSize, mp3FlushCallback);
        encoder.start();
        // Position callbacks go to the encoder on its own handler, which exists only because
        // encoder.start() ran first.
        recorder.setRecordPositionUpdateListener(encoder, encoder.getHandler());
        recorder.setPositionNotificationPeriod(160);
    }


    public void changeRecordPath(String path) {
        LogUtil.log("MP3Recorder", "changeToNewRecordPath filePatch ："  + path);
        // Does nothing before the first start or after the loop has finished and cleared encoder.
        if (encoder != null) {
            encoder.changeFilePath(path);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void start(String filePath, Mp3Encoder.Mp3FlushCallback mp3FlushCallback) throws IOException {
        LogUtil.log("MP3Recorder", "start() file : " + filePath + " mIsRecording=" + recording);
        // Clearing the flag makes any running loop exit; get() then waits until that loop has
        // stopped AudioRecord and the encoder, because both fields are replaced below.
        recording = false;
        if (worker != null) {
            try {
                worker.get();
            } catch (InterruptedException e) {
                // Restores the interrupt status before reporting it as an IOException, so the
                // caller's thread still sees the interrupt.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("interrupted while waiting for previous recording");
            } catch (ExecutionException e) {
                // A failed earlier loop is only logged; the new recording still goes ahead.
                LogUtil.log("MP3Recorder", "previous read loop failed: " + e);
            }
        }
        recording = true;
        try {
            prepareRecorder(filePath, mp3FlushCallback);
        } catch (IOException e) {
            // Resets the flag and releases any AudioRecord already built before rethrowing.
            recording = false;
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            throw e;
        }
        recorder.startRecording();
        worker = executor.submit(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                // The loop reads until stop clears the flag. A zero or negative result from read
                // is skipped.
                while (recording) {
                    int result = recorder.read(pcmBuffer, 0, bufferSize);
                    if (result > 0) {
                        encoder.addPcmData(pcmBuffer, result);
                        computeRms(pcmBuffer, result);
                    }
                }
                // Teardown runs on the loop thread: AudioRecord is stopped and released, then
                // stopEncoding is called, and both fields are cleared so later calls see no live
                // recording.
                if (recorder == null) {
                    return;
                }
                recorder.stop();
                recorder.release();
                recorder = null;
                encoder.stopEncoding();
                encoder = null;
            }
        });
    }

    // 计算 RMS 值，结果未被使用
    private void computeRms(short[] pcmBuffer, int result) {
        double power = 0;
        for (int i = 0; i < result; i++) {
            power += pcmBuffer[i] * pcmBuffer[i];
        }
        if (result > 0) {
            Math.sqrt(power / result);
        }
    }

    public void stop() {
        LogUtil.log("MP3Recorder", "stop()  mIsRecording=" + recording);
        // Returns at once; the loop finishes its current read and tears down on its own, and the
        // next start waits for that.
        recording = false;
    }
}
