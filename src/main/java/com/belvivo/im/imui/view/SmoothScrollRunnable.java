/*
 * Animates a float from mScrollFrom to mScrollTo over mDuration milliseconds by reposting itself
 * on the view's animation frames. Each interpolated value, and then the end, goes to the Listener
 * along with mcount. The first run() only stamps the start time, and later runs compute the value.
 * stop() clears mStart so the next frame is not posted, and start() shifts mStartTime by the
 * paused span and calls run() to resume from the same progress.
 */
package com.belvivo.im.imui.view;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

public class SmoothScrollRunnable implements Runnable {
    public Interpolator mInterpolator;
    public long  mStartTime =  -1L;
    public long mStopTime =  -1L;
    public float mCurrent =  -1.0f;
    public float mScrollFrom;
    public float mScrollTo;
    private boolean mContinueRunning =  true;
    private Listener onFinishListener;
    private long mDuration =  -1L;
    private  int mcount;
    private boolean mStart =  true;
    private View mView;
    public SmoothScrollRunnable( int mcount,float fromY, float toY, Interpolator interpolator, long duration,View view) {
        this.mScrollFrom = fromY;
        this.mScrollTo = toY;
        this.mInterpolator = interpolator;
        this.mDuration = duration;
        this.mcount = mcount;
        this.mView = view;
    }

    @Override
    public void run() {
        //如果mStartTime=-1,那么将mStartTime赋值为当前系统时间，
        if (this.mStartTime == -1L) {
            this.mStartTime =  System.currentTimeMillis();
        } else {

            // Progress is counted in thousandths: 100 ms into a 400 ms duration gives 250.
            // mDuration must not be 0, or this long division throws.
            long normalizedTime = (1000L * (System.currentTimeMillis() - this.mStartTime)) / this.mDuration;//计算出使用的时间占总时间的比值,放大1000倍，因为下面的Math.max值为1000L
            normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);//最大为1000L

            float deltaY = (this.mScrollFrom - this.mScrollTo) * this.mInterpolator.getInterpolation(normalizedTime / 1000F);//计算当前位置

            this.mCurrent = (this.mScrollFrom - deltaY);
            if (onFinishListener != null){
                onFinishListener.onDataChange(mcount,mCurrent);
            }
        }


        // While mStart is false the runnable neither reposts nor reports finish, so it idles until
        // start() calls run() again.
        if (  this.mContinueRunning  && mScrollTo!=mCurrent) {
            if (mStart){
                ViewCompat.postOnAnimation(this.mView, this);
            }
        } else {
              if (onFinishListener != null){
                 onFinishListener.onfinish(mcount);
               }
        }
    }
    public void setOnListener(Listener onFinishListener){
        this.onFinishListener = onFinishListener;
    }
    public interface  Listener{
        void onDataChange(int count,float value);
        void  onfinish(int count);
    }

    public void setStart(boolean mStart) {
        this.mStart = mStart;
    }

    public void start() {
        if (mStart) return;
        mStart = true;
        // Example: started at t=1000, stopped at 1300 and resumed at 2000 moves mStartTime to
        // 1700, so elapsed time picks up again at 300 ms.
        mStartTime += (System.currentTimeMillis() - mStopTime);
        mStopTime = -1;
        run();
    }

    public void stop() {
        if (!mStart) return;
        mStopTime = System.currentTimeMillis();
        mStart = false;
    }
}
