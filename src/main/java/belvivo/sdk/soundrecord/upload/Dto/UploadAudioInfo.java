/*
 * Mutable holder for one upload request, filled by AudioInfoConverter and read by
 * RecordInitializer. RecordInitializer sends orderNo, uid, utype, bizLine, groupId, extraCount and
 * the two times as form fields, and each path in filePathList as a file part.
 */
package belvivo.sdk.soundrecord.upload.Dto;

import java.util.ArrayList;
import java.util.List;

/**
 * What one upload sends: the order and user of the recording, its group and part number, the
 * times, and the local files (uploaded in list order).
 */
public class UploadAudioInfo {
    private String orderNo;
    private String uid;
    private int utype;
    private int bizLine;
    private String groupId;
    /**
     * Sent as the "index" form field.
     */
    private int extraCount;
    private long recordStartTime;
    private long recordEndTime;
    private String scene;
    private String recordType;
    /**
     * Starts empty rather than null, so the converter can add to it without calling the setter.
     */
    private List<String> filePathList = new ArrayList<>();

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public int getBizLine() {
        return bizLine;
    }

    public void setBizLine(int bizLine) {
        this.bizLine = bizLine;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public long getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordEndTime(long recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public List<String> getFilePathList() {
        // Returns the live list, not a copy, so additions through it change this object.
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        // Replaces the list object, so a list obtained earlier from the getter is no longer the
        // one that gets sent.
        this.filePathList = filePathList;
    }

    @Override
    public String toString() {
        // Used in log lines; the times, scene and recordType are left out.
        return "UploadAudioInfo{orderNo=" + orderNo + ", uid=" + uid + ", utype=" + utype + ", groupId=" + groupId
                + ", extraCount=" + extraCount + ", files=" + filePathList + "}";
    }
}
