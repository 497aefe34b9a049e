package belvivo.sdk.soundrecord.uploader.core.callback;

import belvivo.sdk.soundrecord.upload.Dto.UploadAudioInfo;

import java.util.List;

/**
 * Outcome of one upload; fileRealPaths are the local files that were taken by the server.
 */
public interface UploadCallback {
    void onFailed(UploadAudioInfo info, int errorCode, String errMsg);

    void onCompleteSuccess(UploadAudioInfo info, List<String> fileRealPaths);
}
