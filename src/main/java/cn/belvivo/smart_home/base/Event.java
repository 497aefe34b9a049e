package cn.belvivo.smart_home.base;

/**
 * Lifecycle and visibility states; untilDestroy() in HomeBasePresenter tests events against
 * DESTROY.
 */
public enum Event {
    /**
     * Activity/Fragment generic lifecyle events
     */
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY,

    /**
     * Fragment view related events
     */
    ATTACH,
    CREATE_VIEW,
    DESTROY_VIEW,
    DETACH,

    HIDE,

    SHOW
}
