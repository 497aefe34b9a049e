/*
 * Registers the h5 handler classes of the driver common module in a public static list of Class
 * objects. The static initializer fills the list in the order the classes are added.
 */
package belvivo.sdk.jsbridge;

import java.util.ArrayList;

public class driver_commonJsBridge {
    /**
     * The list is shared, mutable state, and it only has its contents once this class has been
     * loaded, since the static block fills it then.
     */
    public static ArrayList<Class> mHandlerNames=new ArrayList<>() ;
    static {
            // All fifteen entries come from the same package, and adding a handler takes one more
            // add line here.
            mHandlerNames.add(cn.belvivo.smart_common.h5.handler.GetDCDriverParamsHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.NativeFlushWebHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.NativePlayVoiceHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.UserLocationHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.HideHomeWebViewBridge.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.GetUserInfoHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.NativeOpenNavigationHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.NativeThirdPayHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.LogoutHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.NativeGetLocationHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.RookieCourseBridge.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.NativeOpenURLHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.NativeRightActionHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.openScanCodePageHandler.class);
    mHandlerNames.add(cn.belvivo.smart_common.h5.handler.FenceDiseaseHandler.class);
    }
}
