package belvivo.sdk.driver.recording.callback;

import android.app.Activity;
import android.app.Dialog;

/**
 * 录音弹窗工厂接口
 * <p>
 * 文件名: DialogFactory
 * <p>
 */
public interface DialogFactory {

    /**
     * 创建弹窗
     *
     * @param context Activity
     * @param callback 回调接口
     * @return Dialog
     */
    Dialog createDialog(Activity context, ConfirmCallback callback);
}
