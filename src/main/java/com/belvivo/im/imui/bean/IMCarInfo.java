/*
 * Parcelable holder for a car's type name and summary tips, so it can travel inside Intent extras;
 * IMRentInfo holds one as carInfoDTO.
 */
package com.belvivo.im.imui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car of a rent order, shown in the order list.
 */
public class IMCarInfo implements Parcelable {

    private String typeName;
    private String summaryTips;

    public IMCarInfo() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them, typeName then summaryTips;
     * changing one side without the other swaps the fields. Null strings survive the round trip.
     */
    protected IMCarInfo(Parcel in) {
        typeName = in.readString();
        summaryTips = in.readString();
    }

    public static final Creator<IMCarInfo> CREATOR = new Creator<IMCarInfo>() {
        @Override
        public IMCarInfo createFromParcel(Parcel in) {
            return new IMCarInfo(in);
        }

        @Override
        public IMCarInfo[] newArray(int size) {
            return new IMCarInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(summaryTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSummaryTips() {
        return summaryTips;
    }

    public void setSummaryTips(String summaryTips) {
        this.summaryTips = summaryTips;
    }
}
