/*
 * Tracks which SIM carries mobile data, checks that SIM's authorization through
 * ChinaNetMonthlyQuery, counts traffic per month and decides when to send a traffic dialog.
 * onSimChanged picks the data SIM from an ImsiInfo and stores it in ChinaNetTrafficDialogPrefs.
 * For SIMs that SimUtils.isTelecomImsi accepts, it then resolves authorization, either from cached
 * ChianNetProxyPrefs state or through isAuthorized, and advances a per-SIM start counter.
 * recordTraffic adds to a monthly total for that stored SIM, and showTrafficDialog reads the total
 * and a monthly flag. All of this state lives in the two prefs singletons; the manager itself
 * keeps only its lazily created instance.
 */
package carrier.proxy;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import app.network.chianet.ChinaNetMonthlyQuery;
import app.simInfo.ImsiInfo;
import app.user.CommonEnvManager;

import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.chiannet.util.ChinaNetTrafficDialogPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import net2.ChinaNetStatusResult;

public class ChinaNetTrafficManager {
    /**
     * Created on the first getInstance call; the Context argument is neither stored nor used.
     */
    private static ChinaNetTrafficManager instance;

    public static ChinaNetTrafficManager getInstance(Context paramContext) {
        // When SwordSwitches.switches5 is set and SwordProxy reports the call as supported, the
        // proxied result is returned and the body below is skipped; every method here follows this
        // pattern.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramContext, null, 489750826949164L);
            if (result.isSupported) return (ChinaNetTrafficManager) result.result;
        }

