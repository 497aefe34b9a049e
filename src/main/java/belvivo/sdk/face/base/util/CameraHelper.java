/*
 * Opens the first camera facing the asked way, picks the supported preview size with pixel count
 * nearest 640x480, asks for NV21 frames and turns the preview to match the screen's rotation. The
 * preview starts only when setPreviewTexture gets a texture, frames go to the callback from
 * setPreviewCallback, and both do nothing until open has succeeded. release undoes it all and may
 * be called more than once.
 */
package belvivo.sdk.face.base.util;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * Opens the front (or back) camera with the preview size closest to 640x480 and feeds its frames to
 * the given callback. previewWidth and previewHeight hold the chosen size.
 */
public class CameraHelper {
    public int previewWidth = 640;
    public int previewHeight = 480;
    private Camera camera;

    public CameraHelper() {
    }

    public Camera open(boolean backCamera, Activity activity, Camera.Size wanted) {
        int facing = backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                return null;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closest(parameters.getSupportedPreviewSizes(), 640, 480);
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            // With no supported sizes listed, the current previewWidth and previewHeight are
            // requested as they are.
            parameters.setPreviewSize(previewWidth, previewHeight);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // getRotation is 0 to 3, so degrees is 0, 90, 180 or 270.
            int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            // The front preview is mirrored, so its sum is reversed: sensor 270 with rotation 90
            // gives (270+90)%360 = 0, then (360-0)%360 = 0; a back sensor at 90 with rotation 0
            // gives 90.
            int result = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(result);
            return camera;
        } catch (RuntimeException e) {
            // Camera.open and setParameters throw RuntimeException when the camera is busy or
            // rejects a value; releasing leaves no half-set camera held.
            release();
            return null;
        }
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // Strictly smaller difference wins, so ties keep the earlier size; e.g. 800x600 (off
            // by 172800) beats 352x288 (off by 205824).
            if (best == null || Math.abs(size.width * size.height - width * height)
                    < Math.abs(best.width * best.height - width * height)) {
                best = size;
            }
        }
        return best;
    }
}
