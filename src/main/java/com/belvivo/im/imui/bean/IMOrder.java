/*
 * Carries the fields of one order through plain getters and setters, and flattens them into a
 * Parcel so the object can be passed between Android components. writeToParcel writes every field
 * once in a fixed sequence. The protected Parcel constructor, reached through CREATOR, reads them
 * back in the same sequence and with the same types, so the two methods must always be changed
 * together. Objects built with the no-arg constructor start with serviceStatus at STATUS_FINISH,
 * while the Parcel path overwrites it with the stored value.
 */
package com.belvivo.im.imui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IMOrder implements Parcelable {

  /**
   * Only STATUS_FINISH is referenced in this class, as the starting value of serviceStatus.
   * Nothing here checks that a status field holds one of these three values.
   */
  public static final int STATUS_WAIT_SERVICE = 1;
  public static final int STATUS_IN_SERVICE = 2;
  public static final int STATUS_FINISH = 3;
  /**
   * destinationType accepts any int; these two values are not checked anywhere in this class.
   */
  public static final int DEST_TYPE_SING = 1;
  public static final int DEST_TYPE_MANY = 2;

  private String orderNo;
  private int orderType;
  private int orderLabel;
  /**
   * useTime and formatUseTime are set independently, and nothing here derives the formatted text
   * from the number.
   */
  private long useTime;
  private String formatUseTime;
  private String formatDate;
  /**
   * The two fields are declared together but written and read as two separate strings, start
   * before end.
   */
  private String startPoint, endPoint;
  private int status;

  private int bizStatus;

  private String statusName;

  private int biz;

  private String bizName;

  /**
   * totalAmount and totalFee are stored independently, and neither is computed from the other
   * here.
   */
  private int totalAmount;

  private String totalFee;

  private int groupType;
  private int unStartCount;
  private int priority;
  private String formatRemainingTime;
  private String orderTypeName;
  private int destinationType;
  /**
   * May be null. writeStringList writes a null marker, and createStringArrayList turns it back
   * into null rather than an empty list.
   */
  private List<String> labels;  //标签列表
  private String collectionTime;
  private String dropOffTime;
  /**
   * This field is written with writeParcelable, so IMCarInfo must itself be Parcelable. A null
   * value comes back as null.
   */
  private IMCarInfo carInfoDTO;
  private long indexTime;
  private String extendInfo;  //扩展字段
  //service_status	integer	服务状态，1-待服务，2-服务中，3-服务结束
  private int serviceStatus = STATUS_FINISH;
  private String multiDest;//多点目的地

  public IMOrder() {

  }

  public int getBiz() {
    return biz;
  }

  public String getBizName() {
    return bizName;
  }

  public int getBizStatus() {
    return bizStatus;
  }

  public IMCarInfo getCarInfoDTO() {
    return carInfoDTO;
  }

  public String getCollectionTime() {
    return collectionTime;
  }

  public int getDestinationType() {
    return destinationType;
  }

  public String getDropOffTime() {
    return dropOffTime;
  }

  public String getEndPoint() {
    return endPoint;
  }

  public String getExtendInfo() {
    return extendInfo;
  }

  public String getFormatDate() {
    return formatDate;
  }

  public String getFormatRemainingTime() {
    return formatRemainingTime;
  }

  public String getFormatUseTime() {
    return formatUseTime;
  }

  public int getGroupType() {
    return groupType;
  }

  public long getIndexTime() {
    return indexTime;
  }

  public List<String> getLabels() {
    return labels;
  }

  public String getMultiDest() {
    return multiDest;
  }

  public int getOrderLabel() {
    return orderLabel;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public int getOrderType() {
    return orderType;
  }

  public String getOrderTypeName() {
    return orderTypeName;
  }

  public int getPriority() {
    return priority;
  }

  public int getServiceStatus() {
    return serviceStatus;
  }

  public String getStartPoint() {
    return startPoint;
  }

  public int getStatus() {
    return status;
  }

  public String getStatusName() {
    return statusName;
  }

  public int getTotalAmount() {
    return totalAmount;
  }

  public String getTotalFee() {
    return totalFee;
  }

  public int getUnStartCount() {
    return unStartCount;
  }

  public long getUseTime() {
    return useTime;
  }

  public void setBiz(int biz) {
    this.biz = biz;
  }

  public void setBizName(String bizName) {
    this.bizName = bizName;
  }

  public void setBizStatus(int bizStatus) {
    this.bizStatus = bizStatus;
  }

  public void setCarInfoDTO(IMCarInfo carInfoDTO) {
    this.carInfoDTO = carInfoDTO;
  }

  public void setCollectionTime(String collectionTime) {
    this.collectionTime = collectionTime;
  }

  public void setDestinationType(int destinationType) {
    this.destinationType = destinationType;
  }

  public void setDropOffTime(String dropOffTime) {
    this.dropOffTime = dropOffTime;
  }

  public void setEndPoint(String endPoint) {
    this.endPoint = endPoint;
  }

  public void setExtendInfo(String extendInfo) {
    this.extendInfo = extendInfo;
  }

  public void setFormatDate(String formatDate) {
    this.formatDate = formatDate;
  }

  public void setFormatRemainingTime(String formatRemainingTime) {
    this.formatRemainingTime = formatRemainingTime;
  }

  public void setFormatUseTime(String formatUseTime) {
    this.formatUseTime = formatUseTime;
  }

  public void setGroupType(int groupType) {
    this.groupType = groupType;
  }

  public void setIndexTime(long indexTime) {
    this.indexTime = indexTime;
  }

  public void setLabels(List<String> labels) {
    this.labels = labels;
  }

  public void setMultiDest(String multiDest) {
    this.multiDest = multiDest;
  }

  public void setOrderLabel(int orderLabel) {
    this.orderLabel = orderLabel;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setOrderType(int orderType) {
    this.orderType = orderType;
  }

  public void setOrderTypeName(String orderTypeName) {
    this.orderTypeName = orderTypeName;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setServiceStatus(int serviceStatus) {
    this.serviceStatus = serviceStatus;
  }

  public void setStartPoint(String startPoint) {
    this.startPoint = startPoint;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setStatusName(String statusName) {
    this.statusName = statusName;
  }

  public void setTotalAmount(int totalAmount) {
    this.totalAmount = totalAmount;
  }

  public void setTotalFee(String totalFee) {
    this.totalFee = totalFee;
  }

  public void setUnStartCount(int unStartCount) {
    this.unStartCount = unStartCount;
  }

  public void setUseTime(long useTime) {
    this.useTime = useTime;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the Parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A Parcel stores values by position, not by name, so this 29-value sequence must match the
    // constructor below exactly. If the constructor read the long useTime before the int
    // orderLabel, every later field would be read from the wrong offset.
    dest.writeString(this.orderNo);
    dest.writeInt(this.orderType);
    dest.writeInt(this.orderLabel);
    dest.writeLong(this.useTime);
    dest.writeString(this.formatUseTime);
    dest.writeString(this.formatDate);
    dest.writeString(this.startPoint);
    dest.writeString(this.endPoint);
    dest.writeInt(this.status);
    dest.writeInt(this.bizStatus);
    dest.writeString(this.statusName);
    dest.writeInt(this.biz);
    dest.writeString(this.bizName);
    dest.writeInt(this.totalAmount);
    dest.writeString(this.totalFee);
    dest.writeInt(this.groupType);
    dest.writeInt(this.unStartCount);
    dest.writeInt(this.priority);
    dest.writeString(this.formatRemainingTime);
    dest.writeString(this.orderTypeName);
    dest.writeInt(this.destinationType);
    dest.writeStringList(this.labels);
    dest.writeString(this.collectionTime);
    dest.writeString(this.dropOffTime);
    // flags is passed through, so IMCarInfo writes itself with the same flags as this object.
    dest.writeParcelable(this.carInfoDTO, flags);
    dest.writeLong(this.indexTime);
    dest.writeString(this.extendInfo);
    dest.writeInt(this.serviceStatus);
    dest.writeString(this.multiDest);
  }

  /**
   * Called by CREATOR. It reads each field in exactly the order writeToParcel wrote it.
   */
  protected IMOrder(Parcel in) {
    this.orderNo = in.readString();
    this.orderType = in.readInt();
    this.orderLabel = in.readInt();
    this.useTime = in.readLong();
    this.formatUseTime = in.readString();
    this.formatDate = in.readString();
    this.startPoint = in.readString();
    this.endPoint = in.readString();
    this.status = in.readInt();
    this.bizStatus = in.readInt();
    this.statusName = in.readString();
    this.biz = in.readInt();
    this.bizName = in.readString();
    this.totalAmount = in.readInt();
    this.totalFee = in.readString();
    this.groupType = in.readInt();
    this.unStartCount = in.readInt();
    this.priority = in.readInt();
    this.formatRemainingTime = in.readString();
    this.orderTypeName = in.readString();
    this.destinationType = in.readInt();
    this.labels = in.createStringArrayList();
    this.collectionTime = in.readString();
    this.dropOffTime = in.readString();
    // IMCarInfo's class loader lets readParcelable find and instantiate the stored class.
    this.carInfoDTO = in.readParcelable(IMCarInfo.class.getClassLoader());
    this.indexTime = in.readLong();
    this.extendInfo = in.readString();
    this.serviceStatus = in.readInt();
    this.multiDest = in.readString();
  }

  /**
   * Android looks up this public static CREATOR field to rebuild IMOrder objects, and arrays of
   * them, from a Parcel.
   */
  public static final Parcelable.Creator<IMOrder> CREATOR = new Parcelable.Creator<IMOrder>() {
    @Override
    public IMOrder createFromParcel(Parcel source) {
      return new IMOrder(source);
    }

    @Override
    public IMOrder[] newArray(int size) {
      return new IMOrder[size];
    }
  };

  /**
   * These order type values are not referenced in this class, and orderType is stored without
   * being checked against them.
   */
  public static final int ORDER_TYPE_VIP_DAY_RENT = 5;
  public static final int ORDER_TYPE_VIP_HALF_DAY_RENT = 6;

}
