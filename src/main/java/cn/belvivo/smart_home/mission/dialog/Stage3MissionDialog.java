/*
 * Shows the stage 3 mission dialog in a full-screen transparent window and chains its effects
 * through callbacks. When Fresco sets the main animated image, the dialog content fades in after a
 * pause and then rocks about its bottom centre. At the end of that fade-in, the star and coin
 * animations are loaded. A separate background animation loads on its own. The button and close
 * icon pass a click type and the mission to the listener from setClickListener, then dismiss the
 * dialog.
 */
package cn.belvivo.smart_home.mission.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;
import cn.belvivo.smart_home.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class Stage3MissionDialog {

    private ViewGroup contentView;
    private MissionClickListener clickListener;
    private BaseControllerListener<ImageInfo> imageListener;
    /**
     * Set true at the start of every enter animation; this lets only the first run carry the
     * listener that loads the star and coin images.
     */
    private boolean animationPlayed;

    /**
     * 淡入和抖动动画
     */
    private void playEnterAnimation(final View view, final Animator.AnimatorListener animatorListener) {
        // Set before starting, so an image-set callback that arrives later, even mid-animation,
        // sees it as already played.
        animationPlayed = true;
        // Timeline: alpha held at 0 for 530 ms, ramped to 1 over 130 ms, then held at 1 for 450
        // ms, so the content appears at 660 ms and the set ends at 1110 ms.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f);
        objectAnimator1.setDuration(530);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator2.setDuration(130);

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
        objectAnimator3.setDuration(450);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The shake starts before the caller's listener runs; Android also calls
                // onAnimationEnd after a cancel, so a cancelled set still shakes and notifies.
                playShakeAnimation(view);
                if (animatorListener != null) {
                    // The set itself is passed on as the ended animator.
                    animatorListener.onAnimationEnd(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Rocks the view about its bottom centre for 2320 ms and leaves it upright.
     */
    private void playShakeAnimation(View view) {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "rotation", 0f, -5);
        objectAnimator1.setDuration(170);
        // Every step eases in and out, so the swing slows at each extreme.
        objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "rotation", -5, 0f);
        objectAnimator2.setDuration(170);
        objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "rotation", -5, 5);
        objectAnimator3.setDuration(330);
        objectAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(view, "rotation", 5, -5);
        objectAnimator4.setDuration(330);
        objectAnimator4.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(view, "rotation", -5, 5);
        objectAnimator5.setDuration(330);
        objectAnimator5.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(view, "rotation", 5, -5);
        objectAnimator6.setDuration(330);
        objectAnimator6.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(view, "rotation", -5, 5);
        objectAnimator7.setDuration(330);
        objectAnimator7.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(view, "rotation", 5, -5);
        objectAnimator8.setDuration(330);
        objectAnimator8.setInterpolator(new AccelerateDecelerateInterpolator());

        // Read from the current laid-out bounds, so a 300 by 400 view gets pivot (150, 400); the
        // pivot stays set after the shake.
        int scaleY = view.getBottom() - view.getTop();//旋转支点Y取底部
        int scaleX = (view.getRight() - view.getLeft()) / 2;//旋转支点X取水平中点
        view.setPivotY(scaleY); //设置旋转支点Y
        view.setPivotX(scaleX); //设置旋转支点X

        AnimatorSet animatorSet = new AnimatorSet();
        // Played in the order 1, 3 to 8, then 2: 0 to -5 in 170 ms, six alternating swings between
        // -5 and 5 of 330 ms each, then -5 back to 0 in 170 ms. That totals 170+1980+170 = 2320
        // ms, and each step starts where the last one ended.
        animatorSet.playSequentially(objectAnimator1, objectAnimator3, objectAnimator4,
                objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator8, objectAnimator2);
        animatorSet.start();
    }

    public void showDialog(Context context, EventBusOrderMission mission) {
        Dialog builder = new BackKeyBlockingDialog(context);
        // Must come before setContentView, since features can't be requested once content has been
        // added.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.order_mission_dailog_layout_3, null);
        final RelativeLayout dialogContent = (RelativeLayout) contentView.findViewById(R.id.order_mission_dialog_content);
        View btnView = contentView.findViewById(R.id.order_mssion_btn);
        View closeIcon = contentView.findViewById(R.id.order_mission_icon_close);
        SimpleDraweeView gifView = (SimpleDraweeView) contentView.findViewById(R.id.dialog_drawee_view);
        SimpleDraweeView bgGifView = (SimpleDraweeView) contentView.findViewById(R.id.bg_drawee_view);
        SimpleDraweeView starGifView = (SimpleDraweeView) contentView.findViewById(R.id.order_3_star_gif_view);
        SimpleDraweeView coinGifView = (SimpleDraweeView) contentView.findViewById(R.id.order_3_coins_gif_view);

        TextView titleTv = (TextView) contentView.findViewById(R.id.order_mssion_title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.order_mssion_content);
        TextView rewardNameTv = (TextView) contentView.findViewById(R.id.order_mission_reward_name_tv);
        rewardNameTv.setText(mission.getRewardName());
        titleTv.setText(mission.getTitle());
        contentTv.setText(mission.getSubTitle());


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Stage3MissionDialog.this.clickListener != null) {
                    // The button reports type 1, the close icon 2.
                    if (view == btnView) {
                        Stage3MissionDialog.this.clickListener.clickType = 1;
                    } else {
                        Stage3MissionDialog.this.clickListener.clickType = 2;
                    }
                    // Written into the shared listener right before the call, replacing the last
                    // click's mission.
                    Stage3MissionDialog.this.clickListener.mission = mission;
                    Stage3MissionDialog.this.clickListener.onClick(view);
                }
                // Dismisses whether or not a listener is set.
                builder.dismiss();
            }
        };

        btnView.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        builder.setContentView(contentView);

        //红包
        Uri uri = Uri.parse("res:///" + R.drawable.order_mission_3_gif_lucky_money);
        // Called when Fresco sets the final image of the main animation, so the whole enter
        // sequence waits for that image to load.
        imageListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                // Built on every callback, but passed on only the first time.
                Animator.AnimatorListener finishListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Uri uri = Uri.parse("res:///" + R.drawable.order_mission_3_gif_star);
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(uri)
                                .setAutoPlayAnimations(true)
                                .build();
                        starGifView.setController(controller);

                        uri = Uri.parse("res:///" + R.drawable.order_mission_3_gif_coins);
                        controller = Fresco.newDraweeControllerBuilder()
                                .setUri(uri)
                                .setAutoPlayAnimations(true)
                                .build();
                        coinGifView.setController(controller);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                };
                // The first call gets finishListener; later calls replay the fade and shake
                // without reloading the star and coin images.
                if (animationPlayed) {
                    playEnterAnimation(dialogContent, null);
                } else {
                    playEnterAnimation(dialogContent, finishListener);
                }

            }
        };
        // Auto-play starts the main animation as soon as it is set; its listener drives everything
        // that follows.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setControllerListener(imageListener)
                .build();
        gifView.setController(controller);


        //背景光
        Uri uri2 = Uri.parse("res:///" + R.drawable.order_mission_3_gif_bg);
        // The background animation has no listener and runs independently of the sequence.
        DraweeController controller2 = Fresco.newDraweeControllerBuilder()
                .setUri(uri2)
                .setAutoPlayAnimations(true)
                .build();
        bgGifView.setController(controller2);


        try {
            // Exceptions from show() are printed and swallowed; the window setup below still runs.
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent, full-screen window, so the layout's own graphics fill the screen.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setClickListener(MissionClickListener listener) {
        this.clickListener = listener;
    }
}
