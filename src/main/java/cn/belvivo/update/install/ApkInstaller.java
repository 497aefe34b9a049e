/*
 * Opens the system package installer for a downloaded apk, using a FileProvider content URI on
 * Android 7.0 and later and a plain file URI before that.
 */
package cn.belvivo.update.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {

    /**
     * call this function to install apk
     *
     * @param apkFile apk file to install
     * @param context context
     */
    public static void install(File apkFile, Context context) {
        // A missing file has length 0 too, so both cases return without starting the installer.
        if (apkFile == null || apkFile.length() == 0) {
            return;
        }
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent();
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        final Uri dataUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".update.provider" and must match a
            // FileProvider declared with that authority; the grant flags let the installer open
            // the content URI.
            dataUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".update.provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            dataUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(dataUri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }
}
