package cn.belvivo.smart_common.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImagePartUtils {

    /**
     * Uploads under form field key2 with the file's own name, always typed image/png.
     */
    public static MultipartBody.Part createImagePart(File file, String key2) {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(key2, file.getName(), body);
        return part;
    }
}
