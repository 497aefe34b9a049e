/*
 * Plain data holder for one audio file record. It has a no-argument constructor, an all-fields
 * constructor that takes values in field declaration order, and a getter and setter for each
 * private field. Nothing here checks values: status codes, times and positions are stored as
 * given. fileName is a public field outside the constructor and accessors, so it has to be set
 * directly.
 */
package belvivo.sdk.soundrecord.db;

/**
 * One recorded audio file (a row of AUDIO_FILE_INFO, mapped by AudioFileInfoDao). recordStatus:
 * 1 recording, 2 done; audioFileUploadStatus: 0 not uploaded, 1 uploading, 2 uploaded.
 * fileName is kept in memory only.
 */
public class AudioFileInfo {
    /**
     * Boxed Long, so unlike the other numeric fields it can be null, and getId can return null.
     */
    private Long id;
    private String groupid;
    private String orderNo;
    /**
     * Its getter is named getGroupTask, not isGroupTask.
     */
    private boolean groupTask;
    private String uid;
    private int utype;
    private String audioFilePath;
    /**
     * Left at 0 by the no-argument constructor, which is the not-uploaded code listed above.
     */
    private int audioFileUploadStatus;
    /**
     * Both times stay 0 after the no-argument constructor until set, and nothing checks that the
     * end time is not before the start time.
     */
    private long recordStartTime;
    private long recordEndTime;
    private int bizLine;
    private int uploadIndex;
    /**
     * Kept as text; Constants.INITIAL_POSITION is "0", but the no-argument constructor leaves this
     * null, so callers must set it themselves.
     */
    private String position;
    /**
     * After the no-argument constructor this is 0, which is neither of the listed codes 1 and 2
     * until a setter runs.
     */
    private int recordStatus;
    private String extra;
    private int extraCount;
    private String scene;
    private String recordType;

    /**
     * Public and set by neither constructor; only toString reads it here.
     */
    public String fileName;

    public AudioFileInfo() {
    }

    /**
     * Takes 18 arguments in field declaration order, without fileName. Several neighbouring
     * parameters share a type, for example groupid and orderNo, so swapped arguments still
     * compile.
     */
    public AudioFileInfo(Long id, String groupid, String orderNo, boolean groupTask, String uid, int utype, String audioFilePath, int audioFileUploadStatus, long recordStartTime, long recordEndTime, int bizLine, int uploadIndex, String position, int recordStatus, String extra, int extraCount, String scene, String recordType) {
        this.id = id;
        this.groupid = groupid;
        this.orderNo = orderNo;
        this.groupTask = groupTask;
        this.uid = uid;
        this.utype = utype;
        this.audioFilePath = audioFilePath;
        this.audioFileUploadStatus = audioFileUploadStatus;
        this.recordStartTime = recordStartTime;
        this.recordEndTime = recordEndTime;
        this.bizLine = bizLine;
        this.uploadIndex = uploadIndex;
        this.position = position;
        this.recordStatus = recordStatus;
        this.extra = extra;
        this.extraCount = extraCount;
        this.scene = scene;
        this.recordType = recordType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean getGroupTask() {
        return groupTask;
    }

    public void setGroupTask(boolean groupTask) {
        this.groupTask = groupTask;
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

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public int getAudioFileUploadStatus() {
        return audioFileUploadStatus;
    }

    public void setAudioFileUploadStatus(int audioFileUploadStatus) {
        this.audioFileUploadStatus = audioFileUploadStatus;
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

    public int getBizLine() {
        return bizLine;
    }

    public void setBizLine(int bizLine) {
        this.bizLine = bizLine;
    }

    public int getUploadIndex() {
        return uploadIndex;
    }

    public void setUploadIndex(int uploadIndex) {
        this.uploadIndex = uploadIndex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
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

    @Override
    public String toString() {
        // Prints every field including fileName; strings are not quoted, so a null value and the
        // text "null" look the same.
        return "AudioFileInfo{" +
                "id=" + id +
                ", groupid=" + groupid +
                ", orderNo=" + orderNo +
                ", groupTask=" + groupTask +
                ", uid=" + uid +
                ", utype=" + utype +
                ", audioFilePath=" + audioFilePath +
                ", audioFileUploadStatus=" + audioFileUploadStatus +
                ", recordStartTime=" + recordStartTime +
                ", recordEndTime=" + recordEndTime +
                ", bizLine=" + bizLine +
                ", uploadIndex=" + uploadIndex +
                ", position=" + position +
                ", recordStatus=" + recordStatus +
                ", extra=" + extra +
                ", extraCount=" + extraCount +
                ", scene=" + scene +
                ", recordType=" + recordType +
                ", fileName=" + fileName + "}";
    }
}
