/*
 * Holds one shared, in-memory copy of the IM user's identity, server URLs, business line, app type
 * and language settings, which other code reads through getters. Values come in either one at a
 * time through setters or in bulk through refreshData, which merges an ImBasicConfig into the
 * current state. refreshData keeps earlier values wherever the new config leaves a field empty. A
 * null config clears only the identity fields. The numeric getters parse the stored strings and
 * fall back to 0 when they cannot.
 */
package com.belvivo.im.websocket;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belvivo.im.ImBasicConfig;
import com.belvivo.im.LanguageDefaults;
import com.belvivo.im.imui.constant.AppTypeEnum;
import com.belvivo.im.support.ImLogger;

import java.util.Locale;

/**
 * 类描述：基本信息管理类
 */
public class BasicInfoManager {

    /**
     * Created eagerly when the class loads, so every caller of getInstance reads and writes the
     * same fields from the start.
     */
    private static final BasicInfoManager ourInstance = new BasicInfoManager();

    public static BasicInfoManager getInstance() {
        return ourInstance;
    }


    /**
     * Public as well as settable, so callers can change it directly without going through
     * setPushId or refreshData.
     */
    public String pushId;
    private String token;
    private String uid;
    private int utype;
    private String wssUrl;
    private String voiceUrl;
    private String httpUrl;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 业务线
     */
    private String bizLine = "0";
    /**
     * Stays null until a setter or refreshData supplies it, so getAppTypeInt and isPassengerUI
     * must handle the unset case.
     */
    private String appType;

    private String subAvatar;
    private String subNickName;
    /**
     * Starts from LanguageDefaults. refreshData can replace language but never locale, which
     * changes only through setLocale or setLocaleIfNotEmpty.
     */
    private String language = LanguageDefaults.language;
    private Locale locale = LanguageDefaults.locale;
    private boolean isGlobalization;

    private BasicInfoManager() {
    }

    public String getAppType() {
        return appType;
    }

