package belvivo.sdk.face.base;

import java.nio.ByteBuffer;

/**
 * Java side of a native face library. The static block loads the omp and ccface_fp shared
 * libraries. The native init calls create model handles, the per-frame YUV420 methods take them,
 * and the matching release calls free them. A failed load is caught rather than thrown, so class
 * loading still succeeds and getLoadStatus reports the failure.
 */
public class Face {

    // -1 when the native libraries failed to load
    private static int loadStatus=0;
    private static Face instance=null;

    static {
        try {
            System.loadLibrary("omp");
            System.loadLibrary("ccface_fp");
        } catch (UnsatisfiedLinkError e) {
            System.out.println(System.getProperty("java.library.path"));
            System.out.println(e);
            loadStatus = -1;
        }
        instance = null;
    }

    /**
     * Lazily creates the shared instance without locking.
     */
    public static Face getInstance(){
        if (instance == null){
            instance = new Face();
        }
        return instance;
    }


    public int getLoadStatus(){
        return loadStatus;
    }

    /**
     * Returns a native handle as a long that detectYuv420 takes as its first argument and
     * releaseDetect frees.
     */
    public native long initDetect(int maxface);
    public native long initLive(ByteBuffer model, int id);
    public native long initLm(ByteBuffer model, int id);
    public native long initPose(ByteBuffer model, int id);
    public native int[] detectYuv420(long handle,byte[] src, int width, int height, int rotate, int id);
    public native float liveYuv420(long handle, byte[] src, int width, int height, int[] rect, int rotate, int mirror, int id);
    public native float[] lmYuv420(long handle, byte[] src, int width, int height, int[] rect,float similarity, int rotate, int mirror, int id);
    public native int posevalidYuv420(long handle, byte[] src, int width, int height, int[] rect,  int rotate, int mirror);
    public native int poseliveYuv420(long handle, byte[] src, int width, int height, int[] rect,  int rotate, int mirror);
    public native byte[] cropTojpg(byte[] src, int width, int height,int [] rect,int rotate, int mirror, float ratio);

    public native void releaseDetect(long handle);
    public native void releaseLive(long handle);
    public native void releaseLm(long handle);
    public native void releasePose(long handle);
}
