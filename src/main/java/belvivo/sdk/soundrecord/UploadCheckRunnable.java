/*
 * Uploads recorded files whose database rows are not yet marked as uploaded, one at a time. run
 * loads the list once, then execUpload takes the head, marks its row as uploading and hands it to
 * RecordInitializer.upload. Each success or failure callback updates the row and calls execUpload
 * again, so the chain advances through callbacks. When the list runs out, groups with no pending
 * files are deleted, but only while nothing is recording.
 */
package belvivo.sdk.soundrecord;

import belvivo.sdk.soundrecord.db.AudioFileInfo;
import belvivo.sdk.soundrecord.db.DbManager;
import belvivo.sdk.soundrecord.helper.AudioInfoConverter;
import belvivo.sdk.soundrecord.initializer.RecordInitializer;
import belvivo.sdk.soundrecord.uploader.core.callback.UploadCallback;
import belvivo.sdk.soundrecord.utils.CollectionUtils;
import belvivo.sdk.soundrecord.utils.EventTracker;
import belvivo.sdk.soundrecord.utils.FileUtils;
import belvivo.sdk.soundrecord.utils.LogUtil;
import belvivo.sdk.soundrecord.upload.Dto.UploadAudioInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 任务: 检查哪些文件没有上传成功的
 */
public class UploadCheckRunnable implements Runnable {

    /**
     * Static guard, set by run and not cleared in this class, so only the first run in a process
     * does any work.
     */
    private static boolean isStarted = false;
    private List<AudioFileInfo> fileInfoList = null;
    private int mUploadCount = 0;

    /**
     * 删除已全部上传完成的组
     */
    private void deleteDoneGroups() {
        LogUtil.info("CheckUploadRunnable", "enter  deleteDbUploadStatusDoneGroup()");

        Set<String> groupIds = DbManager.getInstance().queryGroudIdList();

        if (CollectionUtils.isEmpty(groupIds)) {
            return;
        }

        if (RecordingManager.getInstance().isRecording()) {  // 录音的时候不删除
            return;
        }

        Set<String> needDeleteGroups = new HashSet<>();

        for (String groupid : groupIds) {
            // A group qualifies only when this query finds none of its rows still pending.
            List<AudioFileInfo> infoList = DbManager.getInstance().queryByGroupIdAndNotUploadDone(groupid);

            if (CollectionUtils.isEmpty(infoList)) {
                needDeleteGroups.add(groupid);
            }
        }

        if (CollectionUtils.isEmpty(needDeleteGroups)) {
            return;
        }

        // Checked again after the per-group queries, so a recording that starts during the scan
        // still blocks deletion.
        if (RecordingManager.getInstance().isRecording()) { // 录音的时候不删除
            return;
        }

        for (String g : needDeleteGroups) {
            DbManager.getInstance().deleteGroup(g);
        }

    }

    private void execUpload() {
        if (CollectionUtils.isEmpty(fileInfoList)) {
            LogUtil.info("CheckUploadRunnable", "FileList为null，共执行 " + mUploadCount + " 次 execUpload");

            // 删除完成全部录音文件的组
            deleteDoneGroups();

            return;
        }

        // Taking from the head shrinks the shared list, so each file is sent once per pass.
        AudioFileInfo audioFileInfo = fileInfoList.remove(0);

        LogUtil.info("CheckUploadRunnable", "execUpload() -> 第" + mUploadCount + "次\t 正在上传信息 ," + audioFileInfo);

        // Counts attempts for the log lines only.
        mUploadCount++;

        //1. 转换为 UploadAudioInfo
        UploadAudioInfo uploadAudioInfo = AudioInfoConverter.convert(audioFileInfo);

        //2. 修改状态为上传中
        DbManager.getInstance().queryByFilePathAndUpdateUploadStatus(audioFileInfo.getAudioFilePath(), 1);

        //3. 执行上传
        RecordInitializer.upload(uploadAudioInfo, new UploadCallback() {
            @Override
            public void onFailed(UploadAudioInfo info, int errorCode, String errMsg) {//上传失败
                // The row is found by the first path in the upload info and reset to status 0, so
                // a later pass can retry it.
                try {
                    LogUtil.error("CheckUploadRunnable", "onFailed() -> " + errorCode + "--" + errMsg + "\t " + info);
                    //1. 更新数据库上传失败
                    DbManager.getInstance().queryByFilePathAndUpdateUploadStatus(info.getFilePathList().get(0), 0);

                    //2. 继续执行下一次
                    execUpload();
                } catch (Exception e) {
                    // An exception here does not call execUpload, so the remaining files wait for
                    // a later pass.
                    LogUtil.error("CheckUploadRunnable", "上传 onFail流程 发生异常 -> " + e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onCompleteSuccess(UploadAudioInfo info, List<String> fileRealPaths) {//上传成功
                try {
                    // Only the first returned path is used: its row gets status 2 with position
                    // -99, and the local file is deleted before the next upload starts.
                    String filePath = fileRealPaths.get(0);
                    LogUtil.info("CheckUploadRunnable", "----->>>> onCompleteSuccess() -> " + info + "\t 路径=" + filePath);

                    //1. 更新数据库 上传成功 position
                    DbManager.getInstance().queryByFilePathAndUpdateUploadStatusAndPosition(filePath, 2, -99L);

                    //2. 删除文件
                    FileUtils.deleteFile(filePath);

                    //3. 继续执行下一次
                    execUpload();
                } catch (Exception e) {
                    // An exception in this handler stops the chain for the rest of the list, as in
                    // onFailed.
                    LogUtil.error("CheckUploadRunnable", "上传 onCompleteSuccess流程 发生异常 -> " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void run() {
        LogUtil.info("CheckUploadRunnable", "run(), mIsStart=" + isStarted);

        if (isStarted) {
            return;
        }

        isStarted = true;

        try {
            // The list is fetched once per run, so rows added after this query are not seen in
            // this pass.
            fileInfoList = DbManager.getInstance().queryByNotuploadSuccAndStartTimeLtCurrentAndDesc();

            LogUtil.info("CheckUploadRunnable", "总体查询的结果  mFileInfoList.size=" + CollectionUtils.size(fileInfoList));

            //1. 带着这个List执行上传
            execUpload();

        } catch (Exception e) {
            // Exceptions from the query or the first synchronous execUpload step land here;
            // isStarted stays true.
            LogUtil.error("CheckUploadRunnable", "检查上传过程发生 exception = " + e.toString());

            EventTracker.reportException("CheckUploadRunnable-run", e);
        }
    }

}
