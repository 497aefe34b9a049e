/*
 * Shows a swipeable full-screen gallery of the images configured on the ImagePreview singleton and
 * lets the user save the current page's image to the device gallery. onCreate builds a ViewPager
 * whose adapter makes one ImagePreviewFragment per image, opens it at the configured index and
 * keeps an "n of total" indicator in step through a page listener. The save button first asks for
 * storage write permission. downloadImage then finds the visible fragment through the pager's tag
 * scheme, uses its file on disk or fetches the image through Fresco to fill the disk cache, and
 * hands the file to a background thread that writes it to the gallery. A progress dialog shown at
 * the start is dismissed through a main-thread Handler after saving succeeds or fails, and
 * onDestroy clears pending posts and the dialog.
 */
package com.belvivo.im.imui.preview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.recycler.CollectionUtils;

import com.belvivo.im.R;
import com.belvivo.im.imui.dialog.ImToast;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gyf.barlibrary.ImmersionBar;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images held by the ImagePreview singleton. The list is read in
 * onCreate and ImagePreview is reset in onDestroy when finishing, so callers configure it before
 * each launch.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private static final String TAG = ImagePreviewActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private ImagePreviewAdapter mImagePreviewAdapter;
    /**
     * Bound to the main looper so that a dismiss requested from the thread pool in
     * saveImageToGallery still touches the dialog on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mIndicator;

    /**
     * Save button; it is shown only when the singleton enables it and there is at least one page.
     */
    private View mLlSave;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Dialog for the save in progress. Its showing state also serves as the guard that ignores
     * further taps until that save ends.
     */
    private Dialog mDownloadDialog;

    /**
     * Only the ImagePreview singleton carries the image list and start index (the intent has no
     * extras), so it must be set up before this is called. overridePendingTransition is an
     * Activity method, so the fade is applied only when the caller is an Activity.
     */
    public static void activityStart(Context context) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.sdk_im_fade_in, R.anim.sdk_im_fade_out);
        }
    }

    /**
     * Posts instead of dismissing directly because one caller runs on a pool thread. The null and
     * isShowing check happens when the post runs, and onDestroy removing callbacks drops any post
     * that arrives late.
     */
    private void dismissDownloadDialog(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                }
            }
        });
    }

    private void downloadImage() {

        // The field is read once into a local for the re-entry check: if a save's dialog is still
        // up, this tap does nothing.
        Dialog mDownloadDialog = this.mDownloadDialog;
        if (mDownloadDialog != null && mDownloadDialog.isShowing()){
            return;
        }

        this.mDownloadDialog = ImToast.getDownloadDialog(this);

        // The dialog is not shown on an activity that is already finishing, since its window may
        // be gone.
        if (this.mDownloadDialog != null && !this.isFinishing()){
            this.mDownloadDialog.show();
        }

        // FragmentPagerAdapter tags each fragment with the container id and its item id, which
        // defaults to the position. For example, page 2 of R.id.viewpager is found under
        // "android:switcher:<viewpager id>:2".
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(makeFragmentName(R.id.viewpager, mViewPager.getCurrentItem()));
        if (fragment instanceof ImagePreviewFragment) {
            ImagePreviewFragment imagePreviewFragment = (ImagePreviewFragment) fragment;
            String url = imagePreviewFragment.getOriginUrl();
            // For a local path this returns the file itself, so local images never go to the
            // network.
            File cacheImage = imagePreviewFragment.getCachedImageOnDisk(url);
            if (cacheImage != null && cacheImage.exists()) {
                saveImageToGallery(cacheImage);
            } else {

                // 加载网络
                Uri uri = Uri.parse(url);
                // The fetch is made only so that Fresco fills its disk cache. The decoded bitmap
                // passed to the callback is ignored, and the file is looked up again once the
                // fetch completes.
                ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().build();
                ImageRequest imageRequest =
                        ImageRequestBuilder.newBuilderWithSource(uri)
                                .setImageDecodeOptions(imageDecodeOptions)
                                .setAutoRotateEnabled(true)
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                .build();

                DataSource<CloseableReference<CloseableImage>> dataSource =
                        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, CommonUtil.getContext());
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        // The cache is looked up again after the fetch because only the file on
                        // disk is saved. If nothing is found under the URL key, the failure toast
                        // is shown.
                        ImagePreviewFragment imagePreviewFragment = (ImagePreviewFragment) fragment;
                        File cacheImage = imagePreviewFragment.getCachedImageOnDisk(url);
                        if (cacheImage != null && cacheImage.exists())
                            saveImageToGallery(cacheImage);
                        else{
                            ImToast.showToast("保存失败");
                            dismissDownloadDialog();
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        ImToast.showToast("保存失败");
                        dismissDownloadDialog();
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }
    }


    /**
     * FragmentPagerAdapter所有的Fragment对象都会在FragmentManager里面被缓存，在activity的销毁过程中，若FragmentManager还保存着activity
     * 的状态，则activity会在恢复时创建对应的Fragment对象，这就是为什么fragment中包含一个空的构造方法，用户动态创建Fragment
     */
    private class ImagePreviewAdapter extends FragmentPagerAdapter {
        /**
         * Holds its own list filled from the singleton at construction, so the page count stays
         * fixed even if the singleton's list changes later.
         */
        private List<ImageInfo> imageInfoList = new ArrayList<>();

        public ImagePreviewAdapter(FragmentManager fm) {
            super(fm);
            imageInfoList.addAll(ImagePreview.getInstance().getImageInfoList());
        }

        @Override
        public int getCount() {
            if (imageInfoList == null) {
                return 0;
            }

            return imageInfoList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment already exists under that
            // page's tag. Fragments restored by the FragmentManager rebuild themselves from their
            // argument bundle instead.
            return ImagePreviewFragment.newInstance(imageInfoList.get(position));
        }
    }

    /**
     * 与FragmentPagerAdapter生成Fragment tag的规则一致，用于找到当前页的Fragment
     */
    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private void refreshPageIndicator() {
        // The position shown starts at 1: current item 0 of 3 images fills the format with "1" and
        // "3". With zero or one image this hides the indicator even if the singleton enabled it,
        // and that wins because this runs after the visibility is set in onCreate.
        if (mImagePreviewAdapter.getCount() > 1) {
            mIndicator.setText(getString(R.string.sdk_im_indicator, "" + (mViewPager.getCurrentItem() + 1), "" + mImagePreviewAdapter.getCount()));
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    private void saveImageToGallery(final File imageFile) {
        // File writing runs on AsyncTask's shared thread pool so it stays off the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PreviewUtils.saveImageToGallery(imageFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    ImToast.showToast("保存失败");
                    dismissDownloadDialog();
                    // Returns so that the success toast is not shown after a failure.
                    return;
                }
                ImToast.showToast("保存成功");
                dismissDownloadDialog();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade also applies when the activity closes.
        overridePendingTransition(R.anim.sdk_im_fade_in, R.anim.sdk_im_fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColorInt(Color.TRANSPARENT).init();
        setContentView(R.layout.im_activity_image_preview);

        // With nothing to show, the activity closes before any view is looked up. onDestroy tests
        // mOnPageChangeListener, which is still null on this path, so it never touches the unset
        // mViewPager.
        if (CollectionUtils.isEmpty(ImagePreview.getInstance().getImageInfoList())) {
            onBackPressed();
            return;
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mImagePreviewAdapter = new ImagePreviewAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mImagePreviewAdapter);
        // ViewPager keeps the index within 0..count-1, so an out-of-range index from the singleton
        // opens the nearest page.
        mViewPager.setCurrentItem(ImagePreview.getInstance().getIndex());
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    refreshPageIndicator();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
        }
        // The listener is added after setCurrentItem, so the start page does not fire
        // onPageSelected. That is why refreshPageIndicator is called directly below.
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mIndicator = (TextView) findViewById(R.id.tv_indicator);
        if (ImagePreview.getInstance().isShowIndicator()) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }

        refreshPageIndicator();

        mLlSave = (View) findViewById(R.id.tv_save);

        if (ImagePreview.getInstance().isShowDownButton() && mImagePreviewAdapter.getCount() > 0) {
            mLlSave.setVisibility(View.VISIBLE);
        } else {
            mLlSave.setVisibility(View.GONE);
        }

        mLlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExplainRequest explainRequest = ExplainRequest.with(ImagePreviewActivity.this);
                explainRequest.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The download starts only when the permission is granted. On denial nothing
                // happens beyond the adapter's default handling.
                explainRequest.request(new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess() {
                        downloadImage();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }

        // Drops any dismiss posts still queued, and the dialog is then dismissed directly below.
        mHandler.removeCallbacksAndMessages(null);

        if (mDownloadDialog!= null && mDownloadDialog.isShowing()){
            mDownloadDialog.dismiss();
        }
        // A rotation recreates the activity, which reads the list again: reset only on a real close.
        if (isFinishing()) {
            ImagePreview.getInstance().reset();
        }
    }
}
