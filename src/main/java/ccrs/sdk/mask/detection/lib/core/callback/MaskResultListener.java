package ccrs.sdk.mask.detection.lib.core.callback;

import ccrs.sdk.mask.detection.lib.check.bean.MaskDetectionResult;

/** The mask check's result, or its failure code and message. */
public interface MaskResultListener {
    void onResult(MaskDetectionResult result);

    void onError(int code, String message);
}
