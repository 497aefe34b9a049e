/*
 * Holds a driver's profile for display. Most of it is public string fields that are read and
 * written directly, plus a few private fields with accessors, a list of tag entries and a list of
 * interview places. TagInfoBean entries travel with the outer object through Java serialization.
 * InterviewPlaceItem instead implements Android's Parcelable and writes itself field by field.
 */
package cn.belvivo.smart_common.DTO;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences Android lint's check on Serializable classes; it changes nothing at runtime.
 */
@SuppressLint("Serializable")
public class PersonInfoActivityDTO implements Serializable {

    public String name;
    public String photo;//司机头像
    public String phone;//司机电话
    public String cardNo;//身份证号码
    public String carNumber;//车牌号
    public String livePlace;//居住地
    public String networkCarCertificateNum;//网约车证件号
    public String networkCarCertificateOwnTime;//网约车核发日期
    public String networkCarCertificateEfftime;//"网约车证件有效期限",
    public String cityCode;//城市编号
    public String cityName;//运营城市
    public String leaseName;
    /**
     * sex uses 1, 2 and 0 as described, but nothing here rejects other values.
     */
    public int sex;//司机性别（1:男，2:女，0:未知）

    public int serviceType;// --业务线
    public String serviceTypeName;//--业务线名字
    public String networkCarPhoto; //司机网约车照片的oss地址
    public String driverNo;//司机服务证号
    private String externalId;

    /**
     * driverTransportType starts at 0, so a driver whose type was never set reads as the 0 case.
     */
    public int getDriverTransportType() {
        return driverTransportType;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getLeaseNo() {
        return leaseNo;
    }

    /**
     * 承租方id
     */
    private String leaseNo;

    public int getLivePlaceCompleted() {
        return livePlaceCompleted;
    }

    /**
     * 居住地是否填写, 1 是 0 否
     */
    private int livePlaceCompleted;

    /**
     * 司机运力类型 1=出租车运力 0=网约车运力
     */
    private int driverTransportType = 0;
    /**
     * 司机标签及跳转地址列表
     */
    private List<TagInfoBean> tagInfoList;

    public List<TagInfoBean> getTagInfoList() {
        return tagInfoList;
    }

    public void setDriverTransportType(int driverTransportType) {
        this.driverTransportType = driverTransportType;
    }
    /**
     * Unlike the other setters here, this one and setLeaseNo return this so calls can be chained,
     * e.g. new PersonInfoActivityDTO().setExternalId(id).setLeaseNo(no).
     */
    public PersonInfoActivityDTO setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public PersonInfoActivityDTO setLeaseNo(String leaseNo) {
        this.leaseNo = leaseNo;
        return this;
    }

    public void setLivePlaceCompleted(int livePlaceCompleted) {
        this.livePlaceCompleted = livePlaceCompleted;
    }

    public void setTagInfoList(List<TagInfoBean> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public static class TagInfoBean implements Serializable {
        private String tagName;
        private String url;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Public and null until assigned; callers must null-check before iterating.
     */
    public ArrayList<InterviewPlaceItem> interviewPlaceList;

    public static class InterviewPlaceItem implements Parcelable{
        public String address;
        public String phone;

        public InterviewPlaceItem() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because the item holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor, address first
            // and then phone; swapping one side swaps the two values on the way back.
            dest.writeString(this.address);
            dest.writeString(this.phone);
        }

        protected InterviewPlaceItem(Parcel in) {
            this.address = in.readString();
            this.phone = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild items from a Parcel;
         * newArray only allocates an array of nulls of the given size.
         */
        public static final Creator<InterviewPlaceItem> CREATOR = new Creator<InterviewPlaceItem>() {
            @Override
            public InterviewPlaceItem createFromParcel(Parcel source) {
                return new InterviewPlaceItem(source);
            }

            @Override
            public InterviewPlaceItem[] newArray(int size) {
                return new InterviewPlaceItem[size];
            }
        };
    }


}
