// Stand-in for the XG/TPNS push SDK (not served by any registry; needs vendor push servers):
// a notification that was shown.
package com.tencent.android.tpush;

/**
 * Immutable result that XGPushBaseReceiver.onReceive fills, with 0 for a missing id or push
 * channel.
 */
public class XGPushShowedResult {
    private int notificationId;
    private String title;
    private String content;
    private String activity;
    private int pushChannel;

    public XGPushShowedResult(int notificationId, String title, String content, String activity, int pushChannel) {
        this.notificationId = notificationId;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.pushChannel = pushChannel;
    }

    public int getNotifactionId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivity() {
        return activity;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult{notificationId=" + notificationId + ", title=" + title + ", content=" + content
                + ", activity=" + activity + ", pushChannel=" + pushChannel + "}";
    }
}
