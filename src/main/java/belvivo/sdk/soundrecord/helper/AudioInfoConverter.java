/*
 * Copies each upload field of one stored AudioFileInfo row into a new UploadAudioInfo, with the
 * row's audio path as its only file.
 */
package belvivo.sdk.soundrecord.helper;

import belvivo.sdk.soundrecord.db.AudioFileInfo;
import belvivo.sdk.soundrecord.upload.Dto.UploadAudioInfo;

/**
 * Builds the upload of one stored file.
 */
public class AudioInfoConverter {

    public static UploadAudioInfo convert(AudioFileInfo fileInfo) {
        UploadAudioInfo info = new UploadAudioInfo();
        info.setOrderNo(fileInfo.getOrderNo());
        info.setUid(fileInfo.getUid());
        info.setUtype(fileInfo.getUtype());
        info.setBizLine(fileInfo.getBizLine());
        info.setGroupId(fileInfo.getGroupid());
        info.setExtraCount(fileInfo.getExtraCount());
        info.setRecordStartTime(fileInfo.getRecordStartTime());
        info.setRecordEndTime(fileInfo.getRecordEndTime());
        info.setScene(fileInfo.getScene());
        info.setRecordType(fileInfo.getRecordType());
        // Adds to the list the new object already holds, so the result has exactly one path;
        // UploadScheduler reads it back at index 0.
        info.getFilePathList().add(fileInfo.getAudioFilePath());
        return info;
    }
}
