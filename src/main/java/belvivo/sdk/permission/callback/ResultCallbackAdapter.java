/*
 * Requires only onSuccess; failure and finish notifications are ignored unless a subclass
 * overrides them.
 */
package belvivo.sdk.permission.callback;

public abstract class ResultCallbackAdapter implements ResultCallback {

    @Override
    public abstract void onSuccess();

    @Override
    public void onFail() {

    }

    @Override
    public void onFinish() {

    }
}
