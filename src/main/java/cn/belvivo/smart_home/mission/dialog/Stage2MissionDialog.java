/*
 * Shows the stage 2 mission dialog: mission texts in a full-screen transparent window, plus two
 * animated images loaded through Fresco. Once the main image is set, it triggers a delayed fade-in
 * of the dialog content. A second image plays behind it with no effect on timing. The button and
 * close icon both pass a click type and the mission to the listener from setClickListener, then
 * dismiss the dialog.
 */
package cn.belvivo.smart_home.mission.dialog;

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

public class Stage2MissionDialog {
    private ViewGroup contentView;
    private MissionClickListener clickListener;
    /**
     * Kept in a field, but used only as the main image's controller listener.
     */
    private BaseControllerListener<ImageInfo> imageListener;

    /**
     * 闪光动画
     */
    private void playBlink(View view) {
        // Animating from 0 to 0 keeps the content invisible for 530 ms; the 130 ms ramp then fades
        // it in, 660 ms in total.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f);
        objectAnimator1.setDuration(530);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator2.setDuration(130);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator1, objectAnimator2);

        animatorSet.start();
    }

    public void showDialog(Context context, EventBusOrderMission mission) {
        Dialog builder = new BackKeyBlockingDialog(context);
        // Must come before setContentView, since features can't be requested once content has been
        // added.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.order_mission_dailog_layout_2, null);
        final RelativeLayout dialogContent = (RelativeLayout) contentView.findViewById(R.id.order_mission_dialog_content);
        View btnView = contentView.findViewById(R.id.order_mssion_btn);
        SimpleDraweeView gifView = (SimpleDraweeView) contentView.findViewById(R.id.dialog_drawee_view);
        View closeIcon = contentView.findViewById(R.id.order_mission_icon_close);

        SimpleDraweeView gifViewCoins = (SimpleDraweeView) contentView.findViewById(R.id.order_mission_2_coins);
        TextView titleTv = (TextView) contentView.findViewById(R.id.order_mssion_title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.order_mssion_content);
        TextView rewardNameTv = (TextView) contentView.findViewById(R.id.order_mission_reward_name_tv);
        rewardNameTv.setText(mission.getRewardName());
        titleTv.setText(mission.getTitle());
        contentTv.setText(mission.getSubTitle());


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Stage2MissionDialog.this.clickListener != null) {
                    // The button reports type 1, the close icon 2.
                    if (view == btnView) {
                        Stage2MissionDialog.this.clickListener.clickType = 1;
                    } else {
                        Stage2MissionDialog.this.clickListener.clickType = 2;
                    }
                    // The mission is written into the shared listener just before the call,
                    // overwriting the previous click's values.
                    Stage2MissionDialog.this.clickListener.mission = mission;
                    Stage2MissionDialog.this.clickListener.onClick(view);
                }
                // Dismisses even when no listener is set.
                builder.dismiss();
            }
        };

        btnView.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        builder.setContentView(contentView);

        // Fires when Fresco sets the final decoded image, so the blink waits for the animated
        // image to load; each such call restarts the blink.
        imageListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                playBlink(dialogContent);
            }
        };

        Uri uri = Uri.parse("res:///" + R.drawable.order_mission_2_gif);
        // Auto-play starts the animation as soon as it is set; the listener ties the blink to that
        // same moment.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(imageListener)
                .setAutoPlayAnimations(true)
                .build();
        gifView.setController(controller);


        //背景光

        Uri uri2 = Uri.parse("res:///" + R.drawable.order_mission_2_bg_gif);
        // No listener here, so this image's load does not affect the blink.
        DraweeController controller2 = Fresco.newDraweeControllerBuilder()
                .setUri(uri2)
                .setAutoPlayAnimations(true)
                .build();
        gifViewCoins.setController(controller2);


        try {
            // An exception from show() is printed and swallowed; the window setup still runs.
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent, full-screen window, so only the layout's graphics are seen.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }


    public void setClickListener(MissionClickListener listener) {
        this.clickListener = listener;
    }
}
