/*
 * Parcelable description of a recording request: the uid, orderNo, utype and bizLine copied onto
 * each file row, plus the split interval. It travels to RecordingService as an Intent extra and is
 * rebuilt there through CREATOR.
 */
package belvivo.sdk.soundrecord;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开始录音的信息
 */
public class RecordingInfo implements Parcelable {

    private String uid;
    private String orderNo;
    private int utype;
    private int bizLine;
    /**
     * 录音分割的时间长度
     */
    private int splitTimeIntervalMs = 60 * 1000;

    /**
     * Leaves every field unset for the setters to fill; splitTimeIntervalMs keeps its 60000 ms
     * default.
     */
    public RecordingInfo() {
    }

    public int getBizLine() {
        return bizLine;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Any int can be set; SoundFileSplitter.init raises values under 60000 ms to 60000.
     */
    public int getSplitTimeIntervalMs() {
        return splitTimeIntervalMs;
    }

    public String getUid() {
        return uid;
    }

    public int getUtype() {
        return utype;
    }

    public void setBizLine(int bizLine) {
        this.bizLine = bizLine;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSplitTimeIntervalMs(int splitTimeIntervalMs) {
        this.splitTimeIntervalMs = splitTimeIntervalMs;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    @Override
    public String toString() {
        return "RecordingInfo{" +
                "uid='" + uid + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", utype=" + utype +
                ", bizLine=" + bizLine +
                ", splitTimeIntervalMs=" + splitTimeIntervalMs +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, two strings then
        // three ints; changing one side alone shifts every later value.
        dest.writeString(this.uid);
        dest.writeString(this.orderNo);
        dest.writeInt(this.utype);
        dest.writeInt(this.bizLine);
        dest.writeInt(this.splitTimeIntervalMs);
    }

    protected RecordingInfo(Parcel in) {
        this.uid = in.readString();
        this.orderNo = in.readString();
        this.utype = in.readInt();
        this.bizLine = in.readInt();
        this.splitTimeIntervalMs = in.readInt();
    }

    /**
     * Used by Intent.getParcelableExtra to rebuild the object from the Parcel.
     */
    public static final Creator<RecordingInfo> CREATOR = new Creator<RecordingInfo>() {
        @Override
        public RecordingInfo createFromParcel(Parcel source) {
            return new RecordingInfo(source);
        }

        @Override
        public RecordingInfo[] newArray(int size) {
            return new RecordingInfo[size];
        }
    };
}
