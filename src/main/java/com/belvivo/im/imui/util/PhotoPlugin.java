/*
 * Launches the system gallery picker or the camera to get an image, using request codes
 * GALLEY_RESULT and REQUEST_CODE_CAMERA_IMAGE. The calling Activity's onActivityResult must match
 * these codes. For the camera, the target file path is stored in a static field before launch.
 * getImage_path must therefore be read after the result arrives and before another camera launch
 * overwrites it.
 */
package com.belvivo.im.imui.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class PhotoPlugin {
    private static final String IMAGE_UNSPECIFIED = "image/*";

    public static final int GALLEY_RESULT = 123;
    public static final int REQUEST_CODE_CAMERA_IMAGE = 124;
    private static String image_path = "";

    public static String getImage_path() {
        return image_path;
    }

    /**
     * 开启相册
     */
    public static void startForGalley(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        activity.startActivityForResult(intent, GALLEY_RESULT);
    }

    /**
     * 开启照相
     */
    public static void startForCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Names the file by the current milliseconds inside AudioCacheUtil's cache directory, and
        // the camera app writes the photo to that file.
        image_path = new File(AudioCacheUtil.getCacheDir(), System.currentTimeMillis() + ".jpg")
                .getAbsolutePath();

        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri mUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".IMGalleryFileProvider", new File(image_path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Below API 21, the intent's grant flag does not reach the camera app for EXTRA_OUTPUT.
        // Write and read access is therefore granted explicitly to every app that resolves the
        // intent.
        if (Build.VERSION.SDK_INT < 21) {
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, mUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        try {
            // A launch failure, such as no camera app being present, is only printed, and
            // image_path still holds the unused path.
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
