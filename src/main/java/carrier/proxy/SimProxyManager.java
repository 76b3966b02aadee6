/*
 * Chooses which of the device's one or two SIMs is the standard SIM for traffic proxying, and
 * keeps the proxy state of each IMSI group in several preference singletons in step with server
 * queries. getImsiInfo is the main entry: it reads slot IMSIs from ImsiInfoManager and passes them
 * through resolveSingleSim or resolveDualSim. Those call chooseStandardSim, checkProxyAvailable
 * and the per-group refresh methods, and getImsiInfo then stores the winner in ProxyPrefs and
 * posts a refresh event. Telecom-group query results go from ChinaNetMonthlyQuery into
 * resetUnicomProxyStatus, which writes ChianNetProxyPrefs; unicom-group state goes through
 * refreshSimProxyState. getProxyType, isExitSimProxyOn and isDirectProxyOn only read stored prefs,
 * so they reflect whatever the last refresh wrote. Every method first asks SwordProxy: when
 * switches5 is set and the result reports isSupported, that result is returned and the body is
 * skipped.
 */
package carrier.proxy;

import android.content.Context;
import android.text.TextUtils;

import app.bundle.ExtraBundle;
import app.broadcast.BroadcastUtils;
import app.carrier.UnicomNetworkUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.simInfo.ImsiInfo;
import app.unicom.UnicomProxyInfoLoader;
import app.unicom3.IntHolder;
import app.unicom3.StringHolder;
import app.unicom3.UnicomProxyInfo;
import app.user.CommonEnvManager;
import app.network.chianet.ChinaNetMonthlyQuery;
import app.network.chianet.FlagAwareProtocol;
import exception.report.ExceptionData;
import net2.ChinaNetStatusResult;
import app.download4.DebugLogger;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyManager;
import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyPrefs;
import com.zaltatro.common.business.jalmerex.JalmeRexProxyPrefs;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.business.unicomv2.UnicomDirectProxyPrefs;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.jalmerex.utils.IMSIInfoPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class SimProxyManager {
    /**
     * Preference key read by getImsi0 and written by saveImsi0; getImsiInfo also writes the
     * literal "imsi_0" directly, so a new value here must be matched there or the two paths will
     * store under different keys.
     */
    public static String imsi0Key = "imsi_0";
    /**
     * Preference key for the second slot, paired with getImsi1/saveImsi1; getImsiInfo writes the
     * literal "imsi_1" in its dual-SIM path, so the two must stay equal.
     */
    public static String imsi1Key = "imsi_1";
    /**
     * Set to true at the end of the first getImsiInfo call, so the SIM-type statistic is reported
     * at most once while this static stays alive, unless other code resets it.
     */
    public static boolean statSent = false;

    public static Object lock = new Object();

    /**
     * Routes one IMSI to its group's activation step: telecom goes to activateUnicomProxy (a
     * monthly-status query), unicom goes to refreshSimProxyState, and mobile goes to
     * canChinaMobileUseProxy. Any other IMSI does nothing. All return values are discarded, so
     * callers learn the outcome only from the prefs these calls write.
     */
    public static void activateSimProxy(Context context, String imsi) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, imsi, null, 489652042699821L).isSupported) {
            return;
        }
        if (SimUtils.isTelecomImsi(imsi)) {
            activateUnicomProxy(imsi);
        } else if (SimUtils.isUnicomImsi(imsi)) {
            refreshSimProxyState(context, imsi);
        } else if (SimUtils.isMobileImsi(imsi)) {
            UnicomProxyManager.canChinaMobileUseProxy(imsi);
        }
    }

    /**
     * Reports a failed telecom-proxy event as an ExceptionData record that carries the status code
     * and request URL, sent asynchronously through StatisticsDispatcher so the caller is not
     * blocked.
     */
    private static void sendChinaNetProxyException(int status, String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(status, url, null, 489720762177581L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("TrafficMonthlyUtil", "sendChinaNetProxyException");
        }
        ExceptionData data = new ExceptionData(86, 1002007);
        data.setStatus(status);
        data.setRequestUrl(url);
        data.setContent("电信免流代理失败错误码:" + status);
        FlagAwareProtocol flagAwareProtocol = new FlagAwareProtocol(AppState.getContext(), data);
        StatisticsDispatcher.dispatchAsync(flagAwareProtocol);
    }

    /**
     * Persists the first slot's IMSI under imsi0Key in the app context's prefs; getImsi0 reads it
     * back.
     */
    public static void saveImsi0(String imsi0) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(imsi0, null, 489729352112175L).isSupported) {
            return;
        }
        SimUtils.savePref(AppState.getContext(), imsi0Key, imsi0);
    }

    /**
     * Persists the second slot's IMSI under imsi1Key; getImsi1 reads it back.
     */
    public static void saveImsi1(String imsi1) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(imsi1, null, 489737942047273L).isSupported) {
            return;
        }
        SimUtils.savePref(AppState.getContext(), imsi1Key, imsi1);
    }

    /**
     * When both IMSIs are telecom, or both are unicom, chooseSimForUnicomDirect decides; mixed
     * pairs go to chooseSim. For example, imsi0 mobile and imsi1 unicom goes to chooseSim. Both
     * helpers fall back to imsi0 unless only imsi1 can proxy.
     */
    public static String chooseStandardSim(Context context, String imsi0, String imsi1) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, imsi0, imsi1, null, 489634862830633L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String standradImsi;
        if (SimUtils.isTelecomImsi(imsi0) && SimUtils.isTelecomImsi(imsi1)) {
            standradImsi = chooseSimForUnicomDirect(context, imsi0, imsi1);
        } else if (SimUtils.isUnicomImsi(imsi0) && SimUtils.isUnicomImsi(imsi1)) {
            standradImsi = chooseSimForUnicomDirect(context, imsi0, imsi1);
        } else {
            standradImsi = chooseSim(context, imsi0, imsi1);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("TrafficMonthlyUtil", "标准卡sim:" + standradImsi);
        }
        return standradImsi;
    }

    /**
     * Writes the "off" state for a telecom SIM: proxy_status 2 and sub_chiannet_status "-1", with
     * is_4g_sim taken from clearCurrentSim. All values go into ChianNetProxyPrefs in one putValues
     * call.
     */
    public static void disableChianNet(String currentAvailableChiannetSim, String currentAvailablePhone, boolean clearCurrentSim, boolean disableCurrentStandardSim) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(currentAvailableChiannetSim, currentAvailablePhone, clearCurrentSim, disableCurrentStandardSim, null, 489682107471404L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("unicom", "ChianNetOff() , sim : " + currentAvailableChiannetSim + " phoneNum : " + currentAvailablePhone);
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setText("current_available_chiannet_sim", currentAvailableChiannetSim);
        extraBundle.setText("current_available_phone", currentAvailablePhone);
        extraBundle.setCount("proxy_status", 2);
        extraBundle.setFlag("is_4g_sim", clearCurrentSim);
        extraBundle.setText("sub_chiannet_status", "-1");
        ChianNetProxyPrefs.getInstance().putValues(extraBundle);
        // Only when the caller asks does this SIM also become ProxyPrefs' standard SIM with
        // standard status false, and a sim-changed broadcast tells listeners to re-read it.
        if (disableCurrentStandardSim) {
            ProxyPrefs.getInstance().setCurrentStandardSim(currentAvailableChiannetSim);
            ProxyPrefs.getInstance().setStandardProxyStatus(false);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_chiannet_sim_is_changed"));
        }
    }

    /**
     * Writes the "unsubscribed but still active" state: proxy_status 1 plus the subscribe and
     * unsubscribe times, so getProxyType and isExitSimProxyOn still see this telecom SIM as
     * proxied.
     */
    public static void disableChianNetProxy(String currentAvailableChiannetSim, String currentAvailablePhone, String submission, String unsubmission, boolean disableCurrentStandardSim) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(currentAvailableChiannetSim, currentAvailablePhone, submission, unsubmission, disableCurrentStandardSim, null, 489677812504107L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("unicom", "ChianNetProxyOff() , sim : " + currentAvailableChiannetSim + " phoneNum : " + currentAvailablePhone);
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setText("current_available_chiannet_sim", currentAvailableChiannetSim);
        extraBundle.setText("current_available_phone", currentAvailablePhone);
        extraBundle.setText("sub_chiannet_time", submission);
        extraBundle.setText("unsub_chiannet_time", unsubmission);
        extraBundle.setCount("proxy_status", 1);
        extraBundle.setCount("sub_chiannet_status", 1);
        extraBundle.setFlag("is_4g_sim", true);
        extraBundle.setText("sub_chiannet_status", "2");
        ChianNetProxyPrefs.getInstance().putValues(extraBundle);
        // As in disableChianNet the standard-SIM update is optional, but here the standard status
        // is set to true because proxy_status stays 1.
        if (disableCurrentStandardSim) {
            ProxyPrefs.getInstance().setCurrentStandardSim(currentAvailableChiannetSim);
            ProxyPrefs.getInstance().setStandardProxyStatus(true);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_chiannet_sim_is_changed"));
        }
    }

    /**
     * Writes the active-subscription state: proxy_status 1, sub_chiannet_status "0", the subscribe
     * time, and both curren_time and month_time stamped with the server time. It then optionally
     * makes this the standard SIM and asks ChinaTelecomProxyManager to update its proxy for the
     * SIM.
     */
    public static void enableChianNetProxy(String currentAvailableChiannetSim, String currentAvailablePhone, String submission, boolean enableCurrentStandardSim) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(currentAvailableChiannetSim, currentAvailablePhone, submission, enableCurrentStandardSim, null, 489673517536810L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("unicom", "ChianNetProxyOn() , sim : " + currentAvailableChiannetSim + " phoneNum : " + currentAvailablePhone);
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setText("current_available_chiannet_sim", currentAvailableChiannetSim);
        extraBundle.setText("current_available_phone", currentAvailablePhone);
        extraBundle.setText("sub_chiannet_time", submission);
        extraBundle.setCount("proxy_status", 1);
        extraBundle.setText("sub_chiannet_status", "0");
        extraBundle.setFlag("is_4g_sim", true);
        extraBundle.setTime("curren_time", SystemUtils.getServerTime());
        extraBundle.setTime("month_time", SystemUtils.getServerTime());
        ChianNetProxyPrefs.getInstance().putValues(extraBundle);
        if (enableCurrentStandardSim) {
            ProxyPrefs.getInstance().setCurrentStandardSim(currentAvailableChiannetSim);
            ProxyPrefs.getInstance().setStandardProxyStatus(true);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_chiannet_sim_is_changed"));
        }
        // The trace brackets only the updateProxy call and is started only when logging is on, so
        // the start and end calls stay paired under the same flag.
        if (DebugLog.anyLogEnabled) {
            DebugLogger.startTrace("canChainNetUseProxy");
        }
        ChinaTelecomProxyManager.getInstance().updateProxy(currentAvailableChiannetSim);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTrace("canChainNetUseProxy", "");
        }
    }

    /**
     * Refreshes the unicom-side state for one IMSI and returns whether it can proxy. Devices for
     * which isLegacySpecialDevice is false always get false and no query. Any exception while
     * loading the proxy info also returns false. Later failures return the value computed so far
     * instead of throwing.
     */
    public static boolean refreshSimProxyState(Context context, String currentStandradImsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, currentStandradImsi, null, 489686402438701L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A stored available SIM that differs from this one means the SIM changed, so the old
        // access token is cleared and the new IMSI recorded. An empty stored value leaves both
        // untouched, so the first SIM is not recorded here.
        boolean shouldClearLocalKey = !TextUtils.isEmpty(ProxyPrefs.getInstance().getCurrentAvailableSim()) && !ProxyPrefs.getInstance().getCurrentAvailableSim().equals(currentStandradImsi);
        if (shouldClearLocalKey) {
            ProxyPrefs.getInstance().setAccessToken("");
            ProxyPrefs.getInstance().setCurrentAvailableSim(currentStandradImsi);
        }
        if (SystemUtils.isLegacySpecialDevice(context)) {
            // The token string "null" is treated like an empty token, and either one triggers a
            // number lookup for this IMSI before the proxy info is loaded.
            if (TextUtils.isEmpty(ProxyPrefs.getInstance().getAccessToken()) || ProxyPrefs.getInstance().getAccessToken().equals("null")) {
                UnicomProxyManager.getUnicomNumber(currentStandradImsi);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("TrafficMonthlyUtil", "sim:" + currentStandradImsi);
            }
            UnicomProxyInfoLoader loader = new UnicomProxyInfoLoader();
            boolean canProxy;
            UnicomProxyInfo unicomProxyInfo;
            boolean unicomAvailable;
            try {
                canProxy = true;
                unicomProxyInfo = loader.loadProxyInfo(currentStandradImsi, null, true);
                // Counts as available only when direction data exists, its status is 1 and
                // is_remain_flow is above zero. For example, status 1 with is_remain_flow 0 gives
                // false.
                unicomAvailable = unicomProxyInfo.getDirection() != null && unicomProxyInfo.getDirection().status == 1 && unicomProxyInfo.getDirection().is_remain_flow > 0;
                ChinaMobileHelper.resetUnicomProxyStatus(currentStandradImsi, unicomProxyInfo);
                // No user and no available flow makes canProxy false. The SIM is marked
                // unavailable only for the listed result codes, or for "000000" (which already
                // implies no user here). Any other code leaves the marks as they were.
                if (!unicomProxyInfo.isHasUser() && !unicomAvailable) {
                    if (!("400017".equals(unicomProxyInfo.getResultCode()) || "803022".equals(unicomProxyInfo.getResultCode()) || "090201".equals(unicomProxyInfo.getResultCode()) || "090205".equals(unicomProxyInfo.getResultCode()) || "40307".equals(unicomProxyInfo.getResultCode()) || "090307".equals(unicomProxyInfo.getResultCode()))) {
                        if ("000000".equals(unicomProxyInfo.getResultCode()) && !unicomProxyInfo.isHasUser()) {
                            UnicomProxyManager.markUnicomUnavailable(currentStandradImsi, "");
                        }
                    } else {
                        UnicomProxyManager.markUnicomUnavailable(currentStandradImsi, "");
                    }
                    canProxy = false;
                } else {
                    // A SIM with a user or remaining flow has its query result applied through
                    // handleUnicomQueryResult instead of being marked unavailable.
                    UnicomProxyManager.handleUnicomQueryResult(currentStandradImsi, unicomProxyInfo);
                }
            } catch (Exception e) {
                return false;
            }
            // Only a SIM with a user or remaining flow refreshes the notification settings
            if (canProxy) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("unicom", "notification_setting_refresh");
                    }
                    // Because && binds tighter than ||, the three status tests form one group.
                    // canProxy falls back to unicomAvailable when status is none of 1, 4 or 6, or
                    // the code is not "000000", or no socks info is present. Example: status 4,
                    // code "000000" and socks info present keeps canProxy true.
                    if (unicomProxyInfo.getStatus() != 1 && unicomProxyInfo.getStatus() != 4 && unicomProxyInfo.getStatus() != 6 || !"000000".equals(unicomProxyInfo.getResultCode()) || unicomProxyInfo.getSocksProxyInfo() == null) {
                        canProxy = unicomAvailable;
                    }
                } catch (Exception e) {
                    return unicomAvailable;
                }
                // If the broadcast throws, the result computed so far is returned and the
                // free-flow check below is skipped.
                try {
                    context.sendBroadcast(new KGIntent("com.zaltatro.android.notification_setting_refresh"));
                } catch (Exception e) {
                    return canProxy;
                }
            }
            try {
                // With the direct proxy on, a result code other than "000000", missing free-flow
                // data or an available free-flow status clears the VIP-ad flag. Otherwise the
                // JalmeRex check runs for this IMSI. Neither branch changes the returned canProxy.
                if (UnicomProxyManager.isUnicomDirectProxyOn() && (!"000000".equals(unicomProxyInfo.getResultCode()) || unicomProxyInfo.getFreeFlow() == null || unicomProxyInfo.getFreeFlow().statusAvailable())) {
                    CommonEnvManager.setVipAdShown(false);
                } else {
                    UnicomProxyManager.canJalmeRexUseProxy(currentStandradImsi);
                }
            } catch (Exception e) {
                return canProxy;
            }
            return canProxy;
        }
        return false;
    }

    /**
     * Handles a proxy error: status 803, when error notices are enabled, goes to
     * GlobalEventManager while the app is in the background or to an EventBus IntHolder while it
     * is in the foreground. A telecom standard SIM is then re-queried, and the exception is
     * reported in every case.
     */
    public static void handleProxyEvent(int status, String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(status, url, null, 489716467210284L).isSupported) {
            return;
        }
        if (status == 803 && CommonEnvManager.isProxyErrorNotifyEnabled()) {
            if (!SystemUtils.isAppForeground(AppState.getContext())) {
                GlobalEventManager.getInstance().dispatchProxyError(status);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("TrafficMonthlyUtil", "后台");
                }
            } else {
                EventBus.getDefault().post(new IntHolder(status));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("TrafficMonthlyUtil", "前台");
                }
            }
        }
        String imsi = ProxyPrefs.getInstance().getCurrentStandardSim();
        // A status of "1" re-applies the query result with disableCurrentStandardSim true, so the
        // standard-SIM prefs and the sim-changed broadcast are refreshed as well. A null result or
        // status changes nothing.
        if (SimUtils.isTelecomImsi(imsi)) {
            ChinaNetMonthlyQuery instance = new ChinaNetMonthlyQuery();
            ChinaNetStatusResult result = instance.queryMonthlyStatus(imsi);
            if (!(result == null || result.getStatus() == null)) {
                if (result.getStatus().equals("1")) {
                    resetUnicomProxyStatus(imsi, result, true);
                }
            }
        }
        sendChinaNetProxyException(status, url);
    }

    /**
     * Uses the configured staticFlowChinaNetH5 URL and falls back to a built-in page only when the
     * config value is empty or null.
     */
    public static String getTelecomPageUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 489742237014570L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String url = ConfigManager2.getInstance().getConfigValue(KGConfigKeys.staticFlowChinaNetH5);
        if (TextUtils.isEmpty(url)) {
            return "https://m3ws.example/webapp/telecom/index.html";
        }
        return url;
    }

    /**
     * Reads back what saveImsi0 or getImsiInfo last stored for the first slot.
     */
    public static String getImsi0() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 489725057144878L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return SimUtils.readPref(AppState.getContext(), imsi0Key);
    }

    /**
     * Reads back what saveImsi1 or getImsiInfo last stored for the second slot.
     */
    public static String getImsi1() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 489733647079976L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return SimUtils.readPref(AppState.getContext(), imsi1Key);
    }

    /**
     * Maps an IMSI, passed in as model, to a statistics type string. The checks run in order and
     * the first match wins: "1", "2", then the JalmeRex product id or "3" when none is stored,
     * then "4", then "5". No match returns null.
     */
    private static String getSimType(String model) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(model, null, 489617682960941L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String simType = null;
        if (UnicomNetworkUtils.isProxyNumber(model)) {
            simType = "1";
        } else if (UnicomNetworkUtils.isChinaNetProxyMatch(model)) {
            simType = "2";
        } else if (UnicomNetworkUtils.isJalmeRexFreeNumber(model)) {
            String s = JalmeRexProxyPrefs.getInstance().getProductId();
            if (TextUtils.isEmpty(s)) {
                simType = "3";
            } else {
                simType = s;
            }
        } else if (UnicomNetworkUtils.isChinaMobileProxyMatch(model)) {
            simType = "4";
        } else if (UnicomNetworkUtils.isUnicomDirectNumber(model)) {
            simType = "5";
        }
        return simType;
    }

    /**
     * Returns the stored proxy status for an IMSI, with 2 as the default. Telecom IMSIs that are
     * not the current ChianNet SIM, and mobile IMSIs that are not the current mobile SIM, also get
     * 2, because neither branch below sets anything for them.
     */
    public static int getProxyType(String model, boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(model, flag, null, 489690697405998L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Only the telecom SIM currently stored in ChianNetProxyPrefs reports its own status; flag
        // is not used on this path.
        if (SimUtils.isTelecomImsi(model) && ChianNetProxyPrefs.getInstance().getCurrentAvailableChianNetSim().equals(model)) {
            return ChianNetProxyPrefs.getInstance().getProxyStatus();
        }
        // Despite its name, this variable holds whether the IMSI is in the mobile group.
        boolean chianNetUseProxy = SimUtils.isMobileImsi(model);
        int proxyStatus = 2;
        if (chianNetUseProxy) {
            if (ChinaMobileProxyPrefs.getInstance().getCurrentAvailableChinanetSim().equals(model)) {
                return ChinaMobileProxyPrefs.getInstance().getProxyStatus(flag);
            }
        } else if (SimUtils.isUnicomImsi(model)) {
            // For the current unicom SIM a stored status of 2 is replaced by the direct-proxy
            // direction value, so either source can report 1.
            if (ProxyPrefs.getInstance().getCurrentAvailableSim().equals(model)) {
                proxyStatus = ProxyPrefs.getInstance().getProxyStatus();
                if (proxyStatus == 2) {
                    proxyStatus = UnicomDirectProxyPrefs.getInstance().getUnicomDirection();
                }
            }
            // Statuses other than 1 and 6 get a second chance through JalmeRex state. A VIP-ad
            // flag whose stored SIM matches case-insensitively returns 1 at once. Otherwise a
            // matching SIM or phone number with JalmeRex status 1 records the SIM, the flag and
            // the phone in CommonEnvManager and returns 1.
            if (proxyStatus != 1 && proxyStatus != 6) {
                String jalmeRexSim = JalmeRexProxyPrefs.getInstance().getCurrentAvailableChiannetSim();
                if (CommonEnvManager.isVipAdShown() && model.equalsIgnoreCase(CommonEnvManager.getJalmeRexSim())) {
                    return 1;
                }
                // A king card SIM with an active proxy counts as proxied
                if ((model.equals(jalmeRexSim) || IMSIInfoPrefs.getInstance().getCurrentTrafficPhoneNum().equalsIgnoreCase(JalmeRexProxyPrefs.getInstance().getCurrentAvailablePhone()))
                        && JalmeRexProxyPrefs.getInstance().getProxyStatus() == 1) {
                    CommonEnvManager.setJalmeRexSim(jalmeRexSim);
                    CommonEnvManager.setVipAdShown(true);
                    CommonEnvManager.setAccessKeyValue(JalmeRexProxyPrefs.getInstance().getCurrentAvailablePhone());
                    return 1;
                }
            }
        }
        return proxyStatus;
    }

    /**
     * Looks up the proxy type of whatever ProxyPrefs currently holds as the standard SIM.
     */
    private static int getProxyTypeFromPrefs(boolean flage) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flage, null, 489699287341096L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return getProxyType(ProxyPrefs.getInstance().getCurrentStandardSim(), flage);
    }

    /**
     * Uses flag false, which only matters for mobile SIMs, where it is passed to
     * ChinaMobileProxyPrefs.getProxyStatus.
     */
    public static int getCurrentProxyType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 489694992373295L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return getProxyTypeFromPrefs(false);
    }

    /**
     * Joins the two slot types with a comma. Example: types "1" and "4" give "1,4". A missing or
     * empty second type, a null imsi1 or imsi1 equal to imsi0 returns only the first type. Neither
     * type present gives null, which makes getImsiInfo skip the report.
     */
    private static String buildSimTypeString(String imsi0, String imsi1) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(imsi0, imsi1, null, 489613387993644L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String first = null;
        String iType0 = getSimType(imsi0);
        String iType1 = getSimType(imsi1);
        if (!TextUtils.isEmpty(iType0)) {
            first = iType0;
        }
        if (TextUtils.isEmpty(iType1) || imsi1 == null || imsi1.equals(imsi0)) {
            return first;
        }
        if (!TextUtils.isEmpty(first)) {
            return first.concat(",").concat(iType1);
        }
        return iType1;
    }

    /**
     * Returns true if any group's stored state shows an active proxy: the VIP-ad flag, JalmeRex
     * status 1 on a unicom SIM, a unicom direction or status of 1, mobile status 1, or ChianNet
     * status 1 on a telecom SIM. It only reads prefs and never queries.
     */
    public static boolean isExitSimProxyOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 489712172242987L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        String unicomImsi = ProxyPrefs.getInstance().getCurrentAvailableSim();
        String jalmeRexImsi = JalmeRexProxyPrefs.getInstance().getCurrentAvailableChiannetSim();
        String mobileImsi = ChinaMobileProxyPrefs.getInstance().getCurrentAvailableChinanetSim();
        if (CommonEnvManager.isVipAdShown() || (SimUtils.isUnicomImsi(jalmeRexImsi) && JalmeRexProxyPrefs.getInstance().getProxyStatus() == 1)) {
            result = true;
        } else if ((SimUtils.isUnicomImsi(unicomImsi) && (UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1 || ProxyPrefs.getInstance().getProxyStatus() == 1)) || (SimUtils.isMobileImsi(mobileImsi) && ChinaMobileProxyPrefs.getInstance().getProxyStatus() == 1)) {
            result = true;
        } else {
            String chinaNetImsi = ChianNetProxyPrefs.getInstance().getCurrentAvailableChianNetSim();
            if (ChianNetProxyPrefs.getInstance().getProxyStatus() == 1 && SimUtils.isTelecomImsi(chinaNetImsi)) {
                result = true;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("unicom", "isExitSimProxyOn:" + result);
        }
        return result;
    }

    /**
     * True only when the standard SIM's proxy type, read with flag true, is exactly 1; statuses
     * such as 6 count as off here.
     */
    public static boolean isDirectProxyOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 489703582308393L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (getProxyTypeFromPrefs(true) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a non-empty IMSI in any of the three known groups; null and empty strings are
     * rejected before the group checks run.
     */
    public static boolean isValidSim(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi, null, 489621977928238L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(imsi) && (SimUtils.isMobileImsi(imsi) || SimUtils.isUnicomImsi(imsi) || SimUtils.isTelecomImsi(imsi))) {
            return true;
        }
        return false;
    }

    /**
     * Runs the group's refresh and then reads the resulting stored status. For telecom, the stored
     * ChianNet status decides even when the query returned nothing, so an earlier stored state can
     * still make this true. Other IMSIs return false without side effects.
     */
    private static boolean checkProxyAvailable(Context context, String imsii, boolean unicomRefreshSimState) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, imsii, unicomRefreshSimState, null, 489647747732524L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (SimUtils.isTelecomImsi(imsii)) {
            ChinaNetMonthlyQuery instance = new ChinaNetMonthlyQuery();
            ChinaNetStatusResult result = instance.queryMonthlyStatus(imsii);
            if (!(result == null || result.getStatus() == null)) {
                if (result.getStatus().equals("1")) {
                    // With unicomRefreshSimState true, every status-"1" result is applied; with
                    // false, only results whose extra field is non-empty. Both pass false, so no
                    // standard-SIM broadcast is sent from here.
                    if (unicomRefreshSimState) {
                        resetUnicomProxyStatus(imsii, result, false);
                    } else if (!TextUtils.isEmpty(result.getExtra())) {
                        resetUnicomProxyStatus(imsii, result, false);
                    }
                }
            }
            if (1 != ChianNetProxyPrefs.getInstance().getProxyStatus()) {
                return false;
            }
            return true;
        } else if (SimUtils.isMobileImsi(imsii)) {
            UnicomProxyManager.canChinaMobileUseProxy(imsii);
            if (1 != ChinaMobileProxyPrefs.getInstance().getProxyStatus()) {
                return false;
            }
            return true;
        } else if (!SimUtils.isUnicomImsi(imsii)) {
            return false;
        } else {
            // The refresh's own return value is ignored; status 1 or 6, a successful JalmeRex
            // check or direction 1 decides. Because of short-circuiting, canJalmeRexUseProxy runs
            // only when the status is neither 1 nor 6.
            refreshSimProxyState(context, imsii);
            int status = ProxyPrefs.getInstance().getProxyStatus();
            if (status == 1 || status == 6 || UnicomProxyManager.canJalmeRexUseProxy(imsii) || UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1) {
                return true;
            }
            return false;
        }
    }

    /**
     * Chooses between two slots using their data-state strings. A slot with state "2" wins
     * outright, slot 0 first. Two valid IMSIs go to chooseStandardSim. Exactly one valid IMSI is
     * activated and returned. With neither valid, imsi0 is returned without activation.
     */
    public static String resolveDualSim(Context context, String type0, String type1, String imsi0, String imsi1) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(context, type0, type1, imsi0, imsi1, null, 489630567863336L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(type0) && type0.equals("2")) {
            activateSimProxy(context, imsi0);
            return imsi0;
        } else if (!TextUtils.isEmpty(type1) && type1.equals("2")) {
            activateSimProxy(context, imsi1);
            return imsi1;
        } else if (isValidSim(imsi0) && isValidSim(imsi1)) {
            return chooseStandardSim(context, imsi0, imsi1);
        } else {
            // Reached only when not both are valid. Valid imsi0 with invalid imsi1 makes this test
            // false and activates imsi0. Otherwise imsi0 is invalid, and the inner test returns
            // imsi0 unactivated when imsi1 is also invalid, or activates imsi1.
            if (!isValidSim(imsi0) || isValidSim(imsi1)) {
                if (isValidSim(imsi0) || !isValidSim(imsi1)) {
                    return imsi0;
                }
                activateSimProxy(context, imsi1);
                return imsi1;
            }
            activateSimProxy(context, imsi0);
            return imsi0;
        }
    }

    /**
     * Prefers imsi0 and switches only when imsi0 cannot proxy and imsi1 can. The second check,
     * with its queries and pref writes, runs only when the first one fails.
     */
    private static String chooseSim(Context context, String imsi0, String imsi1) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, imsi0, imsi1, null, 489639157797930L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!checkProxyAvailable(context, imsi0, true) && checkProxyAvailable(context, imsi1, true)) {
            return imsi1;
        }
        return imsi0;
    }

    /**
     * Same preference as chooseSim, but slot 1 is checked with unicomRefreshSimState false, so a
     * telecom second slot applies its query result only when the extra field is non-empty.
     */
    private static String chooseSimForUnicomDirect(Context context, String imsi0, String imsi1) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, imsi0, imsi1, null, 489643452765227L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!checkProxyAvailable(context, imsi0, true) && checkProxyAvailable(context, imsi1, false)) {
            return imsi1;
        }
        return imsi0;
    }

    /**
     * Activates one SIM by carrier type (0 unicom refresh, 1 telecom query, 2 mobile check) and
     * returns it unchanged whether or not the step succeeded. Unknown or empty IMSIs return "",
     * which makes getImsiInfo fall back to its single-SIM retry.
     */
    public static String resolveSingleSim(Context context, String imsi, String currentStandradImsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, imsi, currentStandradImsi, null, 489656337667118L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        switch (getSimCarrierType(imsi)) {
            case 0:
                refreshSimProxyState(context, imsi);
                return imsi;
            case 1:
                activateUnicomProxy(imsi);
                return imsi;
            case 2:
                UnicomProxyManager.canChinaMobileUseProxy(imsi);
                return imsi;
            default:
                return "";
        }
    }

    /**
     * Detects the SIMs, picks and stores the standard SIM, then notifies listeners. The simCount
     * from getImsiStatus selects a path: 1 uses updateImsiInfo for one slot, 2 uses
     * refreshImsiInfo for both, and any other value re-detects and branches on isDoubleSim.
     * autoSelect forces that re-detect path.
     */
    public static String getImsiInfo(Context context, boolean autoSelect) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, autoSelect, null, 489604798059050L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        String imsi_0 = null;
        String imsi_1 = null;
        ImsiInfoManager instance = ImsiInfoManager.getInstance(context);
        int simCount = instance.getImsiStatus();
        if (autoSelect) {
            simCount = 0;
        }
        if (simCount == 1 || simCount == 2) {
            if (simCount == 1) {
                ImsiInfo imsiInfo = instance.updateImsiInfo();
                SimUtils.savePref(context, "imsi_0", imsiInfo.getImsi0());
                result = resolveSingleSim(context, imsiInfo.getImsi0(), imsiInfo.getDataState0());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("TrafficMonthlyUtil", "simCount == 1--" + imsiInfo.getImsi0() + "imsiString:" + result);
                }
            } else {
                if (simCount == 2) {
                    ImsiInfo imsiInfo2 = instance.refreshImsiInfo();
                    SimUtils.savePref(context, "imsi_0", imsiInfo2.getImsi0());
                    SimUtils.savePref(context, "imsi_1", imsiInfo2.getImsi1());
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("TrafficMonthlyUtil", "simCount == 2" + imsiInfo2.getImsi0() + "imsiInfos[1]" + imsiInfo2.getImsi1());
                    }
                    imsi_0 = imsiInfo2.getImsi0();
                    imsi_1 = imsiInfo2.getImsi1();
                    result = resolveDualSim(context, imsiInfo2.getDataState0(), imsiInfo2.getDataState1(), imsi_0, imsi_1);
                }
            }
        } else {
            ImsiInfo imsiInfo3 = instance.refreshImsiInfo();
            saveImsi0(imsiInfo3.getImsi0());
            saveImsi1(imsiInfo3.getImsi1());
            imsi_0 = imsiInfo3.getImsi0();
            imsi_1 = imsiInfo3.getImsi1();
            String type0 = imsiInfo3.getDataState0();
            String type1 = imsiInfo3.getDataState1();
            // A dual-SIM result is flagged valid. Two non-empty IMSIs are resolved together, and
            // otherwise whichever one is present is resolved alone. Both empty leaves result empty
            // for the fallback below.
            if (imsiInfo3.isDoubleSim()) {
                instance.setImsiValid(true);
                DebugLog.logErrorBoth("TrafficMonthlyUtil", "getIMSIInfo.isDoubleSim() imsiInfos[0]" + imsiInfo3.getImsi0() + "imsiInfos[1]" + imsiInfo3.getImsi1());
                if (!TextUtils.isEmpty(imsi_0) && !TextUtils.isEmpty(imsi_1)) {
                    result = resolveDualSim(context, type0, type1, imsi_0, imsi_1);
                } else if (!TextUtils.isEmpty(imsi_0) || !TextUtils.isEmpty(imsi_1)) {
                    if (!TextUtils.isEmpty(imsi_0) && TextUtils.isEmpty(imsi_1)) {
                        result = resolveSingleSim(context, imsi_0, imsiInfo3.getDataState0());
                    } else if (TextUtils.isEmpty(imsi_0) && !TextUtils.isEmpty(imsi_1)) {
                        result = resolveSingleSim(context, imsi_1, imsiInfo3.getDataState1());
                    }
                }
            } else {
                // Not dual-SIM: the IMSI info is marked invalid and only the first slot, from
                // updateImsiInfo, is resolved.
                instance.setImsiValid(false);
                ImsiInfo imsiInfo4 = instance.updateImsiInfo();
                SimUtils.savePref(context, "imsi_0", imsiInfo4.getImsi0());
                result = resolveSingleSim(context, imsiInfo4.getImsi0(), imsiInfo4.getDataState0());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("TrafficMonthlyUtil", "getDualTelphoneInfos simCount == 1--" + imsiInfo4.getImsi0() + "imsiString:" + result);
                }
            }
        }
        // Any path that produced an empty result retries as a single SIM from updateImsiInfo, so a
        // second empty result is stored as it is.
        if (TextUtils.isEmpty(result)) {
            ImsiInfo imsiInfo5 = instance.updateImsiInfo();
            SimUtils.savePref(context, "imsi_0", imsiInfo5.getImsi0());
            result = resolveSingleSim(context, imsiInfo5.getImsi0(), imsiInfo5.getDataState0());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("TrafficMonthlyUtil", "还是获取不到卡，尝试单卡，imsi_0:" + result);
            }
        }
        // The result is stored even when empty, and the standard status is true only when its
        // proxy type with flag false is exactly 1.
        ProxyPrefs.getInstance().setCurrentStandardSim(result);
        if (getProxyType(result, false) == 1) {
            ProxyPrefs.getInstance().setStandardProxyStatus(true);
        } else {
            ProxyPrefs.getInstance().setStandardProxyStatus(false);
        }
        EventBus.getDefault().post(new StringHolder("notify_refresh_listen_slide_fragment"));
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log", "isSendStatist:" + statSent);
        }
        // In the simCount == 1 and single-SIM paths imsi_0 and imsi_1 stay null, so those calls
        // report only what buildSimTypeString derives from nulls.
        if (!statSent) {
            String iType = buildSimTypeString(imsi_0, imsi_1);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("zzm-log", "svar1：" + iType + "imsi0:" + imsi_0 + "imsi1:" + imsi_1);
            }
            if (!TextUtils.isEmpty(iType)) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), FunctionPart1.SIM_CARD_TYPE_STAT).setSvar1(iType));
            }
            statSent = true;
        }
        return result;
    }

    /**
     * Queries the monthly status and, only for status "1", applies it without touching the
     * standard-SIM status and then sets this IMSI as the current standard SIM. It returns true in
     * that case, and false with nothing written for a null result, a null status or any other
     * status.
     */
    public static boolean activateUnicomProxy(String currentStandradImsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(currentStandradImsi, null, 489660632634415L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        ChinaNetMonthlyQuery instance = new ChinaNetMonthlyQuery();
        ChinaNetStatusResult result = instance.queryMonthlyStatus(currentStandradImsi);
        boolean go = false;
        if (!(result == null || result.getStatus() == null)) {
            if (result.getStatus().equals("1")) {
                resetUnicomProxyStatus(currentStandradImsi, result, false);
                ProxyPrefs.getInstance().setCurrentStandardSim(currentStandradImsi);
                go = true;
            }
        }
        return go;
    }

    /**
     * Returns 1 for telecom, 0 for unicom, 2 for mobile and -1 for empty or unrecognised input,
     * checked in that order so the first group match wins.
     */
    public static int getSimCarrierType(String networkOperator) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(networkOperator, null, 489626272895535L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (!TextUtils.isEmpty(networkOperator) && SimUtils.isTelecomImsi(networkOperator)) {
            return 1;
        }
        if (!TextUtils.isEmpty(networkOperator) && SimUtils.isUnicomImsi(networkOperator)) {
            return 0;
        }
        if (TextUtils.isEmpty(networkOperator) || !SimUtils.isMobileImsi(networkOperator)) {
            return -1;
        }
        return 2;
    }

    /**
     * Always returns true when the hook does not answer, so disableChianNet receives true for
     * clearCurrentSim and writes is_4g_sim as true.
     */
    private static boolean shouldResetProxy(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi, null, 489669222569513L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Applies a monthly-status result to ChianNetProxyPrefs, and queryResult must not be null.
     * Only status "1" is acted on. Extra "0" enables, "2" marks unsubscribed-but-active, and empty
     * or "-1" disables; any other extra value writes nothing. The text, name and desc fields are
     * passed as phone, subscribe time and unsubscribe time.
     */
    public static void resetUnicomProxyStatus(String simImsi, ChinaNetStatusResult queryResult, boolean disableCurrentStandardSim) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(simImsi, queryResult, disableCurrentStandardSim, null, 489664927602216L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("unicom", "resetUnicomProxyStatus , result : " + queryResult);
        }
        if ("1".equals(queryResult.getStatus())) {
            final String extra = queryResult.getExtra();
            if (!TextUtils.isEmpty(extra) && !"-1".equals(extra)) {
                if ("0".equals(extra)) {
                    enableChianNetProxy(simImsi, queryResult.getText(), queryResult.getName(), disableCurrentStandardSim);
                    UserStatusManager.onTrafficChanged("ctm", 4);
                } else if ("2".equals(extra)) {
                    disableChianNetProxy(simImsi, queryResult.getText(), queryResult.getName(), queryResult.getDesc(), disableCurrentStandardSim);
                    UserStatusManager.onTrafficChanged("ctm", 0);
                }
            } else {
                boolean shouldClearLocalKey = shouldResetProxy(simImsi);
                disableChianNet(simImsi, queryResult.getText(), shouldClearLocalKey, disableCurrentStandardSim);
                UserStatusManager.onTrafficChanged("ctm", 0);
            }
        }
    }
}
