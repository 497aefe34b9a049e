/*
 * Checks run before recording: free storage compared against a fixed floor through StorageUtil,
 * and a probe that briefly opens and starts the microphone.
 */
package belvivo.sdk.soundrecord.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Checks made before recording starts.
 */
public class RecordEnvironment {
    /** At least 50 MB must be free. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    public static boolean hasEnoughStorage() {
        // The floor is 50 * 1024 * 1024 = 52428800 bytes.
        return StorageUtil.getAvailableSpace() >= MIN_FREE_BYTES;
    }

    /** True when the microphone can be opened and starts recording (nobody else holds it). */
    public static boolean isMicAvailable() {
        int sampleRate = 16000;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns an error value of zero or below when it cannot give a size, so
        // 2048 bytes is used instead.
        if (bufferSize <= 0) {
            bufferSize = 2048;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            // The state is read before stop; any exception, such as a missing permission, counts
            // as unavailable, and the finally block releases the microphone on every path.
            boolean ok = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return ok;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
