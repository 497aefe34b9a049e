// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.controller;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public abstract class AbstractDraweeControllerBuilder {
    protected ImageRequest imageRequest;
    @SuppressWarnings("rawtypes")
    protected ControllerListener controllerListener;
    protected Object callerContext;
    protected boolean autoPlayAnimations;
    /**
     * Stored but never read: build always makes a new controller, whereas Fresco reuses the old
     * one when it can.
     */
    protected DraweeController oldController;

    public AbstractDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    @SuppressWarnings("rawtypes")
    public AbstractDraweeControllerBuilder setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
        return this;
    }

    public AbstractDraweeControllerBuilder setCallerContext(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }

    public AbstractDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        this.autoPlayAnimations = autoPlay;
        return this;
    }

    public AbstractDraweeControllerBuilder setOldController(DraweeController oldController) {
        this.oldController = oldController;
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(imageRequest, controllerListener, callerContext, autoPlayAnimations);
    }
}
