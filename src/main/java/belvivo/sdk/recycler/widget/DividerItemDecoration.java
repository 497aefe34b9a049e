/*
 * Reserves a gap after each RecyclerView item and paints a divider drawable into it, optionally
 * with filled strips at the leading and trailing ends. getItemOffsets sizes the gap from the
 * drawable's intrinsic height (vertical) or width (horizontal), and zeroes it for the last adapter
 * item and, with a BaseRecyclerAdapter, for the second-to-last. onDraw picks drawVertical or
 * drawHorizontal by orientation. Both walk the attached children, skip that same second-to-last
 * item, and share the bounds rect and the paint. A null divider turns off both the gaps and the
 * drawing.
 */
package belvivo.sdk.recycler.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.recycler.R;
import belvivo.sdk.recycler.adapter.BaseRecyclerAdapter;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * One rect is refilled for each child during drawing, so the draw loops allocate none.
     */
    private final Rect bounds = new Rect();
    private Drawable divider;
    /**
     * Fills the leading and trailing strips beside the divider; the constructor makes it solid,
     * anti-aliased white.
     */
    private Paint paint;

    /**
     * Current orientation. Either {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    private int orientation;


    /**
     * Width in canvas pixels of the leading strip before the divider; 0 draws no strip, and
     * spacingProvider overrides it per item.
     */
    private int spacing = 0;
    /**
     * Width of the strip after the divider, taken from the far end; 0 draws none.
     */
    private int trailingSpacing = 0;
    /**
     * Adapter positions below this value get no divider drawn.
     */
    private int offset = 0;
    /**
     * When false, drawVertical skips the child at adapter position 0; drawHorizontal does not
     * check it.
     */
    private boolean drawFirst = true;

    private SpacingProvider spacingProvider;

    public interface SpacingProvider {
        /**
         * Returns the leading strip width for the item at the given adapter position, used in
         * place of the fixed spacing.
         */
        int getSpacing(int viewPos);
    }

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        // The divider comes from the library's own drawable resource; if it resolves to null, a
        // warning is logged and the decoration reserves and draws nothing.
        divider = context.getResources().getDrawable(R.drawable.recycler_recycler_divider_shape);
        if (divider == null) {
            LogFacade.warn("DividerItem",
                    "@android:attr/listDivider was not set in the theme used for this "
                            + "TitleDividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        array.recycle();
        setOrientation(orientation);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Replacing a null divider here turns gaps and drawing back on; null is rejected at runtime as
     * well as by the annotation.
     */
    public void setDrawable(@NonNull Drawable divider) {
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }


    /**
     * Only 0 (horizontal) or 1 (vertical) is accepted, and callers pass the raw value because both
     * constants are private.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable there is nothing to draw, so no space is reserved.
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The gap goes below the item when vertical and to its right when horizontal; a divider
        // with intrinsic height 2 gives a bottom offset of 2.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Don't draw decoration for last item.
        if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        }

        // The adapter appends one trailing item, so the item before it gets no decoration either.
        if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
            pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            // With 10 items, position 9 was already zeroed above; here position 8 is zeroed too,
            // so neither of the last two items gets a gap.
            if (pos == parent.getAdapter().getItemCount() - 2) {
                outRect.set(0, 0, 0, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // drawHorizontal calls the layout manager directly, so a missing layout manager must stop
        // drawing here.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }

    }


    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The clip set below stays inside this save/restore pair and does not affect drawing after
        // the decoration.
        canvas.save();

        int left;
        int right;

        // When clipping to padding, the divider spans only the padded width and drawing is clipped
        // to the padded area; otherwise it spans the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        int childCount = parent.getChildCount();

        // The loop stops one short of the child count, so the last attached child never gets a
        // divider.
        for (int i = 0; i < childCount - 1; i++) {
            if (!drawFirst) {
                if (parent.getChildViewHolder(parent.getChildAt(i)).getAdapterPosition() == 0) {
                    continue;
                }
            }
            final View child = parent.getChildAt(i);
            final int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
            // Positions below offset are skipped. With offset at 0, every position passes the offset check.
            if (pos - getOffset() >= 0 && !(parent.getAdapter() instanceof BaseRecyclerAdapter
                    && pos == parent.getAdapter().getItemCount() - 2)) {
                final int spacing;
                if (spacingProvider != null) {
                    spacing = spacingProvider.getSpacing(pos);
                } else {
                    spacing = this.spacing;
                }
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding the translation keeps the divider on items that are animating. With
                // bounds.bottom 200, translationY 10.4 and a divider height of 2, the divider
                // covers 208 to 210.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();

                if (spacing > 0) {
                    canvas.drawRect(left, top, left + spacing, bottom, paint);
                }
                // With a width of 1080, spacing 32 and trailingSpacing 16: strip 0–32, divider
                // 32–1064, strip 1064–1080.
                divider.setBounds(left + spacing, top, right - trailingSpacing, bottom);
                divider.draw(canvas);
                if (trailingSpacing > 0) {
                    canvas.drawRect(right - trailingSpacing, top, right, bottom, paint);
                }

            }

        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
            if (pos - getOffset() >= 0 && !(parent.getAdapter() instanceof BaseRecyclerAdapter
                    && pos == parent.getAdapter().getItemCount() - 2)) {
                final int spacing;
                if (spacingProvider != null) {
                    spacing = spacingProvider.getSpacing(pos);
                } else {
                    spacing = this.spacing;
                }

                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                // The divider is the column of intrinsic width that ends at the child's right
                // decorated edge plus translationX, spanning top to bottom; the strips reuse the
                // same x-based formulas as the vertical case.
                final int right = bounds.right + Math.round(child.getTranslationX());
                final int left = right - divider.getIntrinsicWidth();


                if (spacing > 0) {
                    canvas.drawRect(left, top, left + spacing, bottom, paint);
                }
                divider.setBounds(left + spacing, top, right - trailingSpacing, bottom);
                divider.draw(canvas);
                if (trailingSpacing > 0) {
                    canvas.drawRect(right - trailingSpacing, top, right, bottom, paint);
                }
            }
        }
        canvas.restore();
    }

}
