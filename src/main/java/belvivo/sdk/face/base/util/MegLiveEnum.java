package belvivo.sdk.face.base.util;

/** The voice prompts of a liveness session. */
public enum MegLiveEnum {
    RIGHT_ON_FACE,
    ALIGN_SCREEN,
    SHAKE_HEAD
}
