package com.belvivo.cccx_sharesdk;

import java.util.EnumMap;
import java.util.Map;

/**
 * App ids and keys of the share platforms, registered by the host app before a client is
 * initialised.
 */
public class ShareFactory {

    private static final Map<FlavourName, PlatformConfig> CONFIGS = new EnumMap<>(FlavourName.class);

    public static void register(FlavourName flavour, PlatformConfig config) {
        CONFIGS.put(flavour, config);
    }

    /**
     * The platform's config; an empty one when the host registered none.
     */
    public static PlatformConfig getFlavor(FlavourName flavour) {
        PlatformConfig config = CONFIGS.get(flavour);
        return config == null ? new PlatformConfig(null, null, null, null) : config;
    }

    public static Object getConfig(FlavourName flavour) {
        return getFlavor(flavour);
    }

    public static class PlatformConfig {
        private final String appId;
        private final String appKey;
        private final String redirectUrl;
        private final String scope;

        public PlatformConfig(String appId, String appKey, String redirectUrl, String scope) {
            this.appId = appId;
            this.appKey = appKey;
            this.redirectUrl = redirectUrl;
            this.scope = scope;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getScope() {
            return scope;
        }
    }
}
