/*
 * Registers the web view bridge handler classes in a public static list that the static
 * initializer fills when the class is first initialized. The entries are Class objects from
 * belvivo.sdk.webview.handler and its picker and share subpackages, plus DefaultHandler from the
 * jsbridge package. Entries keep the order of the add calls below.
 */
package belvivo.sdk.jsbridge;

import java.util.ArrayList;

public class caocaojsbridgelibraryJsBridge {
    /**
     * The list holds Class objects, not name strings, and it is public, static and mutable, so any
     * code can read or add to it after the static block runs.
     */
    public static ArrayList<Class> mHandlerNames=new ArrayList<>() ;
    static {
            // Handlers from the main handler package come first, with the picker handler mixed in
            // among them.
            mHandlerNames.add(belvivo.sdk.webview.handler.NativeSendSmsHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeSetStatusBarTextColorHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativePermissionDeniedAlertHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeSetBackEnableHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeSharePicClickHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeCheckHandlers.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.picker.NativePickImageHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeRightActionHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeSendBroadcastHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeOpenInBrowserHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeEnterNewPageHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeToolBoxHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeCopyToBoardHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeClosePageHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeRefreshWebViewHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeChangeNavigationUI.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeGetDeviceInfoHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeChangeTitleHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeCopyWebViewLinkHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeFace2FaceHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeSave2PhotoHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativePhoneCallHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeMoreHandler.class);
    // The five handlers from the share subpackage are added one after another.
    mHandlerNames.add(belvivo.sdk.webview.handler.share.NativeShareToWBHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.share.NativeShareToQQHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.share.NativeShareToWXHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.share.NativeShareToZoneHandler.class);
    mHandlerNames.add(belvivo.sdk.webview.handler.share.NativeShareToAliPayHandler.class);
    // The last handler from the main handler package is added after the share group.
    mHandlerNames.add(belvivo.sdk.webview.handler.NativeSupportImmersionHandler.class);
    // DefaultHandler comes from the jsbridge package, unlike every other entry, and it is the
    // final element of the list.
    mHandlerNames.add(belvivo.sdk.webview.jsbridge.DefaultHandler.class);
    }
}
