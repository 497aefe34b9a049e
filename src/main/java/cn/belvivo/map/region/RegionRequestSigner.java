/*
 * Builds the signed request parameters used for region queries. buildParams fills a map in a fixed
 * order: the device id, then the timestamp, token and uid, then the app fields, and last a "sign"
 * value computed over everything added before it. sign and buildQueryString both skip empty values
 * and sort keys alphabetically, so the signature and the query string list the same fields in the
 * same order. md5Hex renders the digest as uppercase hex.
 */
package cn.belvivo.map.region;

import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegionRequestSigner {

    public static class SignParams{
        public String key;
        public long timeOffset;
        public String token;
        public String uid;
        public String appVersion;
        public String clientType;
        public String appCode;

        public SignParams(String key, long timeOffset, String token, String uid, String appVersion, String clientType, String appCode) {
            this.key = key;
            this.timeOffset = timeOffset;
            this.token = token;
            this.uid = uid;
            this.appVersion = appVersion;
            this.clientType = clientType;
            this.appCode = appCode;
        }
    }

    /**
     * The call order matters, because addAppFields computes the sign last over the fields already
     * in the map. The returned map also holds "sign" itself.
     */
    public static HashMap<String, String> buildParams(SignParams params){
        HashMap<String, String> paramsMap = new HashMap<>();
        addDeviceId(paramsMap, params);
        addSessionFields(paramsMap, params);
        addAppFields(paramsMap, params);
        return paramsMap;
    }

    private static void addDeviceId(HashMap paramsMap, SignParams params){
        try {
            // If reading the device id throws, the key is left out entirely and the signature is
            // built without it.
            paramsMap.put("deviceId", DeviceUtil.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void addSessionFields(Map<String, String> paramsMap, SignParams params){
        // timeOffset shifts the local clock, for example to match server time. A negative offset
        // moves the timestamp backwards.
        paramsMap.put("timestamp", (System.currentTimeMillis() + params.timeOffset) + "");
        paramsMap.put("token", orEmpty(params.token));
        // Null or empty token and uid become "". sign and buildQueryString then drop them, so they
        // appear in neither the signature nor the URL.
        paramsMap.put("uid", orEmpty(params.uid));
    }

    private static void addAppFields(Map<String, String> paramsMap, SignParams params){
        paramsMap.put("appVersion", orEmpty(params.appVersion));
        paramsMap.put("clientType", orEmpty(params.clientType));
        paramsMap.put("appCode", orEmpty(params.appCode));
        // The sign must be computed after every other field has been added, otherwise later fields
        // would be missing from the signature.
        paramsMap.put("sign", sign(paramsMap, params.key));
    }

    /**
     * Returns null if the digest throws. Otherwise it returns 32 uppercase hex characters, because
     * MD5 produces 16 bytes.
     */
    public static String md5Hex(byte[] data) {
        char[] toDigits = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digest = md.digest();
            int length = digest.length;
            char[] hexChars = new char[(length << 1)];
            int pos = 0;
            for (int index = 0; index < length; index++) {
                int next = pos + 1;
                // The high nibble comes first. The & 15 masks the sign extension: a byte of -85
                // (0xAB) gives 10 and 11, so the output is "AB".
                hexChars[pos] = toDigits[(digest[index] >>> 4) & 15];
                pos = next + 1;
                hexChars[next] = toDigits[digest[index] & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: with {appCode:"x", clientType:"a", uid:""} and key "k", the hashed text is
     * "appCode=x&clientType=a&key=k". The uid entry is dropped because it is empty.
     */
    public static String sign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<>(params.size());

        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                keys.add(entry.getKey());
            }
        }

        // Sorting makes the signed text independent of HashMap iteration order.
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(orEmpty(params.get(k))).append('&');
        }
        // The secret is appended after the trailing '&' as "key=", and it is never part of the
        // map.
        sb.append("key=").append(key);
        return md5Hex(sb.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Uses the same filtering and sorting as sign but leaves out the key. Values are appended as
     * they are, without encoding.
     */
    public static String buildQueryString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.size());

        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                keys.add(entry.getKey());
            }
        }

        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(orEmpty(params.get(k)));
            // Adds '&' between pairs and not after the last one. This works because the keys are
            // unique map keys.
            if(keys.indexOf(k) < keys.size() - 1){
                sb.append('&');
            }
        }
        return sb.toString();
    }

    private static String orEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
