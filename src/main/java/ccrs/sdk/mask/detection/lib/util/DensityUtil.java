package ccrs.sdk.mask.detection.lib.util;

/** dp to pixels on the device's screen. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        return belvivo.sdk.face.base.util.DensityUtil.dpToPx(dp);
    }
}
