// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the plugin base the app's and the SDK's plugins extend (enable/disable/destroy/updateConfig/pluginName; init, isSupport, onForeground hooks).
package com.lordaren.ixvato.lib.base.plugin;

import android.app.Application;

import org.json.JSONObject;

import java.util.List;

public abstract class Plugin {

    /** Starts the plugin; the answer lists the config ids it needs (null: none). */
    public abstract List<String> enable();

    public abstract void disable();

    public abstract void destroy();

    public abstract void updateConfig(JSONObject config);

    public abstract String pluginName();

    public void init(Application app) {
    }

    public boolean isSupport() {
        return true;
    }

    public void onForeground(boolean isForeground) {
    }
}
