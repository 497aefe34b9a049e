/*
 * Process-wide mutable defaults: language code "zh" and Locale.SIMPLIFIED_CHINESE.
 */
package com.belvivo.im;

import java.util.Locale;

public class LanguageDefaults {
    public static String language = "zh";
    public static Locale locale = Locale.SIMPLIFIED_CHINESE;
}
