/*
 * Shows the stage 1 mission dialog: a full-screen, transparent-backed window filled with the
 * mission texts. Two money layers bounce in at once, while delayed handler posts reveal a frame
 * animation at 400 ms and two light layers that fade in at 720 ms. Clicks on the button or close
 * icon pass a click type to the listener given to setClickListener, then dismiss the dialog.
 * Clicks are reported only if that listener is set before they happen.
 */
package cn.belvivo.smart_home.mission.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;
import cn.belvivo.smart_home.R;

public class Stage1MissionDialog {

    private ViewGroup contentView;
    private MissionClickListener clickListener;
    /**
     * Bound to the looper of the thread that constructs this object, so the delayed reveals run on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * 简单淡入动画
     */
    private void playFadeIn(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(160);

        AnimatorSet animatorSet = new AnimatorSet();
        // A single 160 ms alpha ramp from 0 to 1; the set adds no extra timing.
        animatorSet.playSequentially(objectAnimator);

        animatorSet.start();
    }

    /**
     * 弹性缩放动画
     */
    private void playBounceIn(View view) {
        // Scaling from 0 to 0 keeps the view hidden for 100 ms before it grows.
        AnimatorSet animatorSet1 = ScaleAnimations.scale(view, 0f, 0f, 100);
        AnimatorSet animatorSet2 = ScaleAnimations.scale(view, 0f, 1.2f, 330);
        AnimatorSet animatorSet3 = ScaleAnimations.scale(view, 1.2f, 0.9f, 130);
        AnimatorSet animatorSet4 = ScaleAnimations.scale(view, 0.9f, 1.05f, 130);
        AnimatorSet animatorSet5 = ScaleAnimations.scale(view, 1.05f, 1f, 130);

        AnimatorSet animatorSet = new AnimatorSet();
        // Played one after another: 100+330+130+130+130 = 820 ms, overshooting to 1.2, dipping to
        // 0.9, rising to 1.05 and settling at 1.
        animatorSet.playSequentially(animatorSet1, animatorSet2, animatorSet3, animatorSet4, animatorSet5);

        animatorSet.start();
    }

    public void showDialog(Context context, EventBusOrderMission mission) {
        Dialog builder = new BackKeyBlockingDialog(context);
        // Must come before setContentView, since window features can't be requested once content
        // has been added.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.order_mission_dailog_layout_1, null);
        final View luckMoneyView = contentView.findViewById(R.id.order_mssion_1_lucky_money_bottom_layout);
        View topMoneyView = contentView.findViewById(R.id.order_mssion_1_lucky_money_top);
        final View lightInsideView = contentView.findViewById(R.id.order_mssion_1_light_inside);
        final View lightOutSideView = contentView.findViewById(R.id.order_mssion_1_light_out_side);
        final View btnView = contentView.findViewById(R.id.order_mssion_btn);
        final ImageView gifView = (ImageView) contentView.findViewById(R.id.order_mssion_2_lucky_money_gif);
        final View closeIcon = contentView.findViewById(R.id.order_mission_icon_close);
        TextView titleTv = (TextView) contentView.findViewById(R.id.order_mssion_title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.order_mssion_content);
        TextView rewardNameTv = (TextView) contentView.findViewById(R.id.order_mission_reward_name_tv);
        rewardNameTv.setText(mission.getRewardName());
        titleTv.setText(mission.getTitle());
        contentTv.setText(mission.getSubTitle());

        // Hidden so the delayed posts below can reveal them; the money layers are not hidden but
        // begin their bounce at scale 0.
        gifView.setVisibility(View.INVISIBLE);
        lightInsideView.setVisibility(View.INVISIBLE);
        lightOutSideView.setVisibility(View.INVISIBLE);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Stage1MissionDialog.this.clickListener != null) {
                    // The button reports type 1; the close icon, the only other view wired to this
                    // handler, reports 2.
                    if (view == btnView) {
                        Stage1MissionDialog.this.clickListener.clickType = 1;
                    } else {
                        Stage1MissionDialog.this.clickListener.clickType = 2;
                    }
                    // The mission is written into the shared listener just before each call,
                    // overwriting the previous click's values.
                    Stage1MissionDialog.this.clickListener.mission = mission;
                    Stage1MissionDialog.this.clickListener.onClick(view);
                }
                // Dismisses whether or not a listener is set; dismissing does not invoke the
                // cancel listener below.
                builder.dismiss();
            }
        };

        btnView.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Drops the reveals still pending if the dialog is cancelled.
                handler.removeCallbacksAndMessages(null);
            }
        });
        builder.setContentView(contentView);
        gifView.setImageResource(R.drawable.order_mission_1_lucky_money_list);
        // The cast holds only if the resource is a frame-animation list; the animation stays
        // stopped until the 400 ms post starts it.
        final AnimationDrawable animationDrawable = (AnimationDrawable) gifView.getDrawable();

        //红包展开
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 400 ms after showDialog, revealing the frame animation and starting it.
                gifView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }
        }, 400);

        //内层灯光
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both light layers appear at 720 ms and finish fading in at 880 ms.
                lightInsideView.setVisibility(View.VISIBLE);
                playFadeIn(lightInsideView);
            }
        }, 720);

        //外层灯光
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lightOutSideView.setVisibility(View.VISIBLE);
                playFadeIn(lightOutSideView);
            }
        }, 720);

        //顶层金钱缩放
        playBounceIn(topMoneyView);

        //底层金钱缩放
        playBounceIn(luckMoneyView);

        try {
            // Any exception from show() is only printed; the window setup below still runs.
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent background and full-screen size let the layout's own graphics cover the
        // screen.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setClickListener(MissionClickListener listener) {
        this.clickListener = listener;
    }

}
