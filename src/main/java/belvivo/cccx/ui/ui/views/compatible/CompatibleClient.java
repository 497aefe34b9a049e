/*
 * Uses reflection to reach Toast's hidden notification service. It stores in Toast's static
 * sService field a dynamic INotificationManager proxy that forwards every call to the real
 * service, replacing the first String argument of enqueueToast and enqueueToastEx with "android".
 * The proxy is cached statically and rebuilt only when none is cached or the service Toast returns
 * is not a proxy class. Any reflection failure is printed and ignored, and the Toast is then left
 * unchanged.
 */
package belvivo.cccx.ui.ui.views.compatible;

import android.content.Context;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Toast 兼容：Android 10 以下关闭通知权限后系统不显示本应用的 Toast，
 * fakeToastClient 让该 Toast 以系统（"android"）的名义排队显示。
 */
public final class CompatibleClient {

    private static Object sProxyService;

    private CompatibleClient() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void fakeToastClient(Toast toast) {
        try {
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            final Object service = getService.invoke(toast);
            if (service == null) {
                return;
            }
            // When a proxy is cached and the returned service is already a proxy class, nothing is
            // reinstalled, so repeated calls install the proxy once.
            if (sProxyService == null || !Proxy.isProxyClass(service.getClass())) {
                Class<?> iNotificationManager = Class.forName("android.app.INotificationManager");
                sProxyService = Proxy.newProxyInstance(toast.getClass().getClassLoader(),
                        new Class[]{iNotificationManager}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName()))
                                        && args != null && args.length > 0 && args[0] instanceof String) {
                                    args[0] = "android";
                                }
                                // The real service captured when the proxy was built handles every
                                // call, including those whose first argument was rewritten.
                                return method.invoke(service, args);
                            }
                        });
                Field sService = Toast.class.getDeclaredField("sService");
                sService.setAccessible(true);
                sService.set(null, sProxyService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
