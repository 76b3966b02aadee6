/*
 * Reads and writes the value under "current_sdcard_root" in one SharedPreferences file opened in
 * multi-process mode through a lazily created singleton. The static getSdcardRoot and
 * setSdcardRoot go through getInstance and then the private getString or putString. Those fetch
 * the SharedPreferences again on each call. Each method first offers the call to SwordProxy and
 * returns the proxy's result when it reports the call as supported.
 */
package com.zaltatro.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SharedPreferencesDelegate {

    private final Context context;

    private final String fileName;

    private final int mode;

    /**
     * Created on first use by getInstance, and volatile so other threads see the published
     * instance.
     */
    private static volatile SharedPreferencesDelegate sInstance = null;

    private SharedPreferencesDelegate(final Context context, final String name, final int mode) {
        // Keeps the application context, so the long-lived singleton does not hold on to whichever
        // context was passed in.
        this.context = context.getApplicationContext();
        fileName = name;
        this.mode = mode;
    }

    public static String getSdcardRoot(final String defaultRoot){
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(defaultRoot, null, 462112711987753L);
            if (_sw_proxy_result_.isSupported)
                return (String) _sw_proxy_result_.result;
        }
        // Returns defaultRoot when the key has never been written, and null if the preferences
        // cannot be opened.
        return getInstance().getString("current_sdcard_root", defaultRoot);
    }

    private static SharedPreferencesDelegate getInstance() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(null, 462104122052655L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferencesDelegate) _sw_proxy_result_.result;
        }
        if (sInstance == null) {
            // The file name and mode are fixed, so every caller shares the same file.
            sInstance = new SharedPreferencesDelegate(AppState.getContext(), "kg_mulit_process_prefe", Context.MODE_MULTI_PROCESS);
        }
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 462091237150764L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences) _sw_proxy_result_.result;
        }
        // Null signals an empty file name, and getString and putString both check for it.
        if (TextUtils.isEmpty(fileName)) {
            Log.e("SharedPreferencesDelegate::getSharedPreferences", "error mNameOfFile " + fileName + " mode " + mode);
            return null;
        }
            // Fetched on each call instead of being kept in a field. With MODE_MULTI_PROCESS, this
            // lets the framework reload changes that another process wrote to the file.
            return context.getSharedPreferences(fileName, mode);
    }

    /**
     * <P>Method: getString
     * <P>Comment: 从配置文件中获取字符串的值
     *
     * @param keyOfString  要获取配置文件的Key
     * @param defaultValue 默认返回字符串的值
     * @return 配置文件中对应Key的值
     */
    private String getString(final String keyOfString, final String defaultValue) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(keyOfString, defaultValue, this, 462099827085358L);
            if (_sw_proxy_result_.isSupported)
                return (String) _sw_proxy_result_.result;
        }
        // Starts as null, so when the preferences are unavailable the result is null rather than
        // defaultValue.
        String string = null;
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            string = preferences.getString(keyOfString, defaultValue);
        }
        return string;
    }

    private boolean putString(final String keyOfString, final String value) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(keyOfString, value, this, 462095532118061L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // commit writes synchronously and returns whether the write succeeded, which
            // setSdcardRoot passes back to its caller.
            return preferences.edit().putString(keyOfString, value).commit();
        }
        return false;
    }
    public static boolean setSdcardRoot(final String sdcardRoot){
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(sdcardRoot, null, 462108417020456L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
        // Uses the same key that getSdcardRoot reads. A null root passed to putString removes the
        // entry, after which getSdcardRoot returns its default.
        return getInstance().putString("current_sdcard_root", sdcardRoot);
    }

}
