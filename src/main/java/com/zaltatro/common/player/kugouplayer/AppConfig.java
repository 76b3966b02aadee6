package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

import java.util.Map;

/**
 * Request signing in the native player library (kugouplayer, loaded by LibraryManager): the
 * encrypted params, machine id code, client time stamp and token that NativeParams hands out.
 * getInstance throws when the library cannot be loaded; NativeParams' callers fall back on it.
 */
public class AppConfig {

    private static AppConfig instance;

    private final Context context;

    private AppConfig(Context context) {
        this.context = context;
    }

    public static synchronized AppConfig getInstance(Context context) throws Exception {
        if (!LibraryManager.loadLibrary()) {
            throw new Exception("kugouplayer library not loaded");
        }
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public native String encryptWithT0(Map<?, ?> params);

    public native String getEncryptText(Object obj);

    public native String getMachineIdCode(Object obj);

    public native String getTimeStamp(Object obj);

    public native String getToken(Object obj);

    public native int setRSAKey(Object obj);

    public native int setToken(Object obj);
}
