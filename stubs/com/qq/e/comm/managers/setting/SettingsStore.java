// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// SettingsStore: the SDK's server settings; no server sends any, so each read gives its default.
package com.qq.e.comm.managers.setting;

public class SettingsStore {
    public int getInteger(String key, int defaultValue) {
        return defaultValue;
    }

    public String getString(String key) {
        return null;
    }
}
