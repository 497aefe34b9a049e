/*
 * Runs a group's pending files as a chain. uploadGroup loads them from DbManager, and uploadNext
 * takes one, updates its status, hands it to RecordInitializer, and only that file's callback
 * starts the next one. A failed file does not stop the chain, so the remaining files are still
 * tried.
 */
package belvivo.sdk.soundrecord.uploader;

import belvivo.sdk.soundrecord.RecordingInfo;
import belvivo.sdk.soundrecord.db.AudioFileInfo;
import belvivo.sdk.soundrecord.db.DbManager;
import belvivo.sdk.soundrecord.helper.AudioInfoConverter;
import belvivo.sdk.soundrecord.initializer.RecordInitializer;
import belvivo.sdk.soundrecord.upload.Dto.UploadAudioInfo;
import belvivo.sdk.soundrecord.uploader.core.callback.UploadCallback;
import belvivo.sdk.soundrecord.utils.FileUtils;
import belvivo.sdk.soundrecord.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the finished, not yet uploaded files of a recording group, oldest first, one after the
 * other: each file is marked uploading (1), then uploaded (2, position -99, local file deleted) or
 * back to not uploaded (0).
 */
public class UploadScheduler {

    public static void uploadGroup(String groupId, RecordingInfo recordingInfo) {
        if (groupId == null) {
            return;
        }
        List<AudioFileInfo> files = DbManager.getInstance().queryByGroupIdAndRecordDoneAndNotUploadAndReturnAsc(groupId);
        if (files == null || files.isEmpty()) {
            return;
        }
        LogUtil.info("UploadScheduler", "uploadGroup " + groupId + " files=" + files.size() + " info=" + recordingInfo);
        // Copied because uploadNext removes entries, which leaves the list returned by the query
        // unchanged.
        uploadNext(new ArrayList<>(files));
    }

    private static void uploadNext(final List<AudioFileInfo> files) {
        if (files.isEmpty()) {
            return;
        }
        AudioFileInfo file = files.remove(0);
        UploadAudioInfo info = AudioInfoConverter.convert(file);
        // Set before queuing, so the row stays at 1 until a callback sets it to 0 or 2.
        DbManager.getInstance().queryByFilePathAndUpdateUploadStatus(file.getAudioFilePath(), 1);
        RecordInitializer.upload(info, new UploadCallback() {
            @Override
            public void onFailed(UploadAudioInfo uploadedInfo, int errorCode, String errMsg) {
                LogUtil.error("UploadScheduler", "upload failed " + errorCode + " " + errMsg + " " + uploadedInfo);
                // Index 0 is the single path that AudioInfoConverter put in, which is this file's
                // path.
                DbManager.getInstance().queryByFilePathAndUpdateUploadStatus(uploadedInfo.getFilePathList().get(0), 0);
                uploadNext(files);
            }

            @Override
            public void onCompleteSuccess(UploadAudioInfo uploadedInfo, List<String> fileRealPaths) {
                String path = fileRealPaths.get(0);
                // The row is updated before the file is deleted, so a failed delete still leaves
                // the row marked uploaded.
                DbManager.getInstance().queryByFilePathAndUpdateUploadStatusAndPosition(path, 2, -99L);
                FileUtils.deleteFile(path);
                // This only queues the next upload and returns, so the call stack does not grow
                // with the number of files.
                uploadNext(files);
            }
        });
    }
}
