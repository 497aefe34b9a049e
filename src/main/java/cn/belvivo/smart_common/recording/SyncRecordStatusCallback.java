/*
 * Status request that initRecording installs in the recording config; its URL is the configured
 * base URL plus a fixed sync path.
 */
package cn.belvivo.smart_common.recording;

import belvivo.sdk.driver.recording.RecordingManager;
import belvivo.sdk.driver.recording.api.SyncRecordStatusRequest;

public class SyncRecordStatusCallback extends SyncRecordStatusRequest {

    @Override
    public String getUrl() {
        return RecordingManager.getInstance().getConfig().getBaseUrl() + "cabby-front/syncRecordStatus/1.0";
    }

}
