package ccrs.sdk.mask.detection.lib.util;

import belvivo.sdk.face.base.util.TextureRenderer;

/** Draws the camera's OES texture over the whole surface, mirrored for the front camera when asked. */
public class OesTextureRenderer extends TextureRenderer {

    public OesTextureRenderer(int textureId, boolean mirror) {
        super(textureId, mirror);
    }
}
