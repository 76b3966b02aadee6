/*
 * Keeps per-user app settings in step with a cloud copy. Callers queue sync, reset or upload
 * requests, and a private WorkScheduler subclass passes each request by its what code to
 * startMigrate, startSync, resetAndResync or syncManualConfig. Pending local changes are found by
 * scanning the SettingRegistry for keys whose per-user flag is set; they are grouped by set name
 * with a per-set version and uploaded through UserConfigSynCloudProtocol. Cloud groups are merged
 * back only when their version is at least the local one. The singleton shares tuning values read
 * once from ConfigManager2, two config proxies, and per-user sync times kept in UserSettings, and
 * it announces outcomes on the EventBus as ToggleCount, SourceHolder or ConfigResetEvent posts.
 */
package com.zaltatro.common.userconfig.manager;

import app.alarm.store.AdConfig;
import configevent.ConfigResetEvent;
import app.misc5.SourceHolder;
import app.misc5.ToggleCount;
import app.settings4.SettingRegistry;
import app.settings4.SettingSets;
import app.config4.ConfigGroup;
import app.config4.ConfigItem;
import app.userconfig2.UserConfigResponse;
import app.config5.AlternateConfigProducer;
import app.config5.DefaultConfigProducer;
import app.settings3.UserSettings;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.sampling.Sampler;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.userconfig.entity.IConvert;
import com.zaltatro.common.userconfig.factory.IConfigProxy;
import com.zaltatro.common.userconfig.protocol.UserConfigSynCloudProtocol;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * There is one instance per process, obtained through getInstance. Every method except the
 * constructor first asks SwordProxy for a replacement when SwordSwitches.switches4 is non-null. If
 * that result is supported, the method returns at once, or returns the proxy's result, and none of
 * the code below it runs.
 */
public class UserConfigSynManager {

    /**
     * It is volatile so that the double-checked locking in getInstance hands a fully built
     * instance to other threads.
     */
    private static volatile UserConfigSynManager instance;
    /**
     * Delay in seconds for scheduled upload-only syncs. setupParams sets it from the first
     * threshold value and clamps it to at least 0.
     */
    private int delaySeconds = 0;
    /**
     * Scales the one-day cache period. setupParams sets it from the second threshold value and
     * raises it to at least 0.3.
     */
    private float intervalFactor = 1.0f;
    /**
     * delaySeconds converted to milliseconds. scheduleSync uses it only when the source is 2.
     */
    private int delayMillis;
    /**
     * Time after the last recorded sync during which isSyncDue keeps returning false, which holds
     * back source 0.
     */
    private int cacheExpireMillis;
    /**
     * setupParams sets this to false when the configured factor is negative. The factor itself is
     * still clamped to 0.3 afterwards.
     */
    private boolean enabled = true;
    /**
     * Two proxies keyed by set name. The clear, save, reset, migrate and retry steps each walk
     * every entry and skip null values.
     */
    private HashMap<String, IConfigProxy> configProxies = new HashMap<>();
    /**
     * Every queued WorkInstruction reaches SynScheduler.handleInstruction, which routes it by its
     * what code.
     */
    private SynScheduler scheduler;

    /**
     * The proxy map and scheduler are filled before setupParams, so the tuning values are read
     * once, on the first getInstance call.
     */
    private UserConfigSynManager() {
        configProxies.put("public_set", new AlternateConfigProducer().produce());
        configProxies.put("account_set", new DefaultConfigProducer().produce());
        scheduler = new SynScheduler();
        setupParams();
    }

