/*
 * Callback contract for an operation's success, failure and completion notifications.
 */
package belvivo.sdk.permission.callback;

public interface ResultCallback {

    void onSuccess();

    void onFail();

    void onFinish();

}
