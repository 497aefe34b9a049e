/*
 * A loading dialog with a message and an icon that spins without end. The constructor applies the
 * no-dim style and sets cancelability, but the dialog never cancels on an outside touch; it then
 * inflates the layout and starts the spin. show restarts the spin with a fresh animation, and
 * dismiss cancels it. Both catch any exception, so a failed show or dismiss only prints a stack
 * trace.
 */
package belvivo.sdk.face.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import belvivo.sdk.face.base.R;

public class LoadingDialog extends Dialog {

  private String message;

  private ImageView iconView;

  public LoadingDialog(@NonNull Context context, String message, boolean cancelable) {
    super(context, R.style.net_car_no_dim_dialog);
    this.message = message;
    setCancelable(cancelable);
    setCanceledOnTouchOutside(false);
    initViews();
  }

  private void initViews() {
    setContentView(R.layout.layout_net_car_loading);
    iconView = findViewById(R.id.iv_face_sdk_loading);
    TextView textView = findViewById(R.id.tv_face_sdk_loading);
    // A null or empty message leaves the layout's own text in place.
    if (!TextUtils.isEmpty(message)) {
      textView.setText(message);
    }
    // Rotates 0 to 359 degrees about the icon's center, at constant speed, once every 2 seconds,
    // repeating forever; stopping short of 360 keeps the last frame from matching the first on
    // each repeat.
    RotateAnimation animation =
        new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    animation.setDuration(2000);
    animation.setInterpolator(new LinearInterpolator());
    animation.setRepeatCount(Animation.INFINITE);
    iconView.startAnimation(animation);
  }

  @Override
  public void dismiss() {
    try {
      super.dismiss();
      // Cancelling comes after the window is gone; if super.dismiss throws, the cancel is skipped
      // and the exception is only printed.
      if (iconView.getAnimation() != null) {
        iconView.getAnimation().cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void show() {
    try {
      super.show();
      // A new animation is built on every show, so a dialog shown again after a dismiss spins
      // again even though the earlier animation was cancelled.
      RotateAnimation animation;
      animation =
          new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
              0.5f);
      animation.setDuration(2000);
      animation.setInterpolator(new LinearInterpolator());
      animation.setRepeatCount(Animation.INFINITE);
      iconView.startAnimation(animation);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
