package com.zaltatro.common.config;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.BaseConfigManager;

import com.zaltatro.common.utils.DebugLog;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The switch config ("configmini"): the server's switches and sample parameters that are read
 * before the main config is loaded (start, player, crash and process setup). It holds only what
 * the server sent (ConfigUpdater applies each answer to ConfigManager2 and to this file); every
 * read takes the caller's default when the key is missing. Keys are read by ConfigKey or by name.
 */
public class SwitchConfig extends BaseConfigManager {

    private static final String TAG = "SwitchConfig";
    private static volatile SwitchConfig instance;

    /** Sample keys the app has asked for (recordSampleKey), in order. */
    private final Set<String> sampleKeys = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static SwitchConfig getInstance() {
        if (instance == null) {
            synchronized (SwitchConfig.class) {
                if (instance == null) {
                    instance = new SwitchConfig();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isRemoteOnly() {
        return true;
    }

    @Override
    protected String getCacheDir() {
        return "";
    }

    @Override
    protected String getName() {
        return "configmini";
    }

    @Override
    protected String getTempName() {
        return "configmini.tmp";
    }

    @Override
    protected Context getContext() {
        return AppState.getContext();
    }

    @Override
    protected int getRawResId() {
        return 0;
    }

    private static ConfigKey key(String name) {
        return new ConfigKey(name);
    }

    // ---- reads by name ----

    /** A missing key reads as "" (the callers take the text as it is). */
    public String getString(String name) {
        return getString(key(name), "");
    }

    public String getString(String name, String def) {
        return getString(key(name), def);
    }

    public String getConfig(String name) {
        return getString(key(name));
    }

    public String getConfigValue(String name) {
        return getString(key(name));
    }

    public int getInt(String name) {
        return getInt(key(name));
    }

    public int getInt(String name, int def) {
        return getInt(key(name), def);
    }

    public int getIntValue(String name) {
        return getInt(key(name));
    }

    public int getIntValue(String name, int def) {
        return getInt(key(name), def);
    }

    public int getConfigInt(String name, int def) {
        return getInt(key(name), def);
    }

    public long getLong(String name) {
        return getLong(key(name));
    }

    public long getLong(String name, long def) {
        return getLong(key(name), def);
    }

    public float getFloat(String name) {
        return getFloat(key(name));
    }

    public float getFloat(String name, float def) {
        return getFloat(key(name), def);
    }

    public boolean getBoolean(String name) {
        return getBoolean(key(name));
    }

    public boolean getBoolean(String name, boolean def) {
        return getBoolean(key(name), def);
    }

    public boolean isSwitchOn(String name) {
        return isSwitchOn(key(name));
    }

    public String[] getStringArray(String name) {
        return getStringArray(key(name));
    }

    // ---- sample keys ----

    /**
     * Notes a sample key the app reads to decide a sampling, with its value at that moment.
     */
    public void recordSampleKey(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        sampleKeys.add(name);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "sample key " + name + " = " + getString(key(name)));
        }
    }

    public Set<String> getSampleKeys() {
        synchronized (sampleKeys) {
            return new LinkedHashSet<String>(sampleKeys);
        }
    }
}
