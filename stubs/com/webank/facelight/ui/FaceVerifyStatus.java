// Stand-in for the outside cloud face-verification SDK: the liveness modes the app can ask for.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        REFLECTION,
        ACT,
        NUM
    }
}
