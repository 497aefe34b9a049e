package cn.belvivo.pay;

import java.util.Map;

/**
 * Business side of a pay request: the form fields sent to the pay server, and where the payment
 * comes from (recharge or pay), for which business line and user type.
 */
public class PayRequestBusinessParams {

    public Map<String, String> map;
    public PayConstants.From from;
    public PayConstants.BizLine bizLine;
    public PayConstants.UserType userType;
}
