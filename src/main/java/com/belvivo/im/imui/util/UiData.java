/*
 * Keeps the chat screen's quick replies and builds the JSON extra for outgoing messages. There are
 * three kinds of quick reply. Defaults come from string-array resources and have reply type -1.
 * System replies have type 1, and custom replies have any other type. System and custom lists are
 * stored through ImSpUtil under separate keys built from user type, compatible bizline and, in
 * globalized mode, language. saveQuickReply splits a fetched list into the two stores, and
 * getLocalQuick reads them back with custom replies first. addLocalQuick and deleteLocalQuick
 * change the custom store on a background pool, so a read made right after them may not see the
 * change yet.
 */
package com.belvivo.im.imui.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.basis.thread.ThreadPoolUtils;
import belvivo.sdk.recycler.CollectionUtil;

import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.R;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.constant.BizLineEnum;
import com.belvivo.im.imui.constant.UserIdentityTypeEnum;
import com.belvivo.im.websocket.BasicInfoManager;

import java.util.ArrayList;
import java.util.List;

public class UiData {

    /**
     * Puts data at index 0, so the newest custom reply comes first. Nothing checks for duplicates,
     * so adding the same content twice stores it twice. A null reply returns before any task is
     * queued.
     */
    public static void addLocalQuick(final int uType, final String compatibleBizline, final QuickReply data) {
        if (data==null){
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.UXRunnable("addLocalQuick") {

            @Override
            public void run() {
                // The key is built inside the task, so it uses the uid and language in effect when
                // the task runs, not when it was queued.
                String key = getCustomQuickReplyStorageKey(uType, compatibleBizline);
                ArrayList<QuickReply> savedReplies = ImSpUtil.getData(key);
                if (savedReplies == null) {
                    savedReplies = new ArrayList<>();
                }
                savedReplies.add(0, data);
                ImSpUtil.saveData(key, savedReplies);
            }
        });
    }

    /**
     * Removes only the first stored reply whose content equals data's content, and the reply type
     * is ignored. TextUtils.equals also matches two null contents.
     */
    public static void deleteLocalQuick(final int uType, final String compatibleBizline, final QuickReply data) {
        if (data==null){
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.UXRunnable("deleteLocalQuick") {
            @Override
            public void run() {
                String key = getCustomQuickReplyStorageKey(uType, compatibleBizline);
                ArrayList<QuickReply> savedReplies = ImSpUtil.getData(key);
                // With nothing stored there is nothing to remove, so the store is left as it is.
                if (savedReplies == null) {
                    return;
                }
                for (QuickReply quickReply : savedReplies){
                    if (TextUtils.equals(quickReply.getContent(),data.getContent())){
                        savedReplies.remove(quickReply);
                        // The break is required. Continuing an enhanced for loop over an ArrayList
                        // after remove would throw ConcurrentModificationException on the next
                        // step.
                        break;
                    }
                }
                ImSpUtil.saveData(key, savedReplies);
            }
        });
    }

    /**
     * Key for the custom store. It includes the uid, so each account reads and writes its own
     * list, and it adds the language only in globalized mode. For example, uid 42, uType 2 and
     * bizline "abc" give "42_2_abc_v2", or "42_2_abc_en_v2" with language "en".
     */
    @NonNull
    private static String getCustomQuickReplyStorageKey(int uType, String compatibleBizline) {
        if (BasicInfoManager.getInstance().isGlobalization()) {
            return BasicInfoManager.getInstance().getUid() + "_" + uType + "_" + compatibleBizline + "_" + BasicInfoManager.getInstance().getLanguage() + "_v2";
        } else {
            return BasicInfoManager.getInstance().getUid()  + "_" + uType + "_"  + compatibleBizline + "_v2";
        }
    }

    /**
     * Passes a null quick reply and zero image size, so the extra carries no answers and no image
     * size.
     */
    public static String getImExtra(String bizLine, String oid, int orderStatus, int userType, int voiceLength, int userSubtype) {
        return getImExtra(bizLine, oid, orderStatus, userType, voiceLength, userSubtype, null, 0, 0);
    }

