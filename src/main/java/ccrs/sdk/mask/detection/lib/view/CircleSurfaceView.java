/*
 * Clips a GLSurfaceView's drawing to a circle centred in the view. Each measure pass rebuilds the
 * shared clip path from the measured size. draw then applies that path to the canvas before the
 * superclass draws, so the clip matches the latest measure. The background is set transparent so
 * the area outside the circle shows what lies behind the view.
 */
package ccrs.sdk.mask.detection.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;

public class CircleSurfaceView extends GLSurfaceView {

    private Point center;

    private Paint paint;

    private Path clipPath;

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Used for clipping
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        // Reused
        center = new Point();
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    public CircleSurfaceView(Context context) {
        super(context);
        init();
    }

    public CircleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    public void draw(Canvas canvas) {
        // From API 26 the one-argument clipPath intersects with the current clip; older releases
        // use Region.Op.REPLACE, which discards any earlier clip and uses the circle alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The radius is half the smaller side, taken from the spec sizes rather than the
        // superclass's measured result. For example, 300x200 gives centre (150,100) and radius
        // 100, so the circle touches the top and bottom edges.
        center.x = (width >> 1);
        center.y = (height >> 1);
        /*
        裁剪为以中心为圆心，宽高一半中较小者为半径的圆
         */
        radius = Math.min(center.y, center.x);
        clipPath.reset();
        clipPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        // Forces the view to the raw spec sizes, replacing whatever the superclass measured.
        setMeasuredDimension(width, height);
    }

    private int radius;
}
