/*
 * Keeps remotely delivered config values in two multi-process MMKV stores. One maps key names to
 * string values and also holds the app version code of the last update; the other is a whitelist
 * of which keys not prefixed realtime may be written and read. applyServerConfig works under a
 * shared lock: it clears values left by another version, rebuilds the emergency part of the
 * whitelist from a pipe-separated list, then stores each incoming key through updateValue.
 * getConfig returns nothing while a version mismatch is recorded, enforces the whitelist and
 * caches the ConfigValue objects it builds. A broadcast receiver turns update broadcasts into a
 * sticky EventBus event.
 */
package app.realtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.mmkv.MMKV;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RealtimeConfig {

    private static final String MMKV_REALTIME_ID_CONFIGVALUE =  "MMKV_REALTIME_ID_CONFIGVALUE";
    private static final String MMKV_REALTIME_ID_UPDATABLE = "MMKV_REALTIME_ID_UPDATABLE";
    /**
     * Stored inside configValueStore itself, so clear() on that store erases it too, and it then
     * reads back as 0.
     */
    private static final String KEY_UPDATE_FOR_VERSION = "key.app.version.of.last.update_"; // 记录上次更新配置时的版本号
    /**
     * 单例
     */
    private static volatile RealtimeConfig instance = null;

    /**
     * Stays null if MMKV creation threw in the constructor.
     */
    private MMKV configValueStore;

    /**
     * Whitelist: an int of 1 under a key name makes a non-realtime key readable, and any entry at
     * all lets updateValue write that key.
     */
    private MMKV updatableStore;

    /**
     * 缓存的配置值
     */
    private Map<String, ConfigValue> cachedConfigs = new ConcurrentHashMap<>();


    /**
     * Names the config value holding the pipe-separated emergency key list. The same literal
     * serves as the CommonSettingPrefs key for the previously applied list.
     */
    public static final ConfigKey emergencyConfigKey = new ConfigKey("listen.param.emergency_configkey_list");;

    /**
     * 配置更新广播接受者
     */
    private BroadcastReceiver updateReceiver = null;

    /**
     * Three states: null until getConfig first computes it, true blocks every getConfig call, and
     * false allows reads. It is set to false whenever a version change clears the values.
     */
    private Boolean versionMismatch = null;

    /**
     * Guards the clear-and-apply sequences, so clearOnVersionChange and applyServerConfig cannot
     * interleave.
     */
    private final Object lock = new Object();

    /**
     * 单例实现
     *
     * @return
     */
    public static RealtimeConfig getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (RealtimeConfig.class) {
                if (instance == null) {
                    instance = new RealtimeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 私有的构造函数
     */
    private RealtimeConfig() {
        // Both stores use multi-process mode, so every process of the app sees the same values. If
        // MMKV throws IllegalStateException, the failure is reported and the stores stay null.
        try {
            configValueStore = MMKV.mmkvWithID(MMKV_REALTIME_ID_CONFIGVALUE, MMKV.MULTI_PROCESS_MODE);
            updatableStore = MMKV.mmkvWithID(MMKV_REALTIME_ID_UPDATABLE, MMKV.MULTI_PROCESS_MODE);
        } catch (IllegalStateException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Copies the current emergency key list from ConfigManager2 into CommonSettingPrefs on an io
     * thread. That is where applyServerConfig reads the old list whose keys it removes from the
     * whitelist.
     */
    public static void saveEmergencyConfigKeys() {
        Observable.just(null).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {

            @Override
            public void call(Object o) {
                if (DebugLog.anyLogEnabled) {
                    // The main-thread check and the log run only when logging is on, and they
                    // never stop the write.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        ErrorReporter.reportError("Please do not run on Main Thread.");
                    }
                    DebugLog.logDebugPair("log.test.realtime", "Emergency List: " + ConfigManager2.getInstance().getString(emergencyConfigKey));
                }
                CommonSettingPrefs.getInstance().putString("listen.param.emergency_configkey_list", ConfigManager2.getInstance().getString(emergencyConfigKey));
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {

                DebugLog.reportException(throwable);
            }
        });
    }

    /**
     * On an io thread and under the lock, clears the stored values when the recorded update
     * version differs from the current version code, and sets versionMismatch to false. It does
     * not write the new version, so the recorded version reads 0 afterwards.
     */
    public void clearOnVersionChange() {

        Observable.just(null).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {

            @Override
            public void call(Object o) {
                synchronized (lock) {
                    if (configValueStore == null) {
                        return;
                    }
                    int lastConfigDisappearedOnVersion = configValueStore.getInt(KEY_UPDATE_FOR_VERSION, 0);
                    if (lastConfigDisappearedOnVersion != SystemUtils.getVersionCode(AppState.getContext())) { // 版本变化了
                        configValueStore.clear();
                        versionMismatch = false;
                    }
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {

                DebugLog.reportException(throwable);
            }
        });
    }

    /**
     * 读取配置接口
     *
     * @param key
     * @return
     */
    public ConfigValue getConfig(ConfigKey key) {
        // The mismatch is computed once, lazily. The last update version, which defaults to 0 when
        // never written, is compared with the current version code; 0 against 5, for example,
        // gives true. Later calls reuse that result until a clear sets it to false.
        if (versionMismatch == null && updatableStore != null) {
            // Get the version of the last update from key-value storage.
            int lastConfigDisappearedOnVersion = configValueStore.getInt(KEY_UPDATE_FOR_VERSION, 0);
            versionMismatch = lastConfigDisappearedOnVersion != SystemUtils.getVersionCode(AppState.getContext());
        }
        if (versionMismatch != null && versionMismatch) {
            // 版本号不一致，不返回配置
            return null;
        }
        // A null key or an empty name returns null.
        if (key != null && !TextUtils.isEmpty(key.name)) {
            // keys starting with realtime don't need whitelist
            if (!key.name.startsWith("realtime") && updatableStore != null) {
                int allowed = updatableStore.getInt(key.name, 0);
                if (allowed != 1) return null; // not in whitelist.
            }

            if (!TextUtils.isEmpty(key.name) && configValueStore != null) {
                String configVal = configValueStore.getString(key.name, null);
                if (configVal == null) {
                    return null; // no value stored yet, return null.
                }

                // The cache key pairs the name with the raw stored string. A changed value
                // therefore yields a fresh ConfigValue, while an unchanged one reuses the cached
                // object; entries for old values are not removed.
                String cacheKey = key.name + "_" + configVal;
                ConfigValue cacheValue = cachedConfigs.get(cacheKey);
                if (cacheValue != null) {
                    return cacheValue;
                }
                cacheValue = new ConfigValue(configVal);
                cachedConfigs.put(cacheKey, cacheValue);

                if (DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("log.test.realtime", "Get2(" + key.name + "->" + cacheValue.getValue() + ") In Process:" + AppState.getProcessName());
                }
                return cacheValue;
            }
        }
        return null;
    }

    /**
     * 注册广播接受者
     */
    public void registerReceiver() {
        // Created and registered only once; repeated calls do nothing until unregisterReceiver
        // clears the field.
        if (updateReceiver == null) {
            updateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.zaltatro.android.support_service_config_updated".equals(action)) {
                        // 通知发生了更新
                        ConfigUpdatedEvent event = new ConfigUpdatedEvent();
                        // Sticky posting keeps the last event for subscribers that register after
                        // the broadcast.
                        EventBus.getDefault().postSticky(event);
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.support_service_config_updated");
            BroadcastUtils.registerAllReceivers(updateReceiver, filter);
        }
    }

    /**
     * 可以扩展到注册新的的key
     *
     * @param key
     */
    public void registerKey(ConfigKey key) {
        // Whitelists a key with 1 only if it has no entry yet, leaving any existing entry as it
        // is. Replacing the emergency list in applyServerConfig can still remove such a key.
        if (key == null) {
            return;
        }
        if (!TextUtils.isEmpty(key.name) && updatableStore != null) {
            if (!updatableStore.contains(key.name)) {
                updatableStore.putInt(key.name, 1);
            }
        }
    }

    /**
     * 注销广播接受者
     */
    public void unregisterReceiver() {
        // Nulling the field lets registerReceiver create and register a new receiver later.
        if (updateReceiver != null) {
            BroadcastUtils.unregisterAllReceivers(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * 更新配置
     *
     * @param key
     * @param value
     */
    public boolean updateValue(String key, String value) {
        // Rejects empty keys and stores a null value as "". Keys prefixed realtime are always
        // written; others are written only if updatableStore holds any entry for them, whatever
        // its value. The return value tells whether a write happened.
        if (TextUtils.isEmpty(key)) return false;
        if (value == null) value = "";

        if (DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("log.test.realtime", "Update(" + key + "->" + value + ") In Process:" + AppState.getProcessName());
        }

        if (key.startsWith("realtime") && configValueStore != null) {
            configValueStore.putString(key, value);
            return true;
        } else if (configValueStore != null && updatableStore != null && updatableStore.contains(key)) {
            configValueStore.putString(key, value);
            return true;
        }
        return false;
    }

    /**
     * Applies one server payload under the lock and returns true if any value was stored. In that
     * case the current version code is recorded, so getConfig no longer treats the values as
     * belonging to another version.
     */
    public boolean applyServerConfig(JSONObject configs){
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RealtimeConf.EM", "服务端下发了：" + (configs == null ? "空内容" : configs.toString()));
            // 打印配置key
            java.util.Iterator<String> keys = configs == null ? null : configs.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        DebugLog.logDebugPair("RealtimeConf.KV", "key:" + key + ", value:" + configs.optString(key));
                    }
                }
            }
            // Use on the main thread is only reported, and only when logging is on; the update
            // still goes ahead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ErrorReporter.reportError("It is not allowed to update config on maim-thread");
                KGUncaughtHandler.sendCrashToBugTree(new IllegalThreadStateException("It is not allowed to update config on maim-thread"));
            }
        }
        synchronized (lock) {
            if (configs == null) {
                return false;
            }
            // 先检查版本号，版本变化时清空上次下发的配置
            if (configValueStore != null) {
                // Values stored under a different version code are dropped before the new payload
                // is written.
                int lastConfigDisappearedOnVersion = configValueStore.getInt(KEY_UPDATE_FOR_VERSION, 0);
                int curVersion = SystemUtils.getVersionCode(AppState.getContext());
                if (lastConfigDisappearedOnVersion != curVersion) { // 版本变化了
                    configValueStore.clear();
                    versionMismatch = false;
                }
            }
            boolean valueChanged = false;


            // Reads the previously applied emergency list before the payload overwrites it, so its
            // keys can be removed below.
            String keySet = CommonSettingPrefs.getInstance().getString("listen.param.emergency_configkey_list", "");
            String newKeySet = null;
            if (configs.has("listen.param.emergency_configkey_list")) {
                newKeySet = configs.optString("listen.param.emergency_configkey_list");
                CommonSettingPrefs.getInstance().putString("listen.param.emergency_configkey_list", newKeySet == null ? "" : newKeySet);
            }


            // Only a payload carrying the list replaces the emergency whitelist: every old key is
            // removed, then every new one is set to 1. With old a|b and new b|c, a and b are
            // removed and then b and c added, leaving b and c. An empty new list only removes.
            if (newKeySet != null) {
                // 删除老key
                if (!TextUtils.isEmpty(keySet)) {
                    String[] toBeDeleted = keySet.split("\\|");
                    if (toBeDeleted != null && toBeDeleted.length > 0) {
                        for (int i = 0; i < toBeDeleted.length; i++) {
                            if (!TextUtils.isEmpty(toBeDeleted[i])) {
                                updatableStore.remove(toBeDeleted[i]);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("RealtimeConf.EM", "删除:" + toBeDeleted[i]);
                                }
                            }
                        }
                    }
                }
                // 添加新key
                if (!newKeySet.isEmpty()) {
                    String[] toBeUpdated = newKeySet.split("\\|");
                    if (toBeUpdated != null && toBeUpdated.length > 0) {
                        for (int i = 0; i < toBeUpdated.length; i++) {
                            if (!TextUtils.isEmpty(toBeUpdated[i])) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("log.test.realtime", "Emergency Key register: " + toBeUpdated[i]);
                                }
                                updatableStore.putInt(toBeUpdated[i], 1);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("RealtimeConf.EM", "新加:" + toBeUpdated[i]);
                                }
                            }
                        }
                    }
                }
            }

            // Every non-empty payload key, the emergency list key included, goes through
            // updateValue. It is stored only if it is prefixed realtime or present in the
            // whitelist.
            java.util.Iterator<String> keys = configs.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (TextUtils.isEmpty(key)) continue;
                    if (updateValue(key, configs.optString(key))) {
                        valueChanged = true;
                    }
                }
            }

            // A failure while writing the version is swallowed and does not change the result.
            if (valueChanged) {
                try {
                    if (configValueStore != null) configValueStore.putInt(KEY_UPDATE_FOR_VERSION, SystemUtils.getVersionCode(AppState.getContext()));
                } catch (Exception e) {

                }
            }
            return valueChanged;
        }
    }
}
