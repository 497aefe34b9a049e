/*
 * Drives the share-poster loading mask. A page calls nativeSharePicClick to hand over a callback,
 * and from then on isRegistered is true. When the toolbox item is tapped, function posts
 * EventBusToolBoxPicClick. The handler bound to the same activity then shows a "poster generating"
 * dialog, starts a 5-second timeout and answers the stored callback. NativeSave2PhotoHandler ends
 * the flow by posting the cancel and remove-loading events, and EventBus registration follows
 * onCreate and onDestory.
 */
package belvivo.sdk.webview.handler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import belvivo.cccx.ui.ui.views.DialogUtil;
import belvivo.cccx.ui.ui.views.ToastUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.webview.R;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.handler.bean.EventBusToolBoxPicClick;
import belvivo.sdk.webview.handler.bean.EventBusToolboxCancelTask;
import belvivo.sdk.webview.handler.bean.EventBusToolboxRemoveLoading;
import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;
import belvivo.sdk.webview.handler.interf.IToolBox;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * 工具箱的点击分享海报，打开loading遮罩
 * （页面调用本方法后，工具箱提供“分享海报”；点击时通知本页，海报保存结束时关闭遮罩）
 */
@JsBridgeHandler
public class NativeSharePicClickHandler extends JSBHandler<ToolBoxFuncInfo> implements IToolBox {
    public static final String METHOD_NAME = "nativeSharePicClick";
    /**
     * Static, so shared by all instances. It is set to true together with startTime when a poster
     * starts and cleared in onDestory; the cancel and remove events in this class leave it
     * unchanged.
     */
    public static boolean needCheck = false;
    public static long startTime = 0;
    private Dialog dialog;
    private Handler handler;
    /**
     * Stored by handle and kept until onDestory, so one page call is answered again on every later
     * tap.
     */
    private CallBackFunction callBackFunction;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Unregistering stops events from reaching a destroyed handler; the dialog and the pending
        // timeout are cleared too so neither outlives the activity.
        EventBus.getDefault().unregister(this);
        callBackFunction = null;
        needCheck = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Subscribe
    public void onEventBusCancelTask(EventBusToolboxCancelTask bean) {
        LogFacade.error("NativeSharePicHandler", "收到延迟任务取消的消息");
        // Drops only the pending timeout; the dialog stays until the remove-loading event arrives.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe
    public void onEventBusPicClick(EventBusToolBoxPicClick event) {
        if (event == null || event.getActivity() == null) {
            return;
        }
        // Every registered handler receives the event, so this check lets only the one bound to
        // the tapped activity react.
        if (!event.getActivity().equals(getActivity())) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            //记录海报生成开始时间，供后续检查
            startTime = System.currentTimeMillis();
            needCheck = true;
            this.dialog = DialogUtil.makeLoadingDialog(getActivity(), "海报生成中");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Clears a timeout left over from an earlier tap, so only the latest poster can time
            // out.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            // After 5000 ms with no cancel event the dialog is dismissed and a failure toast is
            // shown; for example, a save that finishes after 3 s cancels this first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showMessage("图片生成失败请重试");
                }
            }, 5000);

        }

        // The reply goes out even when the activity is finishing, as long as the page has called
        // handle; it is how the page learns of the tap.
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
        }
    }

    @Subscribe
    public void onEventBusRemoveLoading(EventBusToolboxRemoveLoading bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void handle(ToolBoxFuncInfo params, CallBackFunction callBackFunction) {
        //分享数据由EventBus来触发
        this.callBackFunction = callBackFunction;
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }

    /**
     * 工具箱中点击“分享海报”
     */
    @Override
    public void function(Activity activity, ToolBoxFuncInfo info, boolean notify) {
        EventBus.getDefault().post(new EventBusToolBoxPicClick(activity));
    }

    /**
     * 页面是否已调用本方法（交了回调）：只有这样工具箱才提供“分享海报”
     */
    public boolean isRegistered() {
        return callBackFunction != null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.sdk_toolbox_share_icon_playbill;
    }

    @Override
    public int getChannel() {
        return 12;
    }

    @Override
    public String getTitle() {
        return "分享海报";
    }
}
