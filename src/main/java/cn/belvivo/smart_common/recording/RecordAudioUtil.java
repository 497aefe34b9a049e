/*
 * Static helpers that drive the recording SDK for a driver's orders. initRecording configures and
 * starts RecordingManager with ServerConfig.capHost as its base URL, and QueryRecordSwitchCallback
 * and SyncRecordStatusCallback prefix that URL to their paths. startRecording, updateOrder,
 * refreshRecordSwitch and stopRecording all go through checkAndRecord. They differ only in what
 * they pass: one mapped order, nulls, or an empty list. Other helpers build a comma-separated
 * parameter string, read the microphone permission, speak a recording tip and turn an online value
 * into an event bus post.
 */
package cn.belvivo.smart_common.recording;

import android.Manifest;
import android.app.Activity;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.driver.recording.DTO.UXDROrderInfo;
import belvivo.sdk.driver.recording.RecordingConfig;
import belvivo.sdk.driver.recording.RecordingManager;
import belvivo.sdk.driver.recording.constant.OrderProcessEnum;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.soundrecord.constatns.SoundUtypeEnum;
import belvivo.sdk.soundrecord.SoundRecordApi;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusGetOnline;
import cn.belvivo.smart_common.voice.VoicePromptProvider;
import cn.belvivo.smart_common.utils.DebugUtils;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecordAudioUtil {

    /**
     * Posts EventBusGetOnline(false) only when the JSON has an online key whose int value is 3. A
     * null object, a missing key or any other value does nothing.
     */
    public static void handleOnlineStatus(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.containsKey("online")) {
            int online = json.getIntValue("online");
            if (online == 3) {
                EventBus.getDefault().post(new EventBusGetOnline(false));
            }
        }
    }

    /**
     * Maps the order status to a recording stage: 1 and 9 both give START_SERVICE, 12 gives ARRIVE
     * and 3 gives START_BILLING. Any other status, or a null order, yields null, and
     * startRecording then returns without calling the SDK. Example: status 12 with order number
     * 1001 gives UXDROrderInfo("1001", bizType, ARRIVE).
     */
    private static UXDROrderInfo buildOrderInfo(DcOrder dcOrder) {
        if (dcOrder == null) {
            return null;
        }

        OrderProcessEnum orderEnum;
        switch (dcOrder.getOrderStatus()) {
            case 1:
                orderEnum = OrderProcessEnum.START_SERVICE;
                break;
            case 9:
                orderEnum = OrderProcessEnum.START_SERVICE;
                break;
            case 12:
                orderEnum = OrderProcessEnum.ARRIVE;
                break;
            case 3:
                orderEnum = OrderProcessEnum.START_BILLING;
                break;
            default:
                return null;
        }

        return new UXDROrderInfo(dcOrder.getOrderNo() + "", dcOrder.getBizType(), orderEnum);
    }


    /**
     * 生成逗号分隔的录音参数
     */
    public static String buildRecordParams() {
        // Nine fields are joined by commas: driver number, "?", "0", device id, "0", latitude,
        // longitude, "pass" and the permission flag. Without a stored location both coordinates
        // print as 0.0, so with the permission granted the string ends ",0.0,0.0,pass,1".
        StringBuilder builder = new StringBuilder();
        builder.append(DriverPrefs.getDriver().getDriverNo()).append(",")
                .append("?").append(",")
                .append("0").append(",")
                .append(DeviceUtil.getDeviceId()).append(",")
                .append("0").append(",")
                .append(AppPreferences.getLocationInfo() != null ? AppPreferences.getLocationInfo().getLat() : 0.0).append(",")
                .append(AppPreferences.getLocationInfo() != null ? AppPreferences.getLocationInfo().getLng() : 0.0).append(",")
                .append("pass").append(",")
                .append(getRecordPermissionState());
        return builder.toString();
    }

    /**
     * Returns 1 when the app context holds RECORD_AUDIO and 0 otherwise; this value is the last
     * field of buildRecordParams.
     */
    public static int getRecordPermissionState() {
        return PermissionBuilder.hasPermissions(AppContextHolder.getAppContext(), Manifest.permission.RECORD_AUDIO) ? 1 : 0;
    }

    public static void initRecording() {
        // The config is filled in before it is handed to init. The session id is the driver number
        // as a string, and the retry count is taken from SoundUtypeEnum.DRIVER_2.value.
        RecordingConfig config = new RecordingConfig();
        config.setSilent(DebugUtils.isDebuggable());
        config.setBaseUrl(ServerConfig.capHost);
        config.setSessionId(DriverPrefs.getDriverNo() + "");
        config.setDialogFactory(null);
        config.setRetryCount(SoundUtypeEnum.DRIVER_2.value);
        config.setStatusRequest(new SyncRecordStatusCallback());

        RecordingManager.getInstance().init(AppContextHolder.getAppContext(), config);

        // AAC is switched on only when the stored record format equals 1; any other value passes
        // false.
        SoundRecordApi.switchToAAC(AppPreferences.getRecordFormat() == 1);
        XLogger.info("RecordAudioUtil", "init switchToAAC " + (AppPreferences.getRecordFormat() == 1));
    }

    /**
     * Any exception from the SDK is printed and treated as not recording, so callers get false
     * instead of a crash.
     */
    private static boolean isRecording(String orderNo) {
        boolean isRecording = false;
        try {
            isRecording = RecordingManager.getInstance().isOrderRecording(orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRecording;
    }

    public static void startRecording(Activity activity, DcOrder dcOrder) {
        UXDROrderInfo orderInfo = buildOrderInfo(dcOrder);
        if (dcOrder == null || orderInfo == null) {
            return;
        }
        // checkAndRecord takes a list, so the single mapped order is wrapped in a one-element list
        // and passed with its number as a string.
        List<UXDROrderInfo> orderInfoList = new ArrayList<>();
        orderInfoList.add(orderInfo);

        RecordingManager.getInstance().checkAndRecord(activity, dcOrder.getOrderNo() + "", orderInfoList, new QueryRecordSwitchCallback(activity));
    }

    public static void speakRecordingTip(DcOrder order) {

        if (order == null) {
            return;
        }

        // Prompt index 2 is the default and 4 is used when the order is already recording. The
        // text comes from VoicePromptProvider by business type and is spoken with argument 6.
        int subModelIndex = 2;
        boolean recording = isRecording(order.getOrderNo() + "");
        if (recording) {
            subModelIndex = 4;
        }
        String voicePrompt = VoicePromptProvider.getPromptText(order.getBizType(), subModelIndex);
        UXSpeaksManager.getInstance().speak(voicePrompt, 6);
    }
    public static void refreshRecordSwitch() {
        // Passes no activity, order number or order list, only a fresh switch query.
        // stopRecording, by contrast, passes an empty list.
        RecordingManager.getInstance().checkAndRecord(null, null, null, new QueryRecordSwitchCallback(null));
    }

    /** The order moved to another stage: the recording follows it (on the current page). */
    public static void updateOrder(DcOrder dcOrder) {
        // The activity is whichever one ActivityTracker holds at this moment. An order whose
        // status buildOrderInfo does not map is ignored.
        startRecording(ActivityTracker.getInstance().getActivity(), dcOrder);
    }

    /** The trip ended or was cancelled: an empty order list stops all recording. */
    public static void stopRecording() {
        RecordingManager.getInstance().checkAndRecord(null, null, new ArrayList<UXDROrderInfo>(), new QueryRecordSwitchCallback(null));
    }
}
