package belvivo.sdk.face.base.check.bean;

/** The server's answer to the face-exist check. */
public class FaceExist {
    public boolean faceExist;

    public boolean isFaceExist() {
        return faceExist;
    }

    public void setFaceExist(boolean faceExist) {
        this.faceExist = faceExist;
    }
}
