package app.apm;

/**
 * 未捕获的异常一般会自动收集
 * 需要捕获的异常需要用户手动收集
 * 这里给用户一个接口
 */
public interface ThrowableListener {

    /**
     * Called with a throwable the app caught itself and wants collected.
     */
    void onThrowable(Throwable throwable);
}
