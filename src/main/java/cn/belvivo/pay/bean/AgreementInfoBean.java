package cn.belvivo.pay.bean;

/**
 * State of a password-free payment agreement (pay-cashier/queryAgreementResult); no field is read
 * by the app yet.
 */
public class AgreementInfoBean {
}
