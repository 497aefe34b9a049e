/*
 * Allows voice recording only when RECORD_AUDIO is granted and the microphone is free.
 * checkAndRequestAudioPermission returns true only when the permission is already granted and
 * validateMicAvailability succeeds. Otherwise it returns false and either schedules a permission
 * request with explanations on API 23 and above or posts an AudioRecordFailedEvent on the default
 * EventBus for the UI to show. The outcome of a scheduled request is not reflected in the return
 * value, so a later call is needed before recording can start.
 */
package com.belvivo.im.imui.util;

import android.Manifest.permission;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;

import com.belvivo.im.R;
import com.belvivo.im.imui.event.AudioRecordFailedEvent;
import com.belvivo.im.support.ImLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 权限相关
 */

public class ImAudioRecordPermission {
    private final static String TAG = "ImAudioRecordPermission";

    /**
     * Throws so that not even reflection can create an instance of this static-only class.
     */
    private ImAudioRecordPermission() {
        throw new RuntimeException("ImAudioRecordPermission has no instance");
    }

    public static boolean checkAndRequestAudioPermission(Activity context) {
        // Starts true and is set to false on each failing branch.
        boolean hasResult = true;
        if (context.checkCallingOrSelfPermission(permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Runtime permission requests exist only from API 23; below that an ungranted
            // permission is reported through the failure event instead.
            if(Build.VERSION.SDK_INT >=23){
                // 延迟申请录音权限
                UiThread.runUIDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the UI thread about 10 ms later, after this method has already
                        // returned false; the explanation texts come from the app context's
                        // strings.
                        ExplainRequest explainRequest = ExplainRequest.with(context);
                        explainRequest.setFirstExplain(CommonUtil.getContext().getString(R.string.im_audio_permission_explain));
                        explainRequest.setSecondExplain(CommonUtil.getContext().getString(R.string.im_audio_permission_denied));
                        explainRequest.setPermission(permission.RECORD_AUDIO);

                        explainRequest.request(new ResultCallbackAdapter() {

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail() {
                                super.onFail();
                            }
                        });



                    }
                }, 10);

                hasResult = false;


            } else {
                EventBus.getDefault().post(new AudioRecordFailedEvent("录音异常，请重试"));
                hasResult = false;
            }
        } else {

            // Even with the permission granted, recording is refused when another recorder holds
            // the microphone.
            if (!validateMicAvailability()) {
                ImLogger.logInfoTagged(TAG, "麦克风 不可用");
                // 其他界面有录音，不允许发送语音
                EventBus.getDefault().post(new AudioRecordFailedEvent(context.getString(R.string.sdk_im_current_have_other_recording_so_not_send_voice)));
                hasResult = false;
            }
        }



        return hasResult;
    }

    /**
     * 检测麦克风是否有效, 是否被占用
     *
     * @return True表示可用，False表示不可用
     */
    public static boolean validateMicAvailability() {
        // Probes the microphone by opening a real AudioRecord at 44100 Hz mono and trying to start
        // it.
        boolean isMicUsable = true;
        AudioRecord record = null;
        try {
            // A fixed 44100-byte buffer is used instead of a size queried from getMinBufferSize.
            int minBuffSize = 44100;
            record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_DEFAULT, minBuffSize);
            // A record that failed to initialize makes startRecording throw IllegalStateException,
            // which the catch below turns into "unavailable".
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                isMicUsable = false;
            } else {
                record.startRecording();

                // When another client holds the microphone, the state after startRecording is not
                // RECORDING.
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    isMicUsable = false;
                    record.stop();
                }

                record.stop();
            }

        } catch (Exception e) {
            isMicUsable = false;
            e.printStackTrace();
        } finally {
            // Released on every path, including failures, so the probe does not keep holding the
            // microphone.
            if (record != null) {
                try {
                    record.release();
                } catch (Exception e) {
                    e.toString();
                }
            }
        }
        return isMicUsable;
    }
}
