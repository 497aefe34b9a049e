package cn.belvivo.smart_common.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImagePartUtils {

    /**
     * Uploads under form field fieldName with the file's own name, always typed image/png.
     */
    public static MultipartBody.Part createImagePart(File file, String fieldName) {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        return MultipartBody.Part.createFormData(fieldName, file.getName(), body);
    }
}
