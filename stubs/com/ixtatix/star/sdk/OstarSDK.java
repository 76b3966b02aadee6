// Stand-in for the Ostar (device id) SDK (com.ixtatix.star.sdk, no registry serves it): without the SDK no device
// ids come: init reports failure, the callback is never called, version and token are empty.
package com.ixtatix.star.sdk;

import android.content.Context;

public class OstarSDK implements IOstarSDK {
    private static final OstarSDK INSTANCE = new OstarSDK();

    private final Strategy strategy = new Strategy() {
        @Override
        public Strategy setUserAgreePrivacy(boolean agree) {
            return this;
        }

        @Override
        public Strategy enableAudit(boolean enable) {
            return this;
        }

        @Override
        public Strategy setOAID(String oaid) {
            return this;
        }
    };

    public static IOstarSDK getInstance(String appKey) {
        return INSTANCE;
    }

    @Override
    public Strategy getStrategy() {
        return strategy;
    }

    @Override
    public IOstarSDK setLogAble(boolean logAble) {
        return this;
    }

    @Override
    public IOstarSDK setChannelID(String channelId) {
        return this;
    }

    @Override
    public IOstarSDK setAppVersion(String appVersion) {
        return this;
    }

    @Override
    public boolean init(Context context) {
        return false;
    }

    @Override
    public void init(Context context, String q16, String q36, IOstarInterface callback) {
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getToken() {
        return "";
    }
}
