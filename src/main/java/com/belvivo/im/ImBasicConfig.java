/*
 * Holds the parameters the IM SDK is started with: push id, token, user id and type, the socket,
 * voice and HTTP endpoints, business line, app type, profile data for the user and a sub-account,
 * and language settings. It is a plain holder with no validation, and every field starts as null,
 * 0 or false until set.
 */
package com.belvivo.im;

import java.util.Locale;

/**
 * 描述：im sdk 初始化相关参数实体
 */
public class ImBasicConfig {

    private String pushId;
    private String token;
    private String uid;
    /**
     * Stays 0 when setUtype is never called.
     */
    private int utype;
    private String wssUrl;
    private String voiceUrl;

    private String httpUrl;
    // im的业务线
    private String bizLine;

    // 自己的头像、昵称
    private String avatar;
    private String nickName;
    private String appType;
    // 下级关联账号的头像、昵称
    private String subAvatar;
    private String subNickName;

    /**
     * No method in this class writes language, locale, subAvatar, subNickName or isGlobalization,
     * so as far as this class goes their getters return null or false.
     */
    private String language;
    private Locale locale;
    private boolean isGlobalization = false;

    public void setWssUrl(String wssUrl) {
        this.wssUrl = wssUrl;
    }

    public String getAppType() {
        return appType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBizLine() {
        return bizLine;
    }

    public String getHttpUrl() {
        return httpUrl;
    }


    public String getLanguage() {
        return language;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getNickName() {
        return nickName;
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

    public boolean isGlobalization() {
        return isGlobalization;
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

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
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

    /**
     * A null token prints as null, and any other token, even an empty one, prints as ***, so a log
     * shows whether a token was set but not its value; all other fields, including uid and pushId,
     * print as they are.
     */
    @Override
    public String toString() {
        // token 不输出明文，避免写入日志
        return "ImBasicConfig{" +
                "pushId='" + pushId + '\'' +
                ", token='" + (token == null ? null : "***") + '\'' +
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
