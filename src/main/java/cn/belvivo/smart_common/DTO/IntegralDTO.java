/*
 * Holds a list of dynamic rules. Each rule has begin and end time strings, a business type code,
 * an electronic fence id, a double times value, a points string and a list of point groups. Each
 * point group is an IntegralListDTO holding RulePointsBean x/y pairs that are nested here, so the
 * two files depend on each other.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

public class IntegralDTO implements Serializable {

    /**
     * Null until set and returned by reference.
     */
    private List<DynamicRulesBean> dynamicRules;

    public List<DynamicRulesBean> getDynamicRules() {
        return dynamicRules;
    }

    public void setDynamicRules(List<DynamicRulesBean> dynamicRules) {
        this.dynamicRules = dynamicRules;
    }

    public static class DynamicRulesBean implements Serializable{
        /**
         * beginTime : string
         * bizType : 1
         * electronicFenceId :
         * endTime : string
         * points : [{"points":[{"x":0,"y":0},{"x":0,"y":0}]}]
         * pointsStr : string
         * times : 2
         */

        private String beginTime;
        private int bizType;
        private String electronicFenceId;
        private String endTime;
        /**
         * pointsStr and points are separate fields, and neither setter updates the other, so the
         * two can disagree.
         */
        private String pointsStr;
        /**
         * Defaults to 0.0 when unset, although the sample above shows 2.
         */
        private double times;
        private List<IntegralListDTO> points;

        public String getBeginTime() {
            return beginTime;
        }

        /**
         * Returns a Chinese label rather than the stored int. Codes 1, 2, 5 and 10 map to fixed
         * labels, and any other code, including an unset 0, gives an empty string. For example,
         * setBizType(5) then getBizType() returns the case 5 label. No getter returns the stored
         * int itself.
         */
        public String getBizType() {
            String biztype = "";
            switch (bizType) {
                case 1:
                    biztype = "专车";
                    break;
                case 2:
                    biztype = "企业";
                    break;
                case 5:
                    biztype = "帮忙";
                    break;
                case 10:
                    biztype = "自由行";
                    break;
                default:
                    // Repeats the initial value and covers every unlisted code, such as 0, 3 or 4.
                    biztype = "";
                    break;

            }

            return biztype;
        }

        public String getElectronicFenceId() {
            return electronicFenceId;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<IntegralListDTO> getPoints() {
            return points;
        }

        public String getPointsStr() {
            return pointsStr;
        }

        public double getTimes() {
            return times;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public void setElectronicFenceId(String electronicFenceId) {
            this.electronicFenceId = electronicFenceId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setPoints(List<IntegralListDTO> points) {
            this.points = points;
        }

        public void setPointsStr(String pointsStr) {
            this.pointsStr = pointsStr;
        }

        public void setTimes(double times) {
            this.times = times;
        }


        /**
         * An x/y pair of doubles, both 0.0 by default. It is declared here but serves as the
         * element type of IntegralListDTO.points.
         */
        public static class RulePointsBean implements Serializable {
            /**
             * x : 0
             * y : 0
             */

            private double x;
            private double y;

            public double getX() {
                return x;
            }

            public double getY() {
                return y;
            }

            public void setX(double x) {
                this.x = x;
            }

            public void setY(double y) {
                this.y = y;
            }
        }
    }
}
