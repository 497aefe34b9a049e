package com.belvivo.rxretrofit.subject;

public class FinishSignal {
    private rx.subjects.a_2 subject;

    private FinishSignal(rx.subjects.a_2 subject) {
        this.subject = subject;
    }

    public static FinishSignal create() {
        return new FinishSignal(rx.subjects.a_2.M());
    }

    /**
     * Each call pushes the string "finish" into the subject; there is no guard against calling it
     * more than once.
     */
    public void finish() {
        subject.onNext("finish");
    }

    /**
     * Returns the subject itself, so subscribers see exactly what finish() pushes.
     */
    public rx.b_2 getObservable() {
        return subject;
    }
}