        if (instance == null) {
            instance = new ChinaNetTrafficManager();
            return instance;
        }
        return instance;
    }

    private boolean is4gSim(String paramString) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 489780891720747L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Unless the proxy supplies an answer, every SIM counts as 4G.
        return true;
    }

    public void onSimChanged(ImsiInfo paramImsiInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramImsiInfo, this, 489755121916461L);
            if (result.isSupported) {
                return;
            }
        }

        String imsi0 = paramImsiInfo.getImsi0();
        String dataState0 = paramImsiInfo.getDataState0();
        String imsi1 = paramImsiInfo.getImsi1();
        String dataState1 = paramImsiInfo.getDataState1();
        ChinaNetTrafficDialogPrefs instance = ChinaNetTrafficDialogPrefs.getInstance();
        String currentTrafficSim;
        // Slot 0 is checked before slot 1, and the first slot whose data state is the string "2"
        // and whose IMSI is non-empty wins. Example: dataState0 "1", dataState1 "2" and a
        // non-empty imsi1 select imsi1. If neither slot qualifies, the stored SIM becomes the
        // empty string.
        if (!TextUtils.isEmpty(dataState0) && String.valueOf(2).equals(dataState0)
                && !TextUtils.isEmpty(imsi0)) {
            currentTrafficSim = imsi0;
        } else if (!TextUtils.isEmpty(dataState1) && String.valueOf(2).equals(dataState1)
                && !TextUtils.isEmpty(imsi1)) {
            currentTrafficSim = imsi1;
        } else {
            currentTrafficSim = "";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("xyz-dialog", "currentTrafficSim：" + currentTrafficSim + "imsi0:" + imsi0 + "dataState0:" + dataState0 + "imsi1:" + imsi1 + "dataState1:" + dataState1);
        }
        // The SIM is stored before the carrier check, so a non-matching or empty SIM still
        // replaces the previous value that recordTraffic, isChinaNetProxyOn and showTrafficDialog
        // read back.
        instance.setCurrentTrafficSim(currentTrafficSim);
        if (SimUtils.isTelecomImsi(currentTrafficSim)) {
            ChianNetProxyPrefs instance2 = ChianNetProxyPrefs.getInstance();
            boolean hasAutho = false;
            // For the SIM cached as available, proxy status 0 triggers a fresh query, status 2
            // uses the cached availability flag, and any other status leaves hasAutho false. Any
            // other SIM is always queried.
            if (currentTrafficSim.equals(instance2.getCurrentAvailableChianNetSim())) {
                int proxyStatus = instance2.getProxyStatus();
                if (proxyStatus == 0) {
                    hasAutho = isAuthorized(currentTrafficSim);
                } else if (proxyStatus == 2) {
                    if (instance2.isProxyAvailable()) {
                        hasAutho = true;
                    }
                }
            } else {
                hasAutho = isAuthorized(currentTrafficSim);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("xyz-dialog", "hasAutho：" + hasAutho);
            }

            if (hasAutho) {
                int oldtimes = instance.getStartAppTimes(currentTrafficSim);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("xyz-dialog", "oldtimes :" + oldtimes);
                }
                int newTimes = 0;
                // A stored count of -1 or a cover install restarts the count at 1 and marks the
                // start dialog as authorized and as the first one.
                if (oldtimes == -1 || SystemUtils.isCoverInstall(AppState.getContext())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("xyz-dialog", "卸载安装或覆盖安装" + SystemUtils.isCoverInstall(AppState.getContext()) + oldtimes);
                    }
                    instance.setStartDialogAuthorized(currentTrafficSim, true);
                    instance.setFirstStartDialog(true);
                    newTimes = 1;
                } else {
                    newTimes = oldtimes + 1;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("xyz-dialog", "new times:" + newTimes);
                }
                // Every fifteenth start re-arms the dialog, clears the first-start flag and saves
                // 0. Trace: a stored 13 saves 14; a stored 14 gives 15, and 15 % 15 == 0, so 0 is
                // saved and the next start saves 1.
                if (newTimes % 15 == 0) {
                    instance.setStartDialogAuthorized(currentTrafficSim, true);
                    instance.setFirstStartDialog(false);
                    newTimes = 0;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("xyz-dialog", "new times2:" + newTimes);
                }
                instance.setStartAppTimes(currentTrafficSim, newTimes);
            }
        }
    }

    public boolean isAuthorized(String paramString) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 489776596753450L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The result is the is4gSim value, so it is true only when the status is "1", extra is
        // empty or "-1", and is4gSim answers true. The "0" and "2" branches update the proxy state
        // but return false.
        ChinaNetMonthlyQuery chinaNetMonthlyQuery = new ChinaNetMonthlyQuery();
        ChinaNetStatusResult queryMonthlyStatus = chinaNetMonthlyQuery.queryMonthlyStatus(paramString);
        boolean is4gSim = false;
        // Any status other than "1" changes nothing and returns false.
        if ("1".equals(queryMonthlyStatus.getStatus())) {
            String extra = queryMonthlyStatus.getExtra();
            // extra selects the update: empty or "-1" disables with the is4gSim answer, "0"
            // enables the proxy, "2" disables the proxy with a description, and any other value
            // only logs.
            if (TextUtils.isEmpty(extra) || "-1".equals(extra)) {
                is4gSim = is4gSim(paramString);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("xyz-dialog", "is4gSim:" + is4gSim);
                }
                SimProxyManager.disableChianNet(paramString, queryMonthlyStatus.getText(), is4gSim, false);

            } else if ("0".equals(extra)) {
                SimProxyManager.enableChianNetProxy(paramString, queryMonthlyStatus.getText(), queryMonthlyStatus.getName(), false);
            } else if ("2".equals(extra)) {
                SimProxyManager.disableChianNetProxy(paramString, queryMonthlyStatus.getText(), queryMonthlyStatus.getName(), queryMonthlyStatus.getDesc(), false);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("xyz-dialog", "stat:" + extra);
            }
        }
        return is4gSim;
    }

    public void recordTraffic(long paramLong, boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(paramLong, paramBoolean, this, 489768006818856L);
            if (result.isSupported) {
                return;
            }
        }

        // Only calls with the flag true are counted. The amount goes to whichever SIM onSimChanged
        // stored last, even when that SIM is the empty string.
        if (!paramBoolean) {
            return;
        }
        ChinaNetTrafficDialogPrefs instance = ChinaNetTrafficDialogPrefs.getInstance();
        String currentTrafficSim = instance.getCurrentTrafficSim();
        long serverTime = SystemUtils.getServerTime();
        // Within the stored month the amount just accumulates. The first record in a new server
        // month moves the month time to now, adds the amount with the third argument set to true,
        // and sets the monthly authorized flag again.
        if (SimUtils.isSameMonth(serverTime, instance.getChinaNetMonthTime())) {
            instance.addMonthTotalTraffic(currentTrafficSim, paramLong, false);
            return;
        }
        instance.setChinaNetMonthTime(serverTime);
        instance.addMonthTotalTraffic(currentTrafficSim, paramLong, true);
        instance.setMonthAuthorized(currentTrafficSim, true, true);
    }

    public boolean isChinaNetProxyOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489763711851055L);
            if (result.isSupported) return (Boolean) result.result;
        }


        String currentTrafficSim = ChinaNetTrafficDialogPrefs.getInstance().getCurrentTrafficSim();
        // Every condition must hold: SystemUtils.isLegacySpecialDevice passes, the network is not
        // Wi-Fi, the SIM passes isTelecomImsi and equals the cached available SIM, the proxy
        // status is 2, and isSubChianNetEnabled is true. Short-circuiting skips the later prefs
        // reads once any check fails.
        return SystemUtils.isLegacySpecialDevice(AppState.getContext())
                && !SystemUtils.isWifiNetwork(AppState.getContext())
                && SimUtils.isTelecomImsi(currentTrafficSim)
                && currentTrafficSim.equals(ChianNetProxyPrefs.getInstance().getCurrentAvailableChianNetSim()) && ChianNetProxyPrefs.getInstance().getProxyStatus() == 2
                && ChianNetProxyPrefs.getInstance().isSubChianNetEnabled();
    }

    public void showTrafficDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489772301786153L);
            if (result.isSupported) {
                return;
            }
        }

        ChinaNetTrafficDialogPrefs instance = ChinaNetTrafficDialogPrefs.getInstance();

        String currentTrafficSim = instance.getCurrentTrafficSim();

        long ttraffic = Long.valueOf(instance.getMonthTotalTraffic(currentTrafficSim)).longValue();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("xyz-dialog", "ttraffic:" + ((ttraffic / 1024) / 1024));
        }
        boolean autho = instance.isMonthAuthorized(currentTrafficSim);
        // The method returns unless the month is authorized and the total reaches 31457280, which
        // is 30 × 1024 × 1024. For example, a total of 31457279 is still skipped.
        if (!autho || ttraffic < 31457280) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("xyz-dialog", "可以弹电信30M弹窗 autho:" + autho);
        }
        UnicomProxyManager.sendTrafficDialog(ttraffic, 80005);
        // Clearing the flag after sending keeps the dialog from being sent again until the flag is
        // set once more; in this class, only recordTraffic does that, on a month change.
        instance.setMonthAuthorized(currentTrafficSim, false, false);

    }
}
