// Stand-in for android-gif-drawable (pl.droidsonroids.gif; its GIF decoder is native code): shows the
// first frame, decoded with BitmapFactory (or, for a non-bitmap resource, the resource drawable).
// Only the members the app calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap frame;
    private final Drawable fallback;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int loopCount;
    private boolean running;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap != null) {
            frame = bitmap;
            fallback = null;
        } else {
            frame = null;
            fallback = res.getDrawable(id, null);
            if (fallback == null) {
                throw new IOException("can not decode resource " + id);
            }
        }
    }

    /** How many times the animation plays (0 = forever). */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getNumberOfFrames() {
        return 1;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        running = false;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame != null ? frame.getWidth() : fallback.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame != null ? frame.getHeight() : fallback.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (frame != null) {
            canvas.drawBitmap(frame, null, bounds, paint);
        } else {
            fallback.setBounds(bounds);
            fallback.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (fallback != null) {
            fallback.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (fallback != null) {
            fallback.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
