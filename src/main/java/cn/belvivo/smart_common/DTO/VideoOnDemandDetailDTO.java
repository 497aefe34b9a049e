/*
 * Describes one on-demand video: its ids, names, video and snapshot URLs, and its size. The two
 * ids are primitive longs that read 0 until set, while the strings read null; videoSize is held as
 * text, so no numeric size is computed or checked here.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class VideoOnDemandDetailDTO implements Serializable {
    private String snapshotUrl;
    /**
     * typeId and typeName are stored separately, and nothing keeps them consistent with each
     * other.
     */
    private long typeId;
    private String typeName;
    private long videoId;
    private String videoName;
    private String videoSize;
    private String videoUrl;

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
