/*
 * Starts and stops sound recording through one shared instance that checks each start request,
 * asks for the microphone permission when the caller allows it, and sends start and stop intents
 * carrying the RecordingInfo to RecordingService. startRecording runs its checks in a fixed order
 * (throttle, already recording, storage, permission) and reports each early failure through
 * RecordErrorReporter with the caller's callback. Once those checks pass, the callback is stored
 * in RecordErrorReporter.callback, so later failures from the permission flow or the microphone
 * check still reach it. The static lastStartTime limits starts to one per second, and
 * stopRecording clears it. init opens the database, runs RecordInitializer and queues an upload
 * check, but only in the main process.
 */
package belvivo.sdk.soundrecord;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import belvivo.sdk.basis.tool.utils.ProcessUtil;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.permission.callback.PermissionAdapter;
import belvivo.sdk.soundrecord.db.DbManager;
import belvivo.sdk.soundrecord.initializer.RecordInitializer;
import belvivo.sdk.soundrecord.report.RecordErrorReporter;
import belvivo.sdk.soundrecord.utils.EventTracker;
import belvivo.sdk.soundrecord.utils.LogUtil;
import belvivo.sdk.soundrecord.utils.RecordEnvironment;
import belvivo.sdk.soundrecord.utils.StorageUtil;

import java.util.List;
import java.util.concurrent.Executor;

public class SoundRecordApi {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object to another thread.
     */
    private static volatile SoundRecordApi instance;
    private Context context = null;
    /**
     * Time in milliseconds of the last start that got past the throttle; it starts at 0, so the
     * first call is never throttled.
     */
    private static long lastStartTime;

    private SoundRecordApi(Context context) {
        this.context = context;
    }

    /**
     * 通知录音服务开始录音
     */
    private void startActualRecording(RecordingInfo info) {
        LogUtil.info("SoundRecordApi", "actualStartRecording recordingInfo : " + (info == null ? "" : info.toString()));
        // Start and stop both target RecordingService and use the same extra key; only the intent
        // action tells them apart.
        Intent intent = new Intent(context, RecordingService.class);
        intent.setAction("start_sound_record");
        intent.putExtra("belvivo_sdk_soundrecordkey_transmit_data_to_service", info);
        context.startService(intent);

        EventTracker.track("F000049", "actualStartRecording");

    }

    /**
     * 申请录音权限, 获得权限后尝试开始录音
     */
    private void applyPermission(final RecordingInfo info, final Activity activity) {

        PermissionBuilder builder = PermissionBuilder.with(activity);
        builder.addPermission(Manifest.permission.RECORD_AUDIO);
        builder.request(new PermissionAdapter() {
            @Override
            public void hasPermission(List<String> permissions, boolean isAllGranted) {
                LogUtil.error("SoundRecordApi", "申请录音权限，hasPermission()");
                tryStartRecording(activity, info);
                EventTracker.track("F000048", "applyPermission-hasPermission");
            }

            @Override
            public void needCheckPermission() {
                super.needCheckPermission();
                LogUtil.error("SoundRecordApi", "申请录音权限  needCheckPermission()");
                // This branch also goes through tryStartRecording, so the real permission state is
                // checked rather than assumed.
                tryStartRecording(activity, info);
                EventTracker.track("F000048", "applyPermission-needCheckPermission");
            }

            @Override
            public void noPermission(List<String> permissions, boolean doNotAskAgain) {
                super.noPermission(permissions, doNotAskAgain);
                LogUtil.error("SoundRecordApi", "申请录音权限 noPermission()");
                // The callback passed to startRecording is not in scope here, so the one saved in
                // RecordErrorReporter.callback by startRecording is used.
                RecordErrorReporter.notifyFailureWithSavedCallback(info, "no_record_audio_permission");
                EventTracker.track("F000048", "applyPermission-noPermission");
            }
        });

    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static SoundRecordApi getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundRecordApi.class) {
                if (instance == null) {
                    instance = new SoundRecordApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 是否拥有录音权限
     */
    public boolean hasRecordPermission(Activity activity) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.info("SoundRecordApi", "拥有录音权限   ---- yes");
            return true;
        } else {
            LogUtil.info("SoundRecordApi", "没有录音权限   --- no");
            return false;
        }
    }

    private void tryStartRecording(Activity activity, RecordingInfo info) {
        // 需要有权限且麦克风可用
        if (hasRecordPermission(activity) && RecordEnvironment.isMicAvailable() ) {
            startActualRecording(info);
        } else {
            LogUtil.error("SoundRecordApi", "麦克风被占用了, 或没权限");
            RecordErrorReporter.notifyFailureWithSavedCallback(info, "mic_not_availablity");
            EventTracker.trackFailure("mic_not_availablity");
        }
    }

