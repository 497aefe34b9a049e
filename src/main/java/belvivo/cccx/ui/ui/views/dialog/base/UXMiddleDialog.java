/*
 * Base dialog that asks its subclass for the view in onCreate, then makes the window transparent
 * and centres it at 80% of the screen width with wrapped height. mContext is set in the
 * constructor, before onCreate can run, so createContentView can use it.
 */
package belvivo.cccx.ui.ui.views.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕中部的弹窗：子类在 createContentView 中给出内容，宽度为屏幕宽度的 80%，背景透明。
 */
public abstract class UXMiddleDialog extends Dialog {

    protected Context mContext;

    public UXMiddleDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080px-wide display gives a window 864px wide.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