    /**
     * Builds one QuickReply with reply type -1 per resource string. The two SHUN_FENG_CHE
     * compatible bizlines choose their own arrays. Otherwise uType chooses the driver or passenger
     * array, and an unknown uType is only logged and keeps the passenger array set at the start.
     */
    public static ArrayList<QuickReply> getLocalDefaultQuick(Context context, int uType, String bizLine) {
        ArrayList<QuickReply> quickReplies = new ArrayList<>();
        int arrayResId = R.array.sdk_im_passenger_quick_reply_arr_default;
        boolean canHandle = false;
        if (TextUtils.equals(bizLine, ConversationImHepler.BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_OWNER)) {
            arrayResId = R.array.sdk_im_shunfengche_owner_quick_reply_arr_default;
            canHandle = true;
        } else if (TextUtils.equals(bizLine, ConversationImHepler.BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_PASSENGER)) {
            arrayResId = R.array.sdk_im_shunfengche_passenger_quick_reply_arr_default;
            canHandle = true;
        }
        if (!canHandle) {
            if (uType == UserIdentityTypeEnum.DRIVER_2.value) {
                //司机端
                arrayResId = R.array.sdk_im_driver_quick_reply_arr_default;
            } else if (uType == UserIdentityTypeEnum.PASSENGER_1.value) {
                arrayResId = R.array.sdk_im_passenger_quick_reply_arr_default;
            } else {
                ImLogger.logInfo(context.getString(R.string.sdk_im_debug_get_quick_reply_appear_unknown_utype) + uType);
            }
        }
        String[] quickStrs = LocaleUtil.getLocalContext(context).getResources().getStringArray(arrayResId);
        for (String q : quickStrs) {
            QuickReply sysQuickReply = new QuickReply();
            sysQuickReply.setContent(q);
            sysQuickReply.setReplyType(-1);
            quickReplies.add(sysQuickReply);
        }
        return quickReplies;
    }

    /**
     * 获取本地所有的快捷回复
     *
     * @return 返回系统及自定义快捷回复（若不曾存储，则从资源文件读取默认）
     */
    public static ArrayList<QuickReply> getLocalQuick(Context context, int uType, int userSubtype, String compatibleBizline) {
        // The two lists use different keys, so a stored custom list is still returned when the
        // system list falls back to the resource defaults.
        String systemQuickReplyStorageKey = getSystemQuickReplyStorageKey(uType, compatibleBizline, userSubtype);
        String customQuickReplyStorageKey = getCustomQuickReplyStorageKey(uType, compatibleBizline);
        ArrayList<QuickReply> systemQuickReply = ImSpUtil.getData(systemQuickReplyStorageKey);
        ArrayList<QuickReply> customQuickReply = ImSpUtil.getData(customQuickReplyStorageKey);
        // An empty stored system list counts as missing and is replaced by the defaults.
        if (CollectionUtil.isEmpty(systemQuickReply)) {
            systemQuickReply = UiData.getLocalDefaultQuick(context, uType, compatibleBizline);
        }
        if (!CollectionUtil.isEmpty(customQuickReply)) {
            systemQuickReply.addAll(0, customQuickReply);
        }
        return systemQuickReply;
    }

    /**
     * Key for the system store. Unlike the custom key it has no uid, puts a hyphen after uType and
     * adds userSubtype. For example, uType 1, bizline "abc" and subtype 0 give "1-abc_0_v2".
     */
    @NonNull
    private static String getSystemQuickReplyStorageKey(int uType, String compatibleBizline, int userSubtype) {
        if (BasicInfoManager.getInstance().isGlobalization()) {
            return uType + "-" + compatibleBizline + "_" + userSubtype + "_" + BasicInfoManager.getInstance().getLanguage() + "_v2";
        } else {
            return uType + "-" + compatibleBizline + "_" + userSubtype + "_v2";
        }
    }

