/*
 * Turns a press-and-hold on an image view into a voice recording. A DOWN queries permission on a
 * background thread, and AudioRecorder starts on the UI thread if the finger is still down. A
 * one-second ticker counts seconds and sends automatically at the limit, and UP chooses between
 * too short, cancelled and complete. The cancel zone is measured from the view's own Y coordinate
 * rather than from the DOWN position. ACTION_CANCEL cancels the recording instead of completing
 * it. The view shows itself selected while a finger moves, and setClickEffect can switch all touch
 * handling off.
 */
package com.belvivo.im.imui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.view.MotionEventCompat;

import belvivo.sdk.log.LogFacade;

import com.belvivo.im.imui.util.AudioCacheUtil;
import com.belvivo.im.imui.util.AudioRecorder;
import com.belvivo.im.imui.util.UiThread;
import com.belvivo.im.support.ImLogger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"AppCompatCustomView"})
public class ImageViewVoiceButton extends ImageView {
    private String path;
    private static final float CANCEL_DISTANCE = 200f;
    private long pressDown;
    private long pressUp;
    // Seconds counted by mTimeRunnable since recording started; startRecording resets it to 0.
    private long recordInterval;
    // Holds CODE_START_RECORD after start or release, and CODE_START_LEAVE_RELEASE or
    // CODE_START_UP_CANCEL for the zone last reported during MOVE.
    private int status;

    // Some of these values are result codes for the listener; the others are values stored in
    // status.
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
    private static final String TAG = "IViewVoiceButton";

    // Both limits are in seconds and are compared with whole seconds from getPressInterval and
    // with the ticker count.
    private static final long MIN_LAST_DURATION = 1;
    private static final long MAX_LAST_DURATION = 60;
    // True once the permission answer for the current press has been applied on the UI thread.
    private boolean permissIsBack;

    public ImageViewVoiceButton(Context context) {
        super(context);
        init();
    }

    private long getPressInterval() {
        return getPressInterval(pressUp, pressDown);
    }

    // Every constructor calls this to fetch the Vibrator used when recording starts.
    private void init() {
        Context context = this.getContext();
        Context appContext = this.getContext();
        vibrator = (Vibrator) context.getSystemService(appContext.VIBRATOR_SERVICE);
    }

    private Vibrator vibrator;

    private void makeVibration(int value) {
        vibrator.vibrate(value);
    }

    // Sends automatically at the time limit. The guard passes when status holds a zone value set
    // by MOVE, or when it is CODE_START_RECORD with the count at the limit. For example, a press
    // held without moving keeps CODE_START_RECORD, so only the second clause lets it send. The
    // recording is reported as MAX_LAST_DURATION with CODE_OVER_TIME, and cancelRecord then runs
    // in every case.
    private void stopRecord() {
        if (listener != null) {
            isRecordComplete = false;
            if (status != CODE_RECODE_END && status != CODE_START_RECORD
                    || status == CODE_START_RECORD && recordInterval >= MAX_LAST_DURATION) {
                status = CODE_START_RECORD;
                UiThread.clearCallBack();
                AudioRecorder.getInstance().stop();
                ImLogger.logInfoTagged(TAG, "[语音超出时长，将自动发送] 文件路径:" + path);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    listener.onRecordComplete(MAX_LAST_DURATION, path, CODE_OVER_TIME);
                } else {
                    listener.onBadRecording(CODE_RECORD_FAILED);
                }
            }

        }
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

    private boolean isDown;

    // Bit flags for this view; FLAG_CLICK_NOT_EFFECT is the only bit used.
    private int mFlags;

    // Id of the pointer that went down most recently; UP and CANCEL reset it.
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * When set, touches on the button are ignored.
     */
    private static final int FLAG_CLICK_NOT_EFFECT = 1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While the flag is set, every event is consumed and ignored before any other check, so no
        // recording can start.
        if ((mFlags & FLAG_CLICK_NOT_EFFECT) != 0){
            ImLogger.logInfoTagged(TAG, "点击 录音按钮 不应该有反应");
            return true;
        }

