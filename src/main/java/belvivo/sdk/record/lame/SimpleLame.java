/*
 * Exposes a native MP3 encoder library through static methods; the library is loaded once when the
 * class is first initialized, before any native call can run.
 */
package belvivo.sdk.record.lame;

public class SimpleLame {

    static {
        System.loadLibrary("uxmp3lame");
    }

    public static native void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality);

    public static void init(int pOutSamplerate, int pChannels, int pSamplerate, int pBitrate) {
        // Fixes the quality argument at 7 and passes the other four arguments through in the same
        // order.
        init(pOutSamplerate, pChannels, pSamplerate, pBitrate, 7);
    }

    public static native int encode(short[] leftBufferShort,
                                    short[] rightBufferShort, int numberOfSamples,
                                    byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
