/*
 * Static helpers for the IM conversation UI: parsing a message's extra JSON, debug-time checks of
 * the start config, choosing the request command for internationalized messages and mapping the
 * shunfengche business line plus user subtype to compatible codes. getBizLineCompatibleUserSubtype
 * is the hub: the photo upload type and the quick-reply user type are both derived by comparing
 * its result with the codes "1602" and "1601". Most helpers read global user state from the
 * BasicInfoManager singleton, and canPlayVoice defers to the static sPlayVoiceInquery filter when
 * one is set.
 */
package com.belvivo.im.imui.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.LanguageDefaults;
import com.belvivo.im.R;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.constant.BizLineEnum;
import com.belvivo.im.imui.constant.ContentCategoryEnum;
import com.belvivo.im.imui.constant.UserIdentitySubtypeEnum;
import com.belvivo.im.imui.constant.UserIdentityTypeEnum;
import com.belvivo.im.listener.MessageFilter;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.bean.request.P2pRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConversationImHepler {
    public static final String TAG = "ConversationImHepler";

    /**
     * Public, non-final statics that other helpers compare against when called, so reassigning
     * either one changes the photo type, quick-reply and chat status mappings.
     */
    public static String BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_OWNER = "1602";
    public static String BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_PASSENGER = "1601";

    /**
     * 语音消息能否播放，未设置时默认可以播放
     */
    public static MessageFilter sPlayVoiceInquery = null;

    /**
     * 批量回复内容项
     */
    public static boolean isMultiReplyResponseType(String extra) {

        // An empty or unparsable extra gives null and so false; true needs a parsed answers list
        // with at least one entry.
        ImExtra imExtra = assemblyExtra(extra);

        if (imExtra == null || imExtra.getAnswersList() == null
                || imExtra.getAnswersList().size() <= 0) {
            return false;
        }

        return true;
    }





    /**
     * 配置校验
     */
    public static void checkImConfig(Context context, ImStartImConfig imConfig, String bizLine) {
        // The checks run only while logging is enabled. A failed check only logs a message, so
        // execution continues to the next check unless the config or its order chat info is null.
        if (!ImLogger.enabled) {
            return;
        }


        // The message is read from context resources, so context must be non-null even in this
        // branch.
        if (imConfig == null) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_config_is_null));
            return;
        }

        int defaultType = imConfig.getOppositeType();
        // Only opposite types 1 and 2 pass; 0 or 3, for example, logs the message with the value
        // appended.
        if (defaultType <= 0 || defaultType > 2) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_opposite_type_error) + defaultType);
        }


        ImStartImConfig.OrderChatInfo orderChatInfo = imConfig.getOrderChatInfo();
        if (orderChatInfo == null) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_order_status_not_null));
            return;
        }
        // Flags a config that sets a cannot-chat prompt text while chatStatus is 1.
        if (!TextUtils.isEmpty(orderChatInfo.getBottomInputPromptTextIfCannotChat())
                && orderChatInfo.getChatStatus() == 1) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_bottom_input_prompt_text_if_cannot_chat_field_not_null_should_not_can_chat));
        }

        // An empty order id is reported, and checking continues.
        if (TextUtils.isEmpty(orderChatInfo.getOrderId())) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_order_id_not_null));
        }


        // Passenger users must have a walk listener registered on ServiceHelper.sServiceCbConfig.
        if (BasicInfoManager.getInstance().getUtype() == UserIdentityTypeEnum.PASSENGER_1.value) {
            if (ServiceHelper.sServiceCbConfig.getConversationWalkListener() == null) {
                throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_not_set_walk_guide_callback));
            }
        }
        if (TextUtils.isEmpty(BasicInfoManager.getInstance().getHttpUrl())){
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_http_is_null));
        }

        // Outside the shunfengche line the subtype must stay ERROR_0.
        if (!TextUtils.equals(bizLine, BizLineEnum.SHUN_FENG_CHE.value)
                && (imConfig.getUserSubtype() != UserIdentitySubtypeEnum.ERROR_0.value)) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_not_shunfengche_sub_type_should_not_set));
        }
        // On the shunfengche line the subtype must be owner or passenger, and the global user type
        // must be PASSENGER_1.
        if (TextUtils.equals(bizLine, BizLineEnum.SHUN_FENG_CHE.value)) {
            int myIdentitySubtype = imConfig.getUserSubtype();
            if (myIdentitySubtype != UserIdentitySubtypeEnum.SHUN_FENG_CHE_OWNER.value
                    && myIdentitySubtype != UserIdentitySubtypeEnum.SHUN_FENG_CHE_PASSENGER.value) {
                throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_when_shunfengche_sub_type_config_error) + myIdentitySubtype);
            }
            if (BasicInfoManager.getInstance().getUtype() != UserIdentityTypeEnum.PASSENGER_1.value) {
                throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_when_shunfengche_type_should_not_passenger));
            }
        }


        // With globalization off, both language and locale must equal the LanguageDefaults values.
        if (!BasicInfoManager.getInstance().isGlobalization() && !TextUtils.equals(BasicInfoManager.getInstance().getLanguage(), LanguageDefaults.language)) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_is_Globalization_false_but_language_has_value));
        }
        if (!BasicInfoManager.getInstance().isGlobalization() && !BasicInfoManager.getInstance().getLocale().equals(LanguageDefaults.locale)) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_is_Globalization_false_but_locale_has_value));
        }

        // Applies whatever the globalization setting: the default language requires the default
        // locale.
        if (TextUtils.equals(BasicInfoManager.getInstance().getLanguage(), LanguageDefaults.language)
                && !BasicInfoManager.getInstance().getLocale().equals(LanguageDefaults.locale)) {
            throwExceptionForCheckImConfig(context, context.getString(R.string.sdk_im_debug_language_and_local_not_equal));
        }


    }




    /**
     * Nothing is thrown; the text is logged at info level after a localized prefix.
     */
    private static void throwExceptionForCheckImConfig(Context context, String errInfo) {
        ImLogger.logInfo(context.getString(R.string.sdk_im_debug_conversation_ui_config_errorp_please_check) + errInfo);
    }

    /**
     * 是否是国际化消息
     */
    public static boolean isI18nMsg(@Nullable QuickReply quickReply) {
        // True only for a non-null reply with globalization on, reply type 1 and a non-empty
        // content language key.
        return quickReply != null && BasicInfoManager.getInstance().isGlobalization() && BasicInfoManager.getInstance().isGlobalization()
                && quickReply.getReplyType() == 1 && !TextUtils.isEmpty(quickReply.getContentLanguageKey());
    }


    /**
     * 通过此方法适配国际化
     */
    public static P2pRequest convertP2pRequestCmdDependMsgIsI18N(P2pRequest p2pRequest, @NonNull Message msg) {
        // The choice rests only on the message's isI18N flag, not on its content.
        boolean isI18nMsg = msg.isI18N;
        return convertP2pRequestCmdDependIsI18N(p2pRequest, isI18nMsg);
    }

    public static P2pRequest convertP2pRequestCmdDependIsI18N(P2pRequest pRequest, boolean isI18nMsg) {
        // Sets the command on the passed request and returns that same object: system quick reply
        // (24) for i18n messages, p2p (0) otherwise.
        if (isI18nMsg) {
            // 国际化消息
            pRequest.onCmdSystemQuickReply_24();
        } else {
            // 非国际化消息
            pRequest.onCmdP2p_0();
        }
        return pRequest;
    }



    public static int getCategoryDependBizLine(String bizLine) {
        // Only the exact shunfengche value maps to shun_feng_che_2; every other line, including
        // "1601" and "1602", maps to driver_passenger_0.
        if (TextUtils.equals(bizLine, BizLineEnum.SHUN_FENG_CHE.value)) {
            return ContentCategoryEnum.shun_feng_che_2.value;
        } else {
            return ContentCategoryEnum.driver_passenger_0.value;
        }
    }




    /**
     * 组装UI用的额外数据
     *
     * @param extra 额外数据
     * @return UI用的额外数据
     */
    @Nullable
    public static ImExtra assemblyExtra(String extra) {
        ImExtra imExtra = null;
        if (TextUtils.isEmpty(extra)){
            return imExtra;
        }

        try {
            // Exceptions are logged and swallowed: a null parse result ends in null, and if only
            // the answers string fails to parse, the parsed ImExtra comes back with no answers
            // list set.
            imExtra = JsonUtil.parseObject(extra, ImExtra.class);
            // answers holds a nested JSON string, which is parsed separately into a typed list
            // through a Gson TypeToken because the generic element type is lost at runtime.
            if (!TextUtils.isEmpty(imExtra.getAnswers())) {
                Type type = new TypeToken<ArrayList<ImExtra.ExtraAnswersBean>>() {
                }.getType();
                List<ImExtra.ExtraAnswersBean> answersBeans = JsonUtil.parseType(imExtra.getAnswers(), type);
                if (answersBeans != null) {
                    imExtra.setAnswersList(answersBeans);
                }
            }

        } catch (Exception e) {
            ImLogger.logError(TAG, "assemblyExtra() 发生异常 = " + e.toString());
            e.printStackTrace();
        }
        return imExtra;
    }

    /**
     * 这个是否可以播放语音消息
     */
    public static boolean canPlayVoice(Message msg) {

        // With no filter registered, every message counts as playable.
        if (sPlayVoiceInquery != null) {
            return sPlayVoiceInquery.matches(msg);
        }

        return true;
    }



    /**
     * 获取兼容后的人群标记
     */
    public static String getBizLineCompatibleUserSubtype(String bizLine, ImStartImConfig imConfig) {
        String newBizLine = bizLine;
        // Only the shunfengche line with a non-null config is remapped; the owner subtype, for
        // example, gives "1602", and any other input returns bizLine unchanged.
        if (imConfig != null && TextUtils.equals(bizLine, BizLineEnum.SHUN_FENG_CHE.value)) {
            newBizLine = getBizLineCompatibleUserSubtype(bizLine, imConfig.getUserSubtype());
        }
        return newBizLine;
    }

    /**
     * 获取兼容后的人群标记
     */
    public static String getBizLineCompatibleUserSubtype(String bizLine, int userSubtype) {
        String newBizLine = bizLine;
        // ERROR_0 and unknown subtypes both keep bizLine; unknown ones are also logged with the
        // line and the subtype.
        if (userSubtype == UserIdentitySubtypeEnum.ERROR_0.value) {
            // 非顺风车
            newBizLine = bizLine;
        } else if (userSubtype == UserIdentitySubtypeEnum.SHUN_FENG_CHE_OWNER.value) {
            newBizLine = BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_OWNER;
        } else if (userSubtype == UserIdentitySubtypeEnum.SHUN_FENG_CHE_PASSENGER.value) {
            newBizLine = BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_PASSENGER;
        } else {
            ImLogger.logInfo(LocaleUtil.getLocalContext(null).getString(R.string.sdk_im_debug_appear_unknown_type) + bizLine + "\t  " + userSubtype);
            newBizLine = bizLine;
        }
        return newBizLine;
    }


    /**
     * 取得图片的上传类型 /业务类型, 用于im模块图片业务
     */
    public static String getPhotoUidTypeForImPhotoListApi(String oppositeType, String bizLine, ImStartImConfig imConfig) {
        // Example: a shunfengche config with the owner subtype maps to "1602" and then to "3", the
        // passenger subtype maps to "1601" and then to "4", and any other combination returns
        // oppositeType.
        String photoUidTypeForImPhotoListApi = oppositeType;
        // The remap is keyed on bizLine. "3" or "4" comes back only when it equals the
        // shunfengche biz line value and imConfig is non-null; otherwise oppositeType is returned.
        String compatibleAnswersBizLine = getBizLineCompatibleUserSubtype(bizLine, imConfig);
        // 3 顺风车车主
        // 4 顺风车乘客
        if (TextUtils.equals(compatibleAnswersBizLine, BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_OWNER)) {
            photoUidTypeForImPhotoListApi = "3";
        } else if (TextUtils.equals(compatibleAnswersBizLine, BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_PASSENGER)) {
            photoUidTypeForImPhotoListApi = "4";
        }
        return photoUidTypeForImPhotoListApi;
    }

    /**
     * 获取兼容后的人群标记,快捷输入专用业务线标记
     */
    public static String getUserTypeCompatibleBizLineForQuickReply(String bizLine, ImStartImConfig imConfig) {

        // The owner code maps to the driver type and the passenger code to the passenger type; any
        // other result falls back to the logged-in user's type as a string.
        String compatibleAnswersBizLine = getBizLineCompatibleUserSubtype(bizLine, imConfig);
        if (TextUtils.equals(compatibleAnswersBizLine, BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_OWNER)) {
            return String.valueOf(UserIdentityTypeEnum.DRIVER_2.value);
        } else if (TextUtils.equals(compatibleAnswersBizLine, BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_PASSENGER)) {
            return String.valueOf(UserIdentityTypeEnum.PASSENGER_1.value);
        } else {
            return BasicInfoManager.getInstance().getUtype() + "";
        }
    }

    /**
     * 取得自身头像。如果是需要取子身份，那么使用子身份的头像
     */
    public static String getMyAvatarUrl(String bizLine) {
        // The shunfengche line uses the sub-identity avatar, and every other line uses the main
        // avatar.
        if (TextUtils.equals(bizLine, BizLineEnum.SHUN_FENG_CHE.value)) {
            return BasicInfoManager.getInstance().getSubAvatar();
        }
        return BasicInfoManager.getInstance().getAvatar();
    }

    /**
     * 顺风车 通过自身身份的子身份算对方身份的子身份
     */
    public static int getOppositeSubtypeForShunFengChe(int mySubType) {
        // Owner and passenger swap; any other subtype, including ERROR_0, gives ERROR_0.
        int subtype = UserIdentitySubtypeEnum.ERROR_0.value;
        if (mySubType == UserIdentitySubtypeEnum.SHUN_FENG_CHE_PASSENGER.value) {
            subtype = UserIdentitySubtypeEnum.SHUN_FENG_CHE_OWNER.value;
        } else if (mySubType == UserIdentitySubtypeEnum.SHUN_FENG_CHE_OWNER.value) {
            subtype = UserIdentitySubtypeEnum.SHUN_FENG_CHE_PASSENGER.value;
        }
        return subtype;
    }


}
