package cn.belvivo.smart_common.utils;

/**
 * Text toast of the common toast style (ToastUtil2's message toast).
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String text) {
        ToastUtil2.showMessage2(text);
    }
}
