/*
 * Wraps Fresco for an image SDK. configurePipeline, or initialize with defaults, sets up Fresco's
 * memory and disk caches and has to run before any load. fetchBitmap pulls a decoded bitmap
 * through the pipeline and hands a copy to an ImageCallback on the UI thread. The fluent
 * RequestBuilder, or its short form Builder, gathers view options that show() passes to
 * FrescoImageLoader as an ImageLoadRequest. processUrl rewrites URLs through ImageUrlHelper, which
 * reads the package-wide webpEnabled switch declared here.
 */
package belvivo.sdk.uximage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import belvivo.sdk.uximage.controller.FrescoImageLoader;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import java.io.File;

public class UXImageHelper {

  /**
   * Package-wide switch read by ImageUrlHelper.processUrlIfEnabled; when false, no URL gets the
   * WebP suffix whatever hint is passed.
   */
  static boolean webpEnabled = true;

  /**
   * Fetch and decode an image through the Fresco pipeline and deliver a copy of the bitmap.
   *
   * @param context  app context
   * @param argb8888 parameter to specify the configuration of this bitmap
   * @param uri      resource uri to fetch
   * @param callback listener for fetch result and progress
   * @param forceStatic parameter to disable animated image decode
   */
  public static void fetchBitmap(final Context context, final boolean argb8888, Uri uri,
      final ImageCallback callback, boolean forceStatic) {
    // Both guards report through the callback and return before Fresco is touched; a null context
    // gets a literal message because reading string resources needs a context.
    if (context == null) {
      if (callback != null) {
        callback.onFailure("context can not be null");
      }
      return;
    }
    if (uri == null) {
      if (callback != null) {
        callback
            .onFailure(context.getResources().getString(R.string.uximage_errormessage_empty_url));
      }
      return;
    }

    // Relies on Fresco having been set up by initialize or configurePipeline; the request is built
    // straight from the uri with no WebP rewriting.
    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
    // When true, animated formats are decoded as a single static image, so the subscriber gets a
    // plain bitmap.
    if (forceStatic) {
      builder.setImageDecodeOptions(
          ImageDecodeOptions.newBuilder().setForceStaticImage(true).build());
    }
    DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
        .fetchDecodedImage(builder.build(),
            context);

    // The immediate UI-thread executor runs these callbacks on the main thread, so ImageCallback
    // implementations may touch views directly.
    dataSource.subscribe(new BaseBitmapDataSubscriber() {
      @Override
      protected void onNewResultImpl(Bitmap bitmap) {
        if (callback == null) {
          return;
        }
        if (bitmap == null) {
          callback.onSuccessWithEmptyBitmap();
          return;
        }

        // A recycled bitmap cannot be copied, so it is reported as a failure instead.
        if (bitmap.isRecycled()) {
          if (context != null) {
            callback.onFailure(context.getResources()
                .getString(R.string.uximage_error_message_bitmap_recycled));
            return;
          }
          callback.onFailure("bitmap recycled");
          return;
        }

        Bitmap.Config config =
            argb8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // The pipeline owns the delivered bitmap and may release it once this method returns, so
        // the caller gets a mutable copy in the requested format: ARGB_8888 keeps alpha at 4 bytes
        // per pixel, RGB_565 drops it at 2 bytes.
        Bitmap bitmapCopy = bitmap.copy(config, true);
        callback.onSuccess(bitmapCopy);
      }

      @Override
      public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
        super.onProgressUpdate(dataSource);

        if (callback == null) {
          return;
        }

        // getProgress is a fraction from 0 to 1, truncated to a whole percent: 0.425 becomes 42.5
        // and is reported as 42.
        float progress = dataSource.getProgress();
        float percent = 100 * progress;
        callback.onProgress((int) percent);
      }

      @Override
      protected void onFailureImpl(
          DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (callback == null) {
          return;
        }

        // The callback gets the message of the pipeline's failure cause.
        if (dataSource != null) {
          callback.onFailure(dataSource.getFailureCause().getMessage());
        } else {
          callback.onFailure("unknown error");
        }
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  /**
   * Interface for fetch bitmap callback.
   */
  public interface ImageCallback {

    /**
     * Receives a readable message: a resource string, a literal, or the pipeline failure's
     * message.
     */
    void onFailure(String error);

    void onSuccess(Bitmap bitmap);

    /**
     * Called when the fetch succeeded but delivered no bitmap.
     */
    void onSuccessWithEmptyBitmap();

    /**
     * Callback for bitmap fetch progress.
     *
     * @param progress image fetch progress in percent
     */
    void onProgress(int progress);
  }

  /**
   * Fixed to ARGB_8888 and a static decode; loadBitmap is the variant that lets the caller choose
   * the bitmap format.
   */
  public static void loadUrl(Context context, String url,
      ImageCallback callback) {
    Uri uri = Uri.parse(url);
    //static picture
    fetchBitmap(context, true, uri, callback, true);
  }

  /**
   * Interface for image fetch and decode.
   */
  public static void loadBitmap(Context context, boolean use8888, String url,
      ImageCallback callback) {
    Uri uri = Uri.parse(url);
    //static picture
    fetchBitmap(context, use8888, uri, callback, true);
  }

  /**
   * Applies the WebP hint. An empty url, or webpEnabled set to false, returns the url unchanged. A
   * url matching ImageUrlHelper's pattern gets the format suffix, joined with "&" if it already
   * has a query and "?" if not. Any other url comes back as is.
   */
  public static String processUrl(String url) {
    return ImageUrlHelper
        .processUrlIfEnabled(ImageUrlHelper.HINT_WEBP_ENABLED, url);
  }

  /**
   * You should invoke this method before loading any image uri.<br/> It is recommended that
   * initialize this in host app Application.onCreate method.
   */
  public static void initialize(Context context) {
    // Equivalent to configurePipeline with every cache setting left at its default.
    configurePipeline(context, null);
  }

  /**
   * Configure the settings for fresco pipeline.
   * @param context  context
   * @param config   config for cache
   */
  public static void configurePipeline(Context context, CacheConfig config) {
    // A null context skips configuration silently and leaves Fresco uninitialized.
    if (context == null) {
      return;
    }
    // A null config means every size is zero and no directory is set, so only Fresco's defaults
    // plus downsampling apply.
    if (config == null) {
      config = new CacheConfig();
    }
    ImagePipelineConfig.Builder imageBuilder = ImagePipelineConfig.newBuilder(context);
    final int memoryCacheSizeMb = config.memoryCacheSizeMb;
    // Only a positive size replaces the default bitmap cache. The byte budget is megabytes times
    // 1048576, so 20 becomes 20971520, with at most 255 entries and the eviction-queue and
    // per-entry limits left unbounded.
    if (memoryCacheSizeMb > 0) {
      imageBuilder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
        @Override
        public MemoryCacheParams get() {
          return new MemoryCacheParams(
              memoryCacheSizeMb * 1048576,
              255,
              Integer.MAX_VALUE,
              Integer.MAX_VALUE,
              Integer.MAX_VALUE);
        }
      });
    }

    DiskCacheConfig.Builder configBuilder = DiskCacheConfig.newBuilder(context);
    // Multiplied as a long, so 100 becomes 104857600 bytes; zero or a negative value keeps
    // Fresco's default size.
    if (config.diskCacheSizeMB > 0) {
      configBuilder.setMaxCacheSize(config.diskCacheSizeMB * 1048576L);
    }
    // A directory that does not exist yet is ignored and the default location is kept, so callers
    // have to create it first.
    if (config.diskCacheDir != null && config.diskCacheDir.exists()) {
      configBuilder.setBaseDirectoryPath(config.diskCacheDir);
    }

    imageBuilder.setMainDiskCacheConfig(configBuilder.build());
    // Lets ResizeOptions, such as those built from resizeWidth and resizeHeight in
    // FrescoImageLoader, shrink non-JPEG images during decode as well.
    imageBuilder.setDownsampleEnabled(true);
    Fresco.initialize(context, imageBuilder.build());
  }

  /**
   * Wraps the builder in an ImageLoadRequest and hands it to FrescoImageLoader, which sets the
   * view's hierarchy and controller.
   */
  public static void load(RequestBuilder builder) {
    FrescoImageLoader.load(new ImageLoadRequest(builder));
  }

  public static RequestBuilder createBuilder(UXImageView targetView) {
    return new RequestBuilder(targetView);
  }

  /**
   * Entry point of the short form, e.g. with(view).load(url).size(200, 200).show().
   */
  public static Builder with(UXImageView targetView) {
    return new Builder(targetView);
  }

  /**
   * Short form of RequestBuilder: load(url), scaleType, size (decode size in px), show().
   */
  public static class Builder {

    /**
     * Every Builder call writes into this RequestBuilder, so the short form keeps RequestBuilder's
     * defaults, such as CENTER_CROP for the actual image.
     */
    private final RequestBuilder request;

    Builder(UXImageView targetView) {
      request = new RequestBuilder(targetView);
    }

    public Builder load(String url) {
      request.setUrl(url);
      return this;
    }

    public Builder scaleType(ImageView.ScaleType scaleType) {
      request.setScaleType(scaleType);
      return this;
    }

    /**
     * Becomes decode resize options only when both values are non-zero; size(200, 0) leaves the
     * image at full size.
     */
    public Builder size(int width, int height) {
      request.resizeWidth = width;
      request.resizeHeight = height;
      return this;
    }

    public void show() {
      request.show();
    }
  }

  /**
   * Sizes are in megabytes, and zero keeps the Fresco default; diskCacheDir is used only if it
   * already exists.
   */
  public static class CacheConfig {

    private int memoryCacheSizeMb = 0;
    private int diskCacheSizeMB = 0;
    private File diskCacheDir;
  }

  public static class RequestBuilder {

    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_INSIDE;
    UXImageView targetView;
    int placeholderResId;
    Drawable placeholderDrawable;
    int resourceId;
    String url;
    Uri uri;
    UrlChangeListener urlListener;

    int roundTopLeft;
    int roundTopRight;
    int roundBottomRight;
    int roundBottomLeft;

    int minWidth;
    int minHeight;

    /**
     * Only the actual image has a non-null default; the placeholder, background, retry and failure
     * scale types stay null until setScaleType or setLoadingImage fills them.
     */
    ImageView.ScaleType actualScaleType = ImageView.ScaleType.CENTER_CROP;
    ImageView.ScaleType placeholderScaleType;
    ImageView.ScaleType backgroundScaleType;
    ImageView.ScaleType retryScaleType;
    ImageView.ScaleType failureScaleType;

    int rotationAngle = -1;
    boolean circleCrop;
    boolean animated;
    boolean retainImageOnFailure;
    boolean progressiveEnabled;

    int resizeWidth;
    int resizeHeight;

    int borderWidth;

    LoadListener loadListener;
    int loadingResId;
    int failureImageId;
    int retryImageId;
    File cacheFile;
    /**
     * Bit set of ImageUrlHelper hints toggled by setOptionEnabled; HINT_WEBP_ENABLED is the lowest
     * bit.
     */
    char optionFlags;

    boolean tapToRetry = false;
    boolean autoPlay = false;

    ImageView.ScaleType defaultScaleType = null;

    public RequestBuilder(UXImageView targetView) {
      this.targetView = targetView;
    }

    public RequestBuilder setProgressiveEnabled(boolean progressiveEnabled) {
      this.progressiveEnabled = progressiveEnabled;
      return this;
    }

    /**
     * Changes only the WebP bit and leaves other bits alone: starting from 0, enabling gives 1 and
     * disabling clears it back to 0. The char is widened to int for the operation and narrowed
     * back by the compound assignment.
     */
    public RequestBuilder setOptionEnabled(boolean enabled) {
      if (enabled) {
        optionFlags |= ImageUrlHelper.HINT_WEBP_ENABLED;
      } else {
        optionFlags &= (~ImageUrlHelper.HINT_WEBP_ENABLED);
      }
      return this;
    }

    public RequestBuilder setUrlListener(UrlChangeListener listener) {
      urlListener = listener;
      return this;
    }

    public RequestBuilder setCircleCrop() {
      circleCrop = true;
      return this;
    }

    public RequestBuilder setLoadingResId(int loadingResId) {
      this.loadingResId = loadingResId;
      return this;
    }

    public RequestBuilder setLoadingImage(int resId, ImageView.ScaleType type) {
      loadingResId = resId;
      placeholderScaleType = type;
      return this;
    }

    /**
     * Starts loading into the target view with the options set so far.
     */
    public void show() {
      load(this);
    }

    public RequestBuilder setLoadListener(LoadListener loadListener) {
      this.loadListener = loadListener;
      return this;
    }

    public RequestBuilder setResourceId(int resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    public RequestBuilder setCacheFile(File cacheFile) {
      this.cacheFile = cacheFile;
      return this;
    }

    public RequestBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public RequestBuilder setCacheFilePath(String cacheFilePath) {
      return setCacheFile(new File(cacheFilePath));
    }

    /**
     * Set placeholder image id.
     *
     * @param placeholderResId placeholder resource id
     */
    public RequestBuilder setPlaceholderResId(int placeholderResId) {
      // Clearing the drawable leaves the resource id as the only placeholder source;
      // FrescoImageLoader checks the id before the drawable anyway.
      this.placeholderResId = placeholderResId;
      placeholderDrawable = null;
      return this;
    }


    /**
     * @param resId     resource id for the placeholder image for request
     * @param scaleType scale type for placeholder image
     */
    public RequestBuilder setPlaceholderImage(int resId, ImageView.ScaleType scaleType) {
      placeholderResId = resId;
      placeholderDrawable = null;
      // This fills defaultScaleType, not placeholderScaleType, so the placeholder still takes its
      // scale type from setScaleType or setLoadingImage.
      defaultScaleType = scaleType;
      return this;
    }

    /**
     * Set image min size.
     */
    public RequestBuilder setMinSize(int width, int height) {
      minWidth = width;
      minHeight = height;
      return this;
    }

    /**
     * Uses the same radius for all four corners; circleCrop, if set, takes precedence in
     * FrescoImageLoader.
     */
    public RequestBuilder setRoundRadius(int radius) {
      setRoundRadii(radius, radius, radius, radius);
      return this;
    }

    public RequestBuilder setRoundRadii(int topLeft, int topRight, int bottomRight,
        int bottomLeft) {
      roundTopLeft = topLeft;
      roundTopRight = topRight;
      roundBottomRight = bottomRight;
      roundBottomLeft = bottomLeft;
      return this;
    }

    /**
     * Fills the secondary scale types only while they are null. A type set earlier by
     * setLoadingImage or setPlaceholderImage survives, and a second setScaleType changes only the
     * actual image. failureScaleType is never filled here.
     */
    public RequestBuilder setScaleType(ImageView.ScaleType scaleType) {
      actualScaleType = scaleType;
      if (placeholderScaleType == null) {
        placeholderScaleType = scaleType;
      }
      if (backgroundScaleType == null) {
        backgroundScaleType = scaleType;
      }
      if (retryScaleType == null) {
        retryScaleType = scaleType;
      }
      if (defaultScaleType == null) {
        defaultScaleType = scaleType;
      }
      return this;
    }

  }

  /**
   * Receives FrescoImageLoader's controller events; the string passed to onStart and onLoaded is
   * the Fresco controller id.
   */
  public interface LoadListener {

    void onLoaded(String url, Bitmap bitmap, Animatable animatable);

    void onFailed(Throwable throwable);

    void onStart(String url);
  }

}
