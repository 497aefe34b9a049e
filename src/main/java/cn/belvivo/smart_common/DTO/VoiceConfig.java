/*
 * Groups spoken prompt texts for three kinds of trips, each in a nested class that inherits its
 * arrival reminders from BaseVoice. The BaseVoice getters fall back to fixed sentences when their
 * field is null or empty, whereas the start, arrive and end prompts are returned as stored and may
 * be null. Vip alone gives its end prompt and a next-destination suffix initial texts.
 */
package cn.belvivo.smart_common.DTO;

import android.text.TextUtils;

import java.io.Serializable;

public class VoiceConfig implements Serializable {

    /**
     * Each may stay null if never set, and its getter returns it unchanged, so callers must check
     * before reading prompts.
     */
    private Ag ag;
    private Biz biz;
    private Vip vip;

    public Ag getAg() {
        return ag;
    }

    public Biz getBiz() {
        return biz;
    }

    public Vip getVip() {
        return vip;
    }

    public void setAg(Ag ag) {
        this.ag = ag;
    }

    public void setBiz(Biz biz) {
        this.biz = biz;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }


    /**
     * Base for the three prompt sets; its fields are package-private, so code in this package can
     * read them raw, bypassing the fallbacks in the getters.
     */
    static public class BaseVoice {
        String endAddressArrivedRemind;
        String wayPointArrivedRemind;

        public String getEndAddressArrivedRemind() {
            // TextUtils.isEmpty treats both null and an empty string as missing, so either one
            // yields the built-in destination reminder.
            if (TextUtils.isEmpty(endAddressArrivedRemind)) {
                return "尊敬的乘客您好，即将到达目的地，请带好随身物品，开门请注意后方来车";
            } else {
                return endAddressArrivedRemind;
            }
        }

        public String getWayPointArrivedRemind() {
            // The fallback text holds the literal word index where a stop number would go; this
            // class never substitutes it, so any replacement has to happen in the caller.
            if (TextUtils.isEmpty(wayPointArrivedRemind)) {
                return "尊敬的乘客您好，即将到达第index个目的地，请带好随身物品，开门请注意后方来车";
            } else {
                return wayPointArrivedRemind;
            }
        }

        public void setEndAddressArrivedRemind(String endAddressArrivedRemind) {
            this.endAddressArrivedRemind = endAddressArrivedRemind;
        }

        public void setWayPointArrivedRemind(String wayPointArrivedRemind) {
            this.wayPointArrivedRemind = wayPointArrivedRemind;
        }
    }

    /**
     * 代驾播报
     **/
    static public class Ag extends BaseVoice implements Serializable {
        /**
         * These four prompts have no fallback, unlike the inherited reminders, so each getter
         * returns null until its setter is called.
         */
        String startVoiceWithRecord;
        String startVoice;
        String arriveVoice;
        String endVoice;

        public String getArriveVoice() {
            return arriveVoice;
        }

        public String getEndVoice() {
            return endVoice;
        }

        public String getStartVoice() {
            return startVoice;
        }

        public String getStartVoiceWithRecord() {
            return startVoiceWithRecord;
        }

        public void setArriveVoice(String arriveVoice) {
            this.arriveVoice = arriveVoice;
        }

        public void setEndVoice(String endVoice) {
            this.endVoice = endVoice;
        }

        public void setStartVoice(String startVoice) {
            this.startVoice = startVoice;
        }

        public void setStartVoiceWithRecord(String startVoiceWithRecord) {
            this.startVoiceWithRecord = startVoiceWithRecord;
        }
    }

    /**
     * 企业用车播报
     **/
    static public class Biz extends BaseVoice implements Serializable {
        /**
         * The same four prompts as Ag, kept in a separate class, so changing one set never affects
         * the other.
         */
        String startVoiceWithRecord;
        String startVoice;
        String arriveVoice;
        String endVoice;

        public String getArriveVoice() {
            return arriveVoice;
        }

        public String getEndVoice() {
            return endVoice;
        }

        public String getStartVoice() {
            return startVoice;
        }

        public String getStartVoiceWithRecord() {
            return startVoiceWithRecord;
        }

        public void setArriveVoice(String arriveVoice) {
            this.arriveVoice = arriveVoice;
        }

        public void setEndVoice(String endVoice) {
            this.endVoice = endVoice;
        }

        public void setStartVoice(String startVoice) {
            this.startVoice = startVoice;
        }

        public void setStartVoiceWithRecord(String startVoiceWithRecord) {
            this.startVoiceWithRecord = startVoiceWithRecord;
        }
    }

    /**
     * vip 播报
     **/
    static public class Vip extends BaseVoice implements Serializable {
        String startVoiceWithRecord;
        String startVoice;
        String arriveVoice;
        /**
         * Unlike in Ag and Biz, this end prompt starts with built-in text; setEndVoice replaces it
         * exactly as given, even with null or an empty string, since there is no fallback.
         */
        String endVoice = "结束计费,请提醒乘客下车前注意后方来车，带好随身物品";
        /**
         * This suffix begins with a full-width comma, so it reads as a continuation of text placed
         * before it; setReachDestinationVoice replaces it outright.
         */
        String reachDestinationVoice = "，即将前往下一个目的地。";

        public String getArriveVoice() {
            return arriveVoice;
        }

        public String getEndVoice() {
            return endVoice;
        }

        public String getReachDestinationVoice() {
            return reachDestinationVoice;
        }

        public String getStartVoice() {
            return startVoice;
        }

        public String getStartVoiceWithRecord() {
            return startVoiceWithRecord;
        }

        public void setArriveVoice(String arriveVoice) {
            this.arriveVoice = arriveVoice;
        }

        public void setEndVoice(String endVoice) {
            this.endVoice = endVoice;
        }

        public void setReachDestinationVoice(String reachDestinationVoice) {
            this.reachDestinationVoice = reachDestinationVoice;
        }

        public void setStartVoice(String startVoice) {
            this.startVoice = startVoice;
        }

        public void setStartVoiceWithRecord(String startVoiceWithRecord) {
            this.startVoiceWithRecord = startVoiceWithRecord;
        }
    }
}
