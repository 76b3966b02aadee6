// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// GDTADManager: the SDK manager: its settings and the experiment info of a placement (none without a server).
package com.qq.e.comm.managers;

import com.qq.e.comm.managers.setting.SettingsStore;

import org.json.JSONObject;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private final SettingsStore sm = new SettingsStore();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public SettingsStore getSm() {
        return sm;
    }

    public JSONObject generateExpInfo(String posId, int type, JSONObject extra) {
        return null;
    }
}
