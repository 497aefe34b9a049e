/*
 * Turns a press-and-hold on the button into a voice recording. A DOWN asks the listener about
 * permission on a background thread. The answer is posted back through UiThread, and if the finger
 * is still down it starts AudioRecorder writing a new .aac file. A one-second ticker counts the
 * recorded seconds, reports them and sends automatically once the count passes the limit. On
 * release, the hold time and the upward drag decide whether the result is too short, cancelled or
 * complete. The status, isCancel and isRecordComplete fields are shared by touch handling, the
 * ticker and stopRecord.
 */
package com.belvivo.im.imui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import androidx.annotation.RequiresApi;

import belvivo.sdk.log.LogFacade;

import com.belvivo.im.imui.util.AudioCacheUtil;
import com.belvivo.im.imui.util.AudioRecorder;
import com.belvivo.im.imui.util.UiThread;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"AppCompatCustomView"})
public class ImVoiceButton extends Button {
    private String path;
    // Raw screen Y of the last DOWN; UP and MOVE compare against it to detect an upward drag.
    private float firstDownY;
    private static final float CANCEL_DISTANCE = 200f;
    // pressDown is set when recording actually starts and pressUp on UP/CANCEL, both in wall-clock
    // milliseconds.
    private long pressDown;
    private long pressUp;
    // Seconds counted by mTimeRunnable since recording started; startRecording resets it to 0.
    private long recordInterval;
    // Holds CODE_START_RECORD after start or release, CODE_START_LEAVE_RELEASE while the finger is
    // past the cancel distance, and CODE_START_UP_CANCEL while it is back inside, so MOVE notifies
    // the listener only when the zone changes.
    private int status;

    // Some of these values are result codes passed to onBadRecording or onRecordComplete; the
    // others are values stored in status.
    public static final int CODE_RECODE_END = 32;
    public static final int CODE_START_RECORD = 25;
    public static final int CODE_START_LEAVE_RELEASE = 24;
    public static final int CODE_START_UP_CANCEL = 23;
    public static final int CODE_OVER_TIME = 22;
    public static final int CODE_RECORD_SUCCESS = 21;
    public static final int CODE_RECORD_FILE_EXCEPTION = 20;
    public static final int CODE_RECORD_FAILED = 19;
    public static final int CODE_EXCEPTION = 18;
    public static final int CODE_BAD_TIME = 17;
    private static final String TAG = "ImVoiceButton";

    // Both limits are in seconds and are compared with whole seconds from getPressInterval and
    // with the ticker count.
    private static final long MIN_LAST_DURATION = 1;
    private static final long MAX_LAST_DURATION = 60;
    // True once the permission answer for the current press has been applied on the UI thread;
    // each new press resets it.
    private boolean permissIsBack;

    public ImVoiceButton(Context context) {
        super(context);
        init();
    }

    private long getPressInterval() {
        return getPressInterval(pressUp, pressDown);
    }

    // Every constructor calls this to fetch the Vibrator used for the short buzz when recording
    // starts.
    private void init() {
        Context context = this.getContext();
        Context appContext = this.getContext();
        vibrator = (Vibrator) context.getSystemService(appContext.VIBRATOR_SERVICE);
    }

    private Vibrator vibrator;

    private void makeVibration(int value) {
        vibrator.vibrate(value);
    }

