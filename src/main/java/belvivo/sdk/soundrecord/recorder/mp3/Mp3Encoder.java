/*
 * Encodes PCM audio to MP3 on its own looper thread, writing into a file that can be swapped while
 * recording. Callers copy chunks into a queue with addPcmData, and each periodic notification from
 * AudioRecord encodes at most one queued chunk. changeFilePath and stopEncoding post messages that
 * the looper handles in order; each first drains the whole queue, then either flushes lame into
 * the current file and opens the next path, or flushes, closes the file and lame, calls
 * onFlushAndRelease and quits. start must run before those messages can be posted, because the
 * handler is created there.
 */
package belvivo.sdk.soundrecord.recorder.mp3;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import belvivo.sdk.record.lame.SimpleLame;
import belvivo.sdk.soundrecord.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encoder thread: PCM chunks queued by the read loop are encoded with lame each time the recorder
 * reports a period, and written to the current mp3 file. changeFilePath flushes into the current
 * file and continues in a new one; stopEncoding encodes what is left, flushes, closes lame and
 * tells the callback.
 */
public class Mp3Encoder extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    private static final int MSG_STOP = 1;
    private static final int MSG_CHANGE_FILE = 2;

    /** Told once the last data is written and lame is closed. */
    public interface Mp3FlushCallback {
        void onFlushAndRelease();
    }

    private static class Task {
        final short[] data;
        final int size;

        Task(short[] data, int size) {
            this.data = data;
            this.size = size;
        }
    }

    /**
     * A synchronized list, so addPcmData can be called from a thread other than the one that
     * encodes.
     */
    private final List<Task> tasks = Collections.synchronizedList(new ArrayList<Task>());
    /**
     * One buffer reused by every encode and flush; for example bufferSize 2048 gives 7200 +
     * 2048*2*1.25 = 12320 bytes.
     */
    private final byte[] mp3Buffer;
    private final Mp3FlushCallback callback;
    /**
     * Current output; null after a close or a failed open, and then encoded bytes are dropped by
     * write.
     */
    private FileOutputStream out;
    /**
     * Null until start, so changeFilePath and stopEncoding called earlier do nothing.
     */
    private Handler handler;

    /**
     * The first file is opened right away, so a bad path fails here with FileNotFoundException.
     */
    public Mp3Encoder(File file, int bufferSize, Mp3FlushCallback callback) throws FileNotFoundException {
        super("mp3-encoder");
        this.out = new FileOutputStream(file);
        // lame's advice for the worst case: 1.25 * samples + 7200
        this.mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
        this.callback = callback;
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the thread has prepared its looper, so the handler is bound to the
        // encoder thread.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STOP) {
                    // encodeOne returns the samples it consumed, so the loop ends when the queue
                    // is empty, or at a chunk of size 0.
                    while (encodeOne() > 0) {
                        // drain the queue
                    }
                    flushAndRelease();
                    // After quit the thread ends and later messages are not handled.
                    getLooper().quit();
                } else if (msg.what == MSG_CHANGE_FILE) {
                    while (encodeOne() > 0) {
                        // drain into the old file
                    }
                    // The drain comes first, so every chunk queued before the change is written to
                    // the old file.
                    switchFile((String) msg.obj);
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The copy lets the caller reuse its read buffer; a size larger than data throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addPcmData(short[] data, int size) {
        short[] copy = new short[size];
        System.arraycopy(data, 0, copy, 0, size);
        tasks.add(new Task(copy, size));
    }

    public void changeFilePath(String path) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_CHANGE_FILE, path));
        }
    }

    public void stopEncoding() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // markers are not used
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Only one chunk per notification; if chunks arrive faster, the backlog stays queued until
        // the next drain.
        encodeOne();
    }

    private int encodeOne() {
        if (tasks.isEmpty()) {
            return 0;
        }
        // Chunks are taken first in, first out.
        Task task = tasks.remove(0);
        int encoded = SimpleLame.encode(task.data, task.data, task.size, mp3Buffer);
        if (encoded > 0) {
            write(encoded);
        }
        // Returns the sample count rather than the encoded byte count, which the drain loops use
        // as their stop test.
        return task.size;
    }

    private void write(int length) {
        try {
            if (out != null) {
                out.write(mp3Buffer, 0, length);
            }
        } catch (IOException e) {
            // A failed write is only logged and encoding goes on, so those bytes are lost.
            LogUtil.error("Mp3Encoder", "write error " + e);
        }
    }

    private void switchFile(String path) {
        // Lame's remaining frames go into the old file before it is closed.
        int flushed = SimpleLame.flush(mp3Buffer);
        if (flushed > 0) {
            write(flushed);
        }
        closeOut();
        try {
            out = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            LogUtil.error("Mp3Encoder", "cannot open " + path + " : " + e);
            // With out null, audio is discarded until a later switch opens a file.
            out = null;
        }
    }

    private void flushAndRelease() {
        int flushed = SimpleLame.flush(mp3Buffer);
        if (flushed > 0) {
            write(flushed);
        }
        closeOut();
        // Lame is closed after the file, and the callback comes last, once the file is complete.
        SimpleLame.close();
        if (callback != null) {
            callback.onFlushAndRelease();
        }
    }

    private void closeOut() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                LogUtil.error("Mp3Encoder", "close error " + e);
            }
            // Reset so that a second close does nothing.
            out = null;
        }
    }
}
