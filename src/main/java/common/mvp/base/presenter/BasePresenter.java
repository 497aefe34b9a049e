package common.mvp.base.presenter;

/**
 * Root of the app's presenters: the screen that owns a presenter calls {@link #start()} once its
 * views are ready and {@link #onDestroy()} when it goes away. A presenter is also the lifecycle
 * target of request chains bound to it, which stop once it is destroyed.
 */
public abstract class BasePresenter {

    private volatile boolean destroyed;

    /** Starts the presenter's work; presenters that load on start override it. */
    public void start() {
    }

    /** Called when the owner's screen stops; presenters that pause work override it. */
    public void onStop() {
    }

    /** Called when the owner's view is attached to this presenter. */
    public void onViewAttached() {
    }

    /** Frees what the presenter holds; subclasses that keep resources override it. */
    public void onRelease() {
    }

    public void onDestroy() {
        destroyed = true;
        onRelease();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