    /**
     * A non-empty title wins. Otherwise the SHUN_FENG_CHE passenger bizline gets the car-owner
     * string, a driver uType gets the driver string, and every other uType gets the passenger
     * string.
     */
    public static String getTitle(Context context, int uType, String title, String compatibleBizline) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (TextUtils.equals(compatibleBizline, ConversationImHepler.BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_PASSENGER)) {
            return LocaleUtil.getLocalContext(context).getString(R.string.sdk_im_car_owner);
        } else {
            if (uType == UserIdentityTypeEnum.DRIVER_2.value) {
                return LocaleUtil.getLocalContext(context).getString(R.string.sdk_im_driver_shifu);
            } else {
                return LocaleUtil.getLocalContext(context).getString(R.string.im_passenger);
            }
        }
    }

    /**
     * 是否有系统快捷回复
     */
    public static boolean hasSystemQuickReply(ArrayList<QuickReply> quickReplies) {
        if (quickReplies == null) {
            return false;
        }
        // Type 1 is the same test saveQuickReply uses to pick system replies. Scanning from the
        // end does not change the result.
        for (int i = quickReplies.size() - 1; i >= 0; i--) {
            if (quickReplies.get(i).getReplyType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites both stores: type 1 goes to the system key and every other type to the custom
     * key. A null or empty list writes two empty lists, and getLocalQuick then falls back to the
     * defaults.
     */
    public static void saveQuickReply(@NonNull ArrayList<QuickReply> quickReplyArr, ImStartImConfig startImConfig, String compatibleBizline, int userSubtype) {
        if (null == quickReplyArr) {
            quickReplyArr = new ArrayList<>();
        }
        List<QuickReply> customQuickReply = new ArrayList<>();
        List<QuickReply> systemQuickReply = new ArrayList<>();
        for (QuickReply quickReply : quickReplyArr) {
            if (quickReply.getReplyType() != 1) {
                customQuickReply.add(quickReply);
            } else {
                systemQuickReply.add(quickReply);
            }
        }
        // Both keys use the logged-in uType and the bizline mapped through ConversationImHepler.
        // getLocalQuick finds these lists only when it is given the same uType, bizline and
        // subtype.
        String systemQuickReplyStorageKey = getSystemQuickReplyStorageKey(BasicInfoManager.getInstance().getUtype(), ConversationImHepler.getBizLineCompatibleUserSubtype(compatibleBizline, startImConfig), userSubtype);
        String customQuickReplyStorageKey = getCustomQuickReplyStorageKey(BasicInfoManager.getInstance().getUtype(), ConversationImHepler.getBizLineCompatibleUserSubtype(compatibleBizline, startImConfig));
        ImSpUtil.saveData(systemQuickReplyStorageKey, systemQuickReply);
        ImSpUtil.saveData(customQuickReplyStorageKey, customQuickReply);
    }

    /**
     * Optional fields are set only when meaningful. Answers are added only for a type 1 reply with
     * a non-empty answer list, and voiceLength only above 0. userSubtype is set only when it is
     * not 0, and image size only when both sides are above 0. For example, width 300 with height 0
     * sets neither.
     */
    public static String getImExtra(String bizLine, String oid, int orderStatus, int userType, int voiceLength, int userSubtype, @Nullable QuickReply quickReply, int photoWidth, int photoHeight) {
        ImExtra extra = new ImExtra();
        extra.setBizLine(bizLine);
        // The SHUN_FENG_CHE bizline sends the sub nickname and sub avatar, and every other bizline
        // sends the main ones.
        if (TextUtils.equals(bizLine, BizLineEnum.SHUN_FENG_CHE.value)) {
            extra.setName(BasicInfoManager.getInstance().getSubNickName());
            extra.setUrl(BasicInfoManager.getInstance().getSubAvatar());
        } else {
            extra.setName(BasicInfoManager.getInstance().getNickName());
            extra.setUrl(BasicInfoManager.getInstance().getAvatar());
        }
        extra.setOrderId(oid);
        extra.setOrderStatus(orderStatus);
        extra.setUserType(userType);
        if (quickReply != null) {
            if (quickReply.getReplyType() == 1 && quickReply.getAnswers() != null && quickReply.getAnswers().size() > 0) {
                List<ImExtra.ExtraAnswersBean> answersBeanList = new ArrayList<>();
                for (int i = 0; i < quickReply.getAnswers().size(); i++) {
                    answersBeanList.add(new ImExtra.ExtraAnswersBean(quickReply.getAnswers().get(i)));
                }
                if (answersBeanList.size() > 0) {
                    extra.setAnswers(JsonUtil.toJsonString(answersBeanList));
                }
            }
        }
        if (voiceLength > 0) {
            extra.setVoiceLength(voiceLength);
        }
        if (userSubtype != 0) {
            extra.setUserSubtype(userSubtype);
        }
        if (photoHeight > 0 && photoWidth > 0) {
            extra.setImageWidth(photoWidth);
            extra.setImageHeight(photoHeight);
        }
        return JsonUtil.toJsonString(extra);
    }
}
