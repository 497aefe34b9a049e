/*
 * Runs jobs on one shared cached pool of daemon threads, each thread first named "ux-pool-" plus a
 * counter. execute wraps each job so its thread carries the job's name while it runs and gets its
 * old name back afterwards, even when the job throws.
 */
package belvivo.sdk.basis.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background pool for small named jobs.
 */
public class ThreadPoolUtils {

    /** A job with a name (used as its thread's name while it runs). */
    public abstract static class UXRunnable implements Runnable {
        private final String name;

        public UXRunnable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ux-pool-" + COUNT.incrementAndGet());
            // Daemon threads do not keep the JVM alive, so unfinished jobs can be cut off when the
            // process exits.
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(final UXRunnable runnable) {
        if (runnable == null) {
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Thread t = Thread.currentThread();
                String old = t.getName();
                if (runnable.getName() != null) {
                    t.setName(runnable.getName());
                }
                try {
                    runnable.run();
                } finally {
                    // Pool threads are reused, so without this a later job with a null name would
                    // run under this job's name.
                    t.setName(old);
                }
            }
        });
    }
}
