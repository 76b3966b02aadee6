/*
 * Keeps a two-way string mapping between widget ids and app ids, plus one data string per app, in
 * a lazily created singleton. Every write ends in putString3, which stores the value in a
 * multi-process MMKV instance and then in the SettingPrefs2 store. Every read ends in getString,
 * which returns the MMKV value when it is non-null and otherwise falls back to SettingPrefs2. A
 * pair is saved as two entries, widget to app and app to widget, and clearing blanks both by
 * writing empty strings instead of removing keys. getInstance and each instance method first
 * return SwordProxy's result when SwordSwitches.switches1 is set and the proxy reports the call as
 * supported.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs2;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WidgetIdStore extends SettingPrefs2 {

    /**
     * Keeps app data apart from pair entries in the one shared key space: data for app id a1 is
     * stored under miniapp_data_a1.
     */
    private static final String PREFIX_APP_DATA = "miniapp_data_";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WidgetIdStore instance;

    /**
     * Multi-process mode lets several processes share this store; it is written before, and read
     * ahead of, the SettingPrefs2 store.
     */
    private MMKV mmkv = MMKV
            .mmkvWithID("MMKV_MINIAPP_WIDGET_ENTREY_KEY", MMKV.MULTI_PROCESS_MODE);

    private WidgetIdStore() {
        super("app_miniapp_utils_WidgetIdMapSP");
    }

    public static WidgetIdStore getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 89726163117578L);
            if (result.isSupported) {
                return (WidgetIdStore) result.result;
            }
        }
        // The outer check skips locking once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second one.
        if (instance == null) {
            synchronized (WidgetIdStore.class) {
                if (instance == null) {
                    instance = new WidgetIdStore();
                }
            }
        }
        return instance;
    }

    /**
     * Writes nothing unless both ids are non-empty; bindPair("w1", "a1") stores w1 -> a1 and a1 ->
     * w1, and a later bind overwrites either entry.
     */
    public void bindPair(String widgetId, String appId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(widgetId, appId, this, 89747637954063L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(widgetId) && !TextUtils.isEmpty(appId)) {
            putString3(widgetId, appId);
            putString3(String.valueOf(appId), widgetId);
        }
    }

    /**
     * Returns the partner of a bound id from either side, or an empty string for a null or empty
     * key, an unbound key or a cleared pair.
     */
    public String getMapping(String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 89764817823755L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            return getString(String.valueOf(key), "");
        }
    }

    public void clearMapping(String key) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(key, this, 89751932921864L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The partner must be read before the key is blanked, because afterwards the second entry
        // could no longer be found.
        String str = getString(key, "");
        putString3(key, "");

        if (!TextUtils.isEmpty(str)) {
            putString3(String.valueOf(str), "");
        }
    }

    public void removeBothWays(String widgetId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(widgetId, this, 89756227889161L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(widgetId)) {
            return;
        }
        String tmp = getString(String.valueOf(widgetId), "");
        putString3(String.valueOf(widgetId), "");
        if (!TextUtils.isEmpty(tmp)) {
            putString3(tmp, "");
        }
    }

    public void setMiniAppData(String appId, String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(appId, data, this, 89739048019469L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String value;
        // TextUtils.isEmpty is true for null, so null and empty data are both saved as an empty
        // string, which getMiniAppData then returns.
        if (TextUtils.isEmpty(data)) {
            value = "";
        } else {
            value = data;
        }
        putString3(PREFIX_APP_DATA + appId, value);
    }

    public String getMiniAppData(String appId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(appId, this, 89743342986766L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(appId)) {
            return "";
        } else {
            return getString(PREFIX_APP_DATA + appId, "");
        }
    }

    /**
     * MMKV failures are reported through DebugLog and do not stop the write; the SettingPrefs2
     * write always follows, and its result is the return value.
     */
    @Override
    public final boolean putString3(String key, String value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 89769112791052L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mmkv != null && !TextUtils.isEmpty(key)) {
            try {
                mmkv.putString(key, value);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return super.putString3(key, value);
    }

    @Override
    public final String getString(String key, @Nullable String defaultValue) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 89773407758349L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty string in MMKV counts as a hit, so a cleared entry reads back empty without
        // consulting SettingPrefs2; only a missing value, an empty key or an MMKV exception falls
        // through to the caller's default path.
        if (mmkv != null && !TextUtils.isEmpty(key)) {
            try {
                String value = mmkv.getString(key, null);
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return super.getString(key, defaultValue);
    }
}
