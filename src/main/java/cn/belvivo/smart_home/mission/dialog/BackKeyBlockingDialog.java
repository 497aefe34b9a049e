/*
 * A plain Dialog that installs, at construction, a key listener consuming the back key so back
 * can't cancel it; other keys keep default handling.
 */
package cn.belvivo.smart_home.mission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

public class BackKeyBlockingDialog extends Dialog {
    public BackKeyBlockingDialog(@NonNull Context context) {
        super(context);

        setupBackKeyListener();
    }


    /**
     * 设置返回键不能关闭dialog
     */
    private void setupBackKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up events of the back key.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
