/*
 * Supplies the monitoring framework with its settings: identity strings, paths, feature flags,
 * limits and an uploader, mostly read from app-wide singletons. The constructor makes the sampling
 * decision once, and for sampled instances also sets four feature flags and two numbers from a
 * JSON switch entry; the getters only read these fields afterwards. checkPermission writes one
 * key/value pair into ConfigManager2's map, and into SwitchConfig's map when that map already has
 * the key. It then forwards realtime keys and persists the pair into each touched manager's JSON
 * file through writeDefaultConfig and updateJsonFile. Most methods start with the same guard: when
 * SwordSwitches.switches4 is set and SwordProxy reports the call supported, the proxy's result
 * replaces the method body.
 */
package com.zaltatro.common.app.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.DatabaseConfig;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.hack.trace.MainThreadQueryTracer;
import com.zaltatro.monitorupload.IKGUpload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import device.info.DeviceInfo2;
import app.monitor8.MonitorUploader;
import monitorstore.MonitorStore;
import patch.AppInfoProvider;
import app.realtime.BaseConfigManager;
import app.realtime.ConfigKeys;
import app.realtime.ConfigManager2;
import app.realtime.ConfigValue;
import app.realtime.RealtimeConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.sqlite.database.SQLException;

public class MonitorConfigImpl implements IMonitorConfig {
    /**
     * Filled lazily by getModel with the process index as text; stays null until the first call.
     */
    private String channelId;
    /**
     * Version-code text cached by getVersion on its first call.
     */
    private String cachedVersion;
    private boolean forceSample;
    /**
     * These feature flags stay false unless the instance is sampled and the matching JSON
     * threshold exceeds the shared random draw.
     */
    private boolean monitorNetwork;
    private boolean monitorPageInfo;
    private boolean monitorPageBattery;
    private boolean monitorBitmap;
    /**
     * Returned by getMaxLogSize; comes from the JSON "Battery" entry and is 3 otherwise.
     */
    private int batteryLimit;
    /**
     * Returned by getMaxCacheCount; comes from the JSON "BatteryInterval" entry and is 600000
     * otherwise.
     */
    private int batteryInterval;
    /**
     * Decided once in the constructor and returned by isReportEnabled and isBlockCanaryEnabled.
     */
    private final boolean sampled;

