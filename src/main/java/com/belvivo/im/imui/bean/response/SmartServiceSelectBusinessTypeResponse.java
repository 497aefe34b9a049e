/*
 * A business-line option for the smart service. The JSON keys bizName, bizLine and bizIcon land in
 * typeName, typeId and typeIcon. An instance can be built from JSON, from three strings, or from
 * the tmp response, and it can be filled from an order through setImOrder. That setter overwrites
 * the name and derives the id from the order's biz code and label bits.
 */
package com.belvivo.im.imui.bean.response;

import com.belvivo.im.imui.bean.IMOrder;
import com.belvivo.im.imui.constant.BizLineEnum;
import com.google.gson.annotations.SerializedName;

public class SmartServiceSelectBusinessTypeResponse {

    @SerializedName("bizName")
    private String  typeName;
    @SerializedName("bizLine")
    private String  typeId;
    @SerializedName("bizIcon")
    private String  typeIcon;

    private IMOrder imOrder;

    public SmartServiceSelectBusinessTypeResponse() {
    }

    public IMOrder getImOrder() {
        return imOrder;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * A non-null order replaces any earlier typeName and typeId. A null order is stored, but the
     * old name and id are kept.
     */
    public void setImOrder(IMOrder imOrder) {
        this.imOrder = imOrder;
        if (imOrder != null) {
            setTypeName(imOrder.getBizName());
            // 部分业务线需映射为对应的业务线ID
            if (imOrder.getBiz() == 25) {
                setTypeId("2");
            } else if ((imOrder.getOrderLabel() & 256) == 256) {
                setTypeId(BizLineEnum.AUTO_PILOT.value);
            } else if (imOrder.getBiz() == 61) {
                setTypeId(BizLineEnum.SHUN_FENG_CHE.value);
            } else if (imOrder.getBiz() == 80) {
                setTypeId("18");
            } else {
                //正常业务线取原值
                setTypeId(imOrder.getBiz() + "");
            }
        }
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * The order is left out, so two options that differ only in imOrder print the same.
     */
    @Override
    public String toString() {
        return "SmartServiceSelectBusinessTypeResponse{" +
                "typeName='" + typeName + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeIcon='" + typeIcon + '\'' +
                '}';
    }

    /**
     * The arguments come in the order id, name, icon, which differs from the field order, so
     * callers must pass them in this sequence.
     */
    public SmartServiceSelectBusinessTypeResponse(String typeId, String typeName, String typeIcon) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeIcon = typeIcon;
    }

    /**
     * The argument must not be null, because its getters are called directly.
     */
    public SmartServiceSelectBusinessTypeResponse(SmartServiceSelectBusinessTypeParsetTmpResponse response) {
        this.typeId = response.getBizLine();
        this.typeName = response.getBizName();
        this.typeIcon = response.getBizIcon();
    }
}
