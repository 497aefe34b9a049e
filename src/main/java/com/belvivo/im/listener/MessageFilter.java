/*
 * Predicate that decides whether a given Message matches.
 */
package com.belvivo.im.listener;

import com.belvivo.im.imui.bean.Message;

public interface MessageFilter {
    boolean matches(Message message);
}
