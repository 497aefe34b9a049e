// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * An ImageView that shows a GenericDraweeHierarchy and loads its controller's image request while
 * it is attached to a window (and at once when the controller is set on an attached view).
 */
public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy;
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GenericDraweeHierarchy getHierarchy() {
        // The hierarchy is built on first use here, so hasHierarchy stays false until then;
        // Fresco's SimpleDraweeView builds it in its constructor.
        if (hierarchy == null) {
            setHierarchy(new GenericDraweeHierarchy(getResources()));
        }
        return hierarchy;
    }

    public boolean hasHierarchy() {
        return hierarchy != null;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        hierarchy.attachTo(this);
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).setHierarchy(hierarchy);
        }
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        if (this.controller != null) {
            this.controller.onDetach();
        }
        this.controller = controller;
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).setHierarchy(getHierarchy());
        }
        // The new controller is attached at once, even on a view that is not in a window; Fresco
        // attaches a controller only while its view is attached.
        if (controller != null) {
            controller.onAttach();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) {
            controller.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) {
            controller.onDetach();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(Uri uri, Object callerContext) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setCallerContext(callerContext).build());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    public void setActualImageResource(int resourceId) {
        setImageURI(com.facebook.common.util.UriUtil.getUriForResourceId(resourceId));
    }
}
