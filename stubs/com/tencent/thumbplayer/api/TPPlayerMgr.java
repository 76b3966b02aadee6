// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): the
// SDK-wide settings. No native SDK is here: the settings are kept and the log listener is held; the
// device-less player (TPPlayerFactory) writes no log through it.
package com.tencent.thumbplayer.api;

import android.content.Context;

public final class TPPlayerMgr {
    public interface OnLogListener {
        int e(String tag, String msg);

        int i(String tag, String msg);

        int d(String tag, String msg);

        int w(String tag, String msg);

        int v(String tag, String msg);
    }

    private static Context appContext;
    private static String guid;
    private static int platform;
    private static boolean proxyEnable;
    private static int proxyServiceType;
    private static OnLogListener logListener;

    private TPPlayerMgr() {
    }

    public static synchronized void initSdk(Context context, String guid, int platform) {
        appContext = context == null ? null : context.getApplicationContext();
        TPPlayerMgr.guid = guid;
        TPPlayerMgr.platform = platform;
    }

    public static synchronized void setProxyEnable(boolean enable) {
        proxyEnable = enable;
    }

    public static synchronized void setProxyServiceType(int serviceType) {
        proxyServiceType = serviceType;
    }

    public static synchronized void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }
}
