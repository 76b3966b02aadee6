/*
 * Collects per-operation timing records keyed by ApmDataEnum, turns them into report maps and
 * hands them to StatisticsDispatcher as CsccEntity objects. It also relays performance samples,
 * network quality results and entities built elsewhere. Callers drive a record through the
 * interface methods (start, request, load-view and end times, success flag, extra key/values).
 * Most of these go through getItem, so the first call for a key creates the record in the shared
 * items map. When a record finishes, postStatistic removes it from that map, then filters, builds
 * and sends it on the "apm_mgr" worker. Almost every method first asks SwordProxy, and when the
 * switches exist and the proxy reports the call as supported, the proxy's result replaces the
 * method body.
 */
package com.zaltatro.common.apm;

import apm.ApmReporter;
import apmfilter.ApmBlockList;
import app.context2.AppState;
import app.account3.StringUtil;
import device.info.DeviceInfo2;
import app.user.CommonEnvManager;
import app.monitor8.MonitorManager;
import app.audio.precache.NetQualityMonitor;
import app.record.RecordWriter;
import app.realtime.ConfigManager2;
import app.sampling.Sampler;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.sword.patch.SwordEnv;
import com.zaltatro.common.apm.netquality.NetQualityData;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.iphijack.IpHijackHelper;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.userCenter.UserCenterHelper;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.utils.VideoModelMerger;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.ipc.iservice.statis.apm.IApmStatisticsManagerService;
import com.zaltatro.framework.service.netplay.bufferstrategy.SecondCacheNetSpeedKeeper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One shared instance, reached through getInstance, which is also the IPC service stub. Interface
 * methods may therefore run on calling threads while the worker thread reads the same records and
 * global parameters.
 */
public class ApmStatisticsManager extends IApmStatisticsManagerService.Stub {
    private static Object classLock = new Object();
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ApmStatisticsManager instance = null;
    private final Object itemLock = new Object();
    /**
     * Live records keyed by ApmDataEnum.getKey. getItem adds entries, and removeData and
     * postStatistic take them out, so an id used again after sending starts a fresh record.
     */
    private final HashMap<String, ApmDataParams> items = new HashMap();
    /**
     * Single background queue that runs report filtering, building and sending off the caller's
     * thread, for both timing records and performance samples.
     */
    private final WorkScheduler worker = new WorkScheduler("apm_mgr");

    /**
     * Key/value pairs merged into every timing report in postStatistic. It stays null until the
     * first putGlobalParam call, and is written and copied under extraParamsLock.
     */
    public HashMap<String, String> extraParams;
    private Object extraParamsLock = new Object();

    /**
     * Asks the record for this id to check whether it is complete and send itself. Because getItem
     * creates a record when none exists, calling this for an unknown id still adds an empty entry
     * to items.
     */
    @Override
    public synchronized void checkAndSend(final ApmDataEnum dataId) {
        // When the sword switches exist and the proxy claims this call, the body is skipped
        // entirely; the same guard opens the other methods.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dataId, this, 528650344792629L).isSupported)
            return;

        else {

            final ApmBean bean = getItem(dataId);
            if (bean != null) {
                bean.checkStaticOverAndSend();
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("vz-ApmStatisticsMgr", "checkStaticOverAndSend failed");
            }

        }

    }

    /**
     * Reports whether the existing record has started its request. It uses findItem, so it never
     * creates a record and returns false for an unknown id or an empty key.
     */
    @Override
    public boolean isBelowLimit(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataId, this, 528615985053749L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }

