/*
 * Builds a tail-number label from tailNo, falling back to orignFormat when tailNo is null or
 * empty.
 */
package cn.belvivo.smart_common.utils;

import android.text.TextUtils;

public class TailNoFormatter {

    public static String format(String orignFormat, String tailNo){
        String msg = orignFormat;
        if (!TextUtils.isEmpty(tailNo)) {
            try{
                // A tailNo of 123456 gives 尾号3456. Below four characters, substring throws and the
                // whole value is used.
                msg = "尾号" + tailNo.substring(tailNo.length() - 4, tailNo.length());
            }catch (Exception e){
                msg = "尾号" + tailNo;
            }
        }
        return msg;
    }

}
