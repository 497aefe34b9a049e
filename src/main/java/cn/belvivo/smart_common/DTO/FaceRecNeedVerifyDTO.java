/*
 * Pairs a driver number with a list of VerifyObject entries, each made of four public int fields,
 * with no accessors or logic.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

//人脸识别 是否需要验证
public class FaceRecNeedVerifyDTO implements Serializable{
    public long driverNo;
    public List<VerifyObject> verifyObjectList;

    public static class VerifyObject implements Serializable {
        public int verifyType;
        public int faceRecognitionType;
        public int remainTimes;

        public int faceType;
    }

}
