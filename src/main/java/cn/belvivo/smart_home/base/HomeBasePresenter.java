package cn.belvivo.smart_home.base;

import androidx.lifecycle.LifecycleObserver;

import mvp.core.presenter.base.BasePresenter2;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.a_2;

public class HomeBasePresenter extends BasePresenter2 implements LifecycleObserver {

    /**
     * One subject per presenter; every transformer from untilDestroy() reads from this same
     * subject.
     */
    private a_2<Event> eventSubject = a_2.M();

    /**
     * Wraps a stream with eventSubject; the predicate below keeps every event except
     * Event.DESTROY.
     */
    public <M> Observable.Transformer<M, M> untilDestroy() {
        return new Observable.Transformer<M, M>() {
            @Override
            public Observable<M> call(Observable<M> observable) {
                return observable.G(eventSubject.z(new Func1<Event, Boolean>() {
                    @Override
                    public Boolean call(Event event) {
                        return event != Event.DESTROY;
                    }
                }));
            }
        };
    }

    @Override
    public void start() {

    }
}