        // The masked action drops the pointer-index bits so a later finger's ACTION_POINTER_DOWN
        // matches its case. The checks below compare getAction directly, which equals the masked
        // value for DOWN, UP and CANCEL.
        int action = MotionEventCompat.getActionMasked(event);

        // After a cancel, every event but DOWN returns false until the next press.
        if (isCancel && event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
            // havePermissionsDeny runs on the executor thread and is applied back through
            // UiThread.runUI. Recording starts only if access was granted and the finger is still
            // down.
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
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // UP and CANCEL clear isDown here, so a gesture that ends before the permission
            // answer does not start recording.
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
        int pointerIndex;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                LogFacade.info(TAG, "[ACTION_DOWN]" + path);
                break;
            // The finger that just went down becomes the tracked pointer.
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerIndex = MotionEventCompat.getActionIndex(event);
                mActivePointerId = event.getPointerId(pointerIndex);
                break;
            }
            // ACTION_UP arrives when the last finger lifts; a finger lifting while others stay
            // down sends ACTION_POINTER_UP, which no case handles.
            case MotionEvent.ACTION_UP:
                pointerIndex = event.findPointerIndex(mActivePointerId);
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                setSelected(false);
                stopCount();
                pressUp = System.currentTimeMillis();
                status = CODE_START_RECORD;
                if (listener != null) {
                    // Counts whole seconds from when recording began; for example, 999 ms gives 0,
                    // which is reported as CODE_BAD_TIME.
                    long time = getPressInterval();
                    isRecordComplete = true;
                    if (time < MIN_LAST_DURATION) {
                        AudioRecorder.getInstance().stop();
                        listener.onBadRecording(CODE_BAD_TIME);
                    } else {
                        // getY is relative to the view's top edge, and the absolute value covers
                        // both directions. A y of -230 (230 px above the top) or 230 both exceed
                        // 200 and cancel.
                        if (Math.abs(event.getY()) > CANCEL_DISTANCE) {
                            //取消录音
                            AudioRecorder.getInstance().stop();
                            listener.onRecordCancel();
                        } else {
                            // The reported duration is capped; for example, a 61 s hold reports
                            // 60.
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
                event.findPointerIndex(mActivePointerId);
                // The view is shown selected during a move; UP, CANCEL and the timeout clear it.
                if (!isSelected()) {
                    setSelected(true);
                }
                LogFacade.info(TAG, "[ACTION_MOVE]" + path);
                // Once the ticker count has reached the limit, a MOVE sends right away instead of
                // waiting for the next tick, and stopRecord's cancel makes later events return
                // false.
                if (recordInterval >= MAX_LAST_DURATION) {
                    if (listener != null) {
                        setSelected(false);
                        stopRecord();
                    }
                    return true;
                }
                if (listener != null) {
                    // onRecordTransformCancel fires once on entering the zone and onRecordNormal
                    // once on leaving it; status remembers which was sent last.
                    if (Math.abs(event.getY()) > CANCEL_DISTANCE) {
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
            // Stops the timer and the recording and reports a cancel to the listener. The
            // pointer and the selection are reset.
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                setSelected(false);
                stopCount();
                cancelRecord();
                if (listener != null) {
                    listener.onRecordCancel();
                }
                break;
        }
        return true;
    }

    // false sets the flag so onTouchEvent ignores every touch; true clears only that bit.
    public void setClickEffect(boolean clickEffect) {
        if (clickEffect) {
            mFlags = (mFlags & ~FLAG_CLICK_NOT_EFFECT);
        } else {
            mFlags |= FLAG_CLICK_NOT_EFFECT;
        }
    }

    private RecordListener listener;


    private boolean isRecordComplete = false;

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    // Creates a file named after the current milliseconds in the audio cache directory and records
    // pressDown. If start throws, CODE_RECORD_FAILED is reported and no ticker is scheduled.
    // Without a listener the ticker is not scheduled, so the time limit is not enforced.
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

    // Each tick below the limit increments the count, reschedules itself and reports, so the
    // listener sees 0 through 60. The next tick, about 61 s in, calls stopRecord instead and does
    // not reschedule.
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

    public ImageViewVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageViewVoiceButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
