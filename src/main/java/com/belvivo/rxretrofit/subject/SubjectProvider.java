/*
 * Lets an implementer hand out the FinishSignal that other code subscribes to.
 */
package com.belvivo.rxretrofit.subject;

/**
 * 提供结束信号
 */
public interface SubjectProvider {
    FinishSignal getSignal();
}
