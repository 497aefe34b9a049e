/*
 * Decides which backend environment configuration the app runs against and keeps it in static
 * fields. init must run first, and it does its work only once. It loads the bundled env.json list.
 * For the Online build type it takes the release entry. Otherwise it loads a second list (the
 * env_cache string, else the data field of the test_env.json asset) and restores the stored
 * select_env choice or falls back to a default. The getters expose the result, and selectEnv only
 * persists a new choice for a later init to pick up.
 */
package belvivo.sdk.env.cache;

import android.content.Context;
import android.text.TextUtils;

import belvivo.sdk.env.Dto.EnvConfigDto;
import belvivo.sdk.env.util.AssetUtils;
import belvivo.sdk.env.util.CacheUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class EnvManager {
    private static EnvConfigDto currentEnv;
    /**
     * Extra environments from the env_cache string or test_env.json. This is null when neither
     * yields a list, and it is never loaded for the Online build type.
     */
    private static List<EnvConfigDto> cachedEnvList;
    /**
     * Parsed from env.json. init throws when it is null or empty, so later lookups can index its
     * first entry.
     */
    private static List<EnvConfigDto> envList;
    private static boolean initialized;
    private static String envType;
    private static Context appContext;


    /**
     * Stores env as JSON under select_env and its name under select_env_name, but leaves
     * currentEnv unchanged, because init reads select_env only on its single run. Throws if init
     * has not run, otherwise always returns true.
     */
    public static boolean selectEnv(EnvConfigDto env) {
        if (!initialized) {
            throw new RuntimeException("需要在调用该方法之前调用 init 初始化");
        }
        CacheUtils.putString(appContext, "select_env", JSON.toJSONString(env));
        CacheUtils.putString(appContext, "select_env_name", env.getEnvName());
        return true;
    }

    public static EnvConfigDto getCurrentEnv() {
        return currentEnv;
    }

    public static List<EnvConfigDto> getCachedEnvList() {
        return cachedEnvList;
    }

    public static List<EnvConfigDto> getEnvList() {
        return envList;
    }

    public static void init(Context context, String envType, String buildTime, String versionCode, int hostOverride) {
        if (context == null) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        // The choice below starts from no environment, as in a new process.
        currentEnv = null;
        cachedEnvList = null;
        appContext = context.getApplicationContext();
        EnvManager.envType = envType;
        envList = loadLocalEnvs(context);
        if (envList == null || envList.size() == 0) {
            throw new RuntimeException("本地环境配置文件解析错误");
        }
        // the online build always uses the release entry of env.json
        if ("Online".equals(envType)) {
            // Every release entry is visited without a break, so if env.json marks several as
            // release the last one wins.
            for (EnvConfigDto env : envList) {
                if (env.isRelease()) {
                    currentEnv = env;
                }
            }
            if (currentEnv == null) {
                throw new RuntimeException("本地环境配置文件没有线上环境");
            }
            // Returning here skips both the cached list and any stored selection, so the Online
            // build type cannot be switched.
            return;
        }
        String cacheLocal = CacheUtils.getString(appContext, "env_cache");
        if (TextUtils.isEmpty(cacheLocal)) {
            String testEnvJson = AssetUtils.readAsset(appContext, "test_env.json");
            if (!TextUtils.isEmpty(testEnvJson)) {
                testEnvJson = JSON.parseObject(testEnvJson).getString("data");
                try {
                    cachedEnvList = JSON.parseArray(testEnvJson, EnvConfigDto.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                cachedEnvList = JSON.parseArray(cacheLocal, EnvConfigDto.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String selectEnv = CacheUtils.getString(appContext, "select_env");
        if (TextUtils.isEmpty(selectEnv)) {
            chooseDefaultEnv();
        } else {
            try {
                EnvConfigDto selectDto = JSON.parseObject(selectEnv, EnvConfigDto.class);
                restoreSelectedEnv(selectDto);
            } catch (Exception e) {
                e.printStackTrace();
                chooseDefaultEnv();
            }
        }
    }

    private static List<EnvConfigDto> loadLocalEnvs(Context context) {
        String localEnv = AssetUtils.readAsset(context, "env.json");
        if (TextUtils.isEmpty(localEnv)) {
            return null;
        }
        try {
            return JSON.parseArray(localEnv, EnvConfigDto.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the stored selection by envName, first in envList and then in cachedEnvList. A null
     * selection or no match throws, which init catches to fall back to chooseDefaultEnv.
     */
    private static void restoreSelectedEnv(EnvConfigDto selectDto) throws Exception {
        if (selectDto == null) {
            throw new Exception();
        }
        for (int i = 0; i < envList.size(); i++) {
            if (envList.get(i).getEnvName().equals(selectDto.getEnvName())) {
                currentEnv = envList.get(i);
                break;
            }
        }
        if (currentEnv == null) {
            if (cachedEnvList != null && cachedEnvList.size() > 0) {
                for (EnvConfigDto env : cachedEnvList) {
                    if (env.getEnvName().equals(selectDto.getEnvName())) {
                        currentEnv = env;
                        break;
                    }
                }
            }
        }
        if (currentEnv == null) {
            throw new Exception();
        }
    }

    /**
     * Picks in this order: the envList entry named like envType, the cachedEnvList entry of that
     * name, the first cached entry, then the first envList entry. With envType Test, env.json
     * holding Dev and Online, and a cache of QA1 and QA2, the result is QA1. The pick is then
     * stored as select_env, so the next init restores it instead of choosing again.
     */
    private static void chooseDefaultEnv() {
        for (int i = 0; i < envList.size(); i++) {
            if (envList.get(i).getEnvName().equals(envType)) {
                currentEnv = envList.get(i);
                break;
            }
        }
        if (currentEnv == null) {
            if (cachedEnvList != null && cachedEnvList.size() > 0) {
                for (EnvConfigDto env : cachedEnvList) {
                    if (env.getEnvName().equals(envType)) {
                        currentEnv = env;
                        break;
                    }
                }
            }
        }
        if (currentEnv == null) {
            if (cachedEnvList != null && cachedEnvList.size() > 0) {
                currentEnv = cachedEnvList.get(0);
            }
        }
        if (currentEnv == null) {
            currentEnv = envList.get(0);
        }
        CacheUtils.putString(appContext, "select_env", JSON.toJSONString(currentEnv));
    }
}
