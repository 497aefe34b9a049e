package ccrs.sdk.mask.detection.lib.check.bean;

/** The server's answer to a mask photo: wearingStatus 1 means a mask is worn. */
public class MaskDetectionResult {
    public int wearingStatus;
    public String requestSeq;
}
