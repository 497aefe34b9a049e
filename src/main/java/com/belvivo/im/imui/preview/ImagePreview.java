/*
 * All settings live in a single static instance, so two previews set up at the same time overwrite
 * each other's values. Every setter returns that instance for chaining.
 */
package com.belvivo.im.imui.preview;

import com.belvivo.im.imui.ui.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the one image preview at a time: set them, then start() opens ImagePreviewActivity,
 * which reads them back and reset()s them when it closes.
 */
public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    /**
     * Held weakly so a preview that is set up but never started does not keep a closed screen
     * alive; start() does nothing once the reference is cleared.
     */
    private WeakReference<BaseActivity> mActivity;
    private List<ImageInfo> mImageInfoList = new ArrayList<>();
    private int mIndex;
    private boolean mShowIndicator = true;
    private boolean mShowDownButton = true;
    /**
     * No setter changes it; only reset() writes it, and reset() puts it back to true.
     */
    private boolean mEnableClickClose = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setActivity(BaseActivity activity) {
        mActivity = new WeakReference<>(activity);
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> list) {
        // Null becomes an empty list, so getImageInfoList never returns null; a non-null list is
        // kept as given, so later changes by the caller show up in the preview.
        mImageInfoList = list == null ? new ArrayList<ImageInfo>() : list;
        return this;
    }

    public ImagePreview setShowIndicator(boolean show) {
        mShowIndicator = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        mShowDownButton = show;
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return mImageInfoList;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isShowIndicator() {
        return mShowIndicator;
    }

    public boolean isShowDownButton() {
        return mShowDownButton;
    }

    public boolean isEnableClickClose() {
        return mEnableClickClose;
    }

    /**
     * Opens the preview; needs an activity set and at least one image.
     */
    public void start() {
        BaseActivity activity = mActivity == null ? null : mActivity.get();
        if (activity == null || mImageInfoList == null || mImageInfoList.isEmpty()) {
            return;
        }
        // An index out of range falls back to the first image: with three images, setIndex(5) or
        // setIndex(-1) opens image 0.
        if (mIndex < 0 || mIndex >= mImageInfoList.size()) {
            mIndex = 0;
        }
        ImagePreviewActivity.activityStart(activity);
    }

    public void reset() {
        mActivity = null;
        // A fresh list instead of clear(), so a list the caller passed in is left untouched.
        mImageInfoList = new ArrayList<>();
        mIndex = 0;
        mShowIndicator = true;
        mShowDownButton = true;
        mEnableClickClose = true;
    }
}
