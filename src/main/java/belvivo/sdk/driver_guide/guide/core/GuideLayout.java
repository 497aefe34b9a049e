/*
 * Draws one guide page as a full-screen layer over a host view group and turns touches and keys
 * into Callback calls. The owner builds it with a page and a callback, calls attachTo to add it
 * and take focus, and calls detach to remove it. Each draw fills the layer with a dim color, then
 * erases every highlight's area in that highlight's shape, so the page beneath shows through. When
 * a touch is released inside a highlight, that highlight is reported. A release elsewhere asks for
 * dismissal only if the page is cancelable anywhere.
 */
package belvivo.sdk.driver_guide.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import belvivo.sdk.driver_guide.guide.model.GuidePage;
import belvivo.sdk.driver_guide.guide.model.HighLight;

/**
 * Full-screen layer for one GuidePage: dims the page except the highlighted areas, shows the
 * page's layout on top, and reports taps on a highlight, taps elsewhere (when the page allows it),
 * clicks on the page's dismiss ids and the back key.
 */
@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    interface Callback {
        void onHighLightClick(HighLight highLight);

        void onDismissRequest();

        void onBackRequest();
    }

    private static final int BACKGROUND = 0xB3000000;

    private final GuidePage page;
    private final Callback callback;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by attachTo and cleared by detach, so a second detach does nothing.
     */
    private ViewGroup host;

    GuideLayout(Context context, GuidePage page, Callback callback) {
        super(context);
        this.page = page;
        this.callback = callback;
        // FrameLayout skips onDraw by default; without this neither the dim nor the holes would be
        // drawn.
        setWillNotDraw(false);
        // A software layer gives the view its own bitmap, so the CLEAR paint erases only this
        // layer's dim and leaves the page below visible.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A layout id of 0 means the page shows only the dim and the holes.
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(context).inflate(page.getLayoutRes(), this, false);
            addView(content);
            for (int id : page.getClickToDismissIds()) {
                View v = content.findViewById(id);
                // Dismiss ids that are not in the inflated layout are skipped.
                if (v != null) {
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.onDismissRequest();
                        }
                    });
                }
            }
        }
    }

    void attachTo(ViewGroup host) {
        this.host = host;
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
    }

    void detach() {
        if (host != null) {
            host.removeView(this);
            host = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim is drawn first so that the clearing below can remove it inside each highlight.
        canvas.drawColor(BACKGROUND);
        for (HighLight hl : page.getHighLights()) {
            RectF rect = hl.getRectF(this);
            switch (hl.getShape()) {
                case CIRCLE:
                    // The radius is half the larger side, so the circle covers the whole rect: a
                    // 120x80 rect gives radius 60 around its center.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, hl.getRound(), hl.getRound(), clearPaint);
                    break;
                // Covers RECTANGLE, which is also what a null shape becomes in HighLight.
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Highlights are checked in list order, so where they overlap the first one that
            // contains the point wins.
            for (HighLight hl : page.getHighLights()) {
                if (hl.getRectF(this).contains(event.getX(), event.getY())) {
                    callback.onHighLightClick(hl);
                    return true;
                }
            }
            if (page.isCancelableAnywhere()) {
                callback.onDismissRequest();
            }
        }
        // Returns true even when nothing matched, so touches never reach the views under the
        // layer.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release so nothing else handles it, but the
        // callback fires only once, on release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                callback.onBackRequest();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