    private void executeInitTask() {
        try {
            // The upload check runs on the shared AsyncTask pool so that init does not block its
            // caller; if submission throws, the stack trace is only printed.
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            executor.execute(new UploadCheckRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //=======================API==================
    public void init(String orderNo) {
        try {
            // In any other process of the app, init returns before touching the database or the
            // initializer.
            if (!ProcessUtil.isMainProcess(context)) {
                LogUtil.info("SoundRecordApi", "不在主进程，不会进行初始化 Thread=" + Thread.currentThread());
                return;
            }

            LogUtil.info("SoundRecordApi", "主进程 init() = " + orderNo + "\t 当前版本=1.5.0");
            // The database session is opened first, then RecordInitializer runs, then the
            // background check is queued; any exception from these steps is logged and swallowed,
            // so init never throws.
            DbManager.getInstance().init(context);


            RecordInitializer.init(context, orderNo);

            executeInitTask();

        } catch (Exception e) {
            LogUtil.error("SoundRecordApi", "初始化接口发生异常 " + e.toString());
        }

    }

    /**
     * 当前是否正在录音
     */
    public boolean isRecording() {
        return RecordingManager.getInstance().isRecording();
    }

    /**
     * 静默模式：录音模块不再输出日志
     */
    public static void setSilent(boolean silent) {
        LogUtil.setSilent(silent);
    }

    public static void switchToAAC(boolean state) {
        LogUtil.info("SoundRecordApi", "switchToAAC : " + state);
        AudioCodecConfig.setAacEnabled(state);
    }

    /**
     * 开始录音
     *
     * @param canRequestPermission 没有录音权限时是否主动申请
     * @return true : 已开始录音或已申请权限, false : 调用失败, 原因通过 callback 通知
     */
    public boolean startRecording(RecordingInfo recordingInfo,
                                  boolean canRequestPermission,
                                  Activity activity,
                                  @Nullable  RecordCallback callback) {

        // Example: lastStartTime = 10000 and now = 10600 gives 600 < 1000, so the call is
        // rejected. A rejected call does not update lastStartTime, so the one-second window is
        // measured from the last call that passed.
        if ((System.currentTimeMillis() - lastStartTime) < 1000) {
            LogUtil.error("SoundRecordApi", "调用 过于频繁");
            RecordErrorReporter.notifyFailure(recordingInfo, "operation_too_frequently", callback);
            EventTracker.trackFailure("operation_too_frequently");
            return false;
        }
        boolean aacEnabled = AudioCodecConfig.isAacEnabled();

        LogUtil.info("SoundRecordApi", "start current orderNo : " + recordingInfo.getOrderNo() + " useAAC : " + aacEnabled);

        // The timestamp is set before the remaining checks, so a start that fails on recording,
        // storage or permission still blocks another start for a second.
        lastStartTime = System.currentTimeMillis();
        if (isRecording()) {
            LogUtil.error("SoundRecordApi", "当前正在录音");
            RecordErrorReporter.notifyFailure(recordingInfo, "current_has_been_recording", callback);
            EventTracker.trackFailure("current_has_been_recording");
            return false;

        }
        if (!RecordEnvironment.hasEnoughStorage()) {
            LogUtil.error("SoundRecordApi", "存储空间不够, 可用空间 =" + StorageUtil.getAvailableSpace());
            RecordErrorReporter.notifyFailure(recordingInfo, "storage_space_not_enough", callback);
            EventTracker.trackFailure("storage_space_not_enough");
            return false;
        }
        // Fails only when the permission is missing and the caller also forbids requesting it; a
        // missing permission with requests allowed falls through to applyPermission.
        if (!hasRecordPermission(activity) && !canRequestPermission) {
            LogUtil.error("SoundRecordApi", "没有录音权限, 并且也不会主动申请");
            RecordErrorReporter.notifyFailure(recordingInfo, "no_record_audio_permission_without_apply", callback);
            EventTracker.trackFailure("no_record_audio_permission_without_apply");
            return false;
        }
        // The callback is saved globally before any asynchronous step. A true return only means
        // recording was started or a permission request is pending; later failures arrive through
        // this callback.
        RecordErrorReporter.callback = callback;
        if (hasRecordPermission(activity)) {
            tryStartRecording(activity, recordingInfo);
        } else {
            applyPermission(recordingInfo, activity);
        }
        return true;
    }

    @Deprecated
    public static void noOpDeprecated(boolean v) {

    }

    /**
     * 停止录音
     */
    public void stopRecording(@Nullable  RecordingInfo recordingInfo) {

        // The new Throwable records the call stack of whoever asked to stop.
        LogUtil.trace("sound_record_SoundRecordApi", "stopRecording recordingInfo : " + (recordingInfo == null ? "" : recordingInfo.toString()), new Throwable());
        // A stop intent is sent only while recording, but lastStartTime is cleared either way, so
        // a new start is allowed right away.
        if (isRecording()) {
            Intent intent = new Intent(context, RecordingService.class);
            intent.setAction("stop_sound_record");
            intent.putExtra("belvivo_sdk_soundrecordkey_transmit_data_to_service", recordingInfo);

            context.startService(intent);
        }

        lastStartTime = 0;

        EventTracker.track("F000049", "stop = " + recordingInfo);
    }

}
