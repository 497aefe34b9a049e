/*
 * Callback pair for when a call's tracking begins and when its finished TrackInfo is ready.
 */
package com.belvivo.rxretrofit.track;

public interface TrackListener {
    //开始
    void onTrackStart();
    //结束
    void onTrackComplete(TrackInfo info);
}
