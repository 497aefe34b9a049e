/*
 * Turns an app name into a salted MD5 string through EncryptUtils. Empty input, or any hashing
 * exception, returns the input unchanged.
 */
package cn.belvivo.security_location.crypto;

import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.EncryptUtils;

public class AppNameHasher {


    private static String salt = "YOUR_HASH_SALT";

    public static String hash(String origin){
        if(TextUtils.isEmpty(origin)){
            return origin;
        }

        try {
            return EncryptUtils.encryptMD5ToString(origin,salt);
        }
        catch (Exception e){
            e.printStackTrace();
            return origin;
        }
    }
}
