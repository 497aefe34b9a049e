/*
 * Receives an order's remark text; OrderRemarkPresenter calls it only with non-empty text.
 */
package cn.belvivo.smart_common.order.api.remark;

/**
 * 备注回调接口
 */
public interface RemarkCallback {
    void onRemark(String remarkText);
}
