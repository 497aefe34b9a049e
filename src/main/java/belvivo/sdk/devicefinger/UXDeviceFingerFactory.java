/*
 * Creates a DeviceFinger through a fluent builder. The builder collects the provider, the context
 * and a release flag. build fills in defaults (CommonUtil's context and SZLM) and hands off to
 * SzlmFingerFactory.
 */
package belvivo.sdk.devicefinger;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.devicefinger.api.DeviceFinger;
import belvivo.sdk.devicefinger.szlm.SzlmFingerFactory;

public class UXDeviceFingerFactory {

    public enum FingerProvider {
        SZLM
    }

    public static class Builder {

        private FingerProvider mProvider;
        private Context mContext;
        /**
         * Stays false unless setRelease is called.
         */
        private boolean mIsRelease;

        /**
         * 设置指纹提供者，默认使用SZLM
         */
        public Builder setProvider(FingerProvider provider) {
            mProvider = provider;
            return this;
        }

        /**
         * 设置Context，默认使用CommonUtil.getContext()
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        /**
         * 是否是线上环境
         */
        public Builder setRelease(boolean isRelease) {
            mIsRelease = isRelease;
            return this;
        }

        public DeviceFinger build() {
            // Defaults are written back into the builder's fields, so a later build on the same
            // builder reuses them.
            if (mContext == null) {
                mContext = CommonUtil.getContext();
            }

            if (mProvider == null) {
                mProvider = FingerProvider.SZLM;
            }

            // finger would stay null for a provider with no branch here. SZLM is the only enum
            // value and is the default, so this method always calls SzlmFingerFactory.
            DeviceFinger finger = null;
            if (mProvider == FingerProvider.SZLM) {
                finger = SzlmFingerFactory.create(mContext, mIsRelease);
            }
            return finger;
        }

    }


}
