/*
 * A plain GLSurfaceView that adds no behaviour, offering the code constructor and the
 * XML-inflation constructor.
 */
package ccrs.sdk.mask.detection.lib.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** The rectangular camera preview of the mask page. */
public class RectGLSurfaceView extends GLSurfaceView {

    public RectGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be declared in XML layouts.
     */
    public RectGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
