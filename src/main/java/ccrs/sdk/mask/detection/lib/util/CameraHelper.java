/*
 * Wraps one legacy android.hardware.Camera. openCamera picks the first camera facing the requested
 * way, sets the preview and picture sizes to those nearest in area, and sets the display rotation.
 * setPreviewTexture then starts the preview, and release stops it and frees the camera. The camera
 * is held in a single field, so the preview and release methods do nothing until an open succeeds.
 * cameraId stays 0 until a camera with a matching facing is found.
 */
package ccrs.sdk.mask.detection.lib.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

/** Opens a camera at the preview size closest to the one asked for; cameraId is the one opened. */
public class CameraHelper {
    public int cameraId;
    private Camera camera;

    public CameraHelper() {
    }

    public Camera openCamera(boolean backCamera, Activity activity, Camera.Size wanted, int width, int height) {
        int facing = backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The first camera with the requested facing wins; if none matches, the method returns
            // null.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                return null;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Sizes are chosen by area only; if a list is empty, that size is left at the device
            // default.
            Camera.Size size = closest(parameters.getSupportedPreviewSizes(), width, height);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            Camera.Size picture = closest(parameters.getSupportedPictureSizes(), width, height);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            camera.setParameters(parameters);
            // The preview is turned to match the current screen rotation.
            camera.setDisplayOrientation(getDisplayRotation(activity));
            return camera;
        } catch (RuntimeException e) {
            release();
            return null;
        }
    }

    /** Degrees the camera image must turn to show upright on this display. */
    public int getDisplayRotation(Activity activity) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // If the camera's info cannot be read, no rotation is applied.
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            return 0;
        }
        // A front camera's preview is mirrored, so its angle is negated. With orientation 270 and
        // a display rotation of 0: (360 - 270) % 360 = 90; with a display rotation of 90: (360 -
        // 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: with orientation 90, a display rotation of 0 gives 90, and a display
        // rotation of 90 gives (90 - 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            // The preview starts as soon as the texture is attached; if attaching throws
            // IOException, the preview is not started.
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
            // The frame callback is cleared before stopping, so no frame arrives during teardown.
            // Nulling the field makes a repeated release a no-op.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Picks the size whose area is nearest to width*height, ignoring aspect ratio; on a tie the
     * earlier size is kept. For a target of 1280x720 (921600), 1280x960 (difference 307200) beats
     * 1920x1080 (difference 1152000).
     */
    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs(size.width * size.height - width * height)
                    < Math.abs(best.width * best.height - width * height)) {
                best = size;
            }
        }
        return best;
    }
}
