/*
 * Draws a round check marker whose look follows the checked flag. Every state change goes through
 * setChecked, which stores the flag and redraws through render. The listener is told only when
 * notify is set, as toggleChecked does, and the state actually flipped. render builds a fresh oval
 * background on each call and shows the index only while the marker is checked.
 */
package belvivo.sdk.ui.photopicker.widget.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 选中标记：未选中为空心圆，选中时为实心圆并显示选择序号
 */
public class AlbumSelectView extends TextView {

    private boolean checked;
    private OnCheckedChangeListener listener;

    public AlbumSelectView(Context context) {
        super(context);
        init();
    }

    public AlbumSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // TextView's one-argument setTextSize takes sp, so the number scales with the user's font
        // size.
        setTextSize(12);
        render(0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Passes index 0 and no notify, so the marker redraws without a number and the listener is
        // not called.
        setChecked(checked, 0, false);
    }

    /**
     * @param index  选择序号（从 1 开始）
     * @param notify 是否回调 OnCheckedChangeListener
     */
    public void setChecked(boolean checked, int index, boolean notify) {
        // Computed before the assignment, yet the redraw below still runs for an unchanged state,
        // so a new index can update the number without firing the listener.
        boolean changed = this.checked != checked;
        this.checked = checked;
        render(index);
        if (notify && changed && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /**
     * 切换选中状态并回调
     */
    public void toggleChecked(int index) {
        setChecked(!checked, index, true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void render(int index) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (checked) {
            circle.setColor(Color.parseColor("#1F7CFF"));
            setText(index > 0 ? String.valueOf(index) : "");
        } else {
            circle.setColor(Color.parseColor("#33000000"));
            // The ring width is 1.5 dp truncated to whole pixels, for example 3 px at density 2
            // and 1 px at density 1.
            circle.setStroke((int) (getResources().getDisplayMetrics().density * 1.5f), Color.WHITE);
            setText("");
        }
        setBackground(circle);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AlbumSelectView selectView, boolean isChecked);
    }
}
