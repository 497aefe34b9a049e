/*
 * Wraps one group of x/y points using the RulePointsBean type nested in IntegralDTO, and
 * IntegralDTO in turn lists these groups as a rule's points.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

public class IntegralListDTO implements Serializable {

    private List<IntegralDTO.DynamicRulesBean.RulePointsBean> points;


    public List<IntegralDTO.DynamicRulesBean.RulePointsBean> getPoints() {
        return points;
    }

    public void setPoints(List<IntegralDTO.DynamicRulesBean.RulePointsBean> points) {
        this.points = points;
    }

}
