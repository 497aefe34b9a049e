/*
 * Event wrapping an Android Uri fixed at construction, exposed by a getter only.
 */
package cn.belvivo.smart_common.eventbusDTO;

import android.net.Uri;

public class EventBusUrlAction {
    public EventBusUrlAction(Uri uri){
        mUri = uri;
    }

    private Uri mUri;

    public Uri getUri() {
        return mUri;
    }
}
