package ccrs.sdk.mask.detection.lib.util;

import belvivo.sdk.face.base.util.GlUtil;

/** Creates the external (OES) texture the camera preview is drawn into. */
public final class GlUtils {
    private GlUtils() {
    }

    public static int createOesTexture() {
        return GlUtil.createTexture();
    }
}
