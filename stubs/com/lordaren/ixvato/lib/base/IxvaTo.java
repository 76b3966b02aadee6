// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): IxvaTo core: keeps the identity settings and the plugins built in; start() initialises and enables each plugin that supports this device (no monitor service, nothing is uploaded).
package com.lordaren.ixvato.lib.base;

import android.app.Application;

import com.lordaren.ixvato.lib.base.api.IIxvaToLog;
import com.lordaren.ixvato.lib.base.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class IxvaTo {
    private static volatile IxvaTo instance = new IxvaTo(null, null, false, new ArrayList<Plugin>());

    public static String deviceModel;
    public static String userId;
    public static String deviceId;
    public static String rdmUuid;
    public static String appVersion;
    public static boolean is64Bit;
    public static ExecutorService executorService;
    public static IIxvaToLog logDelegate;

    private final Application app;
    private final String appId;
    private final boolean debug;
    private final List<Plugin> plugins;
    private boolean started;

    private IxvaTo(Application app, String appId, boolean debug, List<Plugin> plugins) {
        this.app = app;
        this.appId = appId;
        this.debug = debug;
        this.plugins = plugins;
    }

    public static void setDeviceModel(String model) { deviceModel = model; }
    public static void setUserId(String id) { userId = id; }
    public static void setDeviceId(String id) { deviceId = id; }
    public static void setRdmUuid(String uuid) { rdmUuid = uuid; }
    public static void setAppVersion(String version) { appVersion = version; }
    public static void setIs64Bit(boolean value) { is64Bit = value; }
    public static void setExecutorService(ExecutorService service) { executorService = service; }
    public static void setLogDelegate(IIxvaToLog delegate) { logDelegate = delegate; }

    public static void init(IxvaTo ixvaTo) {
        if (ixvaTo != null) {
            instance = ixvaTo;
        }
    }

    public static IxvaTo with() {
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (Plugin plugin : plugins) {
            if (plugin.isSupport()) {
                if (app != null) {
                    plugin.init(app);
                }
                plugin.enable();
            }
        }
    }

    public static class Builder {
        private final Application app;
        private final String appId;
        private boolean debug;
        private final List<Plugin> plugins = new ArrayList<>();

        public Builder(Application app, String appId) {
            this.app = app;
            this.appId = appId;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder addPlugin(Plugin plugin) {
            if (plugin != null) {
                plugins.add(plugin);
            }
            return this;
        }

        public IxvaTo build() {
            return new IxvaTo(app, appId, debug, new ArrayList<>(plugins));
        }
    }
}
