/*
 * Chooses the spoken prompt for trip events from the stored voice configuration and speaks it.
 * Prompt types: 1 pickup arrival, 2 trip start, 3 drop-off, 4 billing start, 8 multi-destination
 * arrival, 12 waypoint and 13 final destination. getPromptText routes by business type through the
 * Vip, Biz and Ag sections of the configuration, falling back to the built-in texts of
 * getDefaultPrompt. speakTripPrompt speaks the result, and speakPromptWithFee first asks
 * ExtraFeeChecker whether extra fees exist.
 */
package cn.belvivo.smart_common.voice;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.DTO.VoiceConfig;
import cn.belvivo.smart_common.balance.ExtraFeeChecker;
import cn.belvivo.smart_common.base.AppPreferences;

/**
 * 语音播报提示提供者
 */
public class VoicePromptProvider {
    /**
     * 到达多目的地播报语音
     */
    private static String getReachDestinationText(int type, int destinationIndex) {
        // Only type 8 produces text, and every other type returns an empty string. For example,
        // index 2 gives "到达第 2个目的地，即将前往下一个目的地。".
        if (type == 8) {
            return "到达第 " + destinationIndex + "个目的地，即将前往下一个目的地。";
        }
        return "";
    }

    /**
     * 根据Ag配置获取播报语音
     */
    private static String getAgVoice(VoiceConfig.Ag voice, int type) {
        // voice must be non-null, which the callers check. Types 1 to 4 use the configured text
        // when it is non-empty, else the default. Types 12 and 13 return the configured reminder
        // as-is, with no default, so it may be null or empty. Any other type uses the default.
        if (type == 1) {//到达上车点
            if (TextUtils.isEmpty(voice.getArriveVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getArriveVoice();
            }
        } else if (type == 2) {//开始行程
            if (TextUtils.isEmpty(voice.getStartVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getStartVoice();
            }
        } else if (type == 3) {//下车
            if (TextUtils.isEmpty(voice.getEndVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getEndVoice();
            }
        } else if (type == 4) {//开始计费
            if (TextUtils.isEmpty(voice.getStartVoiceWithRecord())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getStartVoiceWithRecord();
            }
        } else if (type == 12) {
            // If this is null, speakTripPrompt speaks nothing.
            return voice.getWayPointArrivedRemind();

        } else if (type == 13) {
            return voice.getEndAddressArrivedRemind();

        } else {
            return getDefaultPrompt(type);
        }
    }

    /**
     * 根据Biz配置获取播报语音
     */
    private static String getBizVoice(VoiceConfig.Biz voice, int type) {
        // Same rules as getAgVoice, read from the Biz section.
        if (type == 1) {//到达上车点
            if (TextUtils.isEmpty(voice.getArriveVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getArriveVoice();
            }
        } else if (type == 2) {//开始行程
            if (TextUtils.isEmpty(voice.getStartVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getStartVoice();
            }
        } else if (type == 3) {//下车
            if (TextUtils.isEmpty(voice.getEndVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getEndVoice();
            }
        } else if (type == 4) {//开始计费
            if (TextUtils.isEmpty(voice.getStartVoiceWithRecord())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getStartVoiceWithRecord();
            }
        } else if (type == 12) {
            return voice.getWayPointArrivedRemind();

        } else if (type == 13) {
            return voice.getEndAddressArrivedRemind();

        } else {
            return getDefaultPrompt(type);
        }
    }

    /**
     * 根据Vip配置获取播报语音
     */
    private static String getVipVoice(VoiceConfig.Vip voice, int type, int destinationIndex) {
        // Same rules as the Ag and Biz versions, plus type 8. For type 8, configured text X with
        // index 2 gives "到达第 2个目的地X". Without configured text, getReachDestinationText builds the
        // whole sentence.
        if (type == 1) {//到达上车点
            if (TextUtils.isEmpty(voice.getArriveVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getArriveVoice();
            }
        } else if (type == 2) {//开始行程
            if (TextUtils.isEmpty(voice.getStartVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getStartVoice();
            }
        } else if (type == 3) {//下车
            if (TextUtils.isEmpty(voice.getEndVoice())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getEndVoice();
            }
        } else if (type == 4) {//开始计费
            if (TextUtils.isEmpty(voice.getStartVoiceWithRecord())) {
                return getDefaultPrompt(type);
            } else {
                return voice.getStartVoiceWithRecord();
            }
        } else if (type == 8) {//到达多目的地语音
            if (TextUtils.isEmpty(voice.getReachDestinationVoice())) {
                return getReachDestinationText(type, destinationIndex);
            } else {
                return "到达第 " + destinationIndex + "个目的地" + voice.getReachDestinationVoice();
            }
        } else if (type == 12) {
            return voice.getWayPointArrivedRemind();
        } else if (type == 13) {
            return voice.getEndAddressArrivedRemind();
        } else {
            return getDefaultPrompt(type);
        }
    }

    public static void speakTripPrompt(int bizType, boolean isFinal, int wayPointIndex) {
        // Waypoints use type 12 and the final destination uses type 13.
        int type = isFinal ? 13 : 12;
        String promptText = getPromptText(bizType, type);
        // Only a null text stops here, and an empty string is still passed on to be spoken.
        if (promptText == null) {
            return;
        }
        if (!isFinal) {
            // The literal "index" in the waypoint text becomes the 1-based position. wayPointIndex
            // 0 is added to 1 before string conversion, so it becomes "1".
            promptText = promptText.replace("index", wayPointIndex + 1 + "");
        }
        UXSpeaksManager.getInstance().speak(promptText, 5);
    }

    /**
     * 获取播报语音
     */
    public static String getPromptText(@NonNull int bizType, @NonNull int type) {
        // Cases fall through when a section is missing. 89 without Vip tries Biz and then Ag, 2
        // without Biz tries Ag, and 25 without Ag, like any other bizType, gets the defaults. Vip
        // receives index 0 here, so a type 8 prompt for 89 reads "到达第 0个目的地…".
        switch (bizType) {
            case 89:
                if (AppPreferences.getVoiceConfig() != null && AppPreferences.getVoiceConfig().getVip() != null) {
                    return getVipVoice(AppPreferences.getVoiceConfig().getVip(), type, 0);
                }
                //没有Vip配置时依次使用Biz、Ag配置
            case 2:
                if (AppPreferences.getVoiceConfig() != null && AppPreferences.getVoiceConfig().getBiz() != null) {
                    return getBizVoice(AppPreferences.getVoiceConfig().getBiz(), type);
                }
                //没有Biz配置时使用Ag配置
            case 25:
                if (AppPreferences.getVoiceConfig() != null && AppPreferences.getVoiceConfig().getAg() != null) {
                    return getAgVoice(AppPreferences.getVoiceConfig().getAg(), type);
                }
                return getDefaultPrompt(type);
            default:
                return getDefaultPrompt(type);
        }
    }

    /**
     * 获取播报语音
     */
    public static String getPromptTextWithIndex(@NonNull int bizType, @NonNull int type, int destinationIndex) {
        // Same routing as getPromptText, but the Vip branch receives destinationIndex. Only
        // bizType 89 type 8 prompts use the index, and for the other sections a type 8 request
        // yields the empty default.
        switch (bizType) {
            case 89:
                if (AppPreferences.getVoiceConfig() != null && AppPreferences.getVoiceConfig().getVip() != null) {
                    return getVipVoice(AppPreferences.getVoiceConfig().getVip(), type, destinationIndex);
                }
                //没有Vip配置时依次使用Biz、Ag配置
            case 2:
                if (AppPreferences.getVoiceConfig() != null && AppPreferences.getVoiceConfig().getBiz() != null) {
                    return getBizVoice(AppPreferences.getVoiceConfig().getBiz(), type);
                }
                //没有Biz配置时使用Ag配置
            case 25:
                if (AppPreferences.getVoiceConfig() != null && AppPreferences.getVoiceConfig().getAg() != null) {
                    return getAgVoice(AppPreferences.getVoiceConfig().getAg(), type);
                }
                return getDefaultPrompt(type);
            default:
                return getDefaultPrompt(type);
        }
    }

    /**
     * 结束计费播放语音、判断是否存在额外费用
     *
     * @param hasDelayTime 是否检查额外费用
     * @param voiceSpeaker 播报语音回调
     */
    public static void speakPromptWithFee(@NonNull int bizType, @NonNull int promptType, long orderNo, boolean hasDelayTime, VoiceSpeaker voiceSpeaker) {
        // With hasDelayTime, the prompt is chosen in ExtraFeeChecker's callback. If extra fees
        // exist, a fixed reminder replaces the configured prompt; otherwise getPromptText is used.
        // voiceSpeaker must be non-null on both paths.
        if (hasDelayTime) {//检查是否存在额外费用
            ExtraFeeChecker extraFeeChecker = new ExtraFeeChecker();
            extraFeeChecker.checkExtraFeeWithDelay(CommonUtil.getContext(), orderNo + "", bizType, true, new ExtraFeeChecker.ResultCallback() {
                @Override
                public void onResult(boolean hasExtraFee) {
                    String text = hasExtraFee ? "结束计费，如有额外费用请与乘客沟通后添加，提醒乘客注意后方来车，带好随身物品" : getPromptText(bizType, promptType);
                    voiceSpeaker.speak(text);
                }
            });
        } else {//直接播报
            voiceSpeaker.speak(getPromptText(bizType, promptType));
        }
    }

    /**
     * 默认语音
     */
    private static String getDefaultPrompt(int type) {
        // Types other than 1 to 4, such as 8, 12 and 13, get an empty string, never null.
        String result = "";
        if (type == 1) {
            result = "已到达上车点,请安全驾驶,礼让行人";
        } else if (type == 2) {
            result = "请提醒前后排乘客系好安全带，请与乘客确认按照导航路线行驶";
        } else if (type == 3) {
            result = "结束计费,请提醒乘客下车前注意后方来车，带好随身物品";
        } else if (type == 4) {
            result = "开始计费，请提醒前后排乘客系好安全带，请与乘客确认按照导航路线行驶。为保证司乘双方安全，行程中将全程录音";
        }
        return result;
    }

    /**
     * The text received can be empty, and it can be null when a configured type 12 or 13 reminder
     * is absent.
     */
    public interface VoiceSpeaker {
        void speak(String promptTest);
    }

    /** Speaker in the form the trip page names it. */
    public interface SpeakCallback extends VoiceSpeaker {
    }

    /** Same as speakPromptWithFee. */
    public static void speakPrompt(int bizType, int promptType, long orderNo, boolean hasDelayTime, SpeakCallback callback) {
        // SpeakCallback is a VoiceSpeaker, so the callback passes straight through.
        speakPromptWithFee(bizType, promptType, orderNo, hasDelayTime, callback);
    }

    /** Arrival prompt of a stop: the final destination or waypoint wayPointIndex. */
    public static void playDestinationArrive(int bizType, boolean isFinal, int wayPointIndex) {
        // Delegates with the same arguments, so waypoint prompts use the 1-based index replacement
        // of speakTripPrompt.
        speakTripPrompt(bizType, isFinal, wayPointIndex);
    }
}
