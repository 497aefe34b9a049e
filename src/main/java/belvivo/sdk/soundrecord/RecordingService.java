/*
 * Android Service that starts and stops recordings from Intent actions. onStartCommand reads a
 * RecordingInfo extra and sends start_sound_record to startRecord and stop_sound_record to
 * stopRecordIfMatching. Starting sets up SoundFileSplitter, opens the first file and arms the
 * split timer. Stopping closes the current file row, stops the recorder and schedules stopSelf
 * five minutes later. All timing runs on a main-looper Handler.
 */
package belvivo.sdk.soundrecord;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import belvivo.sdk.soundrecord.db.AudioFileInfo;
import belvivo.sdk.soundrecord.report.RecordErrorReporter;
import belvivo.sdk.soundrecord.utils.EventTracker;
import belvivo.sdk.soundrecord.utils.LogUtil;

/**
 * 录音服务
 */
public class RecordingService extends Service {

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param recordingInfo 录音的信息
     */
    private void startRecord(RecordingInfo recordingInfo) {
        // Clears any delayed stopSelf left by an earlier stop, so a start within five minutes
        // keeps the service alive.
        handler.removeCallbacksAndMessages(null);

        LogUtil.info("RecordingService", "enter startRecord()");
        if (recordingInfo == null) {
            return;
        }

        if (RecordingManager.getInstance().isRecording()) {
            LogUtil.error("RecordingService", "startRecord() 当前正在录音，确重新调用开始");
            EventTracker.reportMessage("当前正在录音");
            return;
        }

        RecordErrorReporter.reportStart(recordingInfo);

        // Order matters: init resets the splitter, nextFileInfo inserts the first file row and
        // supplies its path, the recorder starts on that path, and only then is the split timer
        // armed. An exception at any step skips the later steps and is reported as file_exception.
        try {
            // 设置参数
            SoundFileSplitter.getInstance().init(recordingInfo);

            AudioFileInfo info = SoundFileSplitter.getInstance().nextFileInfo();
            LogUtil.info("RecordingService", "startRecord() -- mAudioFileInfo=" + info);

            // 开始录音
            RecordingManager.getInstance().startRecording(info.getAudioFilePath(), recordingInfo);

            // 开始计时并拆分
            SoundFileSplitter.getInstance().scheduleSplit();

        } catch (Exception e) {
            LogUtil.errorWithThrowable("RecordingService", "startRecord() 发生异常", e);
            RecordErrorReporter.reportError(recordingInfo, "file_exception", e);
            EventTracker.reportException("startRecord", e);
        }
    }


    private void stopRecord() {
        LogUtil.info("RecordingService", "enter stopRecord()");

        if (!RecordingManager.getInstance().isRecording()) {
            LogUtil.warn("RecordingService", "stopRecord()  当前不在录音. 确调用stop");
            return;
        }

        // The current file row is marked done first, and the info is read before stopRecording
        // because getCurrentInfo returns null once the recorder stops.
        SoundFileSplitter.getInstance().finishCurrentFile();
        RecordingInfo stoppedInfo = RecordingManager.getInstance().getCurrentInfo();
        RecordingManager.getInstance().stopRecording();

        RecordErrorReporter.reportStop(stoppedInfo, "normal_stop");

        // 5分钟后停止服务
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 5 * 60 * 1000);
    }

    /**
     * 停止录音
     */
    private void stopRecordIfMatching(RecordingInfo recordingInfo) {
        LogUtil.info("RecordingService", "onStopRecordingEvent() = " + recordingInfo);

        if (!RecordingManager.getInstance().isRecording()) {
            LogUtil.warn("RecordingService", "stopRecord()  当前不在录音. 确调用stop");
            return;
        }

        RecordingInfo currentInfo = RecordingManager.getInstance().getCurrentInfo();
        // A stop request matches when its orderNo, uid and utype equal the current ones; bizLine
        // is not compared. A null request or null current info stops the recording without any
        // match check.
        if (recordingInfo != null && currentInfo != null) {
            if (TextUtils.equals(recordingInfo.getOrderNo(), currentInfo.getOrderNo())
                    && TextUtils.equals(recordingInfo.getUid(), currentInfo.getUid())
                    && recordingInfo.getUtype() == currentInfo.getUtype()) {

                stopRecord();
            } else {
                LogUtil.warn("RecordingService", "虽然调用了结束，但是确并不是当前 订单信息");
            }

        } else {
            stopRecord();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        LogUtil.info("RecordingService", "onBind()");
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.info("RecordingService", "onDestroy()");
        // Returns early when nothing is recording; the split timer and any pending stopSelf are
        // still removed below.
        stopRecord();

        super.onDestroy();
        SoundFileSplitter.getInstance().cancelSplit();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.info("RecordingService", "onRebind()");

        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Unknown actions are ignored; START_NOT_STICKY keeps the system from restarting the
        // service after it is killed.
        RecordingInfo recordingInfo = intent.getParcelableExtra("belvivo_sdk_soundrecordkey_transmit_data_to_service");

        if (TextUtils.equals(intent.getAction(), "start_sound_record")) {
            startRecord(recordingInfo);
        } else if (TextUtils.equals(intent.getAction(), "stop_sound_record")) {
            stopRecordIfMatching(recordingInfo);
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info("RecordingService", "onUnbind()");

        return super.onUnbind(intent);
    }

}
