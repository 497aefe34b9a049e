/*
 * Models a block of settings as one serializable object. It holds a list of ShowSync entries, many
 * int switches and timings, a voice-kit map, speech entries, and nested pay, global, city and
 * feature configs. The accessors store and return values as given, with no validation. A few
 * fields start with non-zero defaults or empty collections, so an object that never has them set
 * still reports those values. Nested objects that are never set stay null, so readers must
 * null-check them.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Configs implements Serializable {
    /**
     * Starts as an empty ArrayList, so getShowSync returns a list until setShowSync stores null.
     * The getter returns this same list, so callers that add to it change this object.
     */
    private List<ShowSync> showSync=new ArrayList<>();
    public List<ShowSync> getShowSync() {
        return showSync;
    }
    /**
     * Stores the given reference as is, so passing null drops the empty-list default.
     */
    public void setShowSync(List<ShowSync> showSync) {
        this.showSync = showSync;
    }
    /**
     * One entry pairs a bizType with an int showSync value; both fields are package-private and
     * default to 0. This int showSync is separate from the outer list field of the same name.
     */
    public static class ShowSync implements Serializable{
        int bizType;

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public int getShowSync() {
            return showSync;
        }

        public void setShowSync(int showSync) {
            this.showSync = showSync;
        }

        int showSync;
    }


    /**
     * payWayDTO : 付款方式
     * imDialogShowTime:停留时间
     * globalConfig : 全局配置
     */
    private int maxGrabOrderNumber;
    private int noEnterAfterGrab;
    private int phoneSwitch;
    private int suspendOrderSwitch;
    private int bluetoothSwitch;
    /**
     * Defaults to 5 rather than 0, so an instance whose timeInterval is never set reports 5.
     */
    private int timeInterval=5;
    private int yawSDKSwitch;
    /**
     * A float, unlike the int settings around it, so fractional values are kept.
     */
    private float stopBookOrderDispatchSpeed;
    private int countdownTime;
    private int disappearTime;
    private int serveScoreSwitch;
    /**
     * Defaults to 2, not 0, so an object that never calls setNavigationSwitch reports 2.
     */
    private int navigationSwitch=2;
    private int bookOrderViewMode;
    private int usePOI;
    private int updateLocationSwitch;
    private int immersiveNavigationSwitch;
    /**
     * Defaults to 1. Among the other int switches, only navigationSwitch also starts non-zero.
     */
    private int showFirstAide = 1;
    /**
     * Starts as an empty HashMap. The getter returns this map itself, so puts made by callers
     * persist in this object.
     */
    private HashMap<Integer, Integer> voiceKitSwitch = new HashMap<>();
    private int imOpen;
    /**
     * Public as well as reachable through its getter and setter, so code can assign it directly
     * without the setter.
     */
    public long imDialogShowTime;
    /**
     * Stays null until setSpeechList is called; unlike showSync it has no empty default.
     */
    private List<SpeechListBean> speechList;
    private PayWayDTO payWayDTO;
    private GlobalConfig globalConfig; // 全局配置
    private CityConfig cityConfig;
    private FeatureConfig featureConfig;

    public int getMaxGrabOrderNumber() {
        return maxGrabOrderNumber;
    }

    public int getNoEnterAfterGrab() {
        return noEnterAfterGrab;
    }



    public int getPhoneSwitch() {
        return phoneSwitch;
    }

    public int getSuspendOrderSwitch() {
        return suspendOrderSwitch;
    }

    public int getBluetoothSwitch() {
        return bluetoothSwitch;
    }


    public int getYawSDKSwitch() {
        return yawSDKSwitch;
    }

    public float getStopBookOrderDispatchSpeed() {
        return stopBookOrderDispatchSpeed;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public int getDisappearTime() {
        return disappearTime;
    }

    public int getServeScoreSwitch() {
        return serveScoreSwitch;
    }

    public int getNavigationSwitch() {
        return navigationSwitch;
    }

    public int getBookOrderViewMode() {
        return bookOrderViewMode;
    }

    public int getUsePOI() {
        return usePOI;
    }

    public int getImmersiveNavigationSwitch() {
        return immersiveNavigationSwitch;
    }

    public int getShowFirstAide() {
        return showFirstAide;
    }

    public HashMap<Integer, Integer> getVoiceKitSwitch() {
        return voiceKitSwitch;
    }

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    /**
     * Exposes contacts and contactPlace as public fields with no accessors; both start null.
     */
    public static class FeatureConfig implements Serializable {
        public String contacts;
        public String contactPlace;
    }

    /**
     * Wraps a single int, mapHeatMode, which defaults to 0.
     */
    public static class CityConfig implements Serializable {
        private int mapHeatMode;

        public int getMapHeatMode() {
            return mapHeatMode;
        }

        public void setMapHeatMode(int mapHeatMode) {
            this.mapHeatMode = mapHeatMode;
        }
    }

    /**
     * One speech entry holds bizType and processCode as ints plus processName and speech as text,
     * all set and read through plain accessors.
     */
    public static class SpeechListBean implements Serializable{

        private int bizType;
        private int processCode;
        private String processName;
        private String speech;

        public int getBizType() {
            return bizType;
        }

        public int getProcessCode() {
            return processCode;
        }

        public String getProcessName() {
            return processName;
        }

        public String getSpeech() {
            return speech;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public void setProcessCode(int processCode) {
            this.processCode = processCode;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setSpeech(String speech) {
            this.speech = speech;
        }
    }


    public long getImDialogShowTime() {
        return imDialogShowTime;
    }

    public void setImDialogShowTime(long imDialogShowTime) {
        this.imDialogShowTime = imDialogShowTime;
    }

    public int getImOpen() {
        return imOpen;
    }

    public void setImOpen(int imOpen) {
        this.imOpen = imOpen;
    }

    public List<SpeechListBean> getSpeechList() {
        return speechList;
    }

    public void setSpeechList(List<SpeechListBean> speechList) {
        this.speechList = speechList;
    }

    public PayWayDTO getPayWayDTO() {
        return payWayDTO;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    public CityConfig getCityConfig() {
        return cityConfig;
    }

    public void setCityConfig(CityConfig cityConfig) {
        this.cityConfig = cityConfig;
    }

    public void setMaxGrabOrderNumber(int maxGrabOrderNumber) {
        this.maxGrabOrderNumber = maxGrabOrderNumber;
    }

    public void setNoEnterAfterGrab(int noEnterAfterGrab) {
        this.noEnterAfterGrab = noEnterAfterGrab;
    }

    public void setPhoneSwitch(int phoneSwitch) {
        this.phoneSwitch = phoneSwitch;
    }

    public void setSuspendOrderSwitch(int suspendOrderSwitch) {
        this.suspendOrderSwitch = suspendOrderSwitch;
    }

    public void setBluetoothSwitch(int bluetoothSwitch) {
        this.bluetoothSwitch = bluetoothSwitch;
    }
    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setYawSDKSwitch(int yawSDKSwitch) {
        this.yawSDKSwitch = yawSDKSwitch;
    }

    public void setStopBookOrderDispatchSpeed(float stopBookOrderDispatchSpeed) {
        this.stopBookOrderDispatchSpeed = stopBookOrderDispatchSpeed;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setDisappearTime(int disappearTime) {
        this.disappearTime = disappearTime;
    }

    public void setServeScoreSwitch(int serveScoreSwitch) {
        this.serveScoreSwitch = serveScoreSwitch;
    }

    public void setNavigationSwitch(int navigationSwitch) {
        this.navigationSwitch = navigationSwitch;
    }

    public void setBookOrderViewMode(int bookOrderViewMode) {
        this.bookOrderViewMode = bookOrderViewMode;
    }

    public void setUsePOI(int usePOI) {
        this.usePOI = usePOI;
    }

    public int getUpdateLocationSwitch() {
        return updateLocationSwitch;
    }

    /**
     * The only setter in Configs that returns this, so a call can be chained. For example, new
     * Configs().setUpdateLocationSwitch(1).setTimeInterval(10) sets both fields. The chain stops
     * at setTimeInterval because it returns void.
     */
    public Configs setUpdateLocationSwitch(int updateLocationSwitch) {
        this.updateLocationSwitch = updateLocationSwitch;
        return this;
    }

    public void setImmersiveNavigationSwitch(int immersiveNavigationSwitch) {
        this.immersiveNavigationSwitch = immersiveNavigationSwitch;
    }

    public void setShowFirstAide(int showFirstAide) {
        this.showFirstAide = showFirstAide;
    }

    /**
     * Replaces the map reference rather than copying its entries, so this object shares later
     * changes with the caller's map. Passing null makes getVoiceKitSwitch return null.
     */
    public void setVoiceKitSwitch(HashMap<Integer, Integer> voiceKitSwitch) {
        this.voiceKitSwitch = voiceKitSwitch;
    }

    public void setPayWayDTO(PayWayDTO payWayDTO) {
        this.payWayDTO = payWayDTO;
    }

    public void setFeatureConfig(FeatureConfig featureConfig) {
        this.featureConfig = featureConfig;
    }



}
