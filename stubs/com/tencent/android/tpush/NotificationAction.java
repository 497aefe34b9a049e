// Stand-in for the XG/TPNS push SDK (not served by any registry; needs vendor push servers):
// what happened to a shown notification.
package com.tencent.android.tpush;

public enum NotificationAction {
    clicked(0),
    delete(2);

    private final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
