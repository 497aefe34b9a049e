/*
 * Callback that reports either completion or a failure carrying its Throwable.
 */
package cn.belvivo.smart_common.callback;

public interface ResultCallback {
    void onComplete();
    void onError(Throwable throwable);
}
