/*
 * Sizes voice-message bubbles from their duration, and starts, restarts or stops the frame
 * animation on a voice icon's ImageView.
 */
package com.belvivo.im.imui.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.LogFacade;

public class ViewUtils {


    private ViewUtils() {
    }

    /**
     * 设置消息语音message的长度
     *
     * @param context       ctx
     * @param screenWidth   最大值
     * @param voiceDuration 距离时长
     * @return 对应长度
     */
    public static int adapterVoiceWidth(Context context, int screenWidth, long voiceDuration) {
        // Rounds the duration down to ten-second steps: under 11 counts as 1, 11 to 20 as 11, and
        // so on, with 51 and above as 51. Bubbles therefore take only six widths.
        if (voiceDuration < 11) {
            voiceDuration = 1;
        } else if (voiceDuration < 21) {
            voiceDuration = 11;
        } else if (voiceDuration < 31) {
            voiceDuration = 21;
        } else if (voiceDuration < 41) {
            voiceDuration = 31;
        } else if (voiceDuration < 51) {
            voiceDuration = 41;
        } else {
            voiceDuration = 51;
        }
        //60S为最大距离
        //计算result
        int defaultVoiceWidth = SizeUtil.dpToPx(50, context);
        // Worked example, assuming 50dp is 150px. screenWidth 1080 gives voiceMaxWidth
        // 2*(1080-150-165)/3 = 510. A 25-second message falls in step 21 and gives result
        // 21*510/60 = 178 by integer division, so the width is 328.
        int voiceMaxWidth = (2 * (screenWidth - defaultVoiceWidth - 165)) / 3;
        int result = ((int) voiceDuration * voiceMaxWidth) / 60;
        LogFacade.info("result:" + result + "   voiceTotal:" + voiceMaxWidth);
        //屏幕小情况处理，保证最小值defaultVoiceWidth=50dp大小
        if (result < 0) {
            return defaultVoiceWidth;
        }
        return defaultVoiceWidth + result;
    }

    public static void startVoicePlayAnimation(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            if (animationDrawable != null) {
                // AnimationDrawable.start leaves a running animation where it is, so a running one
                // is stopped first so that it replays from the first frame.
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                } else {
                    //重启一次播放动画
                    animationDrawable.stop();
                    animationDrawable.start();
                }
            }
        }
    }

    /**
     * 取消播放动画
     *
     * @param imageView ImageView
     */
    public static void abortAnimation(ImageView imageView) {
        // Stops only a running AnimationDrawable. Any other drawable, or an animation that is
        // already stopped, is left unchanged.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }
}
