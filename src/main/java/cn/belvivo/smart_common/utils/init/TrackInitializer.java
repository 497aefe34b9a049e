package cn.belvivo.smart_common.utils.init;

import android.app.Application;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.ProcessUtil;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.track.UXTrackConfig;

import cn.belvivo.smart_common.utils.DebugUtils;

/**
 * Sets up event tracking. Called once the user agreed to the privacy terms (uploading off) and
 * again from the login/home pages (uploading on).
 */
public class TrackInitializer {

    private TrackInitializer() {
    }

    /**
     * @param uploadEnabled events are also handed to the analytics agent of the app's channel
     */
    public static void initTracking(Application app, boolean uploadEnabled) {
        if (app == null || !ProcessUtil.isMainProcess(app)) {
            return;
        }
        DeviceUtil.init(app);
        UXTrackConfig config = new UXTrackConfig.Builder()
                .setDebugEnabled(DebugUtils.isDebug())
                .setUploadConfig(uploadEnabled, DeviceUtil.getChannelName())
                .build();
        UXTrack.init(app, config);
    }
}
