package belvivo.sdk.uximage;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ImageUrlHelper {

  public static String urlPattern;
  public static String urlSuffix ;

  private static String toWebpUrl(String originUrl) {
    return isOssUrl(originUrl) ? appendSuffix(originUrl) : originUrl;
  }

  public static String processUrlIfEnabled(char hintCode, String originUrl) {
    if (hintCode == HINT_NONE_ENABLED || TextUtils.isEmpty(originUrl)) {
      return originUrl;
    }
    if (UXImageHelper.webpEnabled && (hintCode & HINT_WEBP_ENABLED) == HINT_WEBP_ENABLED) {
      return toWebpUrl(originUrl);
    }
    return originUrl;
  }

  public static final char HINT_NONE_ENABLED = '\u0000';
  public static final char HINT_WEBP_ENABLED = '\u0001';

  private static boolean isOssUrl(String originUrl) {
    if (TextUtils.isEmpty(originUrl)) {
      return false;
    }
    if (TextUtils.isEmpty(urlPattern)) {
      return Pattern.matches(".*oss.*?aliyuncs\\.com((?!\\?x-oss-process=image/).)*$", originUrl);
    } else {
      return Pattern.matches(urlPattern, originUrl);
    }
  }

  private static String appendSuffix(String originUrl) {
    if (TextUtils.isEmpty(originUrl)) {
      return "";
    }
    if (TextUtils.isEmpty(urlSuffix)) {
      return originUrl+(originUrl.indexOf('?') >= 0 ? "&" : "?")+"x-oss-process=image/format,webp";
    }else {
      return originUrl+urlSuffix;
    }
  }



}
