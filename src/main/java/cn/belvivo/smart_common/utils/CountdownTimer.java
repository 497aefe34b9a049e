/*
 * Counts down on a Handler using two message kinds: what 2 starts the run with an immediate onTick
 * of the full time, and what 1 is each later step, which subtracts one interval. onTick gets the
 * remaining milliseconds after each step, and onFinish fires once the remainder reaches zero or
 * below. start() refuses to run unless checkState passes, and cancel() drops every pending
 * message, which stops the chain.
 */
package cn.belvivo.smart_common.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 基于Handler实现的倒计时
 */
public abstract class CountdownTimer {

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tick();
                    break;
                case 2:
                    onTick(remainingMillis);
                    // The first step waits a full interval, since checkState has already ensured
                    // remainingMillis is at least intervalMillis.
                    scheduleTick(intervalMillis);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 剩余时间毫秒数
     */
    private long remainingMillis;
    /**
     * 间隔毫秒数
     */
    private long intervalMillis;


    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.remainingMillis = millisInFuture;
        this.intervalMillis = countDownInterval;
    }

    /**
     * 检查当前状态
     *
     * @return -1:剩余时间<=0 -2:间隔时间<=0 -3:剩余时间<间隔时间 0:准备完成
     */
    private int checkState() {
        if (remainingMillis <= 0) {
            return -1;
        }
        if (intervalMillis <= 0) {
            return -2;
        }
        if (remainingMillis < intervalMillis) {
            return -3;
        }
        return 0;
    }

    /**
     * 定时下一次跳动
     *
     * @param delayMillis
     */
    private void scheduleTick(long delayMillis) {
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    /**
     * 跳一次，减少剩余时间，判断是否结束
     */
    private void tick() {
        remainingMillis = remainingMillis - intervalMillis;
        if (remainingMillis <= 0) {
            onFinish();
        } else {
            onTick(remainingMillis);
            // Example: 2500 ms total with a 1000 ms interval gives onTick(2500), onTick(1500) and
            // onTick(500); the next step then waits min(500, 1000) = 500 ms but still subtracts
            // 1000, landing at -500 and calling onFinish.
            scheduleTick(Math.min(remainingMillis, intervalMillis));
        }
    }

    /**
     * 取消计时
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 是否准备完成
     *
     * @return true:准备完成 false：未准备完成
     */
    public boolean isReady() {
        return checkState() == 0;
    }

    /**
     * 开始倒计时
     *
     * @return true:开始成功 false:开始失败
     */
    public boolean start() {
        return start(0);
    }

    /**
     * 延迟一定时间开始倒计时
     */
    public boolean start(long delayMillis) {
        if (!isReady()) {
            return false;
        }
        if (delayMillis <= 0) {
            handler.sendEmptyMessageDelayed(2, 0);
        } else {
            handler.sendEmptyMessageDelayed(2, delayMillis);
        }
        return true;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
