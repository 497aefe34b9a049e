/*
 * Holds two maps keyed by frame id, listeners and pending timeout runnables, both guarded by the
 * instance lock; every listener call is posted to the main-thread handler outside that lock.
 * register must run before the write completes, otherwise onSendSuccess finds no listener and the
 * frame is never tracked. take, or the timeout runnable itself, removes both entries, so whichever
 * of reply, failure or timeout comes first is delivered and the later ones find nothing.
 */
package belvivo.sdk.netty.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import belvivo.sdk.netty.NettyConfig;
import belvivo.sdk.netty.bean.Msg;
import belvivo.sdk.netty.listener.ConnectionListener;

/**
 * Keeps the listener of each sent frame by id until its reply arrives. A written frame gets
 * onOpen and a reply deadline of NettyConfig.idleTimeout; a failed write gets onClose; a received
 * frame with the same id gets onMessage; a missed deadline gets timeout. Callbacks run on the main
 * thread.
 */
public class CallbackRegistry {

    private final Map<Long, ConnectionListener> listeners = new HashMap<>();
    private final Map<Long, Runnable> timeouts = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    public synchronized void register(long id, ConnectionListener listener) {
        // A second register with the same id replaces the earlier listener.
        listeners.put(id, listener);
    }

    public void onSendSuccess(final long id) {
        final ConnectionListener listener;
        synchronized (this) {
            listener = listeners.get(id);
            if (listener == null) {
                return;
            }
            Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    ConnectionListener l;
                    synchronized (CallbackRegistry.this) {
                        timeouts.remove(id);
                        l = listeners.remove(id);
                    }
                    if (l != null) {
                        l.timeout();
                    }
                }
            };
            // Kept so take can cancel the deadline when the reply or a failure arrives first.
            timeouts.put(id, timeout);
            handler.postDelayed(timeout, NettyConfig.idleTimeout);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted after the deadline is armed; onOpen and the timeout both run on the main
                // looper.
                listener.onOpen();
            }
        });
    }

    public void onSendFailed(long id) {
        final ConnectionListener listener = take(id);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onClose();
                }
            });
        }
    }

    public void onMessage(final Msg msg) {
        // A frame whose id has no registered listener, such as an unsolicited push or a reply
        // after its timeout, is ignored here.
        final ConnectionListener listener = take(msg.getId());
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessage(msg);
                }
            });
        }
    }

    private synchronized ConnectionListener take(long id) {
        Runnable timeout = timeouts.remove(id);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
        return listeners.remove(id);
    }
}
