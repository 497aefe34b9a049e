/*
 * Classifies incoming message types and turns unsupported ones into a localized upgrade notice.
 * The two methods pair up: a true result from the type check marks a message that the rewrite
 * method converts into type "-1000" with the low-version text.
 */
package com.belvivo.im.imui.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belvivo.im.R;
import com.belvivo.im.imui.bean.Message;

/**
 * 说明: 工具类
 */

public class ImHelper {

    /**
     * @param msgType 消息类型
     * @return true: 需要提示用户升级版本 false：不需要版本升级弹窗提醒
     */
    public static boolean isRemindVersionLowMsgType(String msgType) {
        // The types listed below return false, and any other value returns true; for example
        // "1005" gives false and "3" gives true. A null msgType throws NullPointerException from
        // the String switch.
        switch (msgType) {
            case "0":
            case "2":
            case "7":
            case "-5":
            case "9":
            case "1005":
            case "50":
            case "51":
            case "1":
            case "-1":
            case "13":
                return false;
            default:
                return true;
        }
    }

    /**
     * 将消息类型改为其他类型，并设置提示升级APP版本的内容
     *
     * @param message 未处理的消息体
     * @return message 处理后的消息体
     */
    public static Message setMsgTypeOtherAndUpgradeContent(Message message,@Nullable Context context) {
        // Changes the given message in place, so the returned reference is the same object that
        // was passed in.
        message.messageType = "-1000";
        message.content = LocaleUtil.getLocalContext(context).getString(R.string.im_low_version);
        return message;
    }
}
