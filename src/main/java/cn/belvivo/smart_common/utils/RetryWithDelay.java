/*
 * Rx retry policy for use with retryWhen.
 */
package cn.belvivo.smart_common.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private int maxRetries=3;
    private long retryDelayMillis=5000;
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final long retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Each error bumps the counter. Within maxRetries, a timer emits after
                        // retryDelayMillis, and that emission makes retryWhen resubscribe to the
                        // source. Once the count passes the limit, the error is passed on and the
                        // chain ends. For example, with 3 retries the fourth error is delivered.
                        // The count lives on this instance and is kept across calls.
                        if (++retryCount <= maxRetries) {
                            return Observable.timer(retryDelayMillis,
                                    TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
    }
}
