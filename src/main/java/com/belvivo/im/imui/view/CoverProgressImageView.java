/*
 * Builds its children in code: a UXImageView filling the frame, then a centred ProgressBar added
 * after it so the spinner draws on top. Callers load into the picture through getImageView and
 * toggle the spinner with showProgressBar and hideProgressBar.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import belvivo.sdk.uximage.UXImageView;

/**
 * Chat picture with a progress spinner over it while it loads or uploads.
 */
public class CoverProgressImageView extends FrameLayout {

    private UXImageView mImageView;
    private ProgressBar mProgressBar;

    public CoverProgressImageView(Context context) {
        this(context, null);
    }

    public CoverProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new UXImageView(context);
        // Added first so it sits beneath the progress bar in the frame's drawing order.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mProgressBar, lp);
        // Hidden by default; GONE rather than INVISIBLE, so it takes no layout space until
        // showProgressBar.
        mProgressBar.setVisibility(View.GONE);
    }

    public UXImageView getImageView() {
        return mImageView;
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
}
