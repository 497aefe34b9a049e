/*
 * Turns the error stream of retryWhen into a retry signal: each error within the limit becomes a
 * delayed tick that resubscribes, and the next one ends the stream with that error.
 */
package belvivo.sdk.speaks.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * retryWhen function: retries a failed request up to maxRetries times, delayMillis apart, then
 * lets the error through.
 */
public class RetryWhenUtil implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final long delayMillis;
    /**
     * Never reset, so one instance serves one request; with maxRetries 2 the third error passes
     * through.
     */
    private int retryCount;

    public RetryWhenUtil(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
