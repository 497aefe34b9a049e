/*
 * Presenter base that also observes a lifecycle. It offers untilDestroy, which cuts a stream short
 * through takeUntil once eventSubject emits Event.DESTROY. start does nothing here.
 */
package cn.belvivo.smart_home.base;

import androidx.lifecycle.LifecycleObserver;

import common.mvp.base.presenter.BasePresenter2;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class HomeBasePresenter extends BasePresenter2 implements LifecycleObserver {

    private PublishSubject<Event> eventSubject = PublishSubject.create();

    /**
     * Wraps a stream with eventSubject; the predicate below keeps only
     * Event.DESTROY.
     */
    public <M> Observable.Transformer<M, M> untilDestroy() {
        // Each call returns a new Transformer. A wrapped stream subscribes to eventSubject only
        // when it is itself subscribed, and as a PublishSubject it sees only events emitted after
        // that.
        return new Observable.Transformer<M, M>() {
            @Override
            public Observable<M> call(Observable<M> observable) {
                return observable.takeUntil(eventSubject.filter(new Func1<Event, Boolean>() {
                    @Override
                    public Boolean call(Event event) {
                        return event == Event.DESTROY;
                    }
                }));
            }
        };
    }

    @Override
    public void start() {

    }
}
