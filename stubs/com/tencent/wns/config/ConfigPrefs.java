// Stand-in for the config preferences of the Tencent WNS SDK (no registry serves it), moved here from the name the tree
// imported (config.ConfigPrefs) with its ConfigManager: string values the service notes (country id, carrier per
// network) kept in the app's "wns_config" preferences.
package com.tencent.wns.config;

import android.content.Context;

import com.tencent.base.Global;

public class ConfigPrefs {

    public static void put(String key, String value) {
        Global.getSharedPreferences("wns_config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
