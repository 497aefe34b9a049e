package belvivo.sdk.soundrecord.utils;

/**
 * Names of recording groups and files: a group is one recording session of an order, its files
 * are numbered in order, e.g. "123_1700000000000_0.aac".
 */
public class FileNameUtils {

    public static String createGroupId(String orderNo) {
        return orderNo + "_" + TimeUtil.now();
    }

    public static String createFileName(String groupId, int index, boolean aac) {
        return groupId + "_" + index + (aac ? ".aac" : ".mp3");
    }

    /** Directory (below the app's files directory) that holds recordings. */
    public static String getRecordDir() {
        return "sound_record";
    }
}
