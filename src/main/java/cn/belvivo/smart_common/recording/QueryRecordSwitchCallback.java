/*
 * Points the recording SDK's switch-query request at this app's server. Its URL is the base URL
 * held in the RecordingManager config plus a fixed path.
 */
package cn.belvivo.smart_common.recording;

import android.app.Activity;

import belvivo.sdk.driver.recording.RecordingManager;
import belvivo.sdk.driver.recording.api.QueryRecordSwitchRequest;

public class QueryRecordSwitchCallback extends QueryRecordSwitchRequest {

    public QueryRecordSwitchCallback(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return RecordingManager.getInstance().getConfig().getBaseUrl() + "dc/queryRecordSwitch/1.0";
    }

}
