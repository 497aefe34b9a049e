/*
 * Wraps an Observable so that subscribing and unsubscribing run on the io scheduler and results
 * are observed on the Android main thread. Every static factory in the class passes its argument
 * to wrap. A non-null bind(target) then stacks cut-offs on the wrapped chain: takeUntil on a
 * SubjectProvider's signal, takeUntil on a LifecycleOwner's ON_DESTROY (registered on the main
 * looper), and a lift that drops events once a reflectively found isDestroyed() returns true. The
 * instance subscribe aliases just subscribe the resulting Observable and return its Subscription.
 */
package com.belvivo.rxretrofit;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belvivo.rxretrofit.subject.SubjectProvider;

import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 请求包装: 在 io 线程请求, 在主线程回调; bind(页面/presenter) 后页面销毁时不再回调
 */
public class RxHelper<T> extends Observable<T> {

    /**
     * Holds the scheduled and possibly already bound chain. bind() builds on this field rather
     * than on the wrapper, so calling bind repeatedly stacks more operators on the same chain.
     */
    private final Observable<T> source;

    protected RxHelper(final Observable<T> source) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Uses unsafeSubscribe because Observable.subscribe on the outer wrapper already
                // wraps the subscriber in a SafeSubscriber; the inner chain only needs to be
                // started.
                source.unsafeSubscribe(subscriber);
            }
        });
        this.source = source;
    }

    // ---------------- entry points (all the same: io -> main thread) ----------------

    public static <T> RxHelper<T> wrap(Observable<T> observable) {
        // subscribeOn(io) runs the subscription, and so the request, on an io thread.
        // unsubscribeOn(io) keeps cancellation work off the caller's thread. observeOn(main)
        // delivers onNext, onError and onCompleted on the UI thread.
        return new RxHelper<>(observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * This alias and the ones below it, down to bind(Observable), all delegate to wrap and add no
     * other behaviour.
     */
    public static <T> RxHelper<T> from(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> applySchedulers(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> applyScheduler(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> create(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> schedule(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> request(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> prepare(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> compose(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> subscribe(Observable<T> observable) {
        return wrap(observable);
    }

    public static <T> RxHelper<T> bind(Observable<T> observable) {
        return wrap(observable);
    }

    // ---------------- lifecycle binding ----------------

    /**
     * Ends the request when the target goes away: a {@link SubjectProvider} by its finish signal,
     * a {@link LifecycleOwner} at ON_DESTROY, a presenter or activity once its isDestroyed() is
     * true (nothing more is delivered to the subscriber).
     */
    public RxHelper<T> bind(Object target) {
        // A null target leaves the chain unbound and returns this same instance, not a copy.
        if (target == null) {
            return this;
        }
        Observable<T> bound = this.source;
        // These checks are independent, not exclusive. A target that is a SubjectProvider, a
        // LifecycleOwner and also has isDestroyed() gets all three cut-offs stacked.
        if (target instanceof SubjectProvider) {
            // takeUntil completes the downstream and unsubscribes the upstream as soon as the
            // signal observable emits.
            bound = bound.takeUntil(((SubjectProvider) target).getSignal().getObservable());
        }
        if (target instanceof LifecycleOwner) {
            bound = bound.takeUntil(destroyOf((LifecycleOwner) target));
        }
        // Any public no-argument isDestroyed() returning primitive boolean qualifies, for example
        // Activity.isDestroyed().
        Method destroyed = findIsDestroyed(target);
        if (destroyed != null) {
            // Unlike takeUntil, this check is polled at each event. Nothing reaches the subscriber
            // once the target reports destroyed, even if no signal ever fires.
            bound = bound.lift(new DropWhenDestroyed<T>(target, destroyed));
        }
        return new RxHelper<>(bound);
    }

    /**
     * This alias and those below it, down to the next section, all delegate to bind(Object).
     */
    public RxHelper<T> bindTo(Object target) {
        return bind(target);
    }

    public RxHelper<T> bindLifecycle(Object target) {
        return bind(target);
    }

    public RxHelper<T> lifecycle(Object target) {
        return bind(target);
    }

    public RxHelper<T> bindPresenter(Object target) {
        return bind(target);
    }

    public RxHelper<T> compose(Object target) {
        return bind(target);
    }

    public RxHelper<T> a(Object target) {
        return bind(target);
    }

    // ---------------- subscribing ----------------

    public Subscription execute(Subscriber<? super T> subscriber) {
        // These subscribe aliases return the Subscription from Observable.subscribe, which the
        // caller can use to cancel the request.
        return subscribe(subscriber);
    }

    public Subscription d(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    public Subscription B(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    /**
     * Returns this unchanged and adds no operator.
     */
    public RxHelper<T> build() {
        return this;
    }

    /** subscribe() already routes a subscriber's own exceptions to its onError. */
    public RxHelper<T> toSafe() {
        return this;
    }

    public Observable<T> toObservable() {
        return this;
    }

    // ---------------- helpers ----------------

    private static Observable<Object> destroyOf(final LifecycleOwner owner) {
        // A BehaviorSubject replays its last value. A takeUntil that subscribes after ON_DESTROY
        // was emitted still sees it and ends at once.
        final BehaviorSubject<Object> destroyed = BehaviorSubject.create();
        final Runnable add = new Runnable() {
            @Override
            public void run() {
                Lifecycle lifecycle = owner.getLifecycle();
                // An owner that is already DESTROYED delivers no further events to a new observer,
                // so the subject emits immediately instead of registering one.
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    destroyed.onNext(Lifecycle.Event.ON_DESTROY);
                    return;
                }
                lifecycle.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // Removing the observer on ON_DESTROY lets the lifecycle drop its
                            // reference to this callback and to the subject.
                            source.getLifecycle().removeObserver(this);
                            destroyed.onNext(event);
                        }
                    }
                });
            }
        };
        // Lifecycle observers must be added on the main thread, so registration runs inline there
        // and is posted to the main looper otherwise. Until the posted runnable runs, the subject
        // has not emitted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            add.run();
        } else {
            new Handler(Looper.getMainLooper()).post(add);
        }
        return destroyed;
    }

    private static Method findIsDestroyed(Object target) {
        try {
            // getMethod sees only public methods, including inherited ones. A protected or private
            // isDestroyed is not found, and the target gets no polling cut-off.
            Method m = target.getClass().getMethod("isDestroyed");
            // A boxed Boolean return type is rejected; only primitive boolean matches.
            if (m.getReturnType() == boolean.class && m.getParameterTypes().length == 0) {
                return m;
            }
        } catch (NoSuchMethodException | SecurityException ignored) {
            // the target has no such state
        }
        return null;
    }

    /**
     * Forwards events to the child only while the target's isDestroyed() returns false. The first
     * event seen after it turns true unsubscribes instead of being delivered.
     */
    private static final class DropWhenDestroyed<T> implements Operator<T, T> {
        private final Object target;
        private final Method isDestroyed;

        DropWhenDestroyed(Object target, Method isDestroyed) {
            this.target = target;
            this.isDestroyed = isDestroyed;
        }

        boolean gone() {
            try {
                // Any reflective failure, such as an access error or an exception thrown by the
                // method, counts as still alive, so events keep flowing.
                return (Boolean) isDestroyed.invoke(target);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public Subscriber<? super T> call(final Subscriber<? super T> child) {
            // Passing child to the Subscriber constructor shares its subscription list, so
            // unsubscribe() here also unsubscribes the child and stops the upstream.
            return new Subscriber<T>(child) {
                @Override
                public void onNext(T t) {
                    if (gone()) {
                        unsubscribe();
                    } else {
                        child.onNext(t);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors and completion are dropped the same way, so the subscriber of a
                    // destroyed target gets no terminal callback at all, for example no onFinish.
                    if (gone()) {
                        unsubscribe();
                    } else {
                        child.onError(e);
                    }
                }

                @Override
                public void onCompleted() {
                    if (gone()) {
                        unsubscribe();
                    } else {
                        child.onCompleted();
                    }
                }
            };
        }
    }
}
