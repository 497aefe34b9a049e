/*
 * Displays one image in a zoomable view, loading it from a local file when one exists and
 * otherwise from Fresco's disk cache or the network. onCreate chooses the source: the local path
 * if that file exists, otherwise the URL. onViewCreated binds the views and calls startPreview,
 * which previews a file on disk or fetches the image and then shows the cached file or a copy of
 * the bitmap. tryPreviewFile measures the file first so the view gets its dimensions up front. Its
 * event listener and the three setImageLoad methods switch between the progress, error and plain
 * states. The activity also uses getOriginUrl and getCachedImageOnDisk to save the visible page.
 */
package com.belvivo.im.imui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.DeviceUtil;

import com.belvivo.im.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import java.io.File;
import java.io.IOException;

public class ImagePreviewFragment extends Fragment {

    static String TAG = ImagePreviewFragment.class.getSimpleName();
    protected ProgressBar mProgressBar;
    protected SubsamplingScaleImageView mSubsamplingScaleImageView;
    protected ImageView mIvError;
    protected int phoneHeight = 0;
    /**
     * Either a local file path or a remote URL, fixed in onCreate. It is the key for every disk
     * lookup in this fragment.
     */
    private String mOriginUrl;

    /**
     * Returns {width, height}, trying three sources in turn: a bounds-only decode, the EXIF tags,
     * and finally a full decode.
     */
    private int[] getWidthHeight(String path) {

        if (path.isEmpty()) return new int[]{0, 0};

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header and allocates no pixels. If the format cannot be decoded, outWidth
        // and outHeight stay at -1.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = options.outWidth;
        int height = options.outHeight;
        if (height == -1 || width == -1) {
            ExifInterface exifInterface;
            try {
                exifInterface = new ExifInterface(path);
                // Missing tags give 0, which the check below treats as unknown.
                height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (width <= 0 || height <= 0) {
            // Last resort: decodes the whole image just to read its size, then recycles it at
            // once. If this also fails, the 0 or -1 values are returned unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new int[]{width, height};
    }

    /**
     * Only the path and the url go into the arguments, so the FragmentManager can recreate the
     * fragment from its Bundle.
     */
    public static ImagePreviewFragment newInstance(ImageInfo imageInfo) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", imageInfo.getPath());
        bundle.putString("url", imageInfo.getUrl());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On a cache miss the network fetch only fills Fresco's disk cache. The page is then shown
     * from the cached file, or from a copy of the delivered bitmap while that file is not readable.
     */
    private void startPreview() {
        // For a local path this is the file itself, which onCreate has already checked exists.
        File cacheFile =  getCachedImageOnDisk(mOriginUrl);
        if (cacheFile != null && cacheFile.exists()) {
            tryPreviewFile(cacheFile);
        } else {

            // 加载网络
            setImageLoadStart();
            Uri uri = Uri.parse(mOriginUrl);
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

                    File cacheImage = getCachedImageOnDisk(mOriginUrl);
                    if (cacheImage !=null && cacheImage.exists())
                        tryPreviewFile(cacheImage);
                    else if (bitmap != null && !bitmap.isRecycled()) {
                        // Fresco releases the delivered bitmap after this callback, so the view
                        // gets its own copy. A null config falls back to ARGB_8888.
                        Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                        if (copy != null) {
                            mSubsamplingScaleImageView.setImage(ImageSource.bitmap(copy));
                            setImageLoadSuccess();
                        } else {
                            setImageLoadError();
                        }
                    } else
                        setImageLoadError();
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    setImageLoadError();
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Does nothing for a null or missing file.
     */
    private void tryPreviewFile(File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return;
        }
        // The listener is set before setImage so that load completion and every error type reach
        // the state methods.
        mSubsamplingScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {

            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {
                setImageLoadSuccess();
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                setImageLoadError();
            }

            @Override
            public void onImageLoadError(Exception e) {
                setImageLoadError();
            }

            @Override
            public void onTileLoadError(Exception e) {
                setImageLoadError();
            }

            @Override
            public void onPreviewReleased() {

            }
        });

        setImageLoadStart();

        String path = imageFile.getPath();
        ImageSource imageSource = ImageSource.uri(path);
        // 预先计算图片尺寸
        int[] widthHeight = getWidthHeight(path);
        // Giving the dimensions up front saves the view from measuring the file itself.
        imageSource.dimensions(widthHeight[0], widthHeight[1]);

        // Uses the EXIF orientation so that rotated photos display upright.
        mSubsamplingScaleImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        mSubsamplingScaleImageView.setImage(imageSource);
    }

    protected File getCachedImageOnDisk(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Anything not starting with "http" (which covers "https") is treated as a local path and
        // returned without an existence check, so callers test exists().
        if (!url.startsWith("http")) {
            return new File(url);
        }

        // Looks up Fresco's main disk cache under a key built from the URL string. A miss returns
        // null.
        com.facebook.binaryresource.FileBinaryResource cache = (com.facebook.binaryresource.FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(url));
        if (cache == null) {
            return null;
        } else {
            return cache.getFile();
        }
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public void initUI(View rootView) {
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.im_photo_preview_progress);
        mSubsamplingScaleImageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.im_photo_preview);
        mIvError = (ImageView) rootView.findViewById(R.id.im_photo_preview_error);
        ViewGroup.LayoutParams layoutParams = mIvError.getLayoutParams();
        // Keeps the error image at a 245:375 ratio of the device width: a width of 1080 gives
        // 1080*245/375 = 705 after integer division.
        layoutParams.height = DeviceUtil.getWidth() * 245 / 375;
        mSubsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        mSubsamplingScaleImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        mSubsamplingScaleImageView.setDoubleTapZoomDuration(200);
        // Zoom stays between 1x and 5x, and a double tap zooms to 3x around the centre over 200
        // ms.
        mSubsamplingScaleImageView.setMinScale(1f);
        mSubsamplingScaleImageView.setMaxScale(5f);
        mSubsamplingScaleImageView.setDoubleTapZoomScale(3.0f);
        mSubsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes the preview only when the singleton enables it and the activity is
                // still alive.
                if (getActivity() != null && !getActivity().isFinishing() && ImagePreview.getInstance().isEnableClickClose()) {
                    getActivity().finish();
                }
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments set by newInstance are present.
        String path = getArguments().getString("path");
        String url = getArguments().getString("url");

        // A local path is used only if its file still exists, so a deleted local file falls back
        // to the remote URL.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            mOriginUrl = path;
        } else {
            mOriginUrl = url;
        }

        WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        phoneHeight = metrics.heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sdk_im_fragment_image_preview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubsamplingScaleImageView != null) {
            // Frees the view's bitmaps when the pager destroys this page's view. A new view
            // reloads the image through onViewCreated.
            mSubsamplingScaleImageView.recycle();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        startPreview();
    }

    public void reset() {
        if (mSubsamplingScaleImageView != null) {
            // Returns the zoom and pan to the starting scale and centre.
            mSubsamplingScaleImageView.resetScaleAndCenter();
        }
    }

    protected void setImageLoadError() {
        // The progress bar is hidden in both the error and success states, and only the error
        // state shows the placeholder image.
        mProgressBar.setVisibility(View.GONE);
        mIvError.setVisibility(View.VISIBLE);
        mIvError.setImageResource(R.drawable.sdk_im_icon_imgsbro);
    }

    protected void setImageLoadStart() {
        mProgressBar.setVisibility(View.VISIBLE);
        mIvError.setVisibility(View.GONE);
    }

    protected void setImageLoadSuccess() {
        mProgressBar.setVisibility(View.GONE);
        mIvError.setVisibility(View.GONE);
    }
}
