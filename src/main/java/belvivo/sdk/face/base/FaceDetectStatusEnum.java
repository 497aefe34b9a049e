package belvivo.sdk.face.base;

/**
 * How far a frame got in a liveness session: the face area, the liveness check or the face itself.
 * A timeout reports the error of the furthest stage reached.
 */
public enum FaceDetectStatusEnum {
    DETECT_FACE_AREA_FAIL_ERROR,
    DETECT_LIVENESS_FAIL_ERROR,
    DETECT_FACE_FAIL_ERROR
}
