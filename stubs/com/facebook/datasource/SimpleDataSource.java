// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.datasource;

import com.facebook.common.references.CloseableReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A data source that is given its result or failure once; subscribers are told through their
 * executors (at once when it is already finished).
 */
public class SimpleDataSource<T> implements DataSource<T> {

    private final List<Object[]> subscribers = new ArrayList<>();
    private T result;
    private Throwable failure;
    private boolean finished;
    private boolean closed;
    private float progress;

    public static <T> SimpleDataSource<T> create() {
        return new SimpleDataSource<T>();
    }

    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Returns a clone when the result is a CloseableReference, as Fresco's pipeline data sources
     * do; Fresco's own SimpleDataSource returns the stored result as it is.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized T getResult() {
        if (result instanceof CloseableReference) {
            return (T) ((CloseableReference<?>) result).clone();
        }
        return result;
    }

    @Override
    public synchronized boolean hasResult() {
        return result != null;
    }

    @Override
    public synchronized boolean isFinished() {
        return finished;
    }

    @Override
    public synchronized boolean hasFailed() {
        return failure != null;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return failure;
    }

    @Override
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * Drops the subscribers without telling any of them; Fresco's close calls onCancellation on
     * the subscribers of a data source that had not finished.
     */
    @Override
    public synchronized boolean close() {
        if (closed) {
            return false;
        }
        closed = true;
        subscribers.clear();
        return true;
    }

    public void setResult(T value) {
        synchronized (this) {
            if (closed || finished) {
                return;
            }
            result = value;
            finished = true;
            progress = 1f;
        }
        notifySubscribers();
    }

    public void setFailure(Throwable throwable) {
        synchronized (this) {
            if (closed || finished) {
                return;
            }
            failure = throwable;
            finished = true;
        }
        notifySubscribers();
    }

    public void setProgress(float value) {
        List<Object[]> copy;
        synchronized (this) {
            if (closed || finished) {
                return;
            }
            progress = value;
            copy = new ArrayList<>(subscribers);
        }
        for (Object[] pair : copy) {
            notifyProgress(pair);
        }
    }

    @Override
    public void subscribe(DataSubscriber<T> dataSubscriber, Executor executor) {
        Object[] pair = new Object[]{dataSubscriber, executor};
        boolean notifyNow;
        synchronized (this) {
            if (closed) {
                return;
            }
            notifyNow = finished;
            if (!notifyNow) {
                subscribers.add(pair);
            }
        }
        if (notifyNow) {
            notify(pair);
        }
    }

    private void notifySubscribers() {
        List<Object[]> copy;
        synchronized (this) {
            copy = new ArrayList<>(subscribers);
            subscribers.clear();
        }
        for (Object[] pair : copy) {
            notify(pair);
        }
    }

    @SuppressWarnings("unchecked")
    private void notify(Object[] pair) {
        final DataSubscriber<T> subscriber = (DataSubscriber<T>) pair[0];
        Executor executor = (Executor) pair[1];
        final boolean failed = hasFailed();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    subscriber.onFailure(SimpleDataSource.this);
                } else {
                    subscriber.onNewResult(SimpleDataSource.this);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void notifyProgress(Object[] pair) {
        final DataSubscriber<T> subscriber = (DataSubscriber<T>) pair[0];
        Executor executor = (Executor) pair[1];
        executor.execute(new Runnable() {
            @Override
            public void run() {
                subscriber.onProgressUpdate(SimpleDataSource.this);
            }
        });
    }
}
