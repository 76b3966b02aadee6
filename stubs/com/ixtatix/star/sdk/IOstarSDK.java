// Stand-in for the Ostar (device id) SDK (com.ixtatix.star.sdk, no registry serves it): the calls QimeiModel makes.
package com.ixtatix.star.sdk;

import android.content.Context;

public interface IOstarSDK {
    Strategy getStrategy();

    IOstarSDK setLogAble(boolean logAble);

    IOstarSDK setChannelID(String channelId);

    IOstarSDK setAppVersion(String appVersion);

    boolean init(Context context);

    void init(Context context, String q16, String q36, IOstarInterface callback);

    String getSdkVersion();

    String getToken();

    /** The SDK's privacy and audit options. */
    interface Strategy {
        Strategy setUserAgreePrivacy(boolean agree);

        Strategy enableAudit(boolean enable);

        Strategy setOAID(String oaid);
    }
}
