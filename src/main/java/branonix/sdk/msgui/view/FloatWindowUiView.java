/*
 * Puts 8dp of padding on every side of the floating window, so the card sits inset from the screen
 * edges and top.
 */
package branonix.sdk.msgui.view;

import android.content.Context;
import android.util.TypedValue;

/**
 * 顶部消息悬浮窗 (卡片四周留边距)
 */
public class FloatWindowUiView extends FloatWindowView {

    public FloatWindowUiView(Context context) {
        super(context);
        int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(m, m, m, m);
    }
}
