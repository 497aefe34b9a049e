/*
 * Builds and caches one Context whose resources use the IM locale, so localized strings can be
 * loaded from it. getLocalContext creates the cached context only when none exists, while init
 * always replaces it. Once the context is cached, getLocalContext returns it and ignores its
 * argument.
 */
package com.belvivo.im.imui.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvivo.im.websocket.BasicInfoManager;

import java.util.Locale;

public class LocaleUtil {

    private static Context sLocaleContext;

    public static Context getLocalContext(@Nullable Context context) {
        if (sLocaleContext != null) {
            return sLocaleContext;
        }
        init(context, BasicInfoManager.getInstance().getLocale());
        return sLocaleContext;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void init(@NonNull Context context, Locale locale) {
        // Copies the configuration so the app's own Resources stay unchanged. The locale falls
        // back from the argument to BasicInfoManager's locale, then to the device default.
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        if (locale == null) {
            locale = BasicInfoManager.getInstance().getLocale();
        }
        conf.setLocale(locale == null ? Locale.getDefault() : locale);
        sLocaleContext = context.createConfigurationContext(conf);
    }
}
