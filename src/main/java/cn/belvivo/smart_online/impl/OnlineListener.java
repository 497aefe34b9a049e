/*
 * Hook that, when set on OnlineTaskImpl, is told the task is ready; its owner must then call
 * startOnline to send the request.
 */
package cn.belvivo.smart_online.impl;

public interface OnlineListener {
    void onReady();
}
