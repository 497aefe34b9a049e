// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// "merging" a patch here means checking it and keeping a copy of it as the patch to use from the
// next start (no code is replaced in the running JVM).
package com.tencent.tinker.lib.patch;

import android.content.Context;

import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class UpgradePatch {

    /**
     * Nothing inside the patch is checked here, so any readable file is accepted, whereas Tinker
     * verifies the patch's signature and its tinker id before it merges.
     */
    public boolean tryPatch(Context context, String tempPatchPath, PatchResult result) {
        File patch = new File(tempPatchPath);
        try {
            String version = md5(patch);
            result.patchVersion = version;
            File dir = new File(Tinker.with(context).getPatchDirectory(), "patch-" + version.substring(0, 8));
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            copy(patch, new File(dir, "patch.apk"));
            Tinker.with(context).onPatchMerged(version, dir);
            return true;
        } catch (Exception e) {
            result.e = e;
            return false;
        }
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
