/*
 * Holds one driver's service score report: city, report time, total score, a text context and a
 * list of per-level entries. The two dispatch constants are final ints that nothing in this class
 * reads. Every accessor is a plain field read or write with no checks.
 */
package cn.belvivo.smart_common.DTO;

import java.util.List;

public class DriverServerScoreDTO {
    public static final int FIRST_DISPATCH = 2;
    public static final int BOOK_FIRST_DISPATCH = 3;

    private String cityCode;
    private String context;
    private long driverNo;
    /**
     * This and invalidDifferenceCount are Strings, so counts must be parsed by the reader, and
     * non-numeric text is not rejected here.
     */
    private String invalidComplaints;
    private String invalidDifferenceCount;
    private long reportDt;
    /**
     * Primitive int defaulting to 0, so an unset total cannot be told apart from a real score of
     * 0.
     */
    private int totalScore;
    /**
     * Starts null until setCommonLevelDTOS is called, and the setter keeps the caller's list
     * reference.
     */
    private List<CommonLevelDTOSBean> commonLevelDTOS;

    public String getCityCode() {
        return cityCode;
    }

    public List<CommonLevelDTOSBean> getCommonLevelDTOS() {
        return commonLevelDTOS;
    }

    public String getContext() {
        return context;
    }

    public long getDriverNo() {
        return driverNo;
    }

    public String getInvalidComplaints() {
        return invalidComplaints;
    }

    public String getInvalidDifferenceCount() {
        return invalidDifferenceCount;
    }

    public long getReportDt() {
        return reportDt;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCommonLevelDTOS(List<CommonLevelDTOSBean> commonLevelDTOS) {
        this.commonLevelDTOS = commonLevelDTOS;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public void setInvalidComplaints(String invalidComplaints) {
        this.invalidComplaints = invalidComplaints;
    }

    public void setInvalidDifferenceCount(String invalidDifferenceCount) {
        this.invalidDifferenceCount = invalidDifferenceCount;
    }

    public void setReportDt(long reportDt) {
        this.reportDt = reportDt;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Same four properties as ScoreChangesBean in DriverServerRiseDTO, but with rate as an int.
     * Casting a double rate such as 2.7 into it keeps only 2.
     */
    public static class CommonLevelDTOSBean {

        private int code;
        private String levelKey;
        private int rate;
        private int value;

        public int getCode() {
            return code;
        }

        public String getLevelKey() {
            return levelKey;
        }

        public int getRate() {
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

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
