/*
 * Drives config updates. requestUpdate fetches from the stored cursor, saveToCache strips keys
 * marked for deletion and applies the rest to ConfigManager2 and SwitchConfig, and onSaveSuccess
 * reloads both caches and announces the change. onConfigApplied also feeds the response to
 * RealtimeConfig, and onException retries the fetch once when the direct proxy is on. Progress and
 * results are reported to StartupKpiReporter at each step, and the set of blocked keys is static
 * and shared by all calls.
 */
package app.realtime;

import android.util.Log;

import androidx.annotation.IntRange;

import app.configupdate.ConfigUpdateBase;
import app.configupdate.ConfigUpdateProtocol;
import app.configupdate.UpdateResponse;
import app.context2.AppState;
import app.eventstats.StartupKpiReporter;
import app.stats.EasyTraceReporter;
import carrier.proxy.SimProxyManager;
import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.prot.DeleteConfig;
import com.zaltatro.crash.prot.ProtFileStore;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashSet;

import org.json.JSONObject;

public class ConfigUpdater extends BaseConfigUpdater {
    private static volatile ConfigUpdater instance;

    /**
     * Filled by loadDeleteConfig from stored delete entries. The set only grows in this class, and
     * saveToCache walks it on every save.
     */
    static HashSet<String> blockedKeys = new HashSet<>();

    private ConfigUpdater() {
    }

    public static ConfigUpdater getInstance() {
        if (instance == null) {
            synchronized (ConfigUpdater.class) {
                if (instance == null) {
                    instance = new ConfigUpdater();
                }
            }
        }
        return instance;
    }

