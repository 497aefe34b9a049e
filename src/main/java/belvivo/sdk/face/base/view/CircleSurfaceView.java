/*
 * Shows GL content only inside the largest circle that fits the view. onMeasure rebuilds a
 * circular clip path from half the measured width and height. draw applies that path before the
 * superclass draws, so anything outside the circle is cut away. Both constructors share one setup
 * of the paint, the path and a transparent background.
 */
package belvivo.sdk.face.base.view;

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
  private Paint paint;
  private Point center;
  private Path clipPath;
  private int radius;

  public CircleSurfaceView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    paint = new Paint();
    paint.setAntiAlias(true);
    clipPath = new Path();
    clipPath.setFillType(Path.FillType.EVEN_ODD);
    center = new Point();
    setBackgroundColor(getResources().getColor(android.R.color.transparent));
  }

  @Override
  public void draw(Canvas canvas) {
    // Region.Op modes other than intersect and difference are deprecated from API 26, so newer
    // versions use the one-argument form, which intersects the clip with the circle.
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
    center.x = width >> 1;
    center.y = height >> 1;
    // The radius is the smaller half-dimension, so the circle fits both ways: a 600x400 measure
    // gives center (300,200) and radius 200, touching the top and bottom edges.
    radius = Math.min(center.y, center.x);
    clipPath.reset();
    clipPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
    setMeasuredDimension(width, height);
  }

  public CircleSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }
}
