/*
 * Splits one recording into a chain of files and keeps a database row for each file. init stores
 * the RecordingInfo and resets the counter and group. nextFileInfo and splitFile call
 * createFileInfo, which inserts a row with a new path, and finishCurrentFile marks the current row
 * done. A main-looper Handler runs splitRunnable every interval while recording, which moves the
 * recorder to a new file and starts an upload of the group. init must come first, because
 * createFileInfo returns null without a RecordingInfo.
 */
package belvivo.sdk.soundrecord;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.soundrecord.constatns.Constants;
import belvivo.sdk.soundrecord.db.AudioFileInfo;
import belvivo.sdk.soundrecord.db.DbExtraBean;
import belvivo.sdk.soundrecord.db.DbManager;
import belvivo.sdk.soundrecord.uploader.UploadScheduler;
import belvivo.sdk.soundrecord.utils.FileNameUtils;
import belvivo.sdk.soundrecord.utils.FileUtils;
import belvivo.sdk.soundrecord.utils.LogUtil;
import belvivo.sdk.soundrecord.utils.TimeUtil;

class SoundFileSplitter {
    private static SoundFileSplitter instance;

    private RecordingInfo recordingInfo;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Index of the next file in the group; each createFileInfo uses it and then adds one.
     */
    private volatile int splitCount = 0;
    private String groupId;

    private AudioFileInfo currentFileInfo = null;
    /**
     * Static, so it is shared by all instances; init sets it to at least 60000 ms.
     */
    private static int splitIntervalMs = 0;

    public static SoundFileSplitter getInstance() {
        if (instance == null) {
            instance = new SoundFileSplitter();
        }

        return instance;
    }

    /**
     * 创建文件信息
     */
    public synchronized AudioFileInfo createFileInfo() {

        if (recordingInfo == null) {
            return null;
        }

        String orderNo = recordingInfo.getOrderNo();

        // Created once per recording from the orderNo, so every split file of that recording
        // shares it until init clears it.
        if (TextUtils.isEmpty(groupId)) {
            groupId = FileNameUtils.createGroupId(orderNo);
        }

        String fileName = FileNameUtils.createFileName(groupId, splitCount, AudioCodecConfig.isAacEnabled());

        AudioFileInfo fileInfo = new AudioFileInfo();
        fileInfo.setGroupid(groupId);
        fileInfo.setOrderNo(orderNo);
        fileInfo.setGroupTask(false);
        fileInfo.setUid(recordingInfo.getUid());
        fileInfo.setUtype(recordingInfo.getUtype());
        fileInfo.setBizLine(recordingInfo.getBizLine());
        fileInfo.setRecordStartTime(TimeUtil.now());
        // Status 1 marks a file still being recorded; finishCurrentFile sets 2.
        fileInfo.setRecordStatus(1);
        fileInfo.fileName = fileName;
        fileInfo.setExtra(new DbExtraBean(fileName).toJsonString());
        fileInfo.setExtraCount(splitCount);
        fileInfo.setPosition(Constants.INITIAL_POSITION);
        fileInfo.setScene("order");
        fileInfo.setRecordType("normal");

        fileInfo.setAudioFilePath(FileUtils.getFilePath(CommonUtil.getContext(), FileNameUtils.getRecordDir(), fileName));

        //插入数据库
        DbManager.getInstance().insert(fileInfo);

        //计数器自增
        splitCount++;

        return fileInfo;
    }

    /**
     * 取消
     */
    public void cancelSplit() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 带着状态 获取下一个
     */
    public AudioFileInfo nextFileInfo() {
        currentFileInfo = createFileInfo();
        return currentFileInfo;
    }

    /**
     * 初始化 参数
     */
    public void init(RecordingInfo recordingInfo) {
        splitCount = 0;
        groupId = null;
        currentFileInfo = null;

        this.recordingInfo = recordingInfo;
        splitIntervalMs = recordingInfo.getSplitTimeIntervalMs();

        // 至少60秒
        if (splitIntervalMs < 60 * 1000) {
            splitIntervalMs = 60 * 1000;
        }
    }


    /**
     * 拆分文件
     */
    public void splitFile() {
        // After the recording ends, no new file is opened.
        if (!RecordingManager.getInstance().isRecording()) {
            return;
        }

        LogUtil.info("SoundFileSplitUpload", "------------------- splitFile() -> mCount= " + splitCount);

        // 把以前的设置为完成
        finishCurrentFile();

        //1. 创建一个文件信息
        currentFileInfo = createFileInfo();

        LogUtil.info("SoundFileSplitUpload", "splitFile() -> mAudioFileInfo=" + currentFileInfo);

        RecordingManager.getInstance().setFilePath(currentFileInfo.getAudioFilePath());
    }

    /**
     * 开始计时
     */
    public void scheduleSplit() {
        // Removing first leaves a single pending split even when this is called twice.
        handler.removeCallbacks(splitRunnable);
        handler.postDelayed(splitRunnable, splitIntervalMs);
    }

    /**
     * 设置为录完成
     */
    public void finishCurrentFile() {
        AudioFileInfo fileInfo = currentFileInfo;

        if (fileInfo == null) {
            LogUtil.error("SoundFileSplitUpload", "updateFileInfo2RecoundDone() fileInfo 为null");
            return;
        }

        LogUtil.info("SoundFileSplitUpload", "updateFileInfo2RecordDone()");

        fileInfo.setRecordEndTime(TimeUtil.now());
        fileInfo.setRecordStatus(2);

        DbManager.getInstance().update(fileInfo);
    }

    private Runnable splitRunnable = new Runnable() {
        @Override
        public void run() {
            // 开始拆分
            splitFile();

            // 开始上传任务
            UploadScheduler.uploadGroup(groupId, recordingInfo);

            // uploadGroup has already run on this pass whether or not recording continues; only
            // the rearming depends on it.
            if (RecordingManager.getInstance().isRecording()) {
                handler.removeCallbacks(splitRunnable);
                handler.postDelayed(splitRunnable, splitIntervalMs);
            }
        }
    };


}