        ApmDataParams item = findItem(dataId);
        if (item != null) {
            return item.hasRequestStarted();
        } else
            return false;
    }

    /**
     * Stores the request start time on the record, creating the record if needed. Like the other
     * timing setters it is synchronized, so updates to one record are not interleaved across
     * threads.
     */
    @Override
    public synchronized void onStartRequest(ApmDataEnum dataId, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Long.valueOf(time), this, 528590215249463L).isSupported)
            return;

        else {

            ApmBean item = getItem(dataId);
            if (item != null)
                item.onStartRequest(time);
            else if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onStartRequest failed");
            }
        }

    }

    /**
     * Stores the request end time on the record, creating the record if needed. A null record only
     * happens when getKey yields an empty key, and that case is only logged.
     */
    @Override
    public synchronized void onEndRequest(ApmDataEnum dataId, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Long.valueOf(time), this, 528594510217264L).isSupported)
            return;

        else {

            ApmBean item = getItem(dataId);
            if (item != null)
                item.onEndRequest(time);
            else if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onEndRequest failed");
        }

    }

    /**
     * The time given here is passed to the record's onStartLoadViews, not to a request-timing
     * method. Its failure log reuses the onStartRequest message.
     */
    @Override
    public synchronized void onRequestTimeCost(ApmDataEnum dataId, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Long.valueOf(time), this, 528598805184561L).isSupported)
            return;

        else {

            ApmBean item = getItem(dataId);
            if (item != null)
                item.onStartLoadViews(time);
            else if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onStartRequest failed");
            }
        }

    }

    @Override
    public synchronized void onStart(ApmDataEnum dataId, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Long.valueOf(time), this, 528581625314869L).isSupported)
            return;
        ApmBean item = getItem(dataId);
        if (item != null) {
            // A record that sends itself automatically is reset first. A new onStart for the same
            // id then begins a clean measurement instead of mixing with timings left from an
            // earlier run.
            if (item.autoSendStatic)
                item.reset();
            item.onStart(time);
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onStart failed");
    }

    /**
     * Passes the time to the record's onEndLoadViewsByLoadStart. Its failure log reuses the
     * onEndLoadViews message.
     */
    @Override
    public synchronized void onBeginLoadViews(ApmDataEnum dataId, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Long.valueOf(time), this, 528607395119155L).isSupported)
            return;
        ApmBean item = getItem(dataId);
        if (item != null) {
            item.onEndLoadViewsByLoadStart(time);
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onEndLoadViews failed");
    }

    @Override
    public synchronized void onEndLoadViews(ApmDataEnum dataId, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Long.valueOf(time), this, 528603100151858L).isSupported)
            return;
        ApmBean item = getItem(dataId);
        if (item != null) {
            item.onEndLoadViews(time);
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onEndLoadViews failed");
    }

    /**
     * Stores the overall end time on the record, creating the record if it does not exist yet.
     */
    @Override
    public synchronized void onEnd(ApmDataEnum dataId, long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Long.valueOf(time), this, 528585920282166L).isSupported)
            return;
        ApmBean item = getItem(dataId);
        if (item != null) {
            item.onEnd(time);
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onEnd failed");
    }

    @Override
    public synchronized void setSuccess(ApmDataEnum dataId, boolean state) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Boolean.valueOf(state), this, 528624574988343L).isSupported)
            return;
        ApmBean item = getItem(dataId);
        if (item != null) {
            int i;
            // The flag is stored as an int, with true becoming 1 and false 0. buildBaseParams
            // later sends it as "state" and also feeds it into the Kgsign hash.
            item.state = (i = state ? 1 : 0);
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "successed failed");
    }

    @Override
    public synchronized void removeData(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dataId, this, 528654639759926L).isSupported)
            return;
        // An empty key is ignored. Otherwise the record and all timings collected so far are
        // dropped without being sent.
        String dataKey = ApmDataEnum.getKey(dataId);
        if (!TextUtils.isEmpty(dataKey))
            this.items.remove(dataKey);
    }

    @Override
    public synchronized void onAddKeyValue(ApmDataEnum dataId, String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(dataId, key, value, this, 528641754858035L).isSupported)
            return;
        // An empty or null key, or a null value, is rejected and logged; an empty string value is
        // accepted.
        if (TextUtils.isEmpty(key) || value == null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onAddKeyValue failed1 key " + key + ",value " + value);
            return;
        }
        ApmBean item = getItem(dataId);
        if (item != null) {
            // externalParams is created on first use. A repeated key overwrites the earlier value,
            // and in buildBaseParams these entries override base fields with the same name.
            if (item.externalParams == null)
                item.externalParams = new HashMap();
            item.externalParams.put(key, value);
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onAddKeyValue failed2 key " + key + ",value " + value);
    }

    @Override
    public synchronized void onPutExternalParams(ApmDataEnum dataId, Bundle b) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, b, this, 528646049825332L).isSupported)
            return;
        // A null or empty bundle is logged and ignored before any record is created.
        if (b == null || b.size() <= 0) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onPutExternalParams failed b " + b);
            return;
        }
        ApmBean item = getItem(dataId);
        if (item != null) {
            if (item.externalParams == null)
                item.externalParams = new HashMap();
            Iterator<String> iterator = b.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Bundle.getString returns null for keys that hold non-string values, so only
                // string entries are copied. Every key is still logged when logging is on.
                String value = b.getString(key);
                if (value != null)
                    item.externalParams.put(key, value);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("vz-ApmStatisticsMgr", "onPutExternalParams key " + key + ", value " + value);
                    continue;
                }
            }
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "onAddKeyValue failed");
    }

    /**
     * Clears needRequestTime on an existing record so buildBaseParams leaves out the "delay"
     * field. Unknown ids are ignored because findItem does not create records, and the method is
     * not synchronized.
     */
    @Override
    public void disableStatistic(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dataId, this, 528620280021046L).isSupported)
            return;
        ApmBean item = findItem(dataId);
        if (item != null)
            item.needRequestTime = false;
    }

    /**
     * Forwards the flag to setZeroTimings of an existing record. An unknown id is only logged, and
     * no record is created.
     */
    @Override
    public void setRetry(ApmDataEnum dataId, boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dataId, Boolean.valueOf(enable), this, 528680409564212L).isSupported)
            return;
        ApmBean item = findItem(dataId);
        if (item != null) {
            item.setZeroTimings(enable);
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "setReTry failed");
    }

    /**
     * Returns hasStarted of the existing record, and false when the key is empty or no record
     * exists.
     */
    @Override
    public boolean isPicked(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataId, this, 528611690086452L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }

        ApmBean item = findItem(dataId);
        if (item != null)
            return item.hasStarted();
        return false;
    }

    /**
     * Returns the record's getStartTime value. It returns -2 when the key is empty or no record is
     * stored, and reads items without taking the instance lock.
     */
    @Override
    public long getDuration(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataId, this, 528628869956144L);
            if (result.isSupported)
                return ((Long) result.result).longValue();

        }
        String dataKey = ApmDataEnum.getKey(dataId);
        if (!TextUtils.isEmpty(dataKey)) {
            ApmDataParams item = this.items.get(dataKey);
            if (item != null)
                return item.getStartTime();
        }
        return -2L;
    }

    /**
     * Returns the record's map from getExternalParams, or null when the key is empty or no record
     * exists.
     */
    @Override
    public Map getParams(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataId, this, 528633164923441L);
            if (result.isSupported)
                return (Map) result.result;

        }
        String dataKey = ApmDataEnum.getKey(dataId);
        if (!TextUtils.isEmpty(dataKey)) {
            ApmDataParams item = this.items.get(dataKey);
            if (item != null)
                return item.getExternalParams();
        }
        return null;
    }

    /**
     * Builds the field map for one timing record. Device, app, user and membership fields come
     * first, then the record's type, state and valid durations. Its external params are added last
     * and overwrite any base field with the same key.
     */
    private static HashMap<String, Object> buildBaseParams(Context context, ApmDataParams item) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, item, null, 528701884401201L);
            if (result.isSupported)
                return (HashMap) result.result;

        }

        HashMap<String, Object> params = new HashMap();
        params.put("net", NetworkUtils.getNetworkType(context));
        params.put("sdk", SystemUtils.getSdkInt() + "");
        params.put("sys", VideoModelMerger.filter(SystemUtils.getSystemVersion()));
        String versionCode = StringUtil.getVersionCode(context) + "";
        params.put("ver", versionCode);
        params.put("os", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId));
        String model = VideoModelMerger.filter(SystemUtils.getManufacturer()) + ":" + VideoModelMerger.filter(SystemUtils.getModel());
        params.put("mod", model);
        params.put("imei", SystemUtils.getImei(context));
        String uuid = CommonSettingPrefs.getInstance().getUuid();
        params.put("uuid", uuid);
        String uid = String.valueOf(CommonEnvManager.getUserId());
        params.put("uid", uid);
        String vipType = "0";
        // vip_type comes from the unicom card type: 1 or 2 gives "1", 3 or 4 gives "2", and any
        // other value gives "0". For example, card type 4 is sent as "2".
        if (CommonEnvManager.getUnicomCardType() == 1 || CommonEnvManager.getUnicomCardType() == 2) {
            vipType = "1";
        } else if (CommonEnvManager.getUnicomCardType() == 3 || CommonEnvManager.getUnicomCardType() == 4) {
            vipType = "2";
        }
        params.put("vip_type", vipType);
        params.put("channelid", SystemUtils.getChannelId(context));
        String versionId = DeviceInfo2.getLocalIdHex();
        params.put("gitversion", versionId);

        if (!TextUtils.isEmpty(SwordEnv.getInstance().getInstallCmd()))
            params.put("sword_ver", SwordEnv.getInstance().getInstallCmd());

        String userType = String.valueOf(UserCenterHelper.getVipUserType());
        params.put("user_type", userType);
        String sampleType = String.valueOf(Sampler.getSamplerType());
        params.put("test_flag", sampleType);
        int vipType2 = CommonEnvManager.getVipTypeLocal();
        // When the local vip type is 0, the saved user data's member type is tried instead. If
        // that is also 0, or no saved data exists, m_type is "0".
        if ((vipType2 == 0)) {
            UserData userData = UserDataUtils.getSavedUserData();
            if (userData != null)
                vipType2 = userData.getMemberType();
        }
        if (vipType2 != 0) {
            params.put("m_type", String.valueOf(vipType2));
        } else {
            params.put("m_type", "0");
        }
        String moonType = UnicomProxyManager.getMoonType() + "";
        params.put("moontype", moonType);
        String type = ApmReporter.getAbiType();
        params.put("package", type);
        params.put("md5", (new Md5Hasher()).getMd5("APP_SECRET_PLACEHOLDER"));
        // Kgsign is the UTF-8 MD5 of type, state, version code and whatever params holds under
        // "key", joined as text in that order. It must stay after every change to type and state.
        String Kgsign = (new Md5Hasher()).getMd5WithCharset("" + item.type + item.state + versionCode + params.get("key"), "utf-8");
        params.put("Kgsign", Kgsign);
        params.put("type", String.valueOf(item.type));
        params.put("state", String.valueOf(item.state));
        // Durations go in only when ApmBean.isValidTime accepts them. Load-view time also needs
        // needLoadViewsTime, and request delay needs needRequestTime, so unset or disabled timings
        // are left out rather than sent.
        if (ApmBean.isValidTime(item.totalDuration)) {
            params.put("datetime", String.valueOf(item.totalDuration));
        }
        if (item.needLoadViewsTime && ApmBean.isValidTime(item.loadViewsDuration)) {
            params.put("loadtime", String.valueOf(item.loadViewsDuration));
        }
        if (item.needRequestTime && ApmBean.isValidTime(item.requestDuration)) {
            params.put("delay", String.valueOf(item.requestDuration));
        }
        if (item.externalParams != null)
            params.putAll(item.externalParams);
        return params;
    }

    /**
     * Builds the map for one performance sample: identity fields, state fields chosen by type id,
     * then CPU and memory readings. Unlike buildBaseParams it takes no record and no global
     * parameters.
     */
    private static HashMap<String, Object> buildPerformanceParams(Context context, int performanceType, boolean sence) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, performanceType, sence, null, 528706179368498L);
            if (result.isSupported)
                return (HashMap) result.result;

        }

        HashMap<String, Object> params = new HashMap();
        params.put("type", performanceType);
        String uid = String.valueOf(CommonEnvManager.getUserId());
        params.put("uid", uid);
        String uuid = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
        params.put("os", uuid);
        String versionCode = StringUtil.getVersionCode(context) + "";
        params.put("ver", versionCode);
        String model = VideoModelMerger.filter(SystemUtils.getManufacturer()) + ":" + VideoModelMerger.filter(SystemUtils.getModel());
        params.put("mod", model);
        String type = ApmReporter.getAbiType();
        params.put("package", type);
        // Every type id except 45001 gets winState and state_2, and 45001 gets useScene instead.
        if (performanceType != 45001) {
            int i1 = 5;
            int i2 = 6;
            // window state code: 5..8 from the two device state flags
            int winState = SystemUtils.isAppForeground(context) ? (SystemUtils.isScreenOn(context) ? i1 : i2) : (SystemUtils.isScreenOn(context) ? 7 : 8);
            params.put("winState", winState);
            int i3 = 1;
            int i4 = 3;
            // state_2 is 1 when sence is true and 3 otherwise.
            params.put("state_2", sence ? i3 : i4);
        } else {
            int i5 = 1;
            int i6 = 2;
            // useScene maps the other way round: true gives 2 and false gives 1.
            params.put("useScene", sence ? i6 : i5);
        }
        // These two values are passed as the second argument of getProcessMemory for p2workingSet
        // and p3workingSet respectively.
        int proxy2There = CommonEnvManager.getUnicomTrafficFlag();
        int proxy3There = CommonSettingPrefs.getInstance().getThirdProcessPid();

        // The usage array must hold at least two entries: index 0 becomes p2CPU and index 1
        // becomes p3CPU.
        int[] CPU = SystemUtils.getCpuUsages();
        params.put("p2CPU", Integer.valueOf(CPU[0]));
        params.put("p3CPU", Integer.valueOf(CPU[1]));

        params.put("p2workingSet", SystemUtils.getProcessMemory(context, proxy2There));

        params.put("p3workingSet", SystemUtils.getProcessMemory(context, proxy3There));

        params.put("memory", SystemUtils.getTotalMemory(context));

        params.put("leaveMemory", SystemUtils.getAvailableMemory(context));

        if (!TextUtils.isEmpty(SwordEnv.getInstance().getInstallCmd()))
            params.put("sword_ver", SwordEnv.getInstance().getInstallCmd());

        return params;

    }

    /**
     * Returns the record for the key, creating it with ApmDataParams.create when missing, and puts
     * it back into items either way. It returns null only when getKey gives an empty key, which
     * every caller treats as a logged failure.
     */
    synchronized ApmDataParams getItem(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataId, this, 528573035380275L);
            if (result.isSupported)
                return (ApmDataParams) result.result;
        }

        String dataKey = ApmDataEnum.getKey(dataId);

        if (!TextUtils.isEmpty(dataKey)) {
            ApmDataParams item = (ApmDataParams) this.items.get(dataKey);
            if (item == null)
                item = ApmDataParams.create(dataId, null);
            this.items.put(dataKey, item);
            return item;
        }
        return null;
    }

    /**
     * Lookup-only counterpart of getItem. It never inserts and is not synchronized, so read-only
     * queries cannot add records.
     */
    ApmDataParams findItem(ApmDataEnum dataId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataId, this, 528577330347572L);
            if (result.isSupported)
                return (ApmDataParams) result.result;
        }

        String dataKey = ApmDataEnum.getKey(dataId);
        if (!TextUtils.isEmpty(dataKey))
            return (ApmDataParams) this.items.get(dataKey);
        return null;
    }

    /**
     * Reports the sent flag and the record text to the monitor's remote option. When auto charge
     * is enabled, it also writes the base params as JSON through RecordWriter, and it does this
     * for unsent records too.
     */
    private static void sendStatistic(boolean sent, final ApmBean bean) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Boolean.valueOf(sent), bean, null, 528697589433904L).isSupported)
            return;

        else {

            MonitorManager.getInstance().getRemoteOpt().notifyState(sent, bean.toString());
            if (CommonEnvManager.isAutoChargeEnabled()) {
                HashMap<String, Object> params = buildBaseParams(AppState.getContext(), (ApmDataParams) bean);
                RecordWriter.writeToFile(StringUtils2.toJsonManually(params), 1);
            }
            return;
        }

    }

    /**
     * Called when a record is finished. It removes the record from the singleton's map on the
     * calling thread, so later events for the same id build a new record while this one waits on
     * the worker.
     */
    static void postStatistic(final ApmBean bean) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bean, null, 528693294466103L).isSupported)
            return;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("vz-ApmStatisticsMgr", "*********begin************");
        final ApmDataParams item = (ApmDataParams) bean;
        getInstance().items.remove(item.getKey());
        getInstance().worker.post(new Runnable() {
            @Override
            public void run() {
                // If checking the block list throws, the error is printed and the record continues
                // to sampling instead of being dropped.
                try {
                    // blocked types are dropped unless marked to be reported anyway
                    if (ApmBlockList.instance.contains(item.typeInfo.getTypeId()) && !item.typeInfo.isForceReport()) {
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("vz-ApmStatisticsMgr", "\u88ab\u62e6\u622a -> typeId=" + item.typeInfo.getTypeId());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A record reaches the dispatcher only when the sampler picks it and ApmReporter
                // allows its type. Otherwise it still goes to sendStatistic with false, and
                // nothing is dispatched.
                boolean picked = FanXingSampler.getInstance().shouldSample(item);
                if (!picked || !ApmReporter.isTypeAllowed(item.type)) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("vz-ApmStatisticsMgr", "\u7edf\u8ba1: " + bean.toString());
                    sendStatistic(false, bean);
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logErrorPair("vz-ApmStatisticsMgr", "********** unpicked end***********");
                    return;
                }
                HashMap<String, Object> params = buildBaseParams(AppState.getContext(), item);
                // Global params are merged after the base params, so a global key replaces a
                // record field of the same name. The copy is taken under extraParamsLock so it
                // cannot overlap a putGlobalParam write.
                if (getInstance().extraParams != null) {
                    synchronized (getInstance().extraParamsLock) {
                        params.putAll(getInstance().extraParams);
                    }
                }
                // Timing reports use entity code 10. Performance samples use 13, connected network
                // quality uses 14, and pushed network quality uses 29.
                CsccEntity entity = new CsccEntity(10, null, params, false, 1);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("vz-ApmStatisticsMgr", "startApmMgr \u53d1\u9001\u7edf\u8ba1: " + bean.toString());
                sendStatistic(true, bean);
                StatisticsDispatcher.sendEntity(entity, false);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorPair("vz-ApmStatisticsMgr", "**********end***********");
            }
        });
    }

    @Override
    public void sendPerformanceStatistic(final int typeId, final boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Integer.valueOf(typeId), Boolean.valueOf(enabled), this, 528663229695024L).isSupported)
            return;
        this.worker.post(new Runnable() {
            @Override
            public void run() {
                if (!FanXingSampler.getInstance().isSampled(typeId + ""))
                    return;
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("vz-ApmStatisticsMgr", "*********performance begin************");
                HashMap<String, Object> params = buildPerformanceParams(AppState.getContext(), typeId, enabled);
                PlayerLogger.logDebug("vz-ApmStatisticsMgr", "发送性能统计id:" + typeId + "-> " + params);
                CsccEntity entity = new CsccEntity(13, null, params, false, 1);
                StatisticsDispatcher.sendEntity(entity, false);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("vz-ApmStatisticsMgr", "**********performance end***********");
            }
        });
    }

    @Override
    public void onCollectEntity(DataCollectApmEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 528676114596915L).isSupported)
            return;
        if (entity == null)
            return;
        CsccEntity csccEntity = new CsccEntity(entity.getCode(), null, entity.getExtras(), false, entity.getType());
        StatisticsDispatcher.sendEntity(csccEntity, false);
    }

    @Override
    public void putGlobalParam(String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 528637459890738L).isSupported)
            return;

        synchronized (this.extraParamsLock) {
            if (this.extraParams == null)
                this.extraParams = new HashMap();
            this.extraParams.put(key, value);
        }
    }

    @Override
    public void onNetworkQuality(NetQualityEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 528667524662321L).isSupported)
            return;
        if (!entity.isConnected())
            return;
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("vz-ApmStatisticsMgr", "NetworkQualityStatistics reqId=" + entity.getData().getParams().get("report_id"));
        CsccEntity csccEntity = new CsccEntity(14, null, entity.toMap(), false, 1);
        StatisticsDispatcher.sendEntity(csccEntity, false);
    }

    @Override
    public void onPushNetQuality(final NetQualityEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 528671819629618L).isSupported)
            return;
        else {

            // The instanceof test also rejects null data, so the code below can use data without
            // further checks.
            if (entity.getData() == null || !(entity.getData() instanceof NetQualityData)) {
                return;

            } else {
                final NetQualityData data = (NetQualityData) entity.getData();
                // Cost time and result reach NetQualityMonitor only when network logging is
                // enabled and the second cache is not buffering. The values returned by getAppId
                // and getSessionId come from that monitor.
                if (DebugLog.getNetworkLogEnabled() && data != null && !SecondCacheNetSpeedKeeper.getInstance().isBuffering()) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("NetQuality", "onPushPartOfNetworkQualityStatistics NetQuality: " + data.dump());
                    NetQualityMonitor.instance.addRequestResult(data.getCostTime(), data.getResult());
                }
                if (!entity.isConnected()) {
                    // A disconnected type-1 request is dropped unless the sampler is on and its
                    // cost is at least 1000. For example, a sampled cost of 1500 is kept with
                    // state 0, and a cost of 800 is dropped. Disconnected requests of other types
                    // are always kept with state 0.
                    if (data.getRequestType() == 1 && (!Sampler.isSampled() || data.getCostTime() < 1000))
                        return;
                    data.setConnectState(0);
                } else {
                    data.setConnectState(1);
                }

                // With no ping result yet, a ping runs asynchronously and the report is sent from
                // its callback after setPingResult, so the sent map includes the ping. The return
                // stops a second, immediate send.
                if ((TextUtils.isEmpty(data.getPingResult()))) {
                    IpHijackHelper.getInstance().pingAsync(new IpHijackHelper.IAfterPing() {
                        @Override
                        public void onPingFinished(String result) {
                            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(result, this, 528448481326646L).isSupported)
                                return;
                            Log.d(IpHijackHelper.logTag, result);
                            data.setPingResult(result);

                            CsccEntity csccEntity = new CsccEntity(29, null, entity.toMap(), false, 1);
                            StatisticsDispatcher.sendEntity(csccEntity, false);
                        }
                    });
                    return;

                } else {
                    CsccEntity csccEntity = new CsccEntity(29, null, entity.toMap(), false, 1);
                    StatisticsDispatcher.sendEntity(csccEntity, false);
                    return;

                }
            }
        }

    }

    @Override
    public String getAppId() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528688999498806L);
            if (result.isSupported)
                return (String) result.result;

        }

        return NetQualityMonitor.instance.getAverageDelayTime();
    }

    /**
     * Lazily creates the single instance. It checks twice, the second time under classLock, so
     * concurrent first calls still produce exactly one object.
     */
    public static ApmStatisticsManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 528560150478384L);
            if (result.isSupported)
                return (ApmStatisticsManager) result.result;

        }

        if (instance == null)
            synchronized (classLock) {
                if (instance == null)
                    instance = new ApmStatisticsManager();
            }
        return instance;
    }

    @Override
    public String getSessionId() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528684704531509L);
            if (result.isSupported)
                return (String) result.result;
        }

        return NetQualityMonitor.instance.getSuccessRate();
    }
}
