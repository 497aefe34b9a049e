// Stand-in for the app's backend, face part: whether a face or mask check is due, the check
// parameters, the SMS verify-code fallback, and the face and mask servers' answers. Local only:
// keeps what calls write in static maps and answers from them.
package standin.server;

import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class FaceRoutes {
    /** Face check (10) and mask check (20), as the app's VerifyObject.faceType. */
    static final int FACE = 10;
    static final int MASK = 20;
    static final int ATTEMPTS = 3;
    static final int CODE_WRONG = 1000035;

    /** deviceId + faceType -> attempts left; a passed check removes the entry's need. */
    static final Map<String, Integer> REMAINING = new ConcurrentHashMap<>();
    /** deviceId + faceType of checks passed. */
    static final Map<String, Boolean> PASSED = new ConcurrentHashMap<>();
    /** phone -> verify code sent for the face fallback. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** driverNumber -> faces uploaded. */
    static final Map<String, Integer> FACES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private FaceRoutes() {
    }

    public static void register() {
        BackendServer.handle("cabby-manage/needFaceVerify/1.0", r -> {
            String device = r.param("deviceId");
            List<Map<String, Object>> due = new ArrayList<>();
            for (int type : new int[] {FACE, MASK}) {
                if (!PASSED.containsKey(device + type)) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("faceType", type);
                    int left = REMAINING.getOrDefault(device + type, ATTEMPTS);
                    item.put("remainTimes", left);
                    item.put("verifyType", left > 0 ? 1 : 2);
                    item.put("faceRecognitionType", 2);
                    due.add(item);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("verifyObjectList", due);
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-manage/saveTXFaceVerify/1.0", r -> {
            String key = r.param("deviceId") + r.param("faceType");
            if ("0".equals(r.param("valResult"))) {
                PASSED.put(key, true);
            } else {
                REMAINING.merge(key, ATTEMPTS - 1, (old, unused) -> Math.max(0, old - 1));
            }
            return BackendServer.ok(null);
        });
        BackendServer.handle("cabby-manage/getTXFaceRecognitionParams/1.0", r -> {
            Map<String, Object> data = new HashMap<>();
            String seq = Long.toHexString(RANDOM.nextLong());
            data.put("licence", "local-" + r.param("faceRecognitionType"));
            data.put("externalId", r.param("deviceId"));
            data.put("nonce", seq);
            data.put("sign", Integer.toHexString((r.param("deviceId") + seq).hashCode()));
            data.put("appId", "local");
            data.put("orderNo", "face" + seq);
            data.put("apiVersion", "1.0.0");
            data.put("faceId", seq);
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-manage/sendFaceVerifyCode/1.0", r -> {
            CODES.put(r.param("phone"), String.format(Locale.US, "%04d", RANDOM.nextInt(10000)));
            return BackendServer.ok(null);
        });
        BackendServer.handle("cabby-manage/verifyCodeValid/1.0", r -> {
            String code = CODES.get(r.param("phone"));
            if (code == null || !code.equals(r.param("verifyCode"))) {
                return BackendServer.fail(CODE_WRONG, "验证码错误，请重新输入");
            }
            CODES.remove(r.param("phone"));
            PASSED.put(r.param("deviceId") + r.param("faceType"), true);
            return BackendServer.ok(null);
        });
        BackendServer.handle("face-sdk/checkFaceExist/1.0", r -> {
            Map<String, Object> data = new HashMap<>();
            data.put("faceExist", FACES.containsKey(r.param("driverNumber")));
            return BackendServer.ok(data);
        });
        BackendServer.handle("face-sdk/recognizeFace/1.0", r -> {
            boolean image = isImage(r.param("img"));
            if (image) {
                FACES.merge(r.param("driverNumber"), 1, Integer::sum);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("matchResult", image);
            return BackendServer.ok(data);
        });
        BackendServer.handle("mask-sdk/checkMask/1.0", r -> {
            if (!isImage(r.param("img"))) {
                return BackendServer.fail(5000006, "请正确佩戴口罩");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("wearingStatus", 1);
            data.put("requestSeq", r.param("requestSeq"));
            return BackendServer.ok(data);
        });
    }

    /** Forgets the checks passed and attempts used, for tests that start from a due check. */
    public static void reset() {
        REMAINING.clear();
        PASSED.clear();
    }

    /** The code last sent to this phone for the face fallback, for tests (what the SMS would carry). */
    public static String codeFor(String phone) {
        return CODES.get(phone);
    }

    private static boolean isImage(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return false;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            return options.outWidth > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
