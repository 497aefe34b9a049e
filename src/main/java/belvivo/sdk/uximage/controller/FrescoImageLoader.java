/*
 * Drives a UXImageView through Fresco. load installs a hierarchy built from the request's
 * rounding, scale types and placeholder, retry, failure and progress images. It then resolves the
 * source uri by priority and attaches a controller whose listener reports start, success and
 * failure to the request's listeners. On failure the listener swaps url for backupUrl and reloads
 * before giving up. Instances only hold a view; the static load does the work.
 */
package belvivo.sdk.uximage.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import belvivo.sdk.uximage.ImageLoadRequest;
import belvivo.sdk.uximage.ImageLoader;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UXRoundImageView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader implements ImageLoader {

  private final UXImageView view;

  public FrescoImageLoader(UXImageView view) {
    this.view = view;
  }

  public static ImageLoader create(UXImageView view) {
    return new FrescoImageLoader(view);
  }

  /**
   * A new listener is made for each load, but it shares the mutable request, so the url swap in
   * onFailure carries into the reload.
   */
  static final class ImageControllerListener extends BaseControllerListener {

    final ImageLoadRequest request;
    boolean retryPending = false;
    boolean animationStarted;

    ImageControllerListener(ImageLoadRequest request) {
      this.request = request;
    }

    // Falls back to the backup url once before reporting the failure.
    @Override
    public void onFailure(String id, Throwable throwable) {
      if (request == null) {
        return;
      }
      // On the first failure the url differs from backupUrl, so the url listener is told, url is
      // replaced, and load runs again with a fresh controller. If that also fails, url now equals
      // backupUrl and the failure reaches loadListener. A request whose url already equals
      // backupUrl reports its failure at once.
      if (!TextUtils.equals(request.url,request.backupUrl)){
        if (request.urlListener!= null){
          request.urlListener.onUrlChanged(false,request.url,request.backupUrl);
        }
        request.url = request.backupUrl;
        load(request);
        return;
      }
      if (request.loadListener == null) {
        return;
      }
      request.loadListener.onFailed(throwable);
    }

    // Reports the start of the request to the load listener.
    @Override
    public void onSubmit(String id, Object callerContext) {
      super.onSubmit(id, callerContext);

      if (request != null && request.loadListener != null) {
        request.loadListener.onStart(id);
      }
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

      // The frame listener is attached only for animated requests whose tapToRetry value is
      // positive and not Integer.MAX_VALUE, and only when the drawable is an AnimatedDrawable2.
      if (request.animated && request.tapToRetry > 0 && request.tapToRetry != Integer.MAX_VALUE
          && animatable != null
          && animatable instanceof AnimatedDrawable2) {
        setAnimationFrameListener(request,
            (AnimatedDrawable2) animatable);
      }

      if (request != null && request.loadListener != null) {
        // A url still differing from backupUrl at success means the primary url loaded, reported
        // as onUrlChanged(true, ...); after a fallback the two are equal and nothing is reported.
        if (!TextUtils.equals(request.url,request.backupUrl)){
          if (request.urlListener!= null){
            request.urlListener.onUrlChanged(true,request.url,request.backupUrl);
          }
        }
        Bitmap bitmap = null;
        // Only static results yield a bitmap; animated images leave it null and arrive through the
        // Animatable.
        if (imageInfo instanceof CloseableBitmap) {
          bitmap = ((CloseableBitmap)imageInfo).getUnderlyingBitmap();
        }
        request.loadListener.onLoaded(id, bitmap, animatable);
      }
    }

    private void setAnimationFrameListener(final ImageLoadRequest request,
        final AnimatedDrawable2 animatableDrawable) {

      int frameCount = animatableDrawable.getFrameCount();
      // The index of the last frame, e.g. 12 frames give 11.
      int stopFrame = frameCount - 1;
      animatableDrawable.setAnimationListener(new AnimationFrameListener(this, request,
          stopFrame));
    }
  }

  private static DraweeController buildController(ImageLoadRequest request, ImageRequest imageRequest) {
    AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
    builder.setControllerListener(new ImageControllerListener(request));
    builder.setCallerContext(request.callerContext);
    builder.setImageRequest(imageRequest);
    // Animations start playing as soon as they are set only for animated requests.
    builder.setAutoPlayAnimations(request.animated);
    return builder.build();
  }

  private static GenericDraweeHierarchy buildHierarchy(ImageLoadRequest request) {
    // Reuses and mutates the view's current hierarchy, so settings from an earlier load, such as
    // rounding, remain unless this request overwrites them.
    GenericDraweeHierarchy hierarchy = request.targetView.getHierarchy();
    // Round views apply corners through their own methods; the request's border and padding are
    // used only in the RoundingParams branch.
    if (request.targetView instanceof UXRoundImageView) {
      UXRoundImageView roundImageView = (UXRoundImageView) request.targetView;

      if (request.circleCrop) {
        roundImageView.setCircle(true);
      } else if (request.hasRoundedCorners()) {
        roundImageView
            .setRoundCorner(request.roundTopLeft, request.roundTopRight,
                request.roundBottomRight, request.roundBottomLeft);
      }
    } else {
      RoundingParams params = null;
      if (request.circleCrop) {
        params = RoundingParams.asCircle();
      } else if (request.hasRoundedCorners()) {
        params = RoundingParams.fromCornersRadii(request.roundTopLeft,
            request.roundTopRight,
            request.roundBottomRight, request.roundBottomLeft);
      }

      if (params != null) {
        // A border needs both a non-zero width and a non-zero color; either one alone draws
        // nothing.
        if (request.borderWidth != 0 && request.borderColor != 0) {
          params.setBorderColor(request.borderColor);
          params.setBorderWidth(request.borderWidth);
        }

        if (request.rotationAngle != 0) {
          params.setPadding(request.rotationAngle);
        }

        hierarchy.setRoundingParams(params);
      }
    }

    hierarchy.setActualImageScaleType(toFrescoScaleType(request.actualScaleType));

    // The resource id wins over the drawable when both are set.
    if (request.placeholderResId != 0) {
      hierarchy.setPlaceholderImage(request.placeholderResId,
          toFrescoScaleType(request.placeholderScaleType));
    } else if (request.placeholderDrawable != null) {
      hierarchy.setPlaceholderImage(request.placeholderDrawable,
          toFrescoScaleType(request.placeholderScaleType));
    }

    if (request.retryImageId != 0) {
      hierarchy.setRetryImage(request.retryImageId,
          toFrescoScaleType(request.retryScaleType));
    }

    if (request.failureImageId != 0) {
      hierarchy.setFailureImage(request.failureImageId,
          toFrescoScaleType(request.failureScaleType));
    }

    if (request.backgroundImageId != 0) {
      hierarchy.setProgressBarImage(request.backgroundImageId,
          toFrescoScaleType(request.backgroundScaleType));
    }

    return hierarchy;
  }


  private static Uri buildUri(ImageLoadRequest request) {
    // Source priority is the explicit uri, then url, then resource id, then an existing cache
    // file; with none of these, an empty Uri is handed to Fresco.
    if (request.uri != null) {
      return request.uri;
    } else if (request.url != null) {
      return Uri.parse(request.url);
    } else if (request.resourceId != 0) {
      return UriUtil.getUriForResourceId(request.resourceId);
    } else if (request.cacheFile != null && request.cacheFile.exists()) {
      return UriUtil.getUriForFile(request.cacheFile);
    } else {
      return Uri.parse("");
    }
  }

  public static void load(ImageLoadRequest request) {
    if (request == null) {
      return;
    }
    if (request.targetView == null) {
      return;
    }
    request.targetView.setHierarchy(buildHierarchy(request));
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(buildUri(request));

    // Resizing applies only when both sides are non-zero; with downsampling enabled in
    // configurePipeline, a 200 by 200 request shrinks the decode toward that size.
    if (request.resizeHeight != 0 && request.resizeWidth != 0) {
      builder.setResizeOptions(new ResizeOptions(request.resizeWidth, request.resizeHeight));
    }

    // Non-animated requests decode animated formats as a single static image.
    if (!request.animated) {
      builder.setImageDecodeOptions(
          ImageDecodeOptions.newBuilder().setForceStaticImage(true).build());
    }
    builder.setProgressiveRenderingEnabled(request.progressiveEnabled);
    // The hierarchy is set before the controller, so placeholders and rounding are in place when
    // the fetch begins.
    request.targetView.setController(buildController(request, builder.build()));
  }

  /**
   * MATRIX and any other unlisted type fall back to CENTER_CROP.
   */
  private static ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType) {
    ScalingUtils.ScaleType actualScaleType;
    switch (scaleType) {
      case CENTER:
        actualScaleType = ScalingUtils.ScaleType.CENTER;
        break;
      case CENTER_CROP:
        actualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
        break;
      case CENTER_INSIDE:
        actualScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        break;
      case FIT_CENTER:
        actualScaleType = ScalingUtils.ScaleType.FIT_CENTER;
        break;
      case FIT_XY:
        actualScaleType = ScalingUtils.ScaleType.FIT_XY;
        break;
      case FIT_START:
        actualScaleType = ScalingUtils.ScaleType.FIT_START;
        break;
      case FIT_END:
        actualScaleType = ScalingUtils.ScaleType.FIT_END;
        break;
      default:
        actualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
        break;
    }
    return actualScaleType;
  }
}
