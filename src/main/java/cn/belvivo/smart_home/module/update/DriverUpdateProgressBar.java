/*
 * A flat horizontal progress bar view. onDraw fills the whole view with the background paint, then
 * draws a second rectangle from the left edge whose width is the view width times the stored
 * progress fraction. The constructors all chain to the three-argument one, which builds both
 * anti-aliased paints from color resources. The color setters recolor a paint in place, while
 * setProgress stores a new fraction and invalidates the view so the next draw shows it.
 */
package cn.belvivo.smart_home.module.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import belvivo.cccx.ui.ui.R;

public class DriverUpdateProgressBar extends View {

    private Paint bgPaint, progressPaint;
    private @ColorRes
    int bgColorRes;
    private @ColorRes
    int progressColorRes;

    private float progress;
    private boolean ready;

    public DriverUpdateProgressBar(Context context) {
        this(context, null);
    }

    public DriverUpdateProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverUpdateProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        ready = true;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A nonzero resource id picks the requested color; zero, the int field's default, falls
        // back to the background color from the UI library resources.
        if (0 != bgColorRes) {
            bgPaint.setColor(getResources().getColor(bgColorRes));
        } else {
            bgPaint.setColor(getResources().getColor(R.color.updateProgressbar_bg_color));
        }

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (0 != progressColorRes) {
            progressPaint.setColor(getResources().getColor(progressColorRes));
        } else {
            progressPaint.setColor(getResources().getColor(R.color.updateProgressbar_progess_color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        // Progress is a fraction of the width. For total 200 and downloaded 50, progress is 0.25,
        // so on a view 400 pixels wide the foreground covers x from 0 to 100 and the background
        // stays visible to the right.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
    }

    public void setBgColor(@ColorRes int res) {
        if (ready) {
            bgPaint.setColor(getResources().getColor(res));
        } else {
            bgColorRes = res;
        }
    }

    /**
     * Arguments come total first, then downloaded. A downloaded amount of zero or less sets the
     * fraction to 0 without dividing.
     */
    public void setProgress(float total, float downloaded) {
        if (ready) {
            if (downloaded <= 0) {
                progress = 0;
            } else {
                progress = downloaded / total;
            }
            // invalidate schedules onDraw so the new width appears.
            invalidate();
        } else {
            progress = 0;
        }
    }

    public void setProgressColor(@ColorRes int res) {
        if (ready) {
            progressPaint.setColor(getResources().getColor(res));
        } else {
            progressColorRes = res;
        }
    }

}