    public static UserConfigSynManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400926608513059L);
            if (result.isSupported) {
                return (UserConfigSynManager) result.result;
            }
        }

        // Double-checked locking. The outer test avoids taking the class lock once the instance
        // exists. The inner test stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (UserConfigSynManager.class) {
                if (instance == null) {
                    instance = new UserConfigSynManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls setSyncInterval(userId) on each non-null proxy. In startSync it always runs before
     * saveProxyConfigs.
     */
    public void clearProxyConfigs(long userId){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 400982443088928L).isSupported) {
            return;
        }
        if(configProxies!=null && !configProxies.isEmpty()){

            for(Map.Entry<String,IConfigProxy> entry : configProxies.entrySet()){
                IConfigProxy configProxy = entry.getValue();
                if(configProxy!=null){
                    configProxy.setSyncInterval(userId);
                }
            }
        }

    }

    /**
     * Calls setLastSyncTime(userId) on each non-null proxy.
     */
    public void saveProxyConfigs(long userId){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 400978148121127L).isSupported) {
            return;
        }
        if(configProxies!=null && !configProxies.isEmpty()){

            for(Map.Entry<String,IConfigProxy> entry : configProxies.entrySet()){
                IConfigProxy configProxy = entry.getValue();
                if(configProxy!=null){
                    configProxy.setLastSyncTime(userId);
                }
            }
        }

    }

    /**
     * Reads KGConfigKeysBase.userconfigSynThreshold as two values, delay seconds and interval
     * factor, separated by an ASCII comma or a full-width comma. It then derives the delay in
     * milliseconds and the cache period from them.
     */
    private void setupParams() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400922313545762L).isSupported) {
            return;
        }
        String syncThreshold = ConfigManager2.getInstance().getConfigString(KGConfigKeysBase.userconfigSynThreshold);
        boolean useDefault = true;

        // Null or blank text leaves useDefault true, so the values fall back to 0 seconds and
        // factor 1.
        if (syncThreshold == null || TextUtils.isEmpty(syncThreshold.trim())) {

        } else {
            try {
                // The ASCII comma is tried first; the full-width comma is checked only when no
                // ASCII comma is present. The first value must be a bare integer: "5,2" parses,
                // while " 5,2" throws NumberFormatException and falls back to the defaults.
                if (syncThreshold.contains(",")) {
                    String[] params = syncThreshold.split(",");
                    // A single value such as "5," splits into one element, so the defaults are
                    // kept.
                    if (params == null || params.length < 2) {

                    } else {
                        // If the first value parses but the second throws, useDefault is still
                        // true, and the block below also resets the delaySeconds already assigned.
                        delaySeconds = Integer.valueOf(params[0]);
                        intervalFactor = Float.valueOf(params[1]);
                        useDefault = false;
                    }
                } else if (syncThreshold.contains("，")) {
                    String[] params = syncThreshold.split("，");
                    if (params == null || params.length < 2) {

                    } else {
                        delaySeconds = Integer.valueOf(params[0]);
                        intervalFactor = Float.valueOf(params[1]);
                        useDefault = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (useDefault) {
            delaySeconds = 0;
            intervalFactor = 1;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UserConfigSynManager", "setupParams : " + useDefault + " ; " + delaySeconds + " ; " + intervalFactor);
        }

        // A negative factor records enabled as false. This check runs before the clamp below,
        // because after the clamp the factor can no longer be negative.
        this.enabled = intervalFactor >= 0 ? true : false;
        this.intervalFactor = Math.max(0.3f, intervalFactor);
        // one day scaled by the configured factor
        this.cacheExpireMillis = (int) (24 * 3600 * 1000 * this.intervalFactor);
        this.delaySeconds = Math.max(0, delaySeconds);
        // This uses the clamped delaySeconds, so a negative configured delay becomes 0 ms.
        this.delayMillis = delaySeconds * 1000;

    }

    /**
     * Queues an immediate migrate-then-sync request with what code 65281. Any pending one is
     * removed first, so repeated calls collapse into a single run that carries the latest source.
     */
    public void sendSync(@SynSource int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 400935198447653L).isSupported) {
            return;
        }
        scheduler.removeInstructions(65281);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 65281;
        instruction.arg1 = source;
        scheduler.sendInstruction(instruction);
    }

    /**
     * Queues a sync without the migration step. Source 3 queues a reset (65283) and drops any
     * pending reset or plain sync. Source 2 is delayed by delayMillis. Every other source is
     * queued without delay.
     */
    public void scheduleSync(@SynSource int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 400939493414950L).isSupported) {
            return;
        }
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.arg1 = source;
        if (source == 3) {
            scheduler.removeInstructions(65283);
            scheduler.removeInstructions(65282);

            instruction.what = 65283;
            scheduler.sendInstruction(instruction);

            return;
        }
        scheduler.removeInstructions(65282);
        instruction.what = 65282;
        // Example: with the threshold "5,2", a source-2 request runs about 5 seconds later. A
        // second call within that window removes the pending request and queues it again with a
        // fresh delay.
        if (source == 2) {
            scheduler.sendInstructionDelayed(instruction, delayMillis);
        } else {
            scheduler.sendInstruction(instruction);
        }
    }

    // ==========================================================================
    // Handling Methods
    // ==========================================================================

    private void startMigrate(@SynSource int source) {
        // Runs for what code 65281. When user 0 has no stored setting, user 0's settings are
        // migrated first. The normal sync then runs for the logged-in user with the same source.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 400965263219236L).isSupported) {
            return;
        }
        if (UserSettings.hasNoSetting(0)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UserConfigSynManager", "startMigrate 0 ");
            }
            migrateConfig(0);
        }
        startSync(source);
    }

    private void startSync(@SynSource int source) {
        // Picks the sync path for the logged-in user. When auto sync is enabled, the source is
        // ignored: the user's settings are migrated and pending changes are uploaded as source 2.
        // Otherwise source 0 proceeds only once isSyncDue reports the period has passed, source 1
        // fetches and merges, and source 2 only uploads. Any other source only resets the Sampler
        // cache.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 400973853153830L).isSupported) {
            return;
        }
        // When no user is logged in, auto sync is switched off in DefaultPrefs and the method
        // returns before reaching Sampler.resetCache.
        if (!CommonEnvManager.isLoggedIn()) {
            DebugLog.logDebugPair("lpl===", "无自动登录，后面不再迁移");
            DefaultPrefs.getInstance().setNeedAutoSync(false);
            return;
        }
        long userId = CommonEnvManager.getUserId();
        if (UserSettings.getAutoSyncEnabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UserConfigSynManager", "startMigrate " + userId);
            }
            migrateConfig(userId);
            syncManualConfig(2);
        } else if (source == 1 || (source == 0 && isSyncDue()) || source == 2) {
            UserConfigResponse userConfigResponse = null;
            if (source == 2) {
                // Source 2: the proxies are updated for the user and pending local changes are
                // uploaded. Nothing is fetched.
                clearProxyConfigs(userId);
                syncManualConfig(source);

            } else if (source == 1) {
                // Source 1: the local version of every set is sent, and fetchUserConfigSync
                // returns the cloud answer on this thread before the merge decision is made.
                List<ConfigGroup> groups2 = buildLocalConfigGroups(userId);
                userConfigResponse = UserConfigSynCloudProtocol.fetchUserConfigSync(groups2);
                // A null response or a status other than 1 skips the merge entirely, though
                // Sampler.resetCache still runs.
                if (userConfigResponse != null && userConfigResponse.status == 1) {
                    UserSettings.recordSyncTime(userId);
                    // When the cloud has groups, the merge path uploads local account_set changes.
                    // It then applies the cloud groups while keeping local pending values for the
                    // other sets.
                    if (userConfigResponse.groups != null && userConfigResponse.groups.size() > 0) {
                        clearProxyConfigs(userId);
                        saveProxyConfigs(userId);
                        synAutoMergedConfig(source, userConfigResponse);//云端有配置只处理合并
                    } else {
                        // When the cloud has no groups, the flag becomes true as soon as any proxy
                        // returns false from isSyncRequired(0). In that case a SourceHolder is
                        // posted and nothing is uploaded here. Otherwise the merge path runs with
                        // the empty response.
                        boolean isHasLocalConfigForUser = false;
                        for (Map.Entry<String, IConfigProxy> entry : configProxies.entrySet()) {
                            IConfigProxy configProxy = entry.getValue();
                            if (configProxy != null) {
                                boolean isHasConfigForUser = configProxy.isSyncRequired(0);
                                if (!isHasConfigForUser) {
                                    isHasLocalConfigForUser = true;
                                    break;
                                }
                            }
                        }
                        if (isHasLocalConfigForUser) {
                            EventBus.getDefault().post(new SourceHolder(source));
                        } else {
                            clearProxyConfigs(userId);
                            saveProxyConfigs(userId);
                            synAutoMergedConfig(source, userConfigResponse);
                        }
                    }
                }
            } else {
                // Source 0 once due: only account_set changes are uploaded by the merge path.
                // Nothing is fetched or merged because no cloud response is passed.
                clearProxyConfigs(userId);
                saveProxyConfigs(userId);
                synAutoMergedConfig(source, null);
            }
        }
        // Reached on every logged-in path, including a skipped or failed fetch and a source that
        // was not due.
        Sampler.resetCache();
    }

    private void resetAndResync(@SynSource int source) {
        // Runs for what code 65283. It first calls setLastUpdateTime(0) on every proxy. For a
        // logged-in user it then sets each proxy to that user's id. Next it posts
        // ConfigResetEvent, and last it uploads pending changes with the original source.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 400969558186533L).isSupported) {
            return;
        }
        boolean isNeedSyncUplod = CommonEnvManager.isLoggedIn();

        for (Map.Entry<String, IConfigProxy> entry : configProxies.entrySet()) {
            IConfigProxy configProxy = entry.getValue();
            if (configProxy != null) {
                configProxy.setLastUpdateTime(0);

            }
        }

        if (isNeedSyncUplod) {
            for (Map.Entry<String, IConfigProxy> entry : configProxies.entrySet()) {
                IConfigProxy configProxy = entry.getValue();
                if (configProxy != null) {
                    configProxy.setLastUpdateTime(CommonEnvManager.getUserId());
                }
            }
        }

        // Posted after the proxies are updated and before the upload, whether or not a user is
        // logged in.
        EventBus.getDefault().post(new ConfigResetEvent());

        if (isNeedSyncUplod) {
            syncManualConfig(source);
        }

    }

    /**
     * @param areMigrationConfigs 是否将迁移的set标记无需同步
     */
    private boolean applyCloudConfig(long userId, UserConfigResponse response, boolean areMigrationConfigs) {
        // Merges a cloud answer into the user's settings and returns true when at least one
        // accepted group carried items. Nothing happens for a userId of 0 or below, a null
        // response, or a status other than 1. The notification check at the end runs for any
        // accepted response, even one without groups.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(userId, response, areMigrationConfigs, this, 401025392762402L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean changed = false;
        if (userId > 0 && response != null && response.status == 1) {
            if (response.groups != null && response.groups.size() > 0) {
                // merge
                for (int i = 0; i < response.groups.size(); i++) {
                    ConfigGroup group = response.groups.get(i);

                    if (group == null) {
                        continue;
                    }

                    int versionL = UserSettings.getIntSetting(userId, group.name);
                    // Equal versions are applied too. Local 3 with cloud 3 overwrites the local
                    // values; local 4 with cloud 3 skips the group. The cloud version is stored
                    // before the items, so buildLocalConfigGroups reports it on the next fetch.
                    if (versionL <= group.version) {
                        UserSettings.putIntSetting(userId, group.name, group.version);
                        if (group.items != null && group.items.size() > 0) {
                            // save user config list

                            saveUserConfigList(userId, group.items, areMigrationConfigs, null);

                            // changed reflects that items were offered, not the return value of
                            // saveUserConfigList. It is true even when no item matched a registry
                            // key.
                            changed = true;
                        }
                    }
                }

            }
            syncKgNotifySetting(response);
        }
        return changed;
    }

    /**
     * Uploads the current user's pending changes as one request. The describeConfigs text is built
     * only when debug logging is on. An empty list or a false canSync means no request is sent and
     * no ToggleCount is posted.
     */
    private void syncManualConfig(int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 400999622958116L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.getUserId();
        List<ConfigGroup> groups = findNeedSynConfig(userId);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UserConfigSynManager", "synUserManualConfig " + userId + " size : " + (groups == null ? 0 : groups.size()) + describeConfigs(groups));
        }

        if (canSync()) {
            if (groups != null && groups.size() > 0) {
                uploadManualConfig(userId, groups, source);
            }
        }
    }

    /**
     * For each group it builds log text: a newline, the set name, a newline, then one "name :
     * value" line per item. Null groups and null items are skipped, and null or empty input gives
     * an empty string.
     */
    private String describeConfigs(List<ConfigGroup> groups) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(groups, this, 400991033023522L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (groups != null && groups.size() > 0) {
            StringBuilder builder = new StringBuilder();

            for (ConfigGroup groupL : groups) {
                if (groupL == null) continue;

                builder.append("\n");
                builder.append(groupL.name);
                builder.append("\n");
                if (groupL.items != null) {
                    for (ConfigItem itemL : groupL.items) {
                        if (itemL == null) continue;

                        builder.append(itemL.getName()).append(" : ").append(itemL.getValue()).append("\n");
                    }
                }

            }

            return builder.toString();
        } else {
            return "";
        }

    }

    /**
     * Merge path used by startSync, which returns at once when canSync is false. account_set
     * changes are uploaded first, on the calling thread. Changes in other sets are not uploaded
     * here; their item names are collected so the cloud merge below does not overwrite them.
     */
    private void synAutoMergedConfig(@SynSource final int source, final UserConfigResponse userConfigResponse) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(source, userConfigResponse, this, 400995327990819L).isSupported) {
            return;
        }

        if (!canSync()) return;

        final long userId = CommonEnvManager.getUserId();
        List<ConfigGroup> groups = findNeedSynConfig(userId);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UserConfigSynManager", "synAutoMergedConfig " + userId + " size : " + (groups == null ? 0 : groups.size()) + describeConfigs(groups));
        }

        List<ConfigGroup> accountGroups = new ArrayList<>();
        List<ConfigGroup> otherGroups = new ArrayList<>();
        HashSet<String> configSet = null;

        if (groups != null && groups.size() > 0) {
            configSet = new HashSet<String>();

            for (int i = 0; i < groups.size(); i++) {
                ConfigGroup groupL = groups.get(i);
                if (groupL == null) continue;

                // account_set item names are not added to configSet, so a cloud value for them is
                // still applied in the merge.
                if (TextUtils.equals(groupL.name, "account_set")) {
                    accountGroups.add(groupL);
                } else {
                    otherGroups.add(groupL);
                    if (groupL.items != null) {
                        for (int j = 0; j < groupL.items.size(); j++) {
                            ConfigItem itemL = groupL.items.get(j);
                            if (itemL == null) continue;

                            if (!configSet.contains(itemL.getName())) {
                                configSet.add(itemL.getName());
                            }
                        }
                    }
                }

            }
            // updateUserConfigSync
            if (accountGroups.size() > 0) {

                // A null response or a status other than 1 is ignored, and the merge still runs.
                // dataStatus 0 marks the uploaded items as synced and records the sync time.
                // dataStatus 2 hands over to retryMergeSync and skips the merge. Any other
                // dataStatus falls through to the merge without marking.
                UserConfigResponse responseSync = UserConfigSynCloudProtocol.updateUserConfigSync(userId, 0, accountGroups);
                if (responseSync == null) {

                } else if (responseSync.status == 1) {
                    if (responseSync.dataStatus == 0) {

                        markSynced(userId, accountGroups);

                        UserSettings.recordSyncTime(userId);
                    } else if (responseSync.dataStatus == 2) {

                        retryMergeSync(userId, source);

                        return;
                    }
                }

            }
            // merge
            if (source == 1) {
                // Only source 1 merges. Its cloud response was fetched in startSync before the
                // upload above, so it does not include the values just uploaded.
                if (userConfigResponse != null && userConfigResponse.status == 1) {
                    UserSettings.recordSyncTime(userId);

                    if (userConfigResponse.groups != null && userConfigResponse.groups.size() > 0) {
                        boolean changed = false;
                        for (int i = 0; i < userConfigResponse.groups.size(); i++) {
                            ConfigGroup group = userConfigResponse.groups.get(i);

                            if (group == null) {
                                continue;
                            }

                            int versionL = UserSettings.getIntSetting(userId, group.name);
                            // Same version rule as applyCloudConfig: the cloud group is applied
                            // when its version is at least the stored one.
                            if (versionL <= group.version) {
                                UserSettings.putIntSetting(userId, group.name, group.version);
                                if (group.items != null && group.items.size() > 0) {
                                    // save user config list

                                    if (saveUserConfigList(userId, group.items, true, configSet) && !changed)
                                        changed = true;

                                }
                            }
                        }
                        // Posted whenever the cloud answer has groups. changed is true only if at
                        // least one item was stored, and only then is the success trace sent.
                        EventBus.getDefault().post(new ToggleCount(true, source, changed));
                        if (changed) {
                            reportSyncSuccess(source);
                        }
                    }


                }

            }

        } else {//本地无配置是否需要同步网络云端的
            // With no pending local changes, source 1 starts an asynchronous fetch instead. The
            // response passed in is not used on this path.
            if (source == 1) {
                fetchCloudConfig(userId, 1);
            }


        }
    }

    /**
     * Stores each cloud item under its local key for userId and returns true once at least one
     * item matched a registry entry. Items that are null, have an empty name, appear in configSet
     * or map to no SettingItem are skipped. With areMigrationConfigs set, removeSyncedSetting runs
     * for every named item before the configSet test, so it also runs for items that are then
     * skipped.
     */
    private boolean saveUserConfigList(long userId, List<ConfigItem> items,
                                       boolean areMigrationConfigs, HashSet<String> configSet) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(userId, items, areMigrationConfigs, configSet, this, 401033982696996L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean doSave = false;

        if (items != null && items.size() > 0) {
            int i = 0;
            for (; i < items.size(); i++) {
                ConfigItem userConfig = items.get(i);

                if (userConfig == null) continue;

                if (TextUtils.isEmpty(userConfig.getName())) continue;

                if (areMigrationConfigs) {
                    //迁移做标记
                    UserSettings.removeSyncedSetting(userId, SettingRegistry.getKeyForName(userConfig.getName()));
                }

                if (configSet != null && configSet.contains(userConfig.getName())) {
                    continue;
                }
                String key = SettingRegistry.getKeyForName(userConfig.getName());

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UserConfigSynManager", "saveUserConfigList:" + key);
                }


                SettingRegistry.SettingItem settingItem = SettingRegistry.findByKey(key);
                if (settingItem != null) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("UserConfigSynManager", "remote Key: " + settingItem.getName() + " local Key: " + settingItem.getKey());
                    }
                    if (DebugLog.getReportLogEnabled() && !TextUtils.isEmpty(settingItem.getKey()) && settingItem.getKey().equals("C_mineKingKong")) {
                        DebugLog.logDebugIfForced("UserConfigSynManager", "saveUserConfigList: " + settingItem.getKey() + " userConfig.getValue(): " + userConfig.getValue());
                    }
                    // convertValue falls back to the raw cloud value when there is no converter or
                    // the conversion throws.
                    Object value = convertValue(userConfig.getValue(), settingItem.getConverter());

                    UserSettings.putSetting(userId, key, value);

                    // Setting either play-quality key from the cloud also sets the matching
                    // SettingPrefs flag.
                    if (key.equals("play_wifi_quality")) {
                        SettingPrefs.getInstance().setWifiPlayQualityFlag(2);
                    }
                    if (key.equals("play_2g_quality")) {
                        SettingPrefs.getInstance().setManualSwitch2GPlayQuality(true);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("UserConfigSynManager", "saveUserConfigList:" + key + ",value=" + value);
                    }

                    // For keys the registry reports as enabled, the same value is also written for
                    // user 0.
                    if (SettingRegistry.isEnabledByKey(key)) {
                        // also store the value for user 0
                        UserSettings.putSetting(0, key, value);
                    }

                    if (!doSave)
                        doSave = true;
                }
            }
        }

        return doSave;
    }

    /**
     * Turns off the local KG notification when the cloud answer has groups but no device_set group
     * holds a C_kgNoticeBar item. The flag has three states: null when the answer has no groups,
     * so nothing changes; false when groups exist without that item; true when the item is found.
     */
    private void syncKgNotifySetting(UserConfigResponse userConfigResponse){
        if(SwordSwitches.switches4!=null && SwordProxy.proxy1Arg(userConfigResponse,this,401029687729699L).isSupported) return;

        //判断是否云控有KGNotify配置项
        Boolean hasCloudKGNotifyConfig = null;
        if (userConfigResponse.groups !=null && userConfigResponse.groups.size() >0 ) {
            hasCloudKGNotifyConfig = false;
            for (int i = 0; i < userConfigResponse.groups.size(); i++) {
                ConfigGroup userConfigGroup = userConfigResponse.groups.get(i);

                if (userConfigGroup == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("UserConfigSynManager", "KgNotify saveSynResult continue1");

                    }
                    continue;
                }
                if (userConfigGroup.items == null || userConfigGroup.items.size() <= 0) {
                    continue;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UserConfigSynManager", "KgNotify userConfigGroup.name:" + userConfigGroup.name);
                }
                // Only device_set groups are searched. The item's value is not read; its presence
                // alone counts.
                if (TextUtils.equals(userConfigGroup.name, "device_set")) {
                    if(!CollectionUtils.isEmpty(userConfigGroup.items)){
                        for (ConfigItem config : userConfigGroup.items){
                            if (TextUtils.equals(config.getName(), "C_kgNoticeBar")) {
                                if(DebugLog.anyLogEnabled){
                                    DebugLog.logErrorPair("UserConfigSynManager", "!!! 迁移默认值-KgNotify cloud config has KG_NOTIFICATION: "+DefaultPrefs.getInstance().isUseKgNotification());
                                }
                                hasCloudKGNotifyConfig = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UserConfigSynManager",
                    "KgNotify hasCloudKGNotifyConfig:" + hasCloudKGNotifyConfig+",isUseKgNotification:"+DefaultPrefs.getInstance().isUseKgNotification());
        }
        //用户本地KGNotify配置与云控不一致
        if (hasCloudKGNotifyConfig!=null && !hasCloudKGNotifyConfig && DefaultPrefs.getInstance().isUseKgNotification()) {
            if(DefaultPrefs.getInstance().isKgNotificationDefault()) return;

            //更改kgNotify开关设置
            DefaultPrefs.getInstance().setUseKgNotification(false);
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("UserConfigSynManager", "!!!  KgNotify setUseKgNotification false from UserConfigSynManager");
            }
            //上报状态
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.KG_NOTIFY_SETTING)
                    .setSvar1("setUseKgNotify").setIvar1(DefaultPrefs.getInstance().isUseKgNotification() ? "1" : "0"));
        }
    }

    /**
     * Calls removeSyncedSetting for every item of the given groups. It is used after successful
     * uploads and also on the failure path of onSyncResult. It does nothing for a userId of 0 or
     * below or for null groups, and it skips groups without items.
     */
    private void markSynced(long userId, List<ConfigGroup> groups) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(userId, groups, this, 401021097795105L).isSupported) {
            return;
        }
        if (userId > 0 && groups != null && groups.size() > 0) {

            for (ConfigGroup groupL : groups) {
                if (groupL == null) continue;
                if (groupL.items == null || groupL.items.size() <= 0) continue;

                for (ConfigItem itemL : groupL.items) {
                    UserSettings.removeSyncedSetting(userId, SettingRegistry.getKeyForName(itemL.getName()));
                }
            }

        }
    }

    /**
     * Calls setLastCheckTime(userId) on each proxy, then saves option value 1 for the user. The
     * debug log shows how many milliseconds both steps took.
     */
    private void migrateConfig(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 401038277664293L).isSupported) {
            return;
        }
        long start = System.currentTimeMillis();

        for (Map.Entry<String, IConfigProxy> entry : configProxies.entrySet()) {
            IConfigProxy configProxy = entry.getValue();
            if (configProxy != null) {
                configProxy.setLastCheckTime(userId);

            }
        }

        UserSettings.saveIntOptionForUser(userId, 1);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UserConfigSynManager", "migrateConfig " + userId + " : " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Handles dataStatus 2 from an upload. Each proxy gets setUserId with the current login's id
     * rather than the userId argument. Pending changes are then collected again and sent with
     * updateUserConfig2 using first argument 1, where uploadManualConfig passes 0. The answer
     * arrives asynchronously at onUpdateResult or onReUpdateError. With nothing pending, a failed
     * ToggleCount is posted at once.
     */
    private void retryMergeSync(final long userId, final int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(userId, source, this, 401012507860007L).isSupported) {
            return;
        }
        for (Map.Entry<String, IConfigProxy> entry : configProxies.entrySet()) {
            IConfigProxy configProxy = entry.getValue();
            if (configProxy != null) {
                configProxy.setUserId(CommonEnvManager.getUserId());
            }
        }
        List<ConfigGroup> groups = findNeedSynConfig(userId);

        if (groups != null && groups.size() > 0) {

            UserConfigSynCloudProtocol.updateUserConfig2(
                    1,
                    groups)
                    .subscribe(response -> UserConfigSynManager.this.onUpdateResult(userId, groups, source, response),
                            e -> UserConfigSynManager.onReUpdateError(source, e));
        } else {
            // dismiss the source
            EventBus.getDefault().post(new ToggleCount(false, source));
        }
    }

    /**
     * Error path of the retry upload: it logs the message, reports the throwable and posts
     * ToggleCount(false, source). Being static, it uses no instance state.
     */
    private static void onReUpdateError(int source, Throwable e) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(source, e, null, 401076932370470L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("UserConfigSynManager",
                    "reUpdateUserConfig:" + (e != null ? e.getMessage() : "null"));
        }
        DebugLog.reportException(e);
        EventBus.getDefault().post(new ToggleCount(false, source));
    }

    /**
     * The retry counts as success only for status 1 with dataStatus 0: the uploaded items are
     * marked synced, the time is recorded and ToggleCount is posted with changed false. Any other
     * answer, including another dataStatus 2, posts a failed ToggleCount, so a retry is never
     * retried again.
     */
    private void onUpdateResult(long userId, List<ConfigGroup> groups, @SynSource int source, UserConfigResponse response) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(userId, groups, source, response, this, 401081227337767L).isSupported) {
            return;
        }
        if (response != null && response.status == 1 && response.dataStatus == 0) {
            markSynced(userId,groups);

            UserSettings.recordSyncTime(userId);

            // dismiss the source
            EventBus.getDefault().post(new ToggleCount(true, source, false));
        } else {
            // dismiss the source
            EventBus.getDefault().post(new ToggleCount(false, source));
        }
    }

    /**
     * Handles the result of uploadManualConfig. For status 1 with dataStatus 0, auto sync is
     * turned off, the items are marked synced, the time is recorded and success is posted; for
     * source 1 a cloud fetch follows. dataStatus 2 triggers one retry. Any other dataStatus with
     * status 1 posts nothing.
     */
    private void onSyncResult(long userId, List<ConfigGroup> groups, @SynSource int source, UserConfigResponse response) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(userId, groups, source, response, this, 401072637403173L).isSupported) {
            return;
        }
        if (response != null && response.status == 1) {
            if (response.dataStatus == 0) {
                DefaultPrefs.getInstance().setNeedAutoSync(false);
                markSynced(userId, groups);
                UserSettings.recordSyncTime(userId);

                // dismiss the source
                EventBus.getDefault().post(new ToggleCount(true, source));
                if (source == 1) {
                    fetchCloudConfig(userId, 1);
                }

            } else if (response.dataStatus == 2) {
                retryMergeSync(userId, source);
            }
        } else {
            // dismiss the source
            EventBus.getDefault().post(new ToggleCount(false, source));
            // On a null or failed response, the uploaded items are still passed to markSynced
            // after the failure is posted.
            markSynced(userId, groups);
        }
    }

    /**
     * Only source 1 produces the USER_CONFIG_SYNC trace. Callers in this class invoke it only when
     * something changed.
     */
    private void reportSyncSuccess(@SynSource int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 401055457533985L).isSupported) {
            return;
        }
        if (source == 1) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys.USER_CONFIG_SYNC));
        }
    }

    /**
     * Returns the value unchanged when either argument is null. An exception from convert is
     * logged and the raw value is returned.
     */
    private Object convertValue(Object value, IConvert converter) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(value, converter, this, 401051162566688L);
            if (result.isSupported) {
                return result.result;
            }
        }
        if (converter == null || value == null) return value;
        try {
            return converter.convert(value);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("jamesPxy", "convert2LocalValue Exception1:" + e.getLocalizedMessage());
            }
            return value;
        }
    }

    /**
     * Reads the stored local value by type (0 int, 1 boolean, 2 string) and runs converter.revert
     * on it when a converter exists. Any other type gives null without calling the converter.
     * Example: type 1 with a stored true yields Boolean.TRUE, or whatever revert maps that to.
     */
    private Object readLocalValue(long userId, int type, String key, IConvert converter) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(userId, type, key, converter, this, 401046867598887L);
            if (result.isSupported) {
                return result.result;
            }
        }
        Object ret = null;
        if (type == 0) {
            ret = new Integer(UserSettings.getIntSetting(userId, key));

            if (converter != null) {
                ret = converter.revert(ret);

            }
        } else if (type == 1) {
            ret = new Boolean(UserSettings.getBooleanSetting(userId, key));

            if (converter != null) {
                ret = converter.revert(ret);

            }
        } else if (type == 2) {
            ret = UserSettings.getStringSafe(userId, key);

            if (converter != null) {
                ret = converter.revert(ret);

            }
        }
        return ret;
    }

    /**
     * Both conditions must hold: isLegacySpecialDevice must return true and AdConfig must report
     * an ad-free user. Otherwise the callers start no upload or merge.
     */
    private boolean canSync() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400986738056225L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
            return false;
        }
        return AdConfig.isAdFreeUser();
    }

    /**
     * Builds one item-less group per name in SettingSets.sets, each carrying the user's stored
     * version. These groups are the request for fetchUserConfigSync and fetchUserConfig.
     */
    private List<ConfigGroup> buildLocalConfigGroups(long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(userId, this, 401003917925413L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<ConfigGroup> groups = new ArrayList<>();

        for (int i = 0; i < SettingSets.sets.length; i++) {
            ConfigGroup group = new ConfigGroup();
            group.name = SettingSets.sets[i];
            group.version = UserSettings.getIntSetting(userId, group.name);
            groups.add(group);

        }

        return groups;
    }

    /**
     * Starts an asynchronous fetch with the local set versions. The answer goes to onFetchResult
     * and errors go to onFetchError.
     */
    private void fetchCloudConfig(final long userId, final int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(userId, source, this, 401008212892710L).isSupported) {
            return;
        }
        final List<ConfigGroup> groups = buildLocalConfigGroups(userId);

        UserConfigSynCloudProtocol.fetchUserConfig(groups)
                .subscribe(response -> UserConfigSynManager.this.onFetchResult(userId, source, response),
                        e -> UserConfigSynManager.onFetchError(source, e));
    }

    /**
     * A status-1 answer records the sync time and merges with the migration flag set, so
     * removeSyncedSetting runs for each named item. It then posts success with the changed flag.
     * Anything else posts a failure.
     */
    private void onFetchResult(long userId, int source, UserConfigResponse response) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(userId, source, response, this, 401089817272865L).isSupported) {
            return;
        }
        if (response != null && response.status == 1) {
            UserSettings.recordSyncTime(userId);

            final boolean changed = applyCloudConfig(userId, response, true);

            EventBus.getDefault().post(new ToggleCount(true, source, changed));

            if (changed) {
                reportSyncSuccess(source);
            }
        } else {
            // dismiss the source
            EventBus.getDefault().post(new ToggleCount(false, source));
        }
    }

    /**
     * Fetch error path: it logs the message, reports the throwable and posts ToggleCount(false,
     * source).
     */
    private static void onFetchError(int source, Throwable e) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(source, e, null, 401085522305568L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("UserConfigSynManager",
                    "fetchUserConfig:" + (e != null ? e.getMessage() : "null"));
        }
        DebugLog.reportException(e);
        EventBus.getDefault().post(new ToggleCount(false, source));
    }

    /**
     * Uploads the groups asynchronously with first argument 0. The answer goes to onSyncResult
     * with the same groups, so exactly those items are the ones marked afterwards.
     */
    private void uploadManualConfig(final long userId, final List<ConfigGroup> groups, @SynSource final int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(userId, groups, source, this, 401016802827808L).isSupported) {
            return;
        }

        UserConfigSynCloudProtocol.updateUserConfig2(
                0,
                groups)
                .subscribe(response -> UserConfigSynManager.this.onSyncResult(userId, groups, source, response),
                        e -> UserConfigSynManager.postUpdateFailure(source, e));
    }

    /**
     * Upload error path: it logs, reports and posts a failed ToggleCount. markSynced is not
     * called, so the items' flags are left as they were.
     */
    private static void postUpdateFailure(int source, Throwable e) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(source, e, null, 401068342435876L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("UserConfigSynManager", "updateUserConfig:" + (e != null ? e.getMessage() : "null"));
        }
        DebugLog.reportException(e);

        // dismiss the source
        EventBus.getDefault().post(new ToggleCount(false, source));

    }

    /**
     * True when the logged-in user's last stored sync time is at least cacheExpireMillis old.
     * Example: with factor 1, a sync recorded 25 hours ago gives 90,000,000 ≥ 86,400,000, so a
     * sync is due; one 23 hours ago gives 82,800,000 and is not.
     */
    private boolean isSyncDue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400960968251939L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isLoggedIn = CommonEnvManager.isLoggedIn();
        if (!isLoggedIn) return false;

        long userId = CommonEnvManager.getUserId();
        long syncTime = UserSettings.getLongOptionForUser(userId);
        return (System.currentTimeMillis() - syncTime) >= cacheExpireMillis;
    }

    /**
     * Collects every registry setting whose per-user flag is set, reads its current local value
     * and groups the settings by set name. Each group then gets its name and the user's stored
     * version for that set. Group order follows HashMap iteration, not registry order. An empty
     * list means nothing is pending.
     */
    private List<ConfigGroup> findNeedSynConfig(long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(userId, this, 401042572631590L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // The registry is initialised lazily, on first use.
        if (SettingRegistry.settings == null)
            SettingRegistry.initialize();
        List<SettingRegistry.SettingItem> items = SettingRegistry.settings;
        List<ConfigGroup> groups = new ArrayList<>();
        Map<String, ConfigGroup> groupMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            SettingRegistry.SettingItem item = items.get(i);

            boolean needSyn = UserSettings.getIntFlagByKey(userId, item.getKey());
            // This log call is not guarded by anyLogEnabled and runs for every registry item.
            DebugLog.logDebugPair("lpl===", "key: "+item.getKey()+" remoteKey: "+item.getName()+" needSyn: "+needSyn);
            if (item.getKey() != null && item.getKey().equals("C_mineKingKong") && DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("UserConfigSynManager", "findNeedSynConfig->  key: " + item.getKey() + " remoteKey: " + item.getName() + " needSyn: " + needSyn);
            }
            if (needSyn) {
                ConfigItem configItem = new ConfigItem();
                configItem.setName(item.getName());
                configItem.setType(item.getType());
                // The value is read from local storage and passed through the converter's revert,
                // so it is in the form sent to the cloud.
                Object value = readLocalValue(userId, item.getType(), item.getKey(), item.getConverter());

                configItem.setValue(value);

                ConfigGroup group;

                if (!groupMap.containsKey(item.getSetName())) {
                    group = new ConfigGroup();
                    groupMap.put(item.getSetName(), group);

                } else {
                    group = groupMap.get(item.getSetName());
                }

                if (group != null) {
                    if (group.items == null) {
                        group.items = new ArrayList<>();
                    }

                    group.items.add(configItem);

                }

            }
        }

        if (groupMap.size() > 0) {
            Set<Map.Entry<String, ConfigGroup>> entries = groupMap.entrySet();
            for (Map.Entry<String, ConfigGroup> entry : entries) {
                ConfigGroup value = entry.getValue();
                // Names and versions are filled in only here, after all items have been collected.
                value.name = entry.getKey();
                value.version = UserSettings.getIntSetting(userId, value.name);
                groups.add(value);
            }
        }

        return groups;
    }

    /**
     * Public entry that behaves exactly like sendSync: it queues an immediate migrate-then-sync
     * request.
     */
    public void requestSync(@SynSource int source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 400930903480356L).isSupported) {
            return;
        }
        sendSync(source);
    }

    /**
     * Runtime-retained marker on source parameters; it does not restrict the values itself. The
     * code gives 0, 1, 2 and 3 distinct meanings: 0 syncs only when due, 1 fetches and merges, 2
     * only uploads, and 3 resets and re-uploads.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface SynSource {
    }

    /**
     * Runs the command on TaskExecutor when the CloudSyncChangeThread switch is on, otherwise
     * synchronously on the caller's thread. A null command is ignored.
     */
    public static void runInBackground(Runnable command) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(command, null, 401064047468579L).isSupported) {
            return;
        }
        if (command != null) {
            if (ConfigManager2.getInstance().isEnabled(KGConfigKeysBase.CloudSyncChangeThread)) {
                TaskExecutor.execute(command);
            } else {
                command.run();
            }
        }

    }

    /**
     * It is an inner, non-static class, so its handler can call the manager's private step methods
     * directly.
     */
    private class SynScheduler extends WorkScheduler {
        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 401094112240162L).isSupported) {
                return;
            }
            // The base handler runs first, then the what code chooses the step. Unknown codes are
            // ignored.
            super.handleInstruction(instruction);

            switch (instruction.what) {
                case 65281:
                    startMigrate(instruction.arg1);
                    break;
                case 65282:
                    startSync(instruction.arg1);
                    break;
                case 65283:
                    resetAndResync(instruction.arg1);
                    break;
                case 65284:
                    // What code 65284 uploads pending changes using arg1 as the source, without
                    // the migration or due checks.
                    syncManualConfig(instruction.arg1);
                    break;
                default:
                    break;
            }
        }
    }

}