    private void reportCursor(int cursorId) {
        // The report flag defaults to 0 when unset. The cursor is reported only when
        // SystemUtils.isPickedUp accepts that value; otherwise the skip is logged.
        float percent = ConfigManager2.getInstance().getFloatOrDefault(new ConfigKey("listen.config_key_list_report_flag"), 0.0F);

        if (!SystemUtils.isPickedUp(percent)) {
            DebugLog.logErrorPair("alexw", "KGConfigUpdater reportConfigKeyList isPickUp false percent=" + percent);
            return;
        }
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), FunctionPart1.configCursorReport);
        task.setSvar1("reportConfigCursorId");
        task.setSvar2(String.valueOf(cursorId));
        EasyTraceReporter.report(task);
        DebugLog.logDebugPair("alexw", "KGConfigUpdater reportConfigCursorId cursorId=" + cursorId);
    }

    @Override
    public int getConfigVersion() {
        // The config version is the cursor id held in ConfigManager2, the same key requestUpdate
        // passes to fetchAll.
        return ConfigManager2.getInstance().getInt(ConfigKeys.cursorIdKey);
    }

    @Override
    public String getDeviceId() {
        return SystemUtils.getDeviceUuid(AppState.getContext());
    }

    @Override
    protected File getCacheFile() {
        return ConfigManager2.getInstance().getCacheFile();
    }

    @Override
    public void onException(Exception e) {

        // The failure is reported first, whether or not the retry below runs.
        StartupKpiReporter.getInstance().reportAddConfigSent("has exception", Log.getStackTraceString(e), "");
        try {
            // The retry runs only when the direct proxy is on. It fetches from the same cursor as
            // requestUpdate but passes false instead of true as the second fetchAll argument.
            if (SimProxyManager.isDirectProxyOn()) {
                StartupKpiReporter.getInstance().reportAddConfigSent("begin excute in exception", "", "");


                ConfigUpdateBase conUpdate = new ConfigUpdateProtocol();
                UpdateResponse response = conUpdate.fetchAll(ConfigManager2.getInstance().getIntOrDefault(ConfigKeys.cursorIdKey, 0), false);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGConfigUpdater", "update:" + response);
                }

                StartupKpiReporter.getInstance().reportAddConfigSent("finish requestUpdate in exception", "" + response.version, "");

                // Only when processResponse returns true are the caches reloaded and listeners
                // told, the same steps onSaveSuccess takes.
                if (processResponse(response.version, response.data)) {

                    StartupKpiReporter.getInstance().reportAddConfigSent("update before update cache  in exception", "" + response.version, "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));

                    // Both caches are reloaded before the result key is read, so the reports that
                    // follow see the values just saved.
                    ConfigManager2.getInstance().reloadCache();
                    SwitchConfig.getInstance().reloadCache();

                    StartupKpiReporter.getInstance().reportAddConfigSent("update after update cache  in exception", "" + response.version, "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));
                    // Result 1 is reported as success and 0 as failure. Any other value gets no
                    // result report, but the change notifications below still go out.
                    if (ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey) == 1) {
                        StartupKpiReporter.getInstance().reportAddConfigSent("update success in exception", "" + ConfigManager2.getInstance().getInt(ConfigKeys.cursorIdKey), "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));
                    } else if (ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey) == 0) {
                        StartupKpiReporter.getInstance().reportAddConfigSent("update fail in exception", "" + ConfigManager2.getInstance().getInt(ConfigKeys.cursorIdKey), "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));

                    }

                    GlobalEventManager.getInstance().notifyConfigChanged();
                    // Posted sticky, so an EventBus subscriber that registers later still receives
                    // the latest ConfigUpdatedEvent.
                    EventBus.getDefault().postSticky(new ConfigUpdatedEvent());

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGConfigUpdater", "KGConfigUpdater.execute.saveConfig.success");
                    }

                }
                else
                {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGConfigUpdater", "KGConfigUpdater.execute.saveConfig.fail");
                    }
                }

            }



        } catch (Exception e1) {
            e1.printStackTrace();
            // Any failure in the retry, including a null response, is caught here. This report
            // carries the trace of the first exception e, not e1.
            StartupKpiReporter.getInstance().reportAddConfigSent("has exception", Log.getStackTraceString(e), "");

        }


    }
    @Override
    protected void onConfigApplied(int cursorId, JSONObject response) {
        // The base class applies the response first. A failure in RealtimeConfig is only reported,
        // so it does not interrupt that.
        super.onConfigApplied(cursorId, response);
        try {
            
            RealtimeConfig.getInstance().applyServerConfig(response);
            
        } catch (Exception e1) {
            DebugLog.reportException(e1);
        }

    }
    @Override
    protected void onSaveSuccess(UpdateResponse response) {

        DebugLog.logInfoWithStack("teststartup", "UpdateConfigResponseV2 onSaveSuccess");

        StartupKpiReporter.getInstance().reportAddConfigSent("update before update cache", "" + response.version, "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));

        ConfigManager2.getInstance().reloadCache();
        SwitchConfig.getInstance().reloadCache();

        StartupKpiReporter.getInstance().reportAddConfigSent("update after update cache", "" + response.version, "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey) == 1) {
            StartupKpiReporter.getInstance().reportAddConfigSent("update success", "" + ConfigManager2.getInstance().getInt(ConfigKeys.cursorIdKey), "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));
        } else if (ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey) == 0) {
            StartupKpiReporter.getInstance().reportAddConfigSent("update fail", "" + ConfigManager2.getInstance().getInt(ConfigKeys.cursorIdKey), "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.updateResultKey));

        }
        // Listeners are told only after both caches are reloaded, so a handler reading config sees
        // the new values.
        GlobalEventManager.getInstance().notifyConfigChanged();
        EventBus.getDefault().postSticky(new ConfigUpdatedEvent());
    }

    @Override
    public UpdateResponse requestUpdate() {

        DebugLog.logInfoWithStack("teststartup", "UpdateConfigResponseV2");

        StartupKpiReporter.getInstance().reportAddConfigSent("begin excute", "", "");

        ConfigUpdateBase conUpdate = new ConfigUpdateProtocol();

        // Sends the stored cursor id, or 0 when it is unset, to fetchAll. onException's retry uses
        // the same cursor with false.
        UpdateResponse response = conUpdate.fetchAll(ConfigManager2.getInstance().getIntOrDefault(ConfigKeys.cursorIdKey, 0), true);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGConfigUpdater", "update:" + response);
        }
        // Logs the current call stack at debug level on every call, independent of
        // DebugLog.anyLogEnabled.
        Log.d("KGConfigUpdater", "requestUpdates: " + Log.getStackTraceString(new Throwable()));

        // The response may be null. The report then records "null", and null is returned to the
        // caller.
        StartupKpiReporter.getInstance().reportAddConfigSent("finish requestUpdate", response == null ? "null" : "" + response.version, "");
        return response;
    }

    @Override
    public boolean saveToCache(@IntRange(from = -2147483648L, to = 2147483647L) int version, JSONObject response) {
        // Starts true and becomes false when either store fails to apply. A failure in the
        // deletion step does not change it.
        boolean result = true;

        DebugLog.logDebugPair("jdoe_catch", "saveDataToCache: " + "before" + response.toString());
        try {
            // Loading also adds keys whose stored entry needs deletion to blockedKeys, so the loop
            // below already sees them.
            DeleteConfig deleteConfig = loadDeleteConfig();
            for (String key : blockedKeys) {
                // markDelete's count decides. Above zero, the key is removed from this response in
                // place before applying: a blocked key with count 1 never reaches either store,
                // while count 0 leaves it in.
                int status = deleteConfig.markDelete(key, version);
                if (status > 0) {
                    response.remove(key);
                    DebugLog.logDebugPair("jdoe_catch", "delete : " + key + "\t" + "succeed" + "," + "count is:" + status);
                } else {
                    DebugLog.logDebugPair("jdoe_catch", "no need delete : " + key + "\t" + "," + "count is:" + status);
                }
            }

            // The updated delete records are saved back as JSON after the loop. An exception
            // anywhere in this block skips the save, but keys already removed stay removed.
            ProtFileStore.saveDeleteConfig(new Gson().toJson(deleteConfig));
        } catch (Exception e) {
            e.printStackTrace();

        }

        DebugLog.logDebugPair("jdoe_catch", "saveDataToCache: " + "after" + response.toString());

        boolean b1 = false;
        try {
            // Each store is applied in its own try, so SwitchConfig still gets the data when
            // ConfigManager2 throws or returns false.
            b1 = ConfigManager2.getInstance().applyJson(response);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        StartupKpiReporter.getInstance().reportAddConfigSent("saved WholeResult", "" + version, "" + b1);
        if (!b1) {
            result = false;
        }

        boolean b2 = false;
        try {
            b2 = SwitchConfig.getInstance().applyJson(response);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        StartupKpiReporter.getInstance().reportAddConfigSent("save miniResult", "" + version, "" + b2);
        if (!b2) {
            result = false;
        }
        // The cursor is reported whether or not applying succeeded.
        reportCursor(version);
        return result;
    }


    /**
     * Returns the stored delete records, or a new empty DeleteConfig when none are stored or
     * loading fails, so callers always get a non-null object.
     */
    public DeleteConfig loadDeleteConfig() {
        DeleteConfig deleteConfig = null;
        try {
            deleteConfig = ProtFileStore.loadDeleteConfig();
            if (deleteConfig != null) {
                for (DeleteConfig.Bean bean : deleteConfig.mbeans) {
                    if (bean.needDelete()) {
                        DebugLog.logDebugPair("jdoe_catch", "addBlock: " + bean.key);
                        blockedKeys.add(bean.key);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deleteConfig == null) {
            deleteConfig = new DeleteConfig();
        }
        return deleteConfig;
    }
}
