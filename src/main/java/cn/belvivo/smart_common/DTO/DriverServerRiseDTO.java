/*
 * Reports a driver's total score for a report time, together with a list of per-item score
 * changes. Each change carries a code, a level key, a rate and a value. The category and
 * change-code constants are public static but not final. That makes them not compile-time
 * constants, so they cannot serve as switch case labels, and nothing in this class reads them.
 */
package cn.belvivo.smart_common.DTO;

import java.util.List;

public class DriverServerRiseDTO {
    public static int CAR_HYGIENE = 1;//"车内卫生"
    public static int DRIVER_DRESS = 2;//"司机着装"
    public static int SERVICE_AWARE = 3;//"服务意识"
    public static int DRIVER_TECHNOLOGY = 4;//"司机技术"
    public static int DECORUM = 5;//"车景车貌"
    public static int OTHERS = 6;//"其他"

    private long driverNo;
    private long reportDt;
    private int totalScore;
    /**
     * Starts null; getScoreChanges returns the stored list as is, and setScoreChanges keeps the
     * caller's list reference.
     */
    private List<ScoreChangesBean> scoreChanges;

    public long getDriverNo() {
        return driverNo;
    }

    public long getReportDt() {
        return reportDt;
    }

    public List<ScoreChangesBean> getScoreChanges() {
        return scoreChanges;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public void setReportDt(long reportDt) {
        this.reportDt = reportDt;
    }

    public void setScoreChanges(List<ScoreChangesBean> scoreChanges) {
        this.scoreChanges = scoreChanges;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Holds one score change. Its code field is a plain int, and nothing here limits it to the
     * UPGRADE, DROP or FAIR values.
     */
    public static class ScoreChangesBean {
        public static int UPGRADE = 1;//"升级"
        public static int DROP = 2;//"降级"
        public static int FAIR = 0;//"平级"

        private int code;
        private String levelKey;
        /**
         * A double here, whereas the similar CommonLevelDTOSBean in DriverServerScoreDTO keeps
         * rate as an int.
         */
        private double rate;
        private int value;

        public int getCode() {
            return code;
        }

        public String getLevelKey() {
            return levelKey;
        }

        public double getRate() {
            return rate;
        }

        public int getValue() {
            return value;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setLevelKey(String levelKey) {
            this.levelKey = levelKey;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
