/*
 * Holds one process-wide ImsiInfo snapshot together with a SIM count and a status code, and
 * decides whether locally generated IMSIs are used. refreshImsiInfo fills the snapshot from
 * SimInfoManager, saves both IMSIs to preferences and recomputes the count and status.
 * updateImsiInfo instead builds it from ImsiCacheManager's identify result and leaves the count
 * and status as they were. Both of these writes take the instance lock, but the getters read
 * without it. isLocalGenerateImsi caches a config flag once per process and otherwise falls back
 * to SettingPrefs, which ensureSimSetting may switch on.
 */
package carrier.proxy;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.simInfo.ImsiCacheManager;
import app.simInfo.ImsiInfo;
import app.simInfo.MccMncUtils;
import app.simInfo.SimInfoManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.jalmerex.ImsiIdentifyResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

public class ImsiInfoManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ImsiInfoManager instance;

    /**
     * Null until isLocalGenerateImsi first reads the config; after that it holds the cached config
     * value for the rest of the process.
     */
    private static Boolean virtualImsiFlag = null;

    /**
     * A zero-length array used only as the monitor for initializing virtualImsiFlag.
     */
    private static final byte[] staticLock = new byte[0];

    /**
     * Guards the imsiInfo assignments in refreshImsiInfo and updateImsiInfo.
     */
    private final Object lock = new Object();

    private ImsiInfo imsiInfo;
    private int simCount = 0;
    /**
     * 0 after construction or reset; setImsiValid then sets it to 2 for a double-SIM info and to 1
     * otherwise.
     */
    private int imsiStatus = 0;

    /**
     * The Context is accepted but not used.
     */
    public ImsiInfoManager(Context context) {
    }

    private static void ensureSimSetting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489991345121324L);
            if (result.isSupported) return;
        }

        // Local generation is switched on only when MccMncUtils does not report a mobile SIM and
        // the setting is still off; this method never switches it off.
        boolean isMobile = MccMncUtils.isMobileSim();
        if (!isMobile && !SettingPrefs.getInstance().isLocalGenerateImsi()) {
            SettingPrefs.getInstance().setLocalGenerateImsi(true);
        }
    }

    private ImsiInfo loadImsiInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489948395447850L);
            if (result.isSupported) return (ImsiInfo) result.result;
        }

        ImsiInfo info = new ImsiInfo();
        ImsiIdentifyResult result = ImsiCacheManager.getInstance()
                .getImsiIdentifyResult();

        if (result != null) {
            // Slot 1 is preferred when both its IMSI and its data status are present, then slot
            // 0's IMSI, then slot 1's IMSI alone. The choice is always stored in slot 0, and slot
            // 1 is never set here. Example: a set imsi0 with a set imsi1 but an empty dataStatus1
            // puts imsi0 in slot 0.
            if (!TextUtils.isEmpty(result.imsi1) &&
                    !TextUtils.isEmpty(result.dataStatus1)) {
                info.setImsi0(result.imsi1);
                info.setDataState0(result.dataStatus1);
            } else if (!TextUtils.isEmpty(result.imsi0)) {
                info.setImsi0(result.imsi0);
                info.setDataState0(result.dataStatus0);
            } else if (!TextUtils.isEmpty(result.imsi1)) {
                info.setImsi0(result.imsi1);
                info.setDataState0(result.dataStatus1);
            }

            // Assigning here lets the report log below read the new info; updateImsiInfo then
            // assigns the same object again.
            imsiInfo = info;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("xyz-log", "单卡 mImsiInfo:" + imsiInfo + " result:" + result
                        .toString());
            }

            if (DebugLog.getReportLogEnabled() && null != imsiInfo) {
                String imsi01 = imsiInfo.getImsi0();
                StringBuilder sb = new StringBuilder();
                sb.append("config result ,卡 1 mImsiInfo.getImsi_0()=");
                sb.append(imsi01);
                sb.append(",是否联通:");
                sb.append(SimUtils.isUnicomImsi(imsiInfo.getImsi0()));
                sb.append(",是否移动:");
                sb.append(SimUtils.isMobileImsi(imsiInfo.getImsi0()));
                sb.append(",是否电信:");
                sb.append(SimUtils.isTelecomImsi(imsiInfo.getImsi0()));
                sb.append(",卡 2  mImsiInfo.getImsi_1()=");
                sb.append(imsiInfo.getImsi1());
                sb.append(",是否联通:");
                sb.append(SimUtils.isUnicomImsi(imsiInfo.getImsi1()));
                sb.append(",是否移动:");
                sb.append(SimUtils.isMobileImsi(imsiInfo.getImsi1()));
                sb.append(",是否电信:");
                sb.append(SimUtils.isTelecomImsi(imsiInfo.getImsi1()));

                DebugLog.logInfoWithStack("MccMncConfigUtilsLog", sb.toString());
            }
        } else {
            // With no identify result, the fresh info is reset and returned, and updateImsiInfo
            // still stores it as the snapshot.
            info.reset();
        }

        return info;
    }

    public static ImsiInfoManager getInstance(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 489939805513256L);
            if (result.isSupported) return (ImsiInfoManager) result.result;
        }

        // Double-checked locking on the class object. Only the first successful call constructs
        // the instance; Contexts from later calls are ignored.
        if (instance == null) {
            synchronized (ImsiInfoManager.class) {
                if (instance == null) {
                    instance = new ImsiInfoManager(context);
                }
            }
        }
        return instance;
    }

    public static boolean isLocalGenerateImsi() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489995640088621L);
            if (result.isSupported) return (Boolean) result.result;
        }

        // The config is read at most once per process, and a true value is also written to
        // SettingPrefs.
        if (virtualImsiFlag == null) {
            synchronized (staticLock) {
                if (virtualImsiFlag == null) {
                    virtualImsiFlag = ConfigManager2.getInstance().getBoolean(KGConfigKeys.use_virtual_imsi, false);

                    if (virtualImsiFlag) {
                        SettingPrefs.getInstance().setLocalGenerateImsi(true);
                    }
                    Logger2.logForce("GetIMSIInfoUtilLog", "isLocalGenerateImsi useVirtualImsi:" + virtualImsiFlag);
                }
            }
        }

        if (virtualImsiFlag) return true;

        // With the config flag false, a non-mobile SIM makes ensureSimSetting turn the preference
        // on, so the value returned below is then true.
        ensureSimSetting();

        return SettingPrefs.getInstance().isLocalGenerateImsi();
    }

    private boolean isValidImsi(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imsi, this, 489961280349741L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // An IMSI is valid when it is non-empty and differs from the one literal rejected here.
        return !TextUtils.isEmpty(imsi) && !"000000000000000".equals(imsi);
    }

    private ImsiInfo loadSimInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489956985382444L);
            if (result.isSupported) return (ImsiInfo) result.result;
        }

        ImsiInfo info = SimInfoManager.getInstance(AppState.getContext()).getImsiInfo();
        if (info == null) {
            info = new ImsiInfo();
        }

        if (AppState.getContext() != null) {
            // Both IMSIs are saved under "imsi_0" and "imsi_1" only when an application context
            // exists.
            SimUtils.savePref(AppState.getContext(), "imsi_0", info.getImsi0());
            SimUtils.savePref(AppState.getContext(), "imsi_1", info.getImsi1());
        }

        // Counts the slots that hold a valid IMSI, from 0 to 2; for example, one valid IMSI and
        // one empty IMSI give 1.
        setSimCount((isValidImsi(info.getImsi0()) ? 1 : 0) + (isValidImsi(info.getImsi1()) ? 1 : 0));
        // After any refresh the status is 1 or 2, never 0.
        setImsiValid(info.isDoubleSim());
        return info;
    }

    public ImsiInfo refreshImsiInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489944100480553L);
            if (result.isSupported) return (ImsiInfo) result.result;
        }

        synchronized (lock) {
            return imsiInfo = loadSimInfo();
        }
    }

    public ImsiInfo getImsiInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489982755186730L);
            if (result.isSupported) return (ImsiInfo) result.result;
        }

        // Reads without the lock and is null until refreshImsiInfo or updateImsiInfo has run once.
        return imsiInfo;
    }

    public int getImsiStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489965575317038L);
            if (result.isSupported) return (Integer) result.result;
        }

        return imsiStatus;
    }

    public int getSimCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489974165252136L);
            if (result.isSupported) return (Integer) result.result;
        }

        return simCount;
    }

    public ImsiInfo updateImsiInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489952690415147L);
            if (result.isSupported) return (ImsiInfo) result.result;
        }

        synchronized (lock) {
            return imsiInfo = loadImsiInfo();
        }
    }

    public void reset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489987050154027L);
            if (result.isSupported) return;
        }

        // Clears the count and status but keeps the imsiInfo snapshot.
        imsiStatus = 0;
        simCount = 0;
    }

    public void setImsiValid(boolean valid) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(valid, this, 489969870284335L);
            if (result.isSupported) return;
        }

        imsiStatus = valid ? 2 : 1;
    }

    public void setSimCount(int count) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(count, this, 489978460219433L);
            if (result.isSupported) return;
        }

        simCount = count;
    }
}