    // Auto-send at the time limit. It sends only while the gesture is not yet cancelled, and
    // cancelRecord below marks it cancelled, so a second call from the ticker or a later MOVE sends
    // nothing again.
    private void stopRecord() {
        if (listener != null) {
            isRecordComplete = false;
            // Sends once per recording, unless the gesture was already cancelled.
            if (status != CODE_RECODE_END && !isCancel) {
                status = CODE_START_RECORD;
                // The recorder is stopped before the file is checked and handed to the listener.
                AudioRecorder.getInstance().stop();
                LogFacade.info(TAG, "[语音超出时长，将自动发送] 文件路径:" + path);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    // Reports MAX_LAST_DURATION rather than a measured time, tagged
                    // CODE_OVER_TIME.
                    listener.onRecordComplete(MAX_LAST_DURATION, path, CODE_OVER_TIME);
                } else {
                    listener.onBadRecording(CODE_RECORD_FAILED);
                }
            }

        }
        // Runs even when nothing was sent. The isCancel flag it sets makes onTouchEvent refuse
        // every non-DOWN event, so the rest of the finger's gesture is dropped.
        cancelRecord();

    }

    /**
     * 每次按下会清空
     */
    private boolean isCancel;

    // Marks the gesture cancelled and stops the recorder; only a DOWN that reaches the new-press
    // path clears the flag.
    public void cancelRecord() {
        isCancel = true;
        AudioRecorder.getInstance().stop();
    }

    // True between DOWN and UP/CANCEL. The permission callback checks it, so a release that comes
    // before the answer starts no recording.
    private boolean isDown;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a cancel, every event but DOWN returns false until the next press.
        if (isCancel && event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            firstDownY = event.getRawY();
            // A recording already in progress is not restarted: the listener is told and the press
            // is consumed.
            if (AudioRecorder.getInstance().isRecording()) {
                if (listener != null) {
                    listener.havingRecordingEvent();
                }
                return true;
            }
            isCancel = false;
            permissIsBack = false;
            isDown = true;
            // havePermissionsDeny runs on the executor thread, and its result is stored in
            // permissionReady. It is then applied through UiThread.runUI, which starts recording
            // only if access was granted and the finger is still down.
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    permissionReady = listener.havePermissionsDeny();
                    UiThread.runUI(new Runnable() {
                        @Override
                        public void run() {
                            permissIsBack = true;
                            if (permissionReady) {
                                if (isDown) {
                                    startRecording();
                                }
                            }
                        }
                    });
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isDown = false;
        }

        // Until the answer arrives, events are consumed without action so the view keeps receiving
        // the gesture.
        if (!permissIsBack) {
            return true;
        }

        // Returning false on a DOWN means Android sends this view no further events of that
        // gesture.
        if (!permissionReady) {
            return false;
        }

        // While a completion is flagged or status is CODE_RECODE_END, events are consumed without
        // action.
        if (isRecordComplete || status == CODE_RECODE_END) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogFacade.info(TAG, "[ACTION_DOWN]" + path);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The ticker is removed first so it cannot send automatically after this release
                // has been handled.
                stopCount();
                pressUp = System.currentTimeMillis();
                status = CODE_START_RECORD;
                if (listener != null) {
                    // Counts whole seconds from when recording began, so the permission wait is
                    // excluded. For example, 999 ms gives 0, which is below MIN_LAST_DURATION and
                    // is reported as CODE_BAD_TIME.
                    long time = getPressInterval();
                    isRecordComplete = true;
                    if (time < MIN_LAST_DURATION) {
                        AudioRecorder.getInstance().stop();
                        listener.onBadRecording(CODE_BAD_TIME);
                    } else {
                        // Raw Y grows downward, so this is an upward drag. For example, down at
                        // 1500 and up at 1250 is 250 px, which is more than 200, so the recording
                        // is cancelled instead of sent.
                        if (firstDownY - event.getRawY() > CANCEL_DISTANCE) {
                            //取消录音
                            AudioRecorder.getInstance().stop();
                            listener.onRecordCancel();
                        } else {
                            // The hold time can exceed the limit, so the reported duration is
                            // capped; for example, a 61 s hold reports 60.
                            if (time > MAX_LAST_DURATION) {
                                time = MAX_LAST_DURATION;
                            }
                            //完成录音
                            AudioRecorder.getInstance().stop();
                            LogFacade.info(TAG, "[UP事件-结束录音] 文件路径:" + path);
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                listener.onRecordComplete(time, path, CODE_RECORD_SUCCESS);
                            } else {
                                listener.onBadRecording(CODE_RECORD_FAILED);
                            }
                        }
                    }
                }
                // Cleared here so the flag is true only while the listener is being called for
                // this release.
                isRecordComplete = false;
                break;
            case MotionEvent.ACTION_MOVE:
                LogFacade.info(TAG, "[ACTION_MOVE]" + path);
                // Once the ticker count has reached the limit, a MOVE sends right away instead of
                // waiting for the next tick; stopRecord's cancel then makes later events of the
                // gesture return false.
                if (recordInterval >= MAX_LAST_DURATION) {
                    if (listener != null) {
                        stopRecord();
                    }
                    return true;
                }
                if (listener != null) {
                    // onRecordTransformCancel fires once on entering the cancel zone and
                    // onRecordNormal once on returning; status remembers which was sent last.
                    if (firstDownY - event.getRawY() > CANCEL_DISTANCE) {
                        if (status != CODE_START_LEAVE_RELEASE) {
                            listener.onRecordTransformCancel();
                            status = CODE_START_LEAVE_RELEASE;
                        }
                    } else if (status != CODE_START_UP_CANCEL) {
                        listener.onRecordNormal();
                        status = CODE_START_UP_CANCEL;
                    }
                }
                break;
        }
        return true;
    }

    private RecordListener listener;


    private boolean isRecordComplete = false;
    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    // Creates a file named after the current milliseconds in the audio cache directory and records
    // pressDown. If start throws, CODE_RECORD_FAILED is reported and no ticker is scheduled.
    // Without a listener the ticker is not scheduled either, so the time limit is not enforced.
    public void startRecording() {
        recordInterval = 0L;
        status = CODE_START_RECORD;
        makeVibration(20);
        isRecordComplete = false;
        pressDown = System.currentTimeMillis();
        File audioDir = AudioCacheUtil.getCacheDir();
        File file = new File(audioDir, System.currentTimeMillis() + ".aac");
        path = file.getAbsolutePath();
        try {
            AudioRecorder.getInstance().start(path);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onBadRecording(CODE_RECORD_FAILED);
            return;
        }

        if (listener != null) {
            listener.onStartRecording();
            listener.onRecording(recordInterval);
            UiThread.runUIDelayed(mTimeRunnable, 1000L);
        }
    }

    // Every DOWN that starts a new press overwrites this with the permission answer.
    public void setPermissionReady(boolean permissionReady) {
        this.permissionReady = permissionReady;
    }

    /**
     * 权限是否同意
     */
    private boolean permissionReady = false;

    // A single background thread, so permission queries from successive presses run one at a time
    // in order.
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    // First fires one second after start. Each tick below the limit increments the count,
    // reschedules itself and reports, so the listener sees 0, 1, ... 60. The tick after 60, about
    // 61 s in, calls stopRecord and does not reschedule.
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (recordInterval >= MAX_LAST_DURATION) {
                stopRecord();
            } else {
                recordInterval++;
                UiThread.runUIDelayed(this, 1000);
                listener.onRecording(recordInterval);
            }
        }
    };

    public void stopCount() {
        UiThread.removeCallback(mTimeRunnable);
    }

    // Integer division truncates to whole seconds, so 2500 ms gives 2; a negative difference
    // returns 0.
    private long getPressInterval(long pressUpTime, long pressDownTime) {
        long interval = (pressUpTime - pressDownTime) / 1000;
        return interval < 0 ? 0 : interval;
    }

    // havePermissionsDeny is called on the executor thread; the other callbacks come from touch
    // handling, the ticker or startRecording.
    public interface RecordListener {
        /**
         *
         *
         * @return true 表示有权限 false表示没有所有权限
         */
        boolean havePermissionsDeny();

        void onStartRecording();

        void onRecording(long time);

        void onBadRecording(int code);

        void onRecordCancel();

        void onRecordTransformCancel();

        void onRecordNormal();

        /**
         * @param code CODE_OVER_TIME CODE_RECORD_SUCCESS
         */
        void onRecordComplete(long time, String path, int code);

        void havingRecordingEvent();


    }

    public ImVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImVoiceButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
