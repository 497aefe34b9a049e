/*
 * Shows a full-width, centered ad image in a dialog that touching outside cannot close, and closes
 * the dialog after a countdown. showAd first shows the dialog. Showing it runs onCreate, which
 * finds the views and wires the skip label and dismiss handling. showAd then loads the image and
 * records a show event. The countdown starts only once the image has loaded. When it ends, or the
 * skip label is tapped, the dialog is dismissed; that cancels the timer and notifies the optional
 * DismissListener. The current ad is kept in a field so click and dismiss events are tracked
 * against it.
 */
package cn.belvivo.smart_home.module.takingorder.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import belvivo.sdk.router.Router;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UrlChangeListener;

import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.ad.AdTrackUtil;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseDialog;
import cn.belvivo.smart_common.utils.CountdownTimer;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_home.R;

public class AdDialog extends BaseDialog {

    private UXImageView adImage;
    private TextView dismissView;
    /**
     * Optional; onDismiss checks for null before calling it.
     */
    private DismissListener dismissListener = null;
    /**
     * Non-null only between a successful image load and dismissal, because the dismiss handler
     * cancels the timer and clears this field.
     */
    private CountdownTimer countDownTimer;
    /**
     * Stored by showAd and read later, at tap time, by the image click and skip handlers, so their
     * events are tracked against the ad last shown.
     */
    private AdDataDTO.AdDataDetail adData = null;

    public AdDialog(@NonNull Context context) {
        this(context, R.style.Theme_Light_Dialog);
    }

    public AdDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        setCanceledOnTouchOutside(false);
    }

    /**
     * The countdown is tied to the load listener. If the image fails to load, only the error is
     * reported, no countdown starts, and the dialog stays until it is dismissed some other way.
     */
    private void loadAd(String materialUrl, final String linkUrl) {
        UXImageHelper.RequestBuilder requestBuilder = UXImageHelper.createBuilder(adImage);
        requestBuilder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        requestBuilder.setOptionEnabled(AppPreferences.isWebpSwitch());
        requestBuilder.setUrlListener(new UrlChangeListener() {
            @Override
            public void onUrlChanged(boolean success, String originUrl, String realUrl) {
                ImageLoadUtils.logWebpResult(success,originUrl,realUrl);
            }
        });
        requestBuilder.setLoadListener(new UXImageHelper.LoadListener() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onLoaded(String url, Bitmap bitmap, Animatable animatable) {
                startCountDown(4);
            }

            @Override
            public void onFailed(Throwable throwable) {
                ImageLoadUtils.reportImageError(throwable);
            }
        });
        requestBuilder.setUrl(materialUrl);
        requestBuilder.show();

        // Tapping the image navigates only when the link is non-empty, but the click is tracked
        // either way.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    Router.navigateTo(linkUrl);
                }

                AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.CLICK, adData);
            }
        });
    }

    private void startCountDown(int countdown) {
        // 开始倒计时
        dismissView.setText("跳过 " + countdown);
        dismissView.setVisibility(View.VISIBLE);

        // The total length is the countdown in milliseconds with one tick per second, so
        // startCountDown(4) runs 4000 ms. The tick label uses integer division, so a reading of
        // 2999 ms shows 2.
        countDownTimer = new CountdownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000L);
                dismissView.setText("关闭 " + second);
            }

            @Override
            public void onFinish() {
                // 关闭对话框
                dismiss();
            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ad_takingorder);

        dismissView = findViewById(R.id.tv_ad_dismiss);
        adImage = findViewById(R.id.iv_ad_img);

        setupWindow();

        // 对话框关闭事件
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.DISMISS, adData);

                dismiss();
            }
        });

        // Runs on every dismissal path, whether a skip tap or the end of the countdown. Only the
        // skip tap also tracks a dismiss event.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // 取消倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // Cleared so a later dismissal does not cancel the same timer again.
                    countDownTimer = null;
                }

                // 关闭回调
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 显示广告对话框
     *
     * @param adData
     */
    public void showAd(AdDataDTO.AdDataDetail adData) {
        // 显示对话框
        super.show();

        // The show() call above must come first. The views that loadAd uses are only looked up in
        // onCreate, which the first show triggers.
        this.adData = adData;
        // 加载广告图片
        loadAd(adData.materialUrl, adData.linkUrl);

        // 显示埋点
        AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.SHOW, adData);
    }

    /**
     * Fired from the dialog's dismiss handler, after any running countdown has been cancelled.
     */
    public interface DismissListener {

        void onDismiss();

    }

}