    /**
     * A null or non-numeric appType such as "abc" throws inside parseInt, is logged, and yields 0,
     * so 0 also means "unset or invalid".
     */
    public int getAppTypeInt() {
        try {
            return Integer.parseInt(appType);
        } catch (Exception e) {
            ImLogger.logInfo("appType 转化异常 appType=" + appType);
            e.printStackTrace();
        }
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBizLine() {
        return bizLine;
    }

    /**
     * The empty check returns 0 for null or "" without logging. A value such as "12" parses to 12,
     * and a non-numeric value is logged and also gives 0.
     */
    public int getBizLineInt() {
        if (TextUtils.isEmpty(bizLine)) {
            return 0;
        }
        try {
            return Integer.parseInt(bizLine);
        } catch (Exception e) {
            ImLogger.logInfo("bizLine 转化异常 bizLine=" + bizLine);
            e.printStackTrace();
        }
        return 0;
    }

    public String getHttpUrl() {
        return httpUrl;
    }


    public String getNickName() {
        return nickName;
    }

    /**
     * The mapping from appType to an order type, including what a null appType gives, is decided
     * entirely by AppTypeEnum.
     */
    public String getOrderAppType() {
        return AppTypeEnum.getOrderTypeByAppType(appType);
    }

    public String getPushId() {
        return pushId;
    }

    public String getSubAvatar() {
        return subAvatar;
    }

    public String getSubNickName() {
        return subNickName;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public int getUtype() {
        return utype;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getWssUrl() {
        return wssUrl;
    }

    /**
     * Both uid and token must be non-empty, so clearing either one, for example through
     * refreshData(null), makes this false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
    }

    /**
     * TextUtils.equals treats a null appType as unequal, so an unset app type reports false.
     */
    public boolean isPassengerUI() {
        return TextUtils.equals(appType, AppTypeEnum.ZHUAN_CHE_PASSENGER.value);
    }

    /**
     * Merges the config into the current state field by field instead of replacing it wholesale.
     */
    public void refreshData(ImBasicConfig config) {
        // Clears pushId, token, uid and the avatar and nickname fields, which makes isLogin false.
        // It leaves the URLs, utype, bizLine, appType, language and isGlobalization as they were.
        if (config == null) {
            pushId = null;
            token = null;
            uid = null;
            avatar = null;
            nickName = null;
            subAvatar = null;
            subNickName = null;
            return;
        } else {
            // Each string is copied only when non-empty, so a config carrying only a new token
            // "t2" updates token and keeps the previous uid, URLs and names.
            if (!TextUtils.isEmpty(config.getPushId())) {
                pushId = config.getPushId();
            }
            if (!TextUtils.isEmpty(config.getToken())) {
                token = config.getToken();
            }
            if (!TextUtils.isEmpty(config.getUid())) {
                uid = config.getUid();
            }
            // Zero counts as "not provided" here, so refreshData can never reset utype to 0. Only
            // setUtype can do that.
            if (config.getUtype() != 0) {
                utype = config.getUtype();
            }
            if (!TextUtils.isEmpty(config.getWssUrl())) {
                wssUrl = config.getWssUrl();
            }
            if (!TextUtils.isEmpty(config.getVoiceUrl())) {
                voiceUrl = config.getVoiceUrl();
            }
            if (!TextUtils.isEmpty(config.getHttpUrl())) {
                httpUrl = config.getHttpUrl();
            }
            if (!TextUtils.isEmpty(config.getAvatar())) {
                avatar = config.getAvatar();
            }
            if (!TextUtils.isEmpty(config.getNickName())) {
                nickName = config.getNickName();
            }
            if (!TextUtils.isEmpty(config.getBizLine())) {
                bizLine = config.getBizLine();
            }
            if (!TextUtils.isEmpty(config.getAppType())) {
                appType = config.getAppType();
            }

            if (!TextUtils.isEmpty(config.getSubAvatar())) {
                subAvatar = config.getSubAvatar();
            }
            if (!TextUtils.isEmpty(config.getSubNickName())) {
                subNickName = config.getSubNickName();
            }
            if (!TextUtils.isEmpty(config.getLanguage())) {
                language = config.getLanguage();
            }
            // This line has no guard, so any non-null config always overwrites the flag, even when
            // it reports false.
            isGlobalization = config.isGlobalization();
        }
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    /**
     * Ignores null and "", unlike setBizLine. setBizLine accepts them, after which getBizLineInt
     * returns 0.
     */
    public void setBizLineIfNotEmpty(String bizLine) {
        if (!TextUtils.isEmpty(bizLine)) {
            this.bizLine = bizLine;
        }
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setSubAvatar(String subAvatar) {
        this.subAvatar = subAvatar;
    }

    public void setSubNickName(String subNickName) {
        this.subNickName = subNickName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setWssUrl(String wssUrl) {
        this.wssUrl = wssUrl;
    }

    public String getLanguage() {
        return language;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Keeps the current language when given null or "", unlike setLanguage.
     */
    public void setLanguageIfNotEmpty(@Nullable String language) {
        if (!TextUtils.isEmpty(language)) {
            this.language = language;
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Only null is ignored; any non-null Locale replaces the current one.
     */
    public void setLocaleIfNotEmpty(@Nullable Locale locale) {
        if (locale != null) {
            this.locale = locale;
        }
    }

    public boolean isGlobalization() {
        return isGlobalization;
    }

    public void setGlobalization(boolean globalization) {
        isGlobalization = globalization;
    }

    @Override
    public String toString() {
        return "BasicInfoManager{" +
                "pushId='" + pushId + '\'' +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", utype=" + utype +
                ", wssUrl='" + wssUrl + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", httpUrl='" + httpUrl + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", bizLine='" + bizLine + '\'' +
                ", appType='" + appType + '\'' +
                ", subAvatar='" + subAvatar + '\'' +
                ", subNickName='" + subNickName + '\'' +
                ", language='" + language + '\'' +
                ", locale=" + locale +
                ", isGlobalization=" + isGlobalization +
                '}';
    }
}
