/*
 * Wraps an RxJava PublishSubject as a finish signal. Each finish() call emits the string "finish"
 * to whoever is currently subscribed to getObservable(), and later subscribers do not see earlier
 * emissions.
 */
package com.belvivo.rxretrofit.subject;

public class FinishSignal {
    private rx.subjects.PublishSubject<Object> subject;

    private FinishSignal(rx.subjects.PublishSubject<Object> subject) {
        this.subject = subject;
    }

    public static FinishSignal create() {
        return new FinishSignal(rx.subjects.PublishSubject.create());
    }

    public void finish() {
        subject.onNext("finish");
    }

    public rx.Observable<Object> getObservable() {
        return subject;
    }
}
