/*
 * Serves the configkg store as a lazily created singleton loaded from its own compressed raw
 * resource and cache. ConfigManager2.findConfig falls back to it when its own value is missing or
 * empty. getInstance uses the same double-checked locking and main-thread warnings as
 * ConfigManager2. applyJson still applies incoming data, but first reports an error through
 * ErrorReporter when debug logging is on.
 */
package app.realtime;

import android.content.Context;
import android.os.Looper;

import app.context2.AppState;
import com.zaltatro.android.app.boot.fast.IBootMagicBox;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import device.info.DeviceInfo2;

import org.json.JSONObject;

public class KgConfigManager extends BaseConfigManager {
    private static final int compressResId = R.raw.configkg_compress;
    /**
     * Volatile so other threads see a fully constructed instance after the double-checked creation
     * in getInstance.
     */
    private static volatile KgConfigManager instance = null;

    public static KgConfigManager getInstance() {
        if (instance == null) {
            if (DebugLog.getReportLogEnabled()
                    && AppState.isForeProcess()
                    && (SystemUtils.isOnMainThread() && DebugLog.anyLogEnabled)) {
                DebugLog.logErrorPair("mkane-", "KGConfigManager == null on main thread.");
            }
            synchronized (KgConfigManager.class) {
                if (instance == null) {
                    if (DebugLog.getReportLogEnabled()
                            && AppState.isForeProcess()
                            && (SystemUtils.isOnMainThread() && DebugLog.anyLogEnabled)) {
                        DebugLog.logErrorPair("mkane-", "New KGConfigManager's instance on main thread!!!");
                    }
                    instance = new KgConfigManager();
                }
            }
        }
        // Checked on every call, not just on creation. With logging enabled, it logs an error when
        // the store is read on the main looper of the foreground process before the UI is visible.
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

    @Override
    protected String getCacheDir() {
        return DeviceInfo2.getChannelCode(getContext());
    }

    @Override
    protected String getName() {
        return "configkg";
    }

    @Override
    protected String getTempName() {
        return "configkg.tmp";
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
    public boolean isCompressed() {
        return true;
    }

    @Override
    public boolean applyJson(JSONObject data) throws Exception {
        if (DebugLog.anyLogEnabled) {
            // This is only a report. The base class applies the data either way, and the report is
            // skipped when debug logging is off.
            ErrorReporter.report("旧版config不能更改");
        }
        return super.applyJson(data);
    }
}
