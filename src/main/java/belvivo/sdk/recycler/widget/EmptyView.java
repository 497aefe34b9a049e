/*
 * A vertical, horizontally centred placeholder for a list area that switches between an empty
 * message with an image, the same with an optional action button, and an animated GIF loading
 * indicator with an optional caption. Each show method makes the whole view visible and sets the
 * visibility of all five children, so only that state's children appear. hide takes the view out
 * of layout. The loading GIF is decoded and started when shown, restarted on window attach while
 * visible, and stopped on detach. Touch handling can be switched off so touches are not consumed
 * here.
 */
package belvivo.sdk.recycler.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import belvivo.sdk.basis.tool.utils.NetUtils;
import belvivo.sdk.recycler.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EmptyView extends LinearLayout {

    private ImageView emptyImage;
    private TextView emptyText;
    private Button retryButton;
    private GifImageView loadingView;
    private TextView fetchText;
    /**
     * Starts true, so the view handles touches normally until setTouchEnable(false).
     */
    private boolean touchEnabled = true;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The layout is inflated directly into this view. A white background is applied only when no
     * background came from XML or style, and the view then starts hidden.
     */
    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_layout_emptyview, this);
        emptyImage = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        retryButton = view.findViewById(R.id.btn_retry);
        loadingView = view.findViewById(R.id.gv_loading);
        fetchText = view.findViewById(R.id.tv_fetch);
        if (getBackground() == null) {
            setBackgroundColor(context.getResources().getColor(R.color.recycler_white));
        }
        hide();
    }

    public void hide() {
        retryButton.setVisibility(VISIBLE);
        // GONE rather than INVISIBLE, so the hidden placeholder takes no space in its parent.
        setVisibility(GONE);
    }

    public void showEmpty(@StringRes int textId, @DrawableRes int imageId) {
        setVisibility(VISIBLE);
        emptyText.setText(textId);
        emptyText.setVisibility(VISIBLE);
        emptyImage.setImageResource(imageId);
        emptyImage.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);
        fetchText.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * The button appears only when a listener is given. Its label changes only for buttonTextId
     * above 0; otherwise it keeps whatever text it last had. The listener is always assigned, so
     * passing null also clears an earlier one.
     */
    public void showEmptyWithRetry(@StringRes int textId, int buttonTextId, int imageId, OnClickListener listener) {
        setVisibility(VISIBLE);
        emptyText.setText(textId);
        emptyText.setVisibility(VISIBLE);

        emptyImage.setImageResource(imageId);
        emptyImage.setVisibility(VISIBLE);

        if (listener != null) {
            retryButton.setVisibility(VISIBLE);
        } else {
            retryButton.setVisibility(GONE);
        }
        if (buttonTextId > 0) {
            retryButton.setText(buttonTextId);
        }
        retryButton.setOnClickListener(listener);
        fetchText.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }


    public void showEmptyAction(@StringRes int textId, int imageId, OnClickListener listener) {
        // Passing 0 as the button text keeps the button's current label.
        showEmptyWithRetry(textId, 0, imageId, listener);
    }

    public void showLoading() {
        showLoadingText(R.string.recycler_emptyview_loading);
    }

    /**
     * A textId of 0 or less hides the caption and shows the GIF alone.
     */
    public void showLoadingText(int textId) {
        setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);
        emptyImage.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        try {
            // A new GifDrawable is decoded on every call and set to play 200 loops. The drawable
            // it replaces is recycled only after the swap, so the view never shows a recycled one.
            Drawable previous = loadingView.getDrawable();
            GifDrawable instance = new GifDrawable(getResources(), R.drawable.ad_loading_gif);
            instance.setLoopCount(200);
            loadingView.setImageDrawable(instance);
            instance.start();
            if (previous instanceof GifDrawable && previous != instance) {
                ((GifDrawable) previous).recycle();
            }
        } catch (IOException e) {
            // If decoding fails, the loading view stays visible with its previous drawable and the
            // caption logic below still runs.
            e.printStackTrace();
        }
        if (textId > 0) {
            fetchText.setVisibility(VISIBLE);
            fetchText.setText(textId);
        } else {
            fetchText.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = loadingView.getDrawable();
        // Restarts the GIF only when the loading state is showing, so an attach while showing an
        // empty state does not animate a hidden view.
        if (drawable instanceof GifDrawable && loadingView.getVisibility() == VISIBLE) {
            ((GifDrawable) drawable).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = loadingView.getDrawable();
        // Stopped whenever the view leaves the window, whether visible or not, so the GIF does not
        // keep animating while detached.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }


    /**
     * 重置为网络未连接 或服务器异常
     *
     * @param listener 用户点击监听
     */
    public void resetAsFailed(View.OnClickListener listener) {
        // With a network connection the failure is shown as a request error with the error image;
        // without one, as a network error with the network image. The button label is left
        // unchanged.
        showEmptyAction(NetUtils.isNetworkAvailable(getContext()) ?
                        R.string.recycler_empty_request_error : R.string.recycler_empty_net_error,
                NetUtils.isNetworkAvailable(getContext()) ? R.drawable.recycler_blank_img_err : R.drawable.recycler_blank_img_network,
                listener);
    }

    /**
     * When false, onTouchEvent returns false without calling the base class.
     */
    public void setTouchEnable(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
}
