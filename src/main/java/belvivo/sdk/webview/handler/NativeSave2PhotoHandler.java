/*
 * Toolbox and JS bridge entry that downloads the image at a ToolBoxFuncInfo link into the
 * activity's external cache directory, then saves it to the photo album. On success and on
 * failure, posterDone posts the events that stop the share-poster timeout and loading dialog owned
 * by NativeSharePicClickHandler, and then a toast reports the result. handle replies to the page
 * as soon as the download starts, so its reply does not carry the save result.
 */
package belvivo.sdk.webview.handler;

import android.app.Activity;

import belvivo.cccx.ui.ui.views.ToastUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.webview.R;
import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.handler.bean.EventBusToolboxCancelTask;
import belvivo.sdk.webview.handler.bean.EventBusToolboxRemoveLoading;
import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;
import belvivo.sdk.webview.handler.interf.IToolBox;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;
import belvivo.sdk.webview.utils.BitmapUtils;

import com.belvivo.rxretrofit.download.FileDownloader;
import com.belvivo.rxretrofit.download.DownloadCallback;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@JsBridgeHandler
public class NativeSave2PhotoHandler extends JSBHandler<ToolBoxFuncInfo> implements IToolBox {
    public static final String METHOD_NAME = "nativeSave2Photo";

    @Override
    public void function(final Activity activity, ToolBoxFuncInfo t, boolean notify) {
        LogFacade.error(METHOD_NAME, "触发保存图片到本地功能");
        // The download runs asynchronously; function returns at once and the callbacks below
        // finish the flow.
        FileDownloader.download(activity.getExternalCacheDir(), t.getLink(), new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                LogFacade.error(METHOD_NAME, "onSuccess,图片下载成功：");
                // A file can download and still fail to save; that case gets the same failure
                // toast as a failed download.
                boolean save2PhotoResult = BitmapUtils.save2Photo(file);
                LogFacade.error(METHOD_NAME, "onSuccess,图片本地保存结果：" + save2PhotoResult);
                // Posted before the toast on both paths, so the loading dialog closes and the
                // pending 5-second failure toast is cancelled before this result is shown.
                posterDone();
                if (save2PhotoResult) {
                    ToastUtil.showMessage("图片下载成功");
                } else {
                    ToastUtil.showMessage("图片下载失败，请重试");
                }
            }

            @Override
            public void onFailed(int responseCode, String responseMessage) {
                // Runs the default DownloadCallback handling before logging the failure and ending
                // the poster flow.
                super.onFailed(responseCode, responseMessage);
                LogFacade.error(METHOD_NAME, "onFailed,图片下载失败：" + responseCode + ":::" + responseMessage);
                posterDone();
                ToastUtil.showMessage("图片下载失败，请重试");
            }
        });
    }

    /**
     * 海报（分享海报后页面生成、交来保存的图片）流程结束：取消超时任务，关闭“海报生成中”
     */
    private static void posterDone() {
        // The cancel event goes first so the pending timeout cannot show its failure toast; then
        // the loading dialog is removed. Every NativeSharePicClickHandler registered on the bus
        // receives both events.
        EventBus.getDefault().post(new EventBusToolboxCancelTask());
        EventBus.getDefault().post(new EventBusToolboxRemoveLoading());
    }

    @Override
    public int getIconResource() {
        return R.drawable.sdk_toolbox_share_icon_download;
    }

    @Override
    protected void handle(ToolBoxFuncInfo params, CallBackFunction callBackFunction) {
        if (getActivity() == null) {
            // Same 10005 reply as the other toolbox handlers when no activity is attached.
            callBackFunction.onCallBack(new JSBResponseEntity<>(10005).toJsonString());
            return;
        }
        function(getActivity(), params, false);
        callBackFunction.onCallBack(new JSBResponseEntity<>().toJsonString());
    }

    @Override
    public int getChannel() {
        return 13;
    }

    @Override
    public String getHandlerName() {
        return METHOD_NAME;
    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }


    @Override
    public String getTitle() {
        return "保存图片";
    }
}
