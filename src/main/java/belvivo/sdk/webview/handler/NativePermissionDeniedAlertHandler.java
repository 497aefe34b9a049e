/*
 * Shows a two-button dialog when a page reports a denied system permission; the right button opens
 * the permission settings screen. handle fills empty title and button texts with defaults, builds
 * an ActionDialog on the handler's activity and shows it. It then replies to the page at once with
 * a default entity, without waiting for the user's choice. Params carries the four texts taken
 * from the page's request.
 */
package belvivo.sdk.webview.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.ui.dialog.action.ActionDialog;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;
import belvivo.sdk.webview.utils.IntentUtils;

/**
 * 系统权限拒绝弹窗
 */
@JsBridgeHandler
public class NativePermissionDeniedAlertHandler extends JSBHandler<NativePermissionDeniedAlertHandler.Params> {
    private static final String METHOD_NAME = "nativePermissionDeniedAlert";

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    @Override
    protected void handle(Params params, CallBackFunction callBackFunction) {
        // When mActivity holds no activity the method returns and the page gets no reply.
        Activity activity = mActivity.get();
        if(mActivity.get()==null){
            return;
        }
        String title = params.getTitle();
        String message = params.getMessage();

        String leftTitle = params.getLeftActionTitle();
        String rightTitle = params.getRightActionTitle();
        // Only the title and the two button texts get defaults; an empty or null message is passed
        // to the dialog as it is.
        if(TextUtils.isEmpty(title)){
            title = "温馨提示";
        }
        if(TextUtils.isEmpty(leftTitle)){
            leftTitle = "取消";
        }
        if(TextUtils.isEmpty(rightTitle)){
            rightTitle = "去设置";
        }
        ActionDialog actionDialog = new ActionDialog(activity, title, message, leftTitle, rightTitle, true, new ActionDialog.ActionListener() {
            // Cancel and the left button do nothing here, and the page is never told which button
            // was chosen.
            @Override
            public void onCancel() {
            }

            @Override
            public void onLeftClick(String value) {
            }

            @Override
            public void onRightClick(String value) {
                // Uses the context from CommonUtil rather than the activity. resolveActivity
                // checks that some app can handle the intent, so on a device with no matching
                // settings screen the tap does nothing instead of throwing
                // ActivityNotFoundException.
                Intent settingIntent = IntentUtils.getPermissionSettingIntent(CommonUtil.getContext());
                if (settingIntent.resolveActivity(CommonUtil.getContext().getPackageManager()) != null) {
                    CommonUtil.getContext().startActivity(settingIntent);
                }
            }
        });


        actionDialog.show();

        // Sent right after show, so the reply only confirms that the dialog was opened.
        JSBResponseEntity jsbResponseEntity = new JSBResponseEntity<>();
        callBackFunction.onCallBack(jsbResponseEntity.toJsonString());
    }

    /**
     * Texts read from the page's request; any of them may be null or empty, and handle replaces
     * all of them except message.
     */
    public static class Params extends JSBRequestParams{
        private String title;
        private String message;
        private String leftActionTitle;
        private String rightActionTitle;

        public String getLeftActionTitle() {
            return leftActionTitle;
        }

        public String getMessage() {
            return message;
        }

        public String getRightActionTitle() {
            return rightActionTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setLeftActionTitle(String leftActionTitle) {
            this.leftActionTitle = leftActionTitle;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRightActionTitle(String rightActionTitle) {
            this.rightActionTitle = rightActionTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
