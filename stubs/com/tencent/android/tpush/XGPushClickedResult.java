// Stand-in for the XG/TPNS push SDK (not served by any registry; needs vendor push servers):
// a user action on a shown notification.
package com.tencent.android.tpush;

/**
 * Immutable result filled by XGPushBaseReceiver.onReceive; unlike the SDK's clicked result, it
 * carries no message id.
 */
public class XGPushClickedResult {
    private long actionType;
    private String title;
    private String content;
    private String activityName;
    private String customContent;

    public XGPushClickedResult(long actionType, String title, String content, String activityName, String customContent) {
        this.actionType = actionType;
        this.title = title;
        this.content = content;
        this.activityName = activityName;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{actionType=" + actionType + ", title=" + title + ", content=" + content
                + ", activityName=" + activityName + ", customContent=" + customContent + "}";
    }
}
