/*
 * Callback given an ImStartServiceConfig plus a from string.
 */
package com.belvivo.im.listener;

import com.belvivo.im.ImStartServiceConfig;

public interface StartServiceListener {


    void onStartService(ImStartServiceConfig serviceConfig, String from);
}