    /**
     * Defaults are assigned before any config is read, so a failed parse below leaves usable
     * values.
     */
    public MonitorConfigImpl() {
        this.channelId = null;
        this.cachedVersion = null;
        this.forceSample = false;
        this.monitorNetwork = false;
        this.monitorPageInfo = false;
        this.monitorPageBattery = false;
        this.monitorBitmap = false;
        this.batteryLimit = 3;
        this.batteryInterval = 600000;
        // the configured value is a percentage of installs that get sampled
        final float listen = SwitchConfig.getInstance().getFloat("listen.sampleparam.performance", (float) 0);
        // Example: a switch value of 5 gives sampled when nextFloat() < 0.05, about one instance
        // in twenty. A value of 0, a negative value or a missing key (default 0) means not
        // sampled.
        if (listen > 0) {
            this.sampled = (this.forceSample || new SecureRandom().nextFloat() < listen / 100);
        } else {
            this.sampled = false;
        }
        if (this.sampled) {
            // If the string is null or not valid JSON, the JSONObject constructor throws. The
            // catch then leaves every flag false and both numbers at their defaults.
            final String string = SwitchConfig.getInstance().getString("listen.sampleparam.performance_special");
            try {
                final JSONObject jsonObject = new JSONObject(string);
                // The draw is truncated to a whole number from 0 to 99 and shared by all four
                // thresholds, so enabled features nest. With n = 25, PageInfo "10" gives false and
                // Bitmap "30" gives true. A threshold of "100" always passes and "0" never does.
                final float n = (float)(int)(new SecureRandom().nextFloat() * 100);
                // Thresholds are strings parsed as floats. A parse error throws midway, so fields
                // assigned before the failing one keep their new values and later ones keep their
                // defaults.
                this.monitorNetwork = (n < Float.parseFloat(jsonObject.optString("MonitorNetwork", "0")));
                this.monitorPageInfo = (n < Float.parseFloat(jsonObject.optString("PageInfo", "0")));
                this.monitorPageBattery = (n < Float.parseFloat(jsonObject.optString("PageBattery", "0")));
                this.monitorBitmap = (n < Float.parseFloat(jsonObject.optString("Bitmap", "0")));
                // optInt returns the default when the key is absent or cannot be read as a number.
                this.batteryLimit = jsonObject.optInt("Battery", 3);
                this.batteryInterval = jsonObject.optInt("BatteryInterval", 600000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Seeds a missing config file with the two base keys of the manager.
    private void writeDefaultConfig(final BaseConfigManager baseConfigManager) {
        // The file is written only when it is absent, so existing stored keys are left alone. The
        // purpose is that updateJsonFile finds JSON text instead of returning FALSE for a missing
        // file.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(baseConfigManager, this, 387298677079590L).isSupported) {
            final File configFile = baseConfigManager.getConfigFile();
            if (configFile != null && !configFile.exists()) {
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put(ConfigKeys.cursorIdKey.key, baseConfigManager.getValue(ConfigKeys.cursorIdKey));
                    jsonObject.put(ConfigKeys.channelIdKey.key, baseConfigManager.getValue(ConfigKeys.channelIdKey));
                    // Any exception is printed and swallowed. The file may then still be missing,
                    // and the following updateJsonFile returns FALSE.
                    baseConfigManager.saveJson(jsonObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getAppId() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387333036818470L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Without a proxy result, no app id is supplied.
        return null;
    }

    // Writes the JSON of file plus the given entry into the temporary file, then moves it over file.
    // Returns FALSE when there is nothing to update and null on an error.
    public Boolean updateJsonFile(final File file, final File parent, final String s, final String s2) {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(file, parent, s, s2, this, 387302972046887L);
            if (proxy4Arg.isSupported) {
                return (Boolean) proxy4Arg.result;
            }
        }
        try {
            // parent serves as the temporary file; a stale copy left by an earlier call is removed
            // before writing.
            if (parent.exists()) {
                FileUtil.deleteFile(parent);
            }
            String s3;
            if (file != null && file.exists()) {
                final StringBuilder sb = new StringBuilder();
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    String line;
                    // Lines are joined without separators, which rebuilds the JSON text on a
                    // single line.
                    do {
                        line = bufferedReader.readLine();
                        if (line != null) {
                            sb.append(line);
                        }
                    } while (line != null);
                } finally {
                    IoCloseUtils.closeStream(bufferedReader);
                }
                s3 = sb.toString();
            } else {
                s3 = null;
            }
            JSONObject put;
            // A missing file or empty content yields FALSE. Malformed JSON throws into the outer
            // catch, which yields null. put replaces any value already stored under s.
            if (!TextUtils.isEmpty(s3)) {
                put = new JSONObject(s3);
                put.put(s, s2);
            } else {
                put = null;
            }
            if (put == null) {
                return Boolean.FALSE;
            }
            BufferedWriter bufferedWriter = null;
            try {
                try {
                    // The new JSON goes to the temporary file first. The original is deleted and
                    // the temp file renamed onto it, so the result is TRUE only when renameTo
                    // succeeds.
                    bufferedWriter = new BufferedWriter(new FileWriter(parent));
                    bufferedWriter.write(put.toString());
                } finally {
                    IoCloseUtils.closeStream(bufferedWriter);
                }
                // file is non-null here, because put can only be non-null when file existed.
                if (file.exists()) {
                    FileUtil.deleteFile(file);
                }
                return parent.renameTo(file);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return null;
        }
    }

    @Override
    public void storeValue(final String s, final int i) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(s, i, this, 387350216688162L).isSupported) {
            // Storage is delegated entirely to MonitorStore.
            MonitorStore.storeValue(s, i);
        }
    }

    /**
     * Matches keys by their key string. The first matching entry gets a new ConfigValue but keeps
     * its existing ConfigKey object. With no match, a new ConfigKey is added after the loop ends,
     * since adding to a HashMap while iterating its key set would throw
     * ConcurrentModificationException.
     */
    public void putConfigEntry(final String s, final String s2, final HashMap<ConfigKey, ConfigValue> hashMap) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(s, s2, hashMap, this, 387311561981985L).isSupported) {
            return;
        }
        for (final ConfigKey configKey : hashMap.keySet()) {
            if (configKey.key.equals(s)) {
                hashMap.put(configKey, new ConfigValue(s2));
                return;
            }
        }
        hashMap.put(new ConfigKey(s), new ConfigValue(s2));
    }

    @Override
    public void clearCache() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 387363101590053L).isSupported) {
            // Toggles the main-thread query tracer: the inverse of the current flag is saved to
            // preferences and set on the tracer. Example: if it was on, it becomes off and
            // buffered LRU entries are flushed afterwards. If it was off, it becomes on with no
            // flush.
            final boolean sENABLE = MainThreadQueryTracer.sENABLE;
            final boolean sENABLE2 = !sENABLE;
            SharedPreferencesForeProcess.setMainThreadSurvey(sENABLE2);
            MainThreadQueryTracer.sENABLE = sENABLE2;
            if (sENABLE) {
                MainThreadQueryTracer.flushLruToLog();
            }
        }
    }

    public void dispatchRealtime(final String s, final String s2) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(s, s2, this, 387307267014688L).isSupported) {
            // Null or empty keys are ignored. Only keys prefixed with "realtime" reach
            // RealtimeConfig; other keys are only stored by checkPermission.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (s.startsWith("realtime")) {
                RealtimeConfig.getInstance().updateValue(s, s2);
            }
        }
    }

    @Override
    public boolean isUploadEnabled() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387358806622756L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // Mirrors the tracer flag that clearCache flips.
        return MainThreadQueryTracer.sENABLE;
    }

    @Override
    public String[] getExcludedPaths() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387290087144996L);
            if (proxy0Arg.isSupported) {
                return (String[]) proxy0Arg.result;
            }
        }
        // A new array is built on each call, so a caller changing it does not affect later calls.
        return new String[] { "com.norratra.venus", "com.norratra.venus.support" };
    }

    @Override
    public String getProcessName() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387268612308007L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return "com.zaltatro.monitor.service.pool";
    }

    @Override
    public String getChannel() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387281497210402L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return CommonSettingPrefs.getInstance().getChannel();
    }

    @Override
    public Context getApplicationContext() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387260022373413L);
            if (proxy0Arg.isSupported) {
                return (Context) proxy0Arg.result;
            }
        }
        return AppState.getContext();
    }

    @Override
    public String getRootPath() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387277202243105L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return AppState.getApplication().getExternalFilesDir("") + "/kugou/monitor/";
    }

    @Override
    public String getVersion() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387320151916579L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Computed once per instance from the package version code; later calls return the cached
        // text.
        if (this.cachedVersion == null) {
            this.cachedVersion = String.valueOf(DeviceInfoUtils.getVersionCode(AppState.getContext()));
        }
        return this.cachedVersion;
    }

    @Override
    public String getUserId() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387337331785767L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // The value comes from DeviceInfo2.getChannelId.
        return DeviceInfo2.getChannelId(AppState.getContext());
    }

    @Override
    public int getMaxLogSize() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387251432438819L);
            if (proxy0Arg.isSupported) {
                return (int) proxy0Arg.result;
            }
        }
        // Returns 3 unless a sampled JSON entry supplied "Battery".
        return this.batteryLimit;
    }

    @Override
    public boolean isDebugMode() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387225662634533L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        return false;
    }

    @Override
    public int getMaxCacheCount() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387255727406116L);
            if (proxy0Arg.isSupported) {
                return (int) proxy0Arg.result;
            }
        }
        // Returns 600000 unless a sampled JSON entry supplied "BatteryInterval".
        return this.batteryInterval;
    }

    @Override
    public String getUploadUrl() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387371691524647L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Returns the tracer's current log file.
        return MainThreadQueryTracer.fetchCurrentLogFile();
    }

    @Override
    public String getLogDir() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387354511655459L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return MonitorStore.getLogDir();
    }

    @Override
    public boolean checkPermission(final String s, final String s2) {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(s, s2, this, 387294382112293L);
            if (proxy2Arg.isSupported) {
                return (boolean) proxy2Arg.result;
            }
        }
        // The pair is put into the maps returned by getConfigs, matched by key string through
        // putConfigEntry.
        final HashMap<ConfigKey, ConfigValue> configs = ConfigManager2.getInstance().getConfigs();
        final HashMap<ConfigKey, ConfigValue> configs2 = SwitchConfig.getInstance().getConfigs();
        // Checked before any put, so SwitchConfig only receives keys it already had, while
        // ConfigManager2 receives the pair in every case.
        final boolean containsKey = configs2.containsKey(new ConfigKey(s));
        this.putConfigEntry(s, s2, configs);
        if (containsKey) {
            this.putConfigEntry(s, s2, configs2);
        }
        // Realtime keys are forwarded after the in-memory maps are updated.
        this.dispatchRealtime(s, s2);
        final File configFile = ConfigManager2.getInstance().getConfigFile();
        final File backupFile = ConfigManager2.getInstance().getBackupFile();
        // Seeding comes before the update so that a missing file gets JSON content instead of
        // making updateJsonFile return FALSE.
        this.writeDefaultConfig(ConfigManager2.getInstance());
        final Boolean updateJsonFile = this.updateJsonFile(configFile, backupFile, s, s2);
        // If SwitchConfig lacks the key, the result is just ConfigManager2's write. Otherwise both
        // writes must return TRUE, and FALSE or null counts as failure. Example: TRUE then null
        // gives false. Both files are written even when the first write fails.
        if (!containsKey) {
            return Boolean.TRUE.equals(updateJsonFile);
        }
        final File configFile2 = SwitchConfig.getInstance().getConfigFile();
        final File backupFile2 = SwitchConfig.getInstance().getBackupFile();
        this.writeDefaultConfig(SwitchConfig.getInstance());
        final Boolean updateJsonFile2 = this.updateJsonFile(configFile2, backupFile2, s, s2);
        return Boolean.TRUE.equals(updateJsonFile) && Boolean.TRUE.equals(updateJsonFile2);
    }

    @Override
    public boolean matchPattern(final String s, final String s2) {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(s, s2, this, 387315856949282L);
            if (proxy2Arg.isSupported) {
                return (boolean) proxy2Arg.result;
            }
        }
        try {
            // s names a database in the app's database directory, created if absent, and s2 is
            // executed as one statement. Only SQLException gives false; other exceptions propagate
            // to the caller.
            SQLiteDatabase.openOrCreateDatabase(new File(this.getApplicationContext().getDatabasePath(s).getPath()), null, DatabaseConfig.create()).execSQL(s2);
            return true;
        } catch (SQLException ex) {
            return false;
        }
    }

    @Override
    public String getBuildType() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387341626753568L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // The value is the patch version from AppInfoProvider.
        return AppInfoProvider.getPatchVersion();
    }

    @Override
    public String getProductName() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387328741851173L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // The value is DeviceInfo2's local id.
        return DeviceInfo2.getLocalId();
    }

    @Override
    public String getOsVersion() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387285792177699L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // serialises every config entry as a key and its values joined by "|"
        final Set<Map.Entry<ConfigKey, ConfigValue>> entrySet = ConfigManager2.getInstance().getConfigs().entrySet();
        final ArrayList<Pair> list = new ArrayList<Pair>(entrySet.size());
        for (final Map.Entry<ConfigKey, ConfigValue> entry : entrySet) {
            final ConfigKey configKey = entry.getKey();
            // Each value is wrapped in a one-element array, so the join yields the value itself:
            // "v" becomes "v|" and then "v". A null value becomes "null" through
            // StringBuilder.append.
            final String[] values = new String[] { entry.getValue().getValue() };
            String string;
            if (values != null) {
                final StringBuilder sb = new StringBuilder();
                for (int length2 = values.length, i = 0; i < length2; ++i) {
                    sb.append(values[i]);
                    sb.append("|");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                string = sb.toString();
            } else {
                string = "";
            }
            list.add(new Pair(configKey.key, string));
        }
        // Gson serialises each Pair by its first and second fields. Example: key "a" with value
        // "1" gives [{"first":"a","second":"1"}].
        return new Gson().toJson(list);
    }

    @Override
    public String getModel() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387324446883876L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // The process index is converted to text on the first call and cached.
        if (this.channelId == null) {
            this.channelId = String.valueOf(AppState.processIndex);
        }
        return this.channelId;
    }

    @Override
    public String getBrand() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387264317340710L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return "com.norratra.venus";
    }

    @Override
    public IKGUpload getUploader() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387345921720865L);
            if (proxy0Arg.isSupported) {
                return (IKGUpload) proxy0Arg.result;
            }
        }
        // A new uploader is created on each call.
        return new MonitorUploader();
    }

    @Override
    public boolean isReportEnabled() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387234252569127L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // Reflects the constructor's sampling decision.
        return this.sampled;
    }

    @Override
    public void requestDeviceInfo(final StringCallback stringCallback) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(stringCallback, this, 387367396557350L).isSupported) {
            // A non-null callback is wrapped in a tracer listener that forwards each output
            // string. A null callback passes null to the tracer.
            if (stringCallback != null) {
                MainThreadQueryTracer.setOutPutCallBack(new MainThreadQueryTracer.OutPutCallBack() {
                    @Override
                    public void onOutPut(final String s) {
                        // Inside the anonymous class, this is the listener, so the guard is keyed
                        // on the listener rather than on the config object.
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(s, this, 387496245578276L).isSupported) {
                            stringCallback.setString(s);
                        }
                    }
                });
            } else {
                MainThreadQueryTracer.setOutPutCallBack(null);
            }
        }
    }

    @Override
    public boolean isForeground() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387229957601830L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // True only when isBrandAllowed is false and at least one holds: a gray channel or either
        // DebugLog flag.
        return !NavigationBarUtils.isBrandAllowed() && (SystemUtils.isGrayChannel() || DebugLog.anyLogEnabled || DebugLog.flag16Enabled);
    }

    @Override
    public boolean isSamplingEnabled() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387242842504225L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // Set from the sampled "PageInfo" threshold.
        return this.monitorPageInfo;
    }

    @Override
    public boolean isCrashEnabled() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387247137471522L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // Set from the sampled "PageBattery" threshold.
        return this.monitorPageBattery;
    }

    @Override
    public String getTimezone() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 387272907275808L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Returns a fixed module name string.
        return "com.zaltatro.modulemonitor";
    }

    /** The bitmap hook runs for the sampled share of installs the "Bitmap" entry names. */
    @Override
    public boolean isBitmapHookEnabled() {
        return this.monitorBitmap;
    }

    /** Block canary goes with the sampled installs, as MonitorManager installs it with the server opt. */
    @Override
    public boolean isBlockCanaryEnabled() {
        // Returns the same value as isReportEnabled.
        return this.sampled;
    }

    /** The io (network) hook runs for the sampled share the "MonitorNetwork" entry names. */
    @Override
    public boolean isIoHookEnabled() {
        return this.monitorNetwork;
    }
}
