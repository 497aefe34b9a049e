/*
 * Passes each non-null completed request record to ApmManager.reportNet; request starts are
 * ignored.
 */
package app.netstat;

import app.apm.ApmManager;

import com.belvivo.rxretrofit.track.TrackInfo;
import com.belvivo.rxretrofit.track.TrackListener;

class NetLogListener implements TrackListener {

    @Override
    public void onTrackStart() {

    }

    @Override
    public void onTrackComplete(TrackInfo trackInfo) {
        if (trackInfo != null) {
            ApmManager.reportNet(trackInfo);
        }
    }
}
