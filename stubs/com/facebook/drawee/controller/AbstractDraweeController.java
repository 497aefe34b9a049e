// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.controller;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads its image request through the pipeline when its view gets it, shows placeholder, image or
 * failure image through the view's hierarchy and tells the controller listener.
 */
public class AbstractDraweeController implements DraweeController {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final String id = "controller_" + IDS.incrementAndGet();
    private final ImageRequest imageRequest;
    @SuppressWarnings("rawtypes")
    private final ControllerListener controllerListener;
    private final Object callerContext;
    /**
     * Only stored and returned: no animation is started and onFinalImageSet always gets a null
     * Animatable, while Fresco starts animated images when this is set.
     */
    private final boolean autoPlayAnimations;
    private GenericDraweeHierarchy hierarchy;
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    private boolean attached;

    @SuppressWarnings("rawtypes")
    protected AbstractDraweeController(ImageRequest imageRequest, ControllerListener listener,
                                       Object callerContext, boolean autoPlayAnimations) {
        this.imageRequest = imageRequest;
        this.controllerListener = listener;
        this.callerContext = callerContext;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    public String getId() {
        return id;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    /**
     * Always shows the placeholder and fetches anew, also on a second attach after a detach;
     * Fresco first checks the memory cache and sets a cached image at once.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onAttach() {
        if (attached) {
            return;
        }
        attached = true;
        if (controllerListener != null) {
            controllerListener.onSubmit(id, callerContext);
        }
        if (hierarchy != null) {
            hierarchy.showPlaceholder();
        }
        if (imageRequest == null) {
            onFailure(new IllegalArgumentException("no image request"));
            return;
        }
        dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, callerContext);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (!attached || !ds.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> ref = ds.getResult();
                CloseableImage image = ref == null ? null : ref.get();
                if (image instanceof CloseableBitmap && hierarchy != null) {
                    hierarchy.setImage(((CloseableBitmap) image).getUnderlyingBitmap());
                }
                CloseableReference.closeSafely(ref);
                if (controllerListener != null) {
                    controllerListener.onFinalImageSet(id, image, null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (attached) {
                    AbstractDraweeController.this.onFailure(ds.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @SuppressWarnings("unchecked")
    private void onFailure(Throwable throwable) {
        if (hierarchy != null) {
            hierarchy.setFailure(throwable);
        }
        if (controllerListener != null) {
            controllerListener.onFailure(id, throwable);
        }
    }

    /**
     * Closes the fetch and calls onRelease at once; Fresco defers the release of a detached
     * controller.
     */
    @Override
    public void onDetach() {
        if (!attached) {
            return;
        }
        attached = false;
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
        if (controllerListener != null) {
            controllerListener.onRelease(id);
        }
    }
}
