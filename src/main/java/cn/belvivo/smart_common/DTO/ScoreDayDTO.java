/*
 * Holds one driver's total score for one report day as three primitives, so each reads 0 until
 * set; unlike most classes here it is not Serializable.
 */
package cn.belvivo.smart_common.DTO;

/**
 * 每日总分信息
 */
public class ScoreDayDTO {
    private int driverNo;
    private long reportDt;
    private int totalScore;

    public int getDriverNo() {
        return driverNo;
    }

    public long getReportDt() {
        return reportDt;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setDriverNo(int driverNo) {
        this.driverNo = driverNo;
    }

    public void setReportDt(long reportDt) {
        this.reportDt = reportDt;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
