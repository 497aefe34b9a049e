/*
 * Counts loops of an animated drawable by watching for one frame number, and stops playback once
 * the count reaches request.tapToRetry. It also mirrors start and stop into the shared
 * animationStarted flag of the controller listener, so that object can tell whether the animation
 * is playing.
 */
package belvivo.sdk.uximage.controller;

import belvivo.sdk.uximage.ImageLoadRequest;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;

/**
 * 动画图片播到 stopFrame（最后一帧）的次数达到 request.tapToRetry 轮后停止播放。
 */
public class AnimationFrameListener implements AnimationListener {

    private final FrescoImageLoader.ImageControllerListener controllerListener;
    private final ImageLoadRequest request;
    private final int stopFrame;
    /**
     * Keeps counting for the listener's whole life; the reset callback below leaves it untouched.
     */
    private int loops;

    public AnimationFrameListener(FrescoImageLoader.ImageControllerListener controllerListener,
                                  ImageLoadRequest request, int stopFrame) {
        this.controllerListener = controllerListener;
        this.request = request;
        this.stopFrame = stopFrame;
    }

    @Override
    public void onAnimationStart(AnimatedDrawable2 drawable) {
        controllerListener.animationStarted = true;
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 drawable) {
        controllerListener.animationStarted = false;
    }

    @Override
    public void onAnimationReset(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationRepeat(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
        // Example: with stopFrame 9 and tapToRetry 3, the drawable stops the third time frame 9 is
        // drawn.
        if (frameNumber != stopFrame) {
            return;
        }
        loops++;
        if (loops >= request.tapToRetry) {
            drawable.stop();
        }
    }
}
