/*
 * Answers carrier free-traffic questions for the current connection: whether any carrier proxy
 * applies on mobile data, whether a subscriber id matches the stored SIM of a China Mobile, China
 * Telecom, king card or Unicom proxy, and which IPv4 address the device holds while on mobile
 * data. Most public methods first offer their call to the SwordProxy hook and return its result
 * when it reports support. Otherwise answers come from live network state, the singleton prefs of
 * each proxy type, and two in-memory static flags. One of those flags, manualOverride, is set by
 * setManualOverride and read by isUnicomFreeFlowEnabled.
 */
package app.carrier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyPrefs;
import com.zaltatro.common.business.jalmerex.JalmeRexProxyPrefs;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.business.unicomv2.UnicomDirectProxyPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.context2.AppState;
import carrier.proxy.SimUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class UnicomNetworkUtils {
    /**
     * When true, isUnicomFreeFlowEnabled reports false whatever the network state; it starts false
     * and is never persisted.
     */
    private static boolean manualOverride = false;

    /**
     * Set once a caller has refreshed the king card state in this process; held only in memory.
     */
    private static boolean jalmeRexChecked = false;

    public static boolean isUnicomSimAvailable() {
        // The hook runs only when switches5 is set, and its boxed result is returned only when it
        // reports support; in that case nothing below runs. The same guard opens most methods
        // here.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 492211843246633L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("abc-log", "sim:" + ProxyPrefs.getInstance().getCurrentStandardSim());
        }
        // Any one of the five proxy kinds is enough; the checks short-circuit, so later managers
        // are not queried once one reports enabled.
        boolean anyProxyEnabled = UnicomProxyManager.isJalmeRexProxyEnabled()
                || UnicomProxyManager.isUnicomDirectProxyOn()
                || UnicomProxyManager.isUnicomDirectProxyEnabled()
                || UnicomProxyManager.isChinaNetProxyEnabled()
                || UnicomProxyManager.isChinaMobileProxyAvailable();
        // Requires a connected network that is not Wi-Fi, so on Wi-Fi this is false even with a
        // proxy enabled.
        return NetworkUtils.isNetworkAvailable(AppState.getContext())
                && !NetworkUtils.isWifi(AppState.getContext())
                && anyProxyEnabled;
    }

    public static boolean isUnicomFreeFlowEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 492224728148524L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Example: with the override off, the king card proxy enabled and mobile data active, this
        // is true; setManualOverride(true) turns it false without touching any proxy state.
        return !manualOverride && isUnicomFreeTraffic();
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces, but only while the active
     * network is connected mobile data. The address need not belong to the mobile interface, since
     * interfaces are taken in enumeration order.
     */
    public static String getPrivateIpAddress(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 492280562724393L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // This empty default is returned when there is no active mobile network or no IPv4 address
        // qualifies.
        String privateIp = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络信息

            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); // 获取活动网络信息

                // 检查活动网络是否为数据连接
                if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()
                        && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Enumeration<NetworkInterface> manInterfaces = NetworkInterface.getNetworkInterfaces(); // 获取所有的网络接口
                    while (manInterfaces.hasMoreElements()) {
                        NetworkInterface manInterface = manInterfaces.nextElement();
                        Enumeration<InetAddress> inetAddresses = manInterface.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();

                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                privateIp = inetAddress.getHostAddress();
                                // With verbose logging every address is logged and the last one is returned
                                if (DebugLog.anyLogEnabled && DebugLog.flag16Enabled) {
                                    DebugLog.logDebugPair("UnicomEnv", "wxyz-Private IP address: " + privateIp);
                                    continue;
                                }

                                return privateIp;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("UnicomEnv", "Error getting private IP address: " + e.getMessage());
            }
            // Any failure, such as a SocketException from interface enumeration, yields an empty
            // string rather than a partial result.
            return "";
        }
        return privateIp;
    }

    /**
     * True only when the id is a China Mobile IMSI, equals the stored available SIM in the China
     * Mobile prefs, and the raw proxy status there is exactly 1; any other status fails.
     */
    public static boolean isChinaMobileProxyMatch(String subscriberId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(subscriberId, null, 492250497952810L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return SimUtils.isMobileImsi(subscriberId)
                && subscriberId.equals(ChinaMobileProxyPrefs.getInstance().getCurrentAvailableChinanetSim())
                && 1 == ChinaMobileProxyPrefs.getInstance().getRawProxyStatus();
    }

    /**
     * Same three-part test against the ChianNet prefs: telecom IMSI, equal to the stored available
     * SIM, and status 1.
     */
    public static boolean isChinaNetProxyMatch(String subscriberId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(subscriberId, null, 492246202985513L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return SimUtils.isTelecomImsi(subscriberId)
                && ChianNetProxyPrefs.getInstance().getCurrentAvailableChianNetSim().equals(subscriberId)
                && 1 == ChianNetProxyPrefs.getInstance().getProxyStatus();
    }

    /**
     * Narrower than isUnicomSimAvailable: only the king card proxy counts, and still only on
     * non-Wi-Fi connectivity.
     */
    public static boolean isUnicomFreeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 492220433181227L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return UnicomProxyManager.isJalmeRexProxyEnabled()
                && NetworkUtils.isNetworkAvailable(AppState.getContext())
                && !NetworkUtils.isWifi(AppState.getContext());
    }

    public static boolean isJalmeRexFreeNumber(String sim) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sim, null, 492241908018216L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Grouping is !empty && ((vipAdShown && sim equals the stored king card sim) || (status 1
        // && sim equals the prefs' available sim)), with case ignored. Example: sim "abc" with
        // status 1 and a stored available sim "ABC" passes even when vipAdShown is false.
        return !TextUtils.isEmpty(sim)
                && (CommonEnvManager.isVipAdShown()
                && sim.equalsIgnoreCase(CommonEnvManager.getJalmeRexSim())
                || (JalmeRexProxyPrefs.getInstance().getProxyStatus() == 1
                && sim.equalsIgnoreCase(JalmeRexProxyPrefs.getInstance().getCurrentAvailableChiannetSim())));
    }

    public static boolean isUnicomDirectNumber(String applicationIcon) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(applicationIcon, null, 492237613050415L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null or empty id gives false before any prefs are read; otherwise the Unicom direction
        // value must be 1 and the id a Unicom IMSI.
        return (!(TextUtils.isEmpty(applicationIcon))) ? UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1
                && SimUtils.isUnicomImsi(applicationIcon) : false;
    }

    public static boolean isProxyNumber(String applicationIcon) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(applicationIcon, null, 492233318083118L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Same shape as isUnicomDirectNumber, but checks the proxy status in the Unicom ProxyPrefs
        // instead.
        return (!(TextUtils.isEmpty(applicationIcon))) ? ProxyPrefs.getInstance().getProxyStatus() == 1
                && SimUtils.isUnicomImsi(applicationIcon) : false;
    }

    public static void showTrafficFreeTips() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 492207548279336L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Takes its context from AppState and shows the string resource as a toast on every call,
        // with no de-duplication here.
        ToastUtil.show(AppState.getContext(), AppState.getContext().getString(R.string.traffic_is_free_tips));
    }

    public static void setManualOverride(boolean enabled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, null, 492229023115821L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Takes effect on the next isUnicomFreeFlowEnabled call and is lost when the process ends.
        manualOverride = enabled;
    }

    /**
     * Whether the SIM currently carrying traffic is the stored king card SIM (same test as
     * isJalmeRexFreeNumber).
     */
    public static boolean isJalmeRex() {
        // Uses whatever SIM UnicomProxyManager reports at call time, so a null or empty SIM gives
        // false.
        return isJalmeRexFreeNumber(UnicomProxyManager.getCurrentSim());
    }

    /**
     * Re-queries the king card state of the current SIM and saves it. The query is synchronous and
     * goes to the network, so it runs on a worker thread.
     */
    public static void refreshJalmeRexStatus() {
        // Returns at once with nothing returned or called back; callers must read the state again
        // later to see the refreshed value.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The current SIM is read on the worker thread when the task runs, not when the
                // refresh was requested.
                UnicomProxyManager.canJalmeRexUseProxy(UnicomProxyManager.getCurrentSim());
            }
        });
    }

    public static void setJalmeRexChecked(boolean checked) {
        // Unlike most methods here there is no hook guard, so the write always happens.
        jalmeRexChecked = checked;
    }
}
