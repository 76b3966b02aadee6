/*
 * Serves the main config store as a lazily created singleton. Its lookups, through findConfig,
 * take a RealtimeConfig value first, then this store's own value from the compressed raw resource
 * and its cache, then KgConfigManager's value when that one is missing or empty. getBoolean and
 * getStringByName are typed helpers over the same data. Creating or fetching the instance on the
 * main thread of the foreground process, before the UI is visible, only logs warnings and does not
 * block.
 */
package app.realtime;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.android.app.boot.fast.IBootMagicBox;
import com.zaltatro.common.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import device.info.DeviceInfo2;

public class ConfigManager2 extends BaseConfigManager {
    private static final int compressResId = R.raw.config_compress;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ConfigManager2 instance = null;
    private ConfigValue sampleConfig = null;

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            if (DebugLog.getReportLogEnabled()
                    && AppState.isForeProcess()
                    && (SystemUtils.isOnMainThread() && DebugLog.anyLogEnabled)) {
                DebugLog.logErrorPair("mkane-", "KGConfigManager == null on main thread.");
            }
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    if (DebugLog.getReportLogEnabled()
                            && AppState.isForeProcess()
                            && (SystemUtils.isOnMainThread() && DebugLog.anyLogEnabled)) {
                        DebugLog.logErrorPair("mkane-", "New KGConfigManager's instance on main thread!!!");
                    }
                    instance = new ConfigManager2();
                }
            }
        }
        if (DebugLog.anyLogEnabled
                && !IBootMagicBox.getInstance().isUiVisible()
                && Looper.getMainLooper() == Looper.myLooper()
                && AppState.isForeProcess()) {
            DebugLog.logError("界面可见前的config，请使用KGConfigManagerMini，将key配置在configminikey 文件即可");
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        return SystemUtils.isVersionChanged(AppState.getContext()) || SettingPrefs.getInstance().isCover();
    }

    @Override
    public boolean isRemoteOnly() {
        return false;
    }

    public boolean getBoolean(ConfigKey name, boolean def) {
        try {
            String v = getString(name);
            // Null or empty text gives def. Otherwise only "true" in any case or "1" gives true,
            // so "TRUE" is true while "yes" or "0" is false. Any exception from the lookup also
            // gives def.
            return TextUtils.isEmpty(v) ? def : "true".equalsIgnoreCase(v) || "1".equals(v);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public String getStringByName(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() == 0) {
            return "";
        }
        // Null and empty names return an empty string, but a name with no stored value can still
        // return null.
        String value = stringValues.get(name);
        // retry without the trailing slash
        if ((value == null || value.length() == 0) && name.endsWith("/")) {
            // For example, "a/b/" with no usable value is looked up again as "a/b". Only one
            // trailing slash is removed.
            value = stringValues.get(name.substring(0, name.length() - 1));
        }
        return value;
    }

    @Override
    protected String getCacheDir() {
        return DeviceInfo2.getChannelCode(getContext());
    }

    @Override
    protected String getName() {
        return "config";
    }

    @Override
    protected String getTempName() {
        return "config.tmp";
    }

    @Override
    protected Context getContext() {
        return AppState.getContext();
    }

    @Override
    protected int getRawResId() {
        return compressResId;
    }

    @Override
    protected ConfigValue findConfig(ConfigKey key) {
        // With both debug flags on, the sampling key always reads as "100", and a single
        // ConfigValue is cached in sampleConfig and reused.
        if (DebugLog.anyLogEnabled
                && DebugLog.flag16Enabled
                && "listen.sampleparam.apm".equals(key.name)) {
            if (this.sampleConfig == null) {
                this.sampleConfig = new ConfigValue("100");
            }
            return this.sampleConfig;
        }
        try {
            // A realtime value overrides everything below. If the realtime lookup throws, the
            // error is reported and the lookup falls through to the stored values.
            ConfigValue config = RealtimeConfig.getInstance().getConfig(key);
            if (config != null) {
                return config;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            DebugLog.reportException(e2);
        }
        // If the KgConfigManager fallback below throws, this stored result, possibly null or
        // empty, is what gets returned.
        ConfigValue result = super.findConfig(key);
        try {
            // fall back to the configkg values when this config has none
            if (result == null || TextUtils.isEmpty(result.getValue())) {
                result = KgConfigManager.getInstance().findConfig(key);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            DebugLog.reportException(e3);
        }
        return result;
    }

    @Override
    public boolean isCompressed() {
        return true;
    }
}
