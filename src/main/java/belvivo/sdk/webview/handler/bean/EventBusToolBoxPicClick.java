/*
 * Immutable event holding the activity whose page had the poster share tool clicked.
 */
package belvivo.sdk.webview.handler.bean;

import android.app.Activity;

/**
 * 工具箱中“分享海报”被点击（页面所在的 activity）
 */
public class EventBusToolBoxPicClick {
    private final Activity activity;

    public EventBusToolBoxPicClick(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
