/*
 * Decides whether the SIM currently carrying data can route traffic through a carrier free-traffic
 * proxy: Unicom direct, the Jalme Rex card, a telecom channel or a mobile channel. It stores each
 * carrier's answer in preference singletons and in CommonEnvManager, and builds the
 * UnicomHttpProxy objects that requests go through. canUseUnicomProxy is the main entry. It picks
 * the SIM through getCurrentSim, queries the carrier when the SIM has changed, writes the outcome
 * through handleUnicomQueryResult and the unicomProxy* writers, and records the standard SIM
 * status. The is* readers and getMoonType then answer from that cached state, and
 * buildProxyRequest uses it to choose a proxy for each URL. Other components learn of changes
 * through KGIntent broadcasts.
 */
package com.zaltatro.common.business.unicom;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.download4.DebugLogger;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.bundle.ExtraBundle;
import carrier.proxy.ChinaMobileHelper;
import carrier.proxy.ChinaNetException;
import carrier.proxy.ChinaNetTrafficManager;
import carrier.proxy.ImsiInfoManager;
import carrier.proxy.SimProxyManager;
import carrier.proxy.SimUtils;
import app.chinamobile.ChinaMobileEntity;
import app.chinamobile.ChinaMobileProtocol;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.logging.Logger2;
import app.network8.UnicomHttpProxy;
import galrelin.JalmeRexDowngradeMgr;
import galrelin.JalmeRexUtils;
import jalmerex.JalmeRexBlacklist;
import app.traffic.PlayPageBottomTrafficTipManager;
import netproxy.ProxyRouteInfo;
import app.dalnevio.DalneVioManager;
import web.guard.ServiceWorkerGuard;
import app.simInfo.SimInfoManager;
import app.proxy.UnicomSocksProxyInfo;
import subscription.query.SubQueryEntity;
import traffic2.TrafficRecordBiUtils;
import traffic2.TrafficTipDialogManager;
import app.unicom.flow.UnicomFlowDowngradeManager;
import app.unicom.flow.UnicomSubedProxyManager;
import app.unicom.UnicomFlowInfoFetcher;
import app.unicom.UnicomProxyEntry;
import app.unicom.UnicomProxyInfoLoader;
import app.unicom3.NumberResult;
import app.unicom3.UnicomProxyInfo;

import com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyManager;
import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.chiannet.util.ChinaNetTrafficDialogPrefs;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyPrefs;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyUtils;
import com.zaltatro.common.business.jalmerex.JalmeRexProxyPrefs;
import com.zaltatro.common.business.unicom.entity.UnicomServerStatus;
import com.zaltatro.common.business.unicomv2.UnicomDirectProxyPrefs;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.fanxing.entity.AckHostListWrapper;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.zaltatro.jalmerex.utils.IMSIInfoPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dualsim.common.OrderCheckResult;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.message.BasicHeader;

/**
 * Every member is static. Apart from three static fields, the state these methods read and write
 * lives in ProxyPrefs, UnicomDirectProxyPrefs, JalmeRexProxyPrefs, ChianNetProxyPrefs,
 * ChinaMobileProxyPrefs and CommonEnvManager. Callers therefore see the same state whichever
 * method wrote it.
 */
public class UnicomProxyManager
{

    public static String lastProxyTag;

    /**
     * 联通直连代理主机，https 时使用 7443 端口，否则 7080
     */
    public static HttpHost getUnicomProxyHost(boolean verify) {
        // Each method in this class opens with this guard. While SwordSwitches.switches5 is
        // non-null, the arguments and a fixed id go to SwordProxy, and if it reports isSupported
        // its result is returned in place of the body below. A maintainer adding a method should
        // keep the same shape.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(verify, null, 489574733287467L);
            if (swordProxyResult.isSupported) {
                return (HttpHost) swordProxyResult.result;
            }
        }
        // The host is the configured direct agent host, or its built-in default when the config is
        // empty. The scheme is http even on the 7443 port, so verify=true yields host:7443 over
        // http and false yields host:7080.
        String host = getUnicomDirectAgentHost();
        HttpHost httpHost = new HttpHost(host, verify ? 7443 : 7080, "http");
        return httpHost;
    }

    /**
     * 非 wifi 下查询联通号码，失败时返回空字符串
     */
    public static String getUnicomNumber(String imsi)
    {
        // Starts empty, so a call on wifi or a query without result code 000000 returns an empty
        // string rather than null.
        String number = "";
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(imsi, null, 489458769168936L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The query runs only when the network type is not wifi. On wifi no request is made and
        // the empty default comes back.
        if (!"wifi".equals(NetworkUtils.getNetworkType(AppState.getContext()))) {
            UnicomFlowInfoFetcher fetcher = new UnicomFlowInfoFetcher();
            NumberResult result = fetcher.queryFlowInfo(imsi);
            if (DebugLog.anyLogEnabled)
            {
                DebugLog.logDebugPair("unicom", "getUnicomNumber , result : " + result);
            }
            // Only result code 000000 counts as success. Only then is the number returned and the
            // IMSI cached as current_available_sim, the value isUnicomSimActive later compares
            // against both SIM slots.
            if ("000000".equals(result.getResultCode()))
            {
                number = result.getNumber();
                ProxyPrefs.getInstance().putString("current_available_sim", imsi);
            }
        }
        return number;
    }

    /**
     * Picks the port by the https flag: 8000 for plain and 3128 for https, both with the http
     * scheme. On a wap network the host is a fixed literal; on any other network it is read from
     * the unicomNetAgentUrl config on each call. buildProxyRequest uses the plain variant.
     */
    public static HttpHost getWapOrNetProxyHost(boolean https) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(https, null, 489544668515884L);
            if (swordProxyResult.isSupported) {
                return (HttpHost) swordProxyResult.result;
            }
        }
        HttpHost httpHost;
        if (NetworkUtils.isWapNetwork(AppState.getContext()))
        {
            if (!https)
            {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("BLUE","wap 1 not https proxy");
                }
                httpHost = new HttpHost("", 8000, "http");
            } else
            {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("BLUE","wap 1 https proxy");
                }
                httpHost = new HttpHost("", 3128, "http");
            }
        } else
        {

            if (!https)
            {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("BLUE","net 1 not https proxy");
                }
                httpHost = new HttpHost(ConfigManager2.getInstance().getString(CommonConfigKeys.unicomNetAgentUrl), 8000, "http");
            } else
            {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("BLUE","net 1 https proxy");
                }
                httpHost = new HttpHost(ConfigManager2.getInstance().getString(CommonConfigKeys.unicomNetAgentUrl), 3128, "http");
            }
        }

        return httpHost;
    }

    /**
     * 构建http User-Agent
     *
     * @return
     */
    public static String buildUserAgent(RequestPackage rp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(rp, null, 489527488646696L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // A null package gives no module segment, and createChinaMobileRequest relies on this when
        // it passes null.
        String moduleName = rp != null ? rp.getRequestModuleName() : "";

        String systemVersion = SystemUtils.getSystemVersion();
        String phoneInfo = SystemUtils.getPhoneInfo();
        String channelId = SystemUtils.getChannelId(AppState.getContext());
        //获取imsi状态
        int imsiStatus = ImsiInfoManager.getInstance(AppState.getContext()).getImsiStatus();
        // Segments are joined with '-' in a fixed order. For example, version 10, phone info X,
        // channel 7 and imsi status 1 give 10-X-7-1. A non-empty module name m, then a non-empty
        // network name n, extend this to 10-X-7-1-m-n. Empty segments are skipped rather than
        // leaving a double dash.
        String userAgent = systemVersion +
                '-' + phoneInfo +
                '-' + channelId +
                '-' + imsiStatus;
        if (!TextUtils.isEmpty(moduleName))
            userAgent += "-" + moduleName;

        String networkName = SystemUtils.getNetworkName(AppState.getContext());
        if (!TextUtils.isEmpty(networkName)) {
            userAgent += "-" + networkName;
        }

        String netWorkType = "";
        if (isUnicomDirectProxyOn()) {
            if(CommonEnvManager.isFirstRun()){
                netWorkType = "";
            }else{
                netWorkType = "";
            }
        } else {
            if (isChinaNetProxyEnabled()) {
                netWorkType = "";
            }
        }
        if (!TextUtils.isEmpty(netWorkType)) {
            userAgent += "-" + netWorkType;
        }

        return userAgent;
    }

    public static boolean isUnicomSimActive()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489359984919593L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // With no cached SIM the method returns false before any slot is read. The cache is
        // written by getUnicomNumber and by the writers that store current_available_sim.
        String cacheSim = ProxyPrefs.getInstance().getCurrentAvailableSim();
        if (TextUtils.isEmpty(cacheSim))
        {
            return false;
        }
        String imsi0 = SimProxyManager.getImsi0();
        String imsi1 = SimProxyManager.getImsi1();
        int proxyStatus = ProxyPrefs.getInstance().getProxyStatus();
        int direction = UnicomDirectProxyPrefs.getInstance().getUnicomDirection();
        // The cached SIM must equal the IMSI in slot 0 or slot 1. In addition, the stored proxy
        // status must be 1 or 6, or the direct direction must be 1. A cached SIM that has been
        // removed from both slots returns false whatever the status.
        return (cacheSim.equals(imsi0) || cacheSim.equals(imsi1))
                && (proxyStatus == 1 || proxyStatus == 6 || direction == 1);
    }

    public static void updateLastProxyTime(boolean force)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(force, null, 489312740278318L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // The SIM check runs later on TaskExecutor, and the method returns at once. When the
        // current SIM is Unicom, the traffic window start used by saveNetTraffic2 and
        // showTrafficDialogIfNeeded is reset to now. This starts a fresh 30-day window.
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (SimUtils.isUnicomCurrent())
                {
                    ProxyPrefs.getInstance().setTrafficCheckNotificationTimeStart(System.currentTimeMillis());
                }
            }
        });
    }

    public static boolean isChinaNetProxyEnabled()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489398639625770L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // All three conditions must hold: the standard SIM is a telecom IMSI, it equals the SIM
        // saved in the telecom prefs, and the telecom proxy status is 1. After a SIM change this
        // stays false until the telecom prefs store the new SIM.
        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        return SimUtils.isTelecomImsi(currentStandardSim) && ChianNetProxyPrefs.getInstance().getCurrentAvailableChianNetSim().equals(currentStandardSim) && 1 == ChianNetProxyPrefs.getInstance().getProxyStatus();
    }

    public static boolean isChinaMobileProxyAvailable()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489402934593067L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Delegates with netStatus true, so getMoonType reads the mobile proxy status stored for
        // that flag.
        return isChinaMobileProxyActive(true);
    }

    public static boolean isChinaMobileProxyActive(boolean netStatus)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(netStatus, null, 489407229560364L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Same three-part test as the telecom check, against the mobile prefs. The status is read
        // for the given netStatus, so true and false can answer differently for the same SIM.
        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        return SimUtils.isMobileImsi(currentStandardSim) && ChinaMobileProxyPrefs.getInstance().getCurrentAvailableChinanetSim().equals(currentStandardSim) && 1 == ChinaMobileProxyPrefs.getInstance().getProxyStatus(netStatus);
    }

    public static boolean isChinaMobileSim()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489411524527661L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Tests only the carrier of the standard SIM and ignores any stored proxy state.
        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        return SimUtils.isMobileImsi(currentStandardSim);
    }

    /**
     * 是否需要使用大王卡流量
     */
    public static boolean isJalmeRexProxyEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489394344658473L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (JalmeRexDowngradeMgr.getInstance().isDowngraded()) {
            //降级不可用
            return false;
        }
        // An empty standard SIM returns false. Otherwise either route below is enough: the VIP
        // flag with the card SIM saved in CommonEnvManager, or card prefs status 1 with the card
        // SIM saved there. Both comparisons ignore case.
        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        if (TextUtils.isEmpty(currentStandardSim)) {
            return false;
        }
        //当前流量卡为大王卡并且免流状态为开启
        return (CommonEnvManager.isVipAdShown() && currentStandardSim.equalsIgnoreCase(CommonEnvManager.getJalmeRexSim()))
                || (JalmeRexProxyPrefs.getInstance().getProxyStatus() == 1 && currentStandardSim.equalsIgnoreCase(JalmeRexProxyPrefs.getInstance().getCurrentAvailableChiannetSim()));
    }

    private static boolean isChinaMobilePrefsExpired(ChinaMobileProxyPrefs prefs)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(prefs, null, 489368574854187L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Uses the absolute difference, so a saved time ahead of the clock also counts as expired.
        // For example, saved 25 hours ago gives 90,000,000 ms, which is above the 86,400,000 ms
        // limit of one day, so it is expired.
        return Math.abs(prefs.getLastUpdateTime() - System.currentTimeMillis()) > TimeUnit.DAYS.toMillis(1);
    }

    private static boolean isJalmeRexPrefsExpired(JalmeRexProxyPrefs prefs)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(prefs, null, 489364279886890L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Same test with two days, 172,800,000 ms. Data saved 30 hours ago is still fresh here but
        // would be expired under the one-day mobile rule.
        return Math.abs(prefs.getLastUpdateTime() - System.currentTimeMillis()) > TimeUnit.DAYS.toMillis(2);
    }

    public static boolean isUnicomDirectProxyOn()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489385754723375L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (UnicomFlowDowngradeManager.getInstance().isAlreadyDowngraded()) {
            //降级不可用
            return false;
        }
        // "On" means ProxyPrefs proxy status 1 together with a Unicom standard SIM.
        // isUnicomDirectProxyEnabled below checks the direct direction instead, and getMoonType
        // ranks the two as type 1 and type 5.
        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        return ProxyPrefs.getInstance().getProxyStatus() == 1 && SimUtils.isUnicomImsi(currentStandardSim);
    }

    public static boolean isUnicomDirectProxyEnabled()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489390049691176L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (UnicomFlowDowngradeManager.getInstance().isAlreadyDowngraded()) {
            //降级不可用
            return false;
        }
        // Direction 1 plus a Unicom standard SIM. canUseUnicomProxy demotes direction 1 to 2 when
        // the SIM is from no known carrier, which turns this false.
        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        return UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1 && SimUtils.isUnicomImsi(currentStandardSim);
    }

    /**
     * Applies a card query result to JalmeRexProxyPrefs and returns whether the card can be used.
     * A null entity or proxy status 0 counts as a failed query: only a server status is recorded,
     * and the allowed value passed in comes back unchanged.
     */
    private static boolean updateJalmeRexStatus(SubQueryEntity entity, String imsi, String phoneNum, boolean allowed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy4Arg(entity, imsi, phoneNum, allowed, null, 489377164788781L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // A null entity is mapped to 0 here, so the null-safe check happens only once. The later
        // entity calls are reached only when the status is nonzero.
        int proxyStatus = entity != null ? entity.getProxyStatus() : 0;
        if (proxyStatus != 0) {
            // Status 1 allows the card. Any other nonzero status denies it unless the order check
            // below matches.
            allowed = proxyStatus == 1;

            JalmeRexProxyPrefs prefs = JalmeRexProxyPrefs.getInstance();
            if (!allowed) {
                OrderCheckResult orderCheckResult = SimInfoManager.getInstance(AppState.getContext()).getOrderCheckResult();
                // The fallback needs an order check result with jalmerex 1 whose phone number
                // equals phoneNum. TextUtils.equals also treats two nulls as equal.
                if (orderCheckResult != null && orderCheckResult.jalmerex == 1 && TextUtils.equals(orderCheckResult.phoneNum, phoneNum)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("jalmerex_log", "kingsdk result:" + orderCheckResult.toString());
                    }
                    //订购大王卡
                    entity.setProxyStatus(1);
                    // Product and state tag are copied from the order result into the entity, so
                    // the allowed branch below stores them in prefs.
                    entity.setProduct(String.valueOf(orderCheckResult.product));
                    entity.setStateTag(orderCheckResult.stateTag);
                    allowed = true;
                    // proxyStatus is rewritten as well, so saveJalmeRexStatus stores 1, sets the
                    // VIP flag and broadcasts availability.
                    proxyStatus = 1;
                    prefs.setFromDualsimSdk(true);
                } else {
                    prefs.setFromDualsimSdk(false);
                }
            } else {
                prefs.setFromDualsimSdk(false);
            }
            //更新登录模式
            CommonEnvManager.setLoginMode(0);
            // Status and SIM are saved before the phone and product fields. The login mode was
            // reset to 0 just above.
            saveJalmeRexStatus(prefs, imsi, proxyStatus);
            CommonEnvManager.setAccessKeyValue(phoneNum);

            prefs.setCurrentAvailablePhone(phoneNum);
            if (allowed) {
                prefs.setProductId(entity.getProduct());
                prefs.setStateTag(entity.getStateTag());
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jalmerex_log", "大王卡更新状态：" + (proxyStatus == 1));
            }
            // This update time drives isJalmeRexPrefsExpired. After a success, canJalmeRexUseProxy
            // skips requerying for two days unless the SIM or phone changes.
            prefs.setLastUpdateTime(System.currentTimeMillis());
            // Success and failure each record a timestamped server status. canJalmeRexUseProxy
            // reads it through isAvailable before it queries again.
            CommonEnvManager.setUnicomNewStatus(new UnicomServerStatus(false, System.currentTimeMillis()));
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jalmerex_log", "大王卡更新失败");
            }
            CommonEnvManager.setUnicomNewStatus(new UnicomServerStatus(true, System.currentTimeMillis()));
        }
        return allowed;
    }

    /**
     * netStatus is the card proxy status, not a boolean. Only 1 turns the VIP flag on and
     * broadcasts action_unicom_available; any other value turns the flag off without a broadcast.
     * The SIM is saved both in the prefs and in CommonEnvManager.
     */
    public static void saveJalmeRexStatus(JalmeRexProxyPrefs prefs, String imsi, int netStatus) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy3Arg(prefs, imsi, netStatus, null, 489381459756078L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        prefs.setProxyStatus(netStatus);
        prefs.setCurrentAvailableChiannetSim(imsi);
        CommonEnvManager.setJalmeRexSim(imsi);
        if (netStatus == 1) {
            CommonEnvManager.setVipAdShown(true);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_available"));
        } else {
            CommonEnvManager.setVipAdShown(false);
        }
    }

    public static void updateStandardSimStatus(ProxyPrefs proxyPrefs, String imsi, boolean netStatus) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy3Arg(proxyPrefs, imsi, netStatus, null, 489342805049901L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // The SIM is always saved, but the broadcast fires only when the stored flag flips (XOR
        // true). For example, stored false with netStatus true sends one broadcast, and a second
        // true call sends none.
        proxyPrefs.setCurrentStandardSim(imsi);
        if (proxyPrefs.getStandardProxyStatus() ^ netStatus) {
            proxyPrefs.setStandardProxyStatus(netStatus);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("unicom", "发送通知 refreshTrafficMonthlyStatus");
            }
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_standrad_sim_status_change"));
        }
    }

    public static void handleUnicomQueryResult(String imsi, UnicomProxyInfo unicomProxyInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(imsi, unicomProxyInfo, null, 489463064136233L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("unicom", "resetUnicomProxyStatus , result : " + unicomProxyInfo);
        }
        // Cleared first, so it ends true only when status 1 arrives with exhausted free flow.
        CommonEnvManager.setFreeVipShown(false);
        // Result codes other than 000000 leave everything except this flag untouched.
        if ("000000".equals(unicomProxyInfo.getResultCode())) {
            // Every successful status except 8 sets active_dialog_show.
            if (unicomProxyInfo.getStatus() != 8)
                ProxyPrefs.getInstance().putBoolean("active_dialog_show", true);
            // Each status maps to one writer. Statuses not listed here write nothing, and
            // UserStatusManager receives 8 after the on and trial writers and 0 after the
            // unavailable ones.
            switch (unicomProxyInfo.getStatus()) {
                case 1:
                    // Status 1 with free flow that reports runout is stored as unavailable even
                    // though it arrived as status 1.
                    if (unicomProxyInfo.getFreeFlow() != null && unicomProxyInfo.getFreeFlow().statusRunout()) {
                        CommonEnvManager.setFreeVipShown(true);
                        markUnicomUnavailable(imsi, unicomProxyInfo.getPhoneNumber());
                        UserStatusManager.onTrafficChanged("", 0);
                    } else {
                        unicomProxyOn2(imsi, unicomProxyInfo.getPhoneNumber(),
                                unicomProxyInfo.getStartTime(), unicomProxyInfo.getTime(), unicomProxyInfo.getSocksProxyInfo());
                        UserStatusManager.onTrafficChanged("", 8);
                    }
                    break;
                case 6:
                    unicomProxyTry2(imsi, unicomProxyInfo.getPhoneNumber(), unicomProxyInfo.getTime(),
                            unicomProxyInfo.getStartTime(), unicomProxyInfo.getExpireTime(), unicomProxyInfo
                                    .getSocksProxyInfo());
                    UserStatusManager.onTrafficChanged("", 8);
                    break;
                case 4:
                    unicomProxyOffUnsub(imsi, unicomProxyInfo.getPhoneNumber(),
                            unicomProxyInfo.getStartTime(), unicomProxyInfo.getEndTime(), unicomProxyInfo
                                    .getSocksProxyInfo());
                    UserStatusManager.onTrafficChanged("", 0);
                    break;
                case 7:
                    unicomProxyCancelTry(imsi, unicomProxyInfo.getPhoneNumber(),
                            unicomProxyInfo.getStartTime(), unicomProxyInfo.getEndTime());
                    UserStatusManager.onTrafficChanged("", 0);
                    break;
                case 0:
                    markUnicomUnavailable(imsi, unicomProxyInfo.getPhoneNumber());
                    UserStatusManager.onTrafficChanged("", 0);
                    break;
                // Status 8 updates the card prefs only when the card feature is enabled. It saves
                // status 1 through saveJalmeRexStatus and sends no traffic notification.
                case 8:
                    if (JalmeRexUtils.isJalmeRexEnabled()) {
                        JalmeRexProxyPrefs.getInstance().setProductId(unicomProxyInfo.getProduct());
                        JalmeRexProxyPrefs.getInstance().setStateTag(unicomProxyInfo.getStateTag());
                        JalmeRexProxyPrefs.getInstance().setFromDualsimSdk(false);
                        saveJalmeRexStatus(JalmeRexProxyPrefs.getInstance(), imsi, 1);
                    }
                    break;
            }

        }
    }

    /**
     * Null until isRandomSampleHit first runs. After that it holds the sampling decision for the
     * rest of the class's life.
     */
    private static Boolean randomSampleCache;

    /**
     * 判断是否采样到
     * 1/100的采样
     * 采样到才进行之后的处理逻辑
     */
    private static boolean isRandomSampleHit() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489596208124456L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (randomSampleCache == null) {
            // Only high-end devices can be sampled, with about a 1% chance (Math.random() <=
            // 0.01). Because the result is cached, a device is either always sampled or never
            // sampled.
            randomSampleCache = SystemUtils.isHighEndDevice() && Math.random() <= 0.01f;
        }
        return randomSampleCache;
    }

    public static void saveNetTraffic2(long traffic, boolean spy) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(traffic, spy, null, 489501718842410L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // This debug call is not behind the anyLogEnabled check that guards the other logs.
        DebugLog.logDebugPair("unicom", "saveNetTraffic(), bytes : " + traffic + "" + spy);
        ChinaNetTrafficManager changeProxyMgr = ChinaNetTrafficManager.getInstance(AppState.getContext());
        // Telecom traffic is recorded, and its dialog shown, separately from the Unicom accounting
        // below. Both can apply to one call.
        if (changeProxyMgr.isChinaNetProxyOn()){
            changeProxyMgr.recordTraffic(traffic, spy);
            changeProxyMgr.showTrafficDialog();
        }
        // Counting happens only when the traffic SIM is Unicom and the Unicom proxy status is not
        // 1. spy true is counted as mobile traffic and false as wifi traffic.
        if (SimUtils.isUnicomImsi(ChinaNetTrafficDialogPrefs.getInstance().getCurrentTrafficSim())
                && ProxyPrefs.getInstance().getProxyStatus() != 1) {
            long bytes = traffic;
            ProxyPrefs prefs = ProxyPrefs.getInstance();
            long now = System.currentTimeMillis();
            long startTime = prefs.getTrafficCheckNotificationTimeStart();
            // 2592000000 ms is 30 days. A start in the future, or one more than 30 days old,
            // restarts the window at now, clears both dialog flags and seeds the counters with
            // this amount. For example, with a start 31 days ago and spy true, the mobile counter
            // becomes bytes and the wifi counter 0.
            if (now <= startTime || now > startTime + 2592000000L) {
                prefs.setTrafficCheckNotificationTimeStart(now);
                prefs.setTrafficNotificationShow(false);
                prefs.setTrafficNotification30mShow(false);
                if (spy) {
                    prefs.setOffMobileCurrentTraffic(bytes);
                    prefs.setOffWifiCurrentTraffic(0);
                } else {
                    prefs.setOffMobileCurrentTraffic(0);
                    prefs.setOffWifiCurrentTraffic(bytes);
                }
            } else if (!prefs.isTrafficNotification30mShow() || !prefs.isTrafficNotificationShow()) {
                if (spy) {
                    long gprsTraffic = bytes + prefs.getOffMobileCurrentTraffic();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("unicom", "gprsTraffic  = " + gprsTraffic);
                    }
                    prefs.setOffMobileCurrentTraffic(gprsTraffic);
                } else {
                    long wifiTraffic = bytes + prefs.getOffWifiCurrentTraffic();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("unicom", "wifiTraffic  = " + wifiTraffic);
                    }
                    prefs.setOffWifiCurrentTraffic(wifiTraffic);
                }
            }
        }
        // Runs after the counters are updated so the threshold check sees this amount. The three
        // recorders below receive only spy traffic.
        showTrafficDialogIfNeeded();
        if (spy) {
            PlayPageBottomTrafficTipManager.getInstance().recordUsageTraffic(traffic);
            TrafficTipDialogManager.getInstance().recordUsageTraffic(traffic);
            TrafficRecordBiUtils.recordTraffic(traffic);
        }
    }

    public static void sendProxyTip(int pageType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(pageType, null, 489420114462255L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("unicom", "sendError(), tip : " + pageType);
        }
        // Marks the current SIM unavailable with an empty phone, and stores pageType as the login
        // mode through saveUnicomUnavailable before the tip broadcast.
        saveUnicomUnavailable(pageType, SimUtils.getCurrentImsi(), "");
        Intent intent = new KGIntent("com.zaltatro.android.action_unicom_proxy_tip");
        intent.putExtra("", pageType);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void sendTrafficDialog(long traffic, int tip) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(traffic, tip, null, 489514603744301L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        Intent intent = new KGIntent("com.zaltatro.android.action_unicom_traffic_dialog");
        intent.putExtra("iswifi", false);
        // The size is formatted by SimUtils.formatSize with 2 as its second argument. iswifi is
        // false for every dialog sent from here.
        intent.putExtra("traffic", SimUtils.formatSize(traffic, 2));
        intent.putExtra("type", tip);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * 判断是否显示首次流量弹框
     */
    public static void showTrafficDialogIfNeeded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489510308777004L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        Context context = AppState.getContext();
        // Each early return below skips the dialog: a non-Unicom traffic SIM, no network, Unicom
        // direct on, the card enabled or downgraded, or direct enabled. Only traffic not covered
        // by any of these reaches the thresholds.
        if (!SimUtils.isUnicomImsi(ChinaNetTrafficDialogPrefs.getInstance().getCurrentTrafficSim())) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        if (UnicomProxyManager.isUnicomDirectProxyOn()) {
            //联通直连可用则不需要弹框
            return;
        }

        if (UnicomProxyManager.isJalmeRexProxyEnabled() || JalmeRexDowngradeMgr.getInstance().isDowngraded()) {
            //大王卡流量可用不需要弹框
            return;
        }

        if (UnicomProxyManager.isUnicomDirectProxyEnabled()) {
            //联通一级加速可用不需要弹框
            return;
        }
        ProxyPrefs prefs = ProxyPrefs.getInstance();
        // Both flags are read once here, so a flag set later in this call does not change which
        // branch runs.
        boolean show15m = prefs.isTrafficNotificationShow();
        boolean show30m = prefs.isTrafficNotification30mShow();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UnicomEnv", "isShow15MDialog:" + show15m + "isShow30MDialog:" + show30m);
        }
        if (show15m && show30m) {
            //都已经弹过了
            return;
        }
        long now = System.currentTimeMillis();
        long startTime = prefs.getTrafficCheckNotificationTimeStart();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UnicomEnv", "startTime:"+startTime+"now:"+now+"now-startTime="+(now-startTime)+"day:"+(now - startTime)/60/60/1000/24);
        }
        // Acts only inside the 30-day window (2592000000 ms). Outside it nothing happens until
        // saveNetTraffic2 restarts the window.
        if (now > startTime
                && now <= startTime + 2592000000L) {

            long gprsTraffic = prefs.getOffMobileCurrentTraffic();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UnicomEnv", "gprsTraffic:"+gprsTraffic/1024/1024);
            }
            // Only the 30 MB dialog is sent from this method. The show15m flag affects only the
            // both-shown early return above.
            if (!show30m) {
                // 2073600000 ms is 24 days. From then on the dialog is forced with 2097152 bytes
                // (2 MB) added to the counted mobile traffic, and sent as type 80004.
                if (now > startTime
                        && now >= startTime + 2073600000L) {
                    prefs.setTrafficNotification30mShow(true);
                    sendTrafficDialog(gprsTraffic + 2097152L, 80004);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("UnicomEnv", "超过25天了强制弹30M弹窗");
                    }
                } else if (gprsTraffic >= 31457280L) {
                    prefs.setTrafficNotification30mShow(true);
                    sendTrafficDialog(gprsTraffic, 80003);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("UnicomEnv", "");
                    }
                }
            }
        }
    }

    /**
     * Writes one bundle that sets sub and proxy status to 2, clears the socks proxy and the mobile
     * counter, saves SIM and phone, and restarts the traffic window. It then stores status as the
     * login mode and broadcasts unavailability. markUnicomUnavailable passes 0; sendProxyTip
     * passes its page type.
     */
    private static void saveUnicomUnavailable(int status, String currentAvailableSim, String currentAvailablePhone)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy3Arg(status, currentAvailableSim, currentAvailablePhone, null, 489441589299244L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setCount("sub_status", 2);
        extraBundle.setCount("proxy_status", 2);
        extraBundle.setText("unicom_socks_proxy", "");//连接都不可用了肯定没代理了
        extraBundle.setTime("off_mobile_current_traffic", 0l);
        extraBundle.setText("current_available_sim", currentAvailableSim);
        extraBundle.setText("current_available_phone", currentAvailablePhone);
        extraBundle.setTime("traffic_check_notification_time_start", System.currentTimeMillis());
        ProxyPrefs.getInstance().putValues(extraBundle);
        CommonEnvManager.setLoginMode(status);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_unavailable"));
    }

    public static void markUnicomUnavailable(String currentAvailableSim, String currentAvailablePhone)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(currentAvailableSim, currentAvailablePhone, null, 489437294331947L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        saveUnicomUnavailable(0, currentAvailableSim, currentAvailablePhone);
    }

    /**
     * 继续使用已经吊起来的代理
     */
    private static boolean canChinaNetUseProxy(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(imsi, null, 489355689952296L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Only telecom IMSIs can return true. Every other IMSI returns false after logging.
        boolean canUseProxy = false;
        if (SimUtils.isTelecomImsi(imsi)) {
            ChianNetProxyPrefs prefs = ChianNetProxyPrefs.getInstance();
            // Read once, before any activation, so a SIM activated in this call is still compared
            // against the value saved earlier.
            String currentAvailableSim = prefs.getCurrentAvailableChianNetSim();
            // A SIM that differs from the saved one triggers SimProxyManager.activateUnicomProxy
            // unless the device is offline. Exceptions are reported and swallowed, so the check
            // below still runs.
            if (!imsi.equalsIgnoreCase(currentAvailableSim) && !SystemUtils.isOfflineMode()) {
                try {
                    SimProxyManager.activateUnicomProxy(imsi);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
            //查询当前是否有流量
            if (imsi.equalsIgnoreCase(currentAvailableSim)) {
                int status = prefs.getProxyStatus();
                if (status == 1) {
                    // Usable only with stored status 1 and no wifi connection.
                    canUseProxy = !NetworkUtils.isWifiConnected(AppState.getContext());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("unicom", "canChainNetUseProxy :" + canUseProxy);
        }
        return canUseProxy;
    }

    public static void unicomProxyCancelTry(String imsi, String phoneNumber, long startTime, long endTime)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy4Arg(imsi, phoneNumber, startTime, endTime, null, 489432999364650L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("unicom", "unicomProxyCancleTry() , sim : " + imsi + " phoneNum : " + phoneNumber);
        // Stores sub status 7 with proxy status 2 in one bundle, the state handleUnicomQueryResult
        // writes for query status 7. The login mode is then 0, and an unavailable broadcast
        // follows.
        ExtraBundle params = new ExtraBundle();
        params.setText("current_available_sim", imsi);
        params.setText("current_available_phone", phoneNumber);
        params.setTime("sub_time", startTime);//订购时间
        params.setTime("unsub_time", endTime);
        params.setCount("sub_status", 7);
        params.setCount("proxy_status", 2);
        params.setText("unicom_socks_proxy", "");//重置代理
        params.setTime("off_mobile_current_traffic", 0L);//已用流量归零
        params.setTime("traffic_check_notification_time_start", System.currentTimeMillis());//重新计时

        ProxyPrefs.getInstance().putValues(params);
        CommonEnvManager.setLoginMode(0);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_unavailable"));
    }

    public static boolean canChinaMobileUseProxy(String sim)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(sim, null, 489347100017198L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // tryActive true makes checkChinaMobileProxy query whenever the server status and network
        // allow. canUseUnicomProxy passes false instead.
        return checkChinaMobileProxy(sim, true);
    }

    /**
     * Re-queries the saved Unicom SIM and returns 1 when the proxy is usable and the result is not
     * synced, 2 when nothing changes or the result is synced, and 3 when it is unavailable. Result
     * codes outside the handled ones throw, and on that path no state is changed.
     */
    public static int invalidateUnicomProxyTemp(int status) throws Exception
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(status, null, 489450179233838L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("unicom", "unicomProxyInvalidTemp() , status : " + status);
        }
        UnicomProxyEntry localEntry = new UnicomProxyEntry();
        String currentAvailableSim = ProxyPrefs.getInstance().getCurrentAvailableSim();
        UnicomProxyInfo result = localEntry.loadProxyChecked(currentAvailableSim, true);
        DebugLog.logErrorBoth("unicom", "unicomProxyInvalidTemp result : " + result + "resultCode:" + result.getResultCode()
                + "result.getStatus()" + result.getStatus());

        // The default 2 is returned for successful statuses not listed in the switch and for
        // synced results.
        int ret = 2;
        //当天有余量的流量卡则不降级
        if (result.getDirection() != null && result.getDirection().status == 1 && result.getDirection().is_remain_flow > 0) {
            // A direction with status 1 and remaining flow above zero returns before any state is
            // written, even when the result code reports a failure.
            return 2;
        }

        if ("000000".equals(result.getResultCode())) {
            switch (result.getStatus()) {
                case 1:
                case 4:
                    // Statuses 1 and 4 both restore proxy status 1 and broadcast availability.
                    // Only an unsynced result returns 1.
                    CommonEnvManager.setLoginMode(0);
                    ProxyPrefs.getInstance().setProxyStatus(1);
                    if (!result.isSync())
                        ret = 1;
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_available"));
                    break;
                case 0:
                    // sendProxyTip(2) marks the SIM unavailable and stores login mode 2.
                    sendProxyTip(2);
                    ret = 3;
                    break;
                case 7:
                    // Status 7 sets only sub and proxy status and broadcasts. Unlike
                    // unicomProxyCancelTry, it keeps the socks proxy, counters and window start.
                    CommonEnvManager.setLoginMode(0);
                    ProxyPrefs.getInstance().setSubStatus(7);

                    ret = 3;
                    ProxyPrefs.getInstance().setProxyStatus(2);
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_unavailable"));
                    break;
                case 6:
                    CommonEnvManager.setLoginMode(0);
                    ProxyPrefs.getInstance().setSubStatus(6);
                    ProxyPrefs.getInstance().setProxyStatus(1);
                    if (!result.isSync())
                        ret = 1;
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_available"));
                    break;
            }
        } else if ("".equals(result.getResultCode())) {
            ret = 3;
            sendProxyTip(2);
        } else if ("".equals(result.getResultCode())) {
            ret = 3;
            sendProxyTip(1);
        } else if ("40307".equals(result.getResultCode())
                || "".equals(result.getResultCode())) {
            ret = 3;
            sendProxyTip(2);
        } else
            throw new Exception("sync failed");

        // Only ret 1 enables auto-play. The thrown exception above skips this.
        if (ret == 1) {
            CommonEnvManager.setAutoPlayEnabled(true);
        }

        return ret;
    }

    /**
     * 查询并刷新移动免流状态
     */
    private static boolean checkChinaMobileProxy(String imsi, boolean tryActive) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(imsi, tryActive, null, 489351394984495L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (ChinaMobileProxyUtils.isProxyAllowed()) {
            //未开启
            return false;
        }
        boolean canUseProxy = false;
        if (SimUtils.isMobileImsi(imsi)) {
            ChinaMobileProxyPrefs prefs = ChinaMobileProxyPrefs.getInstance();
            // Read once, before any query, so the usability test below compares against the SIM
            // saved before this call.
            String currentAvailableSim = prefs.getCurrentAvailableChinanetSim();
            // A query is attempted when tryActive is set, the SIM differs from the saved one, or
            // the saved data is over one day old. No query runs offline.
            if ((tryActive || !imsi.equalsIgnoreCase(currentAvailableSim) || isChinaMobilePrefsExpired(prefs)) && !SystemUtils.isOfflineMode()) {
                UnicomServerStatus systemTimeStatus = CommonEnvManager.getChinaMobileServerStatus();
                // A null server status, meaning none recorded yet, allows the query. Otherwise the
                // stored status is checked with isAvailable, and a network must be available.
                if ((systemTimeStatus == null || systemTimeStatus.isAvailable()) && NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                    String pcId = prefs.getPcId(imsi);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("unicom", "开始更新移动免流状态：" + imsi + "," + pcId);
                    }
                    // On a mobile network the query also needs a saved pcId for this IMSI. Off
                    // mobile networks it runs without one.
                    if (!SystemUtils.isMobileNetwork(AppState.getContext()) || !TextUtils.isEmpty(pcId)) {
                        ChinaMobileEntity result = ChinaMobileProtocol.queryProxyStatus(imsi);
                        // Success records a server status and resets the stored proxy status from
                        // the result. A null or failed result records the other server status,
                        // which the isAvailable check above reads on the next call.
                        if (result != null && result.isSucceed()) {
                            CommonEnvManager.setChinaMobileServerStatus(new UnicomServerStatus(false,
                                    System.currentTimeMillis()));
                            ChinaMobileProxyUtils.resetProxyStatus(imsi, result, false);
                        } else {
                            CommonEnvManager.setChinaMobileServerStatus(new UnicomServerStatus(true,
                                    System.currentTimeMillis()));
                        }
                    }
                }
            }

            //查询当前是否有流量
            if (imsi.equalsIgnoreCase(currentAvailableSim)) {
                int status = prefs.getProxyStatus();
                if (status == 1) {
                    canUseProxy = !NetworkUtils.isWifiConnected(AppState.getContext());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("unicom", "canChainNetUseProxy :" + canUseProxy);
        }
        return canUseProxy;
    }

    public static void unicomProxyOffUnsub(String sim, String phoneNum, long subTime, long unsubTime,
                                           UnicomSocksProxyInfo pair) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy5Arg(sim, phoneNum, subTime, unsubTime, pair, null, 489445884266541L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("unicom", "unicomProxyOff_unsubTime() , sim : " + sim + " phoneNum : " + phoneNum);
        // Status 4 stores proxy status 1 and the socks proxy built from pair, along with both
        // subscribe and unsubscribe times. An availability broadcast follows.
        ExtraBundle params = new ExtraBundle();
        params.setCount("sub_status", 4);
        params.setTime("sub_time", subTime);//订购时间
        params.setTime("unsub_time", unsubTime);//退订时间
        params.setText("current_available_sim", sim);
        params.setText("current_available_phone", phoneNum);
        params.setCount("proxy_status", 1);
        params.setText("unicom_socks_proxy", UnicomSocksProxyInfo.toJson(pair));

        ProxyPrefs.getInstance().putValues(params);
        CommonEnvManager.setLoginMode(0);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_available"));
    }

    /**
     * 设置大王卡免流状态
     *
     * @param imsi 流量卡imsi号
     * @return
     */
    public static boolean canJalmeRexUseProxy(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(imsi, null, 489372869821484L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (!JalmeRexUtils.isJalmeRexEnabled()) {
            //非大王卡
            return false;
        }
        if (JalmeRexDowngradeMgr.getInstance().isDowngraded()) {
            //降级不可用
            return false;
        }
        // The phone number is read only in the foreground process. Elsewhere it stays empty, so
        // only the IMSI can trigger a refresh or match.
        String phoneNum = "";
        if (AppState.isForeProcess()) {
            //当前流量卡的电话号码
            phoneNum = IMSIInfoPrefs.getInstance().getCurrentTrafficPhoneNum();
        }
        boolean canUseProxy = false;
        // Either a Unicom IMSI or a known phone number lets the card check run. Otherwise the
        // method returns false.
        if (SimUtils.isUnicomImsi(imsi) || !TextUtils.isEmpty(phoneNum)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jalmerex_log", "当前是联通卡:" + imsi + "phoneNum:" + phoneNum);
            }
            JalmeRexProxyPrefs prefs = JalmeRexProxyPrefs.getInstance();
            String currentAvailableSim = prefs.getCurrentAvailableChiannetSim();
            String savePhoneNum = prefs.getCurrentAvailablePhone();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jalmerex_log", "本地保存的大王卡：" + currentAvailableSim + "--savePhoneNum:" + savePhoneNum);
            }
            // A difference counts only for non-empty input, so an empty phone or an empty IMSI
            // never forces a query by itself.
            boolean phoneNumDifferent = !TextUtils.isEmpty(phoneNum) && !phoneNum.equalsIgnoreCase(savePhoneNum);
            boolean simDifferent = !TextUtils.isEmpty(imsi) && !imsi.equalsIgnoreCase(currentAvailableSim);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("", "phoneNumDifferent:" + phoneNumDifferent + "-simDifferent:" + simDifferent);
            }
            // A synchronous query runs when the phone or SIM changed, or the saved data is over
            // two days old, and the device is online. It also needs an available server status and
            // a network.
            if ((phoneNumDifferent || simDifferent || isJalmeRexPrefsExpired(prefs)) && !SystemUtils.isOfflineMode()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("jalmerex_log", "准备更新大王卡：" + imsi);
                }
                UnicomServerStatus systemTimeStatus = CommonEnvManager.getUnicomNewStatus();
                if ((systemTimeStatus == null || systemTimeStatus.isAvailable()) && NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("jalmerex_log", "开始更新大王卡：" + imsi);
                    }
                    //同步请求大王卡信息，并更新保存
                    canUseProxy = updateJalmeRexStatus(JalmeRexUtils.queryJalmeRexInfo(imsi), imsi, phoneNum, canUseProxy);
                }
            }
            // Recomputed after the possible update, because updateJalmeRexStatus may have saved
            // the new SIM and phone.
            boolean usePhoneNumDifferent = !TextUtils.isEmpty(phoneNum) && !phoneNum.equalsIgnoreCase(prefs.getCurrentAvailablePhone());
            boolean useSimDifferent = !TextUtils.isEmpty(imsi) && !imsi.equalsIgnoreCase(prefs.getCurrentAvailableChiannetSim());
            CommonEnvManager.setAccessKeyValue(phoneNum);
            // Only when both phone and SIM still differ is the VIP flag cleared. Otherwise stored
            // status 1 grants the card and records this IMSI as the card SIM, even if no query ran
            // in this call.
            if (usePhoneNumDifferent && useSimDifferent) {
                CommonEnvManager.setVipAdShown(false);
            } else if (prefs.getProxyStatus() == 1) {
                CommonEnvManager.setJalmeRexSim(imsi);
                CommonEnvManager.setVipAdShown(true);
                canUseProxy = true;
            }
            // Fallback to the order check result. The entity with status 2 goes through
            // updateJalmeRexStatus, which switches it to 1 when the order's phone matches.
            if (!canUseProxy) {
                OrderCheckResult orderCheckResult = SimInfoManager.getInstance(AppState.getContext()).getOrderCheckResult();
                if (orderCheckResult != null && orderCheckResult.jalmerex == 1 && TextUtils.equals(orderCheckResult.phoneNum, phoneNum)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("jalmerex_log", "kingsdk result:" + orderCheckResult.toString());
                    }
                    //订购大王卡
                    SubQueryEntity entity = new SubQueryEntity();
                    entity.setProxyStatus(2);
                    canUseProxy = updateJalmeRexStatus(entity, imsi, phoneNum, canUseProxy);
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("jalmerex_log", "canJalmeRexUseProxy :" + canUseProxy);
        }
        return canUseProxy;
    }

    public static void unicomProxyOn2(String sim, String phoneNum, long subTime, long currentTime,
                                      UnicomSocksProxyInfo pair) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy5Arg(sim, phoneNum, subTime, currentTime, pair, null, 489424409430056L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("unicom", "unicomProxyOn() , sim : " + sim + " phoneNum : " + phoneNum);
        }
        // Stores sub and proxy status 1 and the socks proxy JSON from pair. curren_time and
        // month_time are both set to the given currentTime, and mv_nomore_notification is cleared.
        ExtraBundle params = new ExtraBundle();
        params.setText("current_available_sim", sim);
        params.setText("current_available_phone", phoneNum);
        params.setTime("sub_time", subTime);//订购
        params.setCount("sub_status", 1);//订购
        params.setCount("proxy_status", 1);
        params.setTime("curren_time", currentTime);
        params.setTime("month_time", currentTime);//重新计时
        params.setText("unicom_socks_proxy", UnicomSocksProxyInfo.toJson(pair));
        params.setFlag("mv_nomore_notification", false);

        ProxyPrefs.getInstance().putValues(params);
        CommonEnvManager.setLoginMode(0);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_available"));
    }

    /**
     * needGocm true adds a fallback. If neither phone nor SIM matches the card, canUseUnicomProxy
     * runs (it may query the carrier), then the check repeats with false, so the recursion is one
     * level deep.
     */
    public static boolean isUnicomCardActive(boolean needGocm) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(needGocm, null, 489329920148010L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (JalmeRexDowngradeMgr.getInstance().isDowngraded()) {
            //降级不可用
            return false;
        }
        String accessKey = IMSIInfoPrefs.getInstance().getCurrentTrafficPhoneNum();
        // A matching phone number with the VIP flag returns true before the SIM is looked up.
        if (!TextUtils.isEmpty(accessKey) && CommonEnvManager.isVipAdShown() && accessKey.equalsIgnoreCase(CommonEnvManager.getAccessKey())) {
            return true;
        }
        String imsi = getCurrentSim();
        boolean isActive = !TextUtils.isEmpty(imsi) && CommonEnvManager.isVipAdShown() && imsi.equalsIgnoreCase(CommonEnvManager.getJalmeRexSim());
        // With needGocm false, or with a match already found, the SIM test is the whole answer.
        if (needGocm && !isActive) {
            return canUseUnicomProxy() && isUnicomCardActive(false);
        }
        return isActive;
    }

    public static void unicomProxyTry2(String imsi, String phoneNumber, long currentTime, long startTime, long endTime,
                                       UnicomSocksProxyInfo pair) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy6Arg(imsi, phoneNumber, currentTime, startTime, endTime, pair, null,
                            489428704397353L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("unicom", "unicomProxyTry() , sim : " + imsi + " phoneNum : " + phoneNumber);
        // Stores sub status 6 and proxy status 1 with the socks proxy from pair. The argument
        // order differs from unicomProxyOn2: currentTime comes before startTime.
        ExtraBundle params = new ExtraBundle();
        params.setText("current_available_sim", imsi);
        params.setText("current_available_phone", phoneNumber);
        params.setTime("sub_time", startTime);//试用
        params.setCount("sub_status", 6);//试用
        params.setCount("proxy_status", 1);
        params.setText("unicom_socks_proxy", UnicomSocksProxyInfo.toJson(pair));
        // endTime 0 leaves any stored left_time as it was.
        if (endTime != 0)
            params.setTime("left_time", endTime);//截至日期，免流时间
        params.setTime("curren_time", currentTime);
        params.setTime("month_time", currentTime);//重新计时
        params.setFlag("mv_nomore_notification", false);

        ProxyPrefs.getInstance().putValues(params);
        CommonEnvManager.setLoginMode(0);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_available"));
    }

    /**
     * 判断当前是否能够使用代理
     *
     * @return
     */
    public static synchronized boolean canUseUnicomProxy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489338510082604L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The method is synchronized on the class, so concurrent callers wait while one of them
        // queries the carrier. checkMainThreadCall only reports a main-thread call and does not
        // stop it.
        checkMainThreadCall();
        String imsi = getCurrentSim();
        boolean canUseProxy = false;
        ProxyPrefs proxyPrefs = ProxyPrefs.getInstance();
        // IMSIs of none of the three carriers take the else branch below and return false early.
        if (SimUtils.isUnicomImsi(imsi) || SimUtils.isTelecomImsi(imsi) || SimUtils.isMobileImsi(imsi)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jalmerex_log", "当前走流量的卡：" + imsi);
            }
            // First route: the card SIM recorded in CommonEnvManager, with the VIP flag set and no
            // downgrade. No query is made.
            if (CommonEnvManager.getJalmeRexSim().equals(imsi) && CommonEnvManager.isVipAdShown() && !JalmeRexDowngradeMgr.getInstance().isDowngraded()) {
                canUseProxy = true;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("jalmerex_log", "大王卡免流：" + imsi);
                }
            } else if (SimUtils.isUnicomImsi(imsi) || !TextUtils.isEmpty(IMSIInfoPrefs.getInstance().getCurrentTrafficPhoneNum())) {
                String currentAvailableSim = proxyPrefs.getCurrentAvailableSim();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("unicom", "savedSim: " + currentAvailableSim);
                }
                // The carrier is queried when the SIM differs from the saved one or global flag
                // 292 is set. No query runs offline.
                if ((!imsi.equalsIgnoreCase(currentAvailableSim) || GlobalVariableAccess.getInstance().getBoolean(292, false)) && !SystemUtils.isOfflineMode()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("unicom", "SimNo. is changed!!");
                    }
                    UnicomServerStatus systemTimeStatus = CommonEnvManager.getUnicomStatus();
                    // The flag is cleared and the access token reset before the query, so a forced
                    // refresh runs once. A server status that is not available skips the whole
                    // query.
                    if ((systemTimeStatus == null || systemTimeStatus.isAvailable()) && NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                        GlobalVariableAccess.getInstance().setBoolean(292, false);
                        ProxyPrefs.getInstance().setAccessToken("");
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorBoth("unicom", "query user info.");
                        }
                        UnicomProxyInfoLoader loader = new UnicomProxyInfoLoader();
                        try {
                            UnicomProxyInfo result = loader.loadByNumber(imsi);
                            String resultCode = result.getResultCode();//000000表示查询成功
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorBoth("unicom", resultCode + "");
                            }
                            if ("000000".equals(resultCode)) {
                                handleUnicomQueryResult(imsi, result);

                                // After handleUnicomQueryResult has applied the result, a proxy
                                // status other than 1 sends tip 3, which also marks the SIM
                                // unavailable.
                                if (proxyPrefs.getProxyStatus() != 1) {
                                    sendProxyTip(3);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logErrorBoth("unicom", "RESULT_OK TIP_STATUS_NOT_SUB");
                                    }
                                }
                                //更新时间
                                CommonEnvManager.setUnicomStatus(new UnicomServerStatus(false, System.currentTimeMillis()));
                            } else if ("".equals(result.getResultCode())) {
                                sendProxyTip(3);
                                CommonEnvManager.setUnicomStatus(new UnicomServerStatus(false, System.currentTimeMillis()));
                            } else if ("".equals(result.getResultCode())
                                    || "".equals(result.getResultCode())
                                    || "".equals(result.getResultCode())) {
                                sendProxyTip(3);
                                CommonEnvManager.setUnicomStatus(new UnicomServerStatus(false, System.currentTimeMillis()));
                            } else {
                                //超时后不可用
                                CommonEnvManager.setUnicomStatus(new UnicomServerStatus(true, System.currentTimeMillis()));
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorBoth("unicom", "");
                                }
                            }
                            // Runs for every returned result, successful or not. An exception
                            // skips it.
                            ChinaMobileHelper.resetUnicomProxyStatus(imsi, result);
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                            //超时后不可用
                            CommonEnvManager.setUnicomStatus(new UnicomServerStatus(true, System.currentTimeMillis()));
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorBoth("unicom", "");
                            }
                        }
                        // The SIM is saved after any attempt, even a failed one. The next call
                        // will not requery unless the SIM changes again or flag 292 is set.
                        proxyPrefs.setCurrentAvailableSim(imsi);
                    }
                }

                // Usable means proxy status 1 or direction 1, no wifi and an available network.
                canUseProxy = ((proxyPrefs.getProxyStatus() == 1 || UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1)//其他免流方式可用
                        && (!NetworkUtils.isWifiConnected(AppState.getContext())) && (NetworkUtils.isNetworkAvailable(AppState.getContext())));
                if (canUseProxy && DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("unicom", "优化双卡双待中移动联通混用移动跑流量的情况 true");
                }
                // Direction 1 off wifi forces true even without a network, and arms the downgrade
                // manager.
                if (UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1 && !NetworkUtils.isWifiConnected(AppState.getContext())) {
                    if (!UnicomFlowDowngradeManager.getInstance().getCanDowngrade()) {
                        UnicomFlowDowngradeManager.getInstance().setCanDowngrade(true);
                    }
                    canUseProxy = true;
                }
                // An active downgrade overrides both results above.
                if (canUseProxy && UnicomFlowDowngradeManager.getInstance().isAlreadyDowngraded()) {
                    canUseProxy = false;
                }

                // The card is checked last, and only while the result is still false.
                if (!canUseProxy && canJalmeRexUseProxy(imsi)) {
                    //只有当前流量不可用的情况下才判断大王卡
                    canUseProxy = !NetworkUtils.isWifiConnected(AppState.getContext());
                }
            } else if (SimUtils.isTelecomImsi(imsi)) {
                // Reached only for telecom IMSIs with no known traffic phone number.
                canUseProxy = canChinaNetUseProxy(imsi);
            } else {
                // The remaining case is a mobile IMSI, checked without forcing a query.
                canUseProxy = checkChinaMobileProxy(imsi, false);
            }
        } else {
            // For other carriers, an IMSI starting with 460 is still saved as the standard SIM
            // with status false. Direction 1 is demoted to 2 in every case, which turns
            // isUnicomDirectProxyEnabled false.
            if (!TextUtils.isEmpty(imsi) && imsi.startsWith("460")) {
                updateStandardSimStatus(proxyPrefs, imsi, false);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("unicom", "can use proxy : " + false);
            }
            if (UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1) {
                UnicomDirectProxyPrefs.getInstance().setUnicomDirection(2);
            }
            return false;
        }
        // Every known-carrier path saves the SIM and result here, and broadcasts only when the
        // result flips.
        updateStandardSimStatus(proxyPrefs, imsi, canUseProxy);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("unicom", "can use proxy : " + canUseProxy);
        }
        return canUseProxy;
    }

    private static void checkMainThreadCall() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489600503091753L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // With logging on, every call is checked. Otherwise only sampled devices check, and only
        // until the first main-thread hit sets mainThreadChecked. A hit reports a RuntimeException
        // with its stack trace and a forced log, then the caller continues.
        if ((DebugLog.anyLogEnabled || (!mainThreadChecked && isRandomSampleHit()))) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mainThreadChecked = true;
                RuntimeException e = new RuntimeException("checkMainThreadCall fail");
                ERM.getInstance().report(11125868, e);
                Logger2.logForce("UnicomEnvLog", "checkMainThreadCall e:" + Log.getStackTraceString(e));
            }
        }
    }
    /**
     * Set by the first reported main-thread call. With logging off, it stops further sampled
     * checks.
     */
    private static boolean mainThreadChecked;

    public static UnicomHttpProxy createChinaMobileRequest(String sim, boolean skipSocks, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy3Arg(sim, skipSocks, url, null, 489488833940015L);
            if (swordProxyResult.isSupported) {
                return (UnicomHttpProxy) swordProxyResult.result;
            }
        }
        // The host comes from ChinaTelecomProxyManager for this SIM. The user agent is built with
        // a null package, so it has no module segment.
        HttpHost proxyHost = getChinaTelecomProxyHost(sim);
        UnicomHttpProxy httpProxy = new UnicomHttpProxy(proxyHost, skipSocks, 3, false, null);

        //设置公共header
        String ua = buildUserAgent(null);
        httpProxy.addHeader("User-Agent", ua);
        httpProxy.addHeader("spid", "9999");
        String timeStamp = String.valueOf(SystemUtils.getCurrentTimeMillis());
        // The millisecond clock value is cut to its first 10 digits, which gives seconds; for
        // example, 1234567890123 becomes 1234567890. The same string is signed into the token, so
        // the two headers must share it.
        timeStamp = timeStamp.substring(0, 10);
        httpProxy.addHeader("timestamp", timeStamp);
        String callingLine = ChianNetProxyPrefs.getInstance().getCurrentAvailablePhone();
        httpProxy.addHeader("x-up-calling-line-id", callingLine);
        httpProxy.setExtraInfo(url);
        // The token signs the timestamp, url and calling line. From buildProxyRequest, url is the
        // host extracted by getHostFromUrl, not the full URL.
        String token = SimUtils.buildSign(timeStamp, url, callingLine);
        httpProxy.addHeader("token", token);

        httpProxy.addHeader("imsi", ProxyPrefs.getInstance().getCurrentStandardSim());
        return httpProxy;
    }

    /**
     * 通过url所属的host来判断是需要走大王卡流量或是移动异网流量
     *
     * @param skipSocks 是否跳过socks代理
     * @param url
     * @return
     */
    @Nullable
    public static UnicomHttpProxy createProxyRequest(boolean skipSocks, String url)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(skipSocks, url, null, 489471654070827L);
            if (swordProxyResult.isSupported) {
                return (UnicomHttpProxy) swordProxyResult.result;
            }
        }
        // Same as createProxyRequestWithFlag with flag false, so the wifi-flag paths in
        // buildProxyRequest are not taken.
        return createProxyRequestWithFlag(skipSocks, false, url);
    }

    /**
     * 通过url所属的host来判断是需要走大王卡流量或是移动异网流量
     *
     * @param skipSocks 是否跳过socks代理
     * @param flag      是否为 https 请求
     * @param url
     * @return
     */
    @Nullable
    public static UnicomHttpProxy createProxyRequestWithFlag(boolean skipSocks, boolean flag, String url)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy3Arg(skipSocks, flag, url, null, 489475949038124L);
            if (swordProxyResult.isSupported) {
                return (UnicomHttpProxy) swordProxyResult.result;
            }
        }
        // needDegradeHundreds is false, so no backup host list is attached.
        return buildProxyRequest(skipSocks, flag, false, url);
    }

    /**
     * 通过url所属的host来判断是需要走大王卡流量或是移动异网流量
     *
     * @param skipSocks           是否跳过socks代理
     * @param wifi                是否为 https 请求
     * @param needDegradeHundreds 是否附带备用代理host列表
     * @param url
     * @return
     */
    @Nullable
    public static UnicomHttpProxy createProxyRequestFull(boolean skipSocks, boolean wifi, boolean needDegradeHundreds, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy4Arg(skipSocks, wifi, needDegradeHundreds, url, null, 489480244005421L);
            if (swordProxyResult.isSupported) {
                return (UnicomHttpProxy) swordProxyResult.result;
            }
        }
        // Passes every flag through, and so is the only entry that can request a backup host list.
        return buildProxyRequest(skipSocks, wifi, needDegradeHundreds, url);
    }

    public static UnicomHttpProxy createUnicomHttpRequest(boolean skipSocks, boolean wifi, boolean needDegradeHundreds, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy4Arg(skipSocks, wifi, needDegradeHundreds, url, null, 489553258450478L);
            if (swordProxyResult.isSupported) {
                return (UnicomHttpProxy) swordProxyResult.result;
            }
        }
        // The card proxy host is the resolved IP when one is available. The port is 443 when the
        // wifi flag is set and 8000 otherwise.
        HttpHost proxyHost = getKcardProxyHost(wifi);
        List<String> ipList = null;
        // The backup list is fetched only on request, and ordered with the chosen host first.
        if (needDegradeHundreds) {
            ipList = getKcardHostList(proxyHost.getHostName());
        }
        UnicomHttpProxy httpProxy = new UnicomHttpProxy(proxyHost, skipSocks, 4, true, ipList);
        // The route info carries the target in an X-Host header and acts as the proxy's listener.
        ProxyRouteInfo proxyRouteInfo = new ProxyRouteInfo(1, wifi, url, proxyHost.getHostName());
        proxyRouteInfo.addHeader(new BasicHeader("X-Host", url));
        httpProxy.setListener(proxyRouteInfo);
        // If the host resolved to an IP, the configured host name is sent as Kcard-Host instead,
        // so the header always carries a name.
        if (ServiceWorkerGuard.isProxyEnabled()) {
            //设置新的代理头
            String host = proxyHost.getHostName();
            //avoid use ip
            if (NetworkUtils.isIpAddress(host))
                host = getKcardAgentHost();
            httpProxy.addHeader("Kcard-Host", host);
        }
        return httpProxy;
    }

    public static UnicomHttpProxy createDirectHttpRequest(boolean skipSocks, boolean wifi, boolean needDegradeHundreds, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy4Arg(skipSocks, wifi, needDegradeHundreds, url, null, 489557553417775L);
            if (swordProxyResult.isSupported) {
                return (UnicomHttpProxy) swordProxyResult.result;
            }
        }
        // Same shape as createUnicomHttpRequest, but with the direct agent host. Its port pair
        // 7080 and 7443 is also set on the route info.
        HttpHost proxyHost = getUnicomProxyHost(wifi);
        List<String> ipList = null;
        if (needDegradeHundreds) {
            ipList = getUnicomHostList(proxyHost.getHostName());
        }
        UnicomHttpProxy httpProxy = new UnicomHttpProxy(proxyHost, skipSocks, 5, true, ipList);
        ProxyRouteInfo proxyRouteInfo = new ProxyRouteInfo(1, wifi, url, proxyHost.getHostName());
        proxyRouteInfo.addHeader(new BasicHeader("X-Host", url));
        httpProxy.setListener(proxyRouteInfo);
        proxyRouteInfo.httpPort = 7080;
        proxyRouteInfo.httpsPort = 7443;
        // Kcard-Host is added when DalneVioManager.isDisabled returns true for unicomDirect.
        boolean enabled = DalneVioManager.isDisabled("unicomDirect");
        if (enabled) {
            //设置新的代理头
            String host = proxyHost.getHostName();
            //avoid use ip
            if (NetworkUtils.isIpAddress(host))
                host = getUnicomDirectAgentHost();
            httpProxy.addHeader("Kcard-Host", host);
        }
        return httpProxy;
    }

    @Nullable
    private static UnicomHttpProxy buildProxyRequest(boolean skipSocks, boolean wifi, boolean needDegradeHundreds, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy4Arg(skipSocks, wifi, needDegradeHundreds, url, null, 489484538972718L);
            if (swordProxyResult.isSupported) {
                return (UnicomHttpProxy) swordProxyResult.result;
            }
        }
        // Chooses by the standard SIM. A mobile SIM gets null, a telecom SIM off wifi gets the
        // telecom request, and a set VIP flag gets the card proxy. Everything else falls to the
        // socks, direct or wap/net proxies below.
        String sim = ProxyPrefs.getInstance().getCurrentStandardSim();
        String host = getHostFromUrl(url);
        if (SimUtils.isMobileImsi(sim)) {
            return null;
        } else if (SimUtils.isTelecomImsi(sim)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("unicom", host + "");
            }
            //电信走电信代理
            if (!wifi) {
                // With the wifi flag set, a telecom SIM is not returned here. It continues to the
                // socks, direct and wap/net logic below.
                return createChinaMobileRequest(sim, skipSocks, host);
            }
        } else if (CommonEnvManager.isVipAdShown()) {
            // In debug builds with file logging, URLs on one specific log host skip the blacklist
            // check.
            if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled() && !TextUtils.isEmpty(url) && url.contains("appblogbssdlbig.zaltatro.com")) {
                DebugLog.logErrorBoth("unicom", "大王卡免流http创建:" + url);
                return createUnicomHttpRequest(skipSocks, wifi, needDegradeHundreds, host);
            } else if (JalmeRexBlacklist.getInstance().isBlocked(getHostFromUrl(url))) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("unicom", url);
                }
                //大王卡屏蔽，直接返回
                return null;
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("unicom", "大王卡免流http创建:" + url);
            }
            return createUnicomHttpRequest(skipSocks, wifi, needDegradeHundreds, host);
        }
        UnicomHttpProxy httpProxy = null;
        //获取对应的代理ip及端口
        UnicomSubedProxyManager.SocksProxyConfig config = skipSocks ? null :
                UnicomSubedProxyManager.getInstance().getSubedProxy(sim);
        // Unless skipSocks is set, a subscribed socks config for the SIM takes precedence, with
        // signed credentials and proxy type 1.
        if (config != null) {
            HttpHost socksProxyHost = config.getHttpHost();
            httpProxy = new UnicomHttpProxy(socksProxyHost, false, 1, true, null);
            httpProxy.setProxyType(1);
            httpProxy.setCredentials(config.buildSignedParams());
        } else if (UnicomDirectProxyPrefs.getInstance().getUnicomDirection() == 1) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("unicom", url + "");
            }
            return createDirectHttpRequest(skipSocks, wifi, needDegradeHundreds, host);
        } else if (!wifi){
            // 判断是否要设置专属通道的header
            HttpHost proxyHost = getWapOrNetProxyHost(false);
            // Off wifi, the wap/net host on the plain port is used with the authorization from
            // getUnicomProxyAuth. That call can throw when report logging is on and no phone is
            // saved.
            httpProxy = new UnicomHttpProxy(proxyHost, skipSocks, 1, false, null);
            String authorization = getUnicomProxyAuth();
            // During first run the authorization is sent as the VIP header and the proxy is marked
            // VIP. Otherwise it goes under the phoneHeader name.
            if (CommonEnvManager.isFirstRun()) {
                //Direct VIP会话
                httpProxy.addHeader("KG-Proxy-UNI-VIP", authorization);
                httpProxy.setVip(true);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("unicom", "createHttpProxy() setVIP");
                }
            } else {
                String phoneHeader = "";
                httpProxy.addHeader(phoneHeader, authorization);
            }

        }
        // Null when the wifi flag is set and neither socks nor direction 1 applied.
        return httpProxy;
    }

    public static String getUnicomProxyAuth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489493128907816L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String phone = ProxyPrefs.getInstance().getCurrentAvailablePhone();
        // The empty-phone check runs only when report logging is enabled. Otherwise an empty phone
        // is passed on to the header builder.
        if (DebugLog.getReportLogEnabled()) {
            if (TextUtils.isEmpty(phone)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("unicom", "number is empty....");
                }
                throw new ChinaNetException("number is empty....");
            }
        }
        String authorization = SimUtils.buildUnicomHeader(CommonEnvManager.getUserId(), phone);
        return authorization;
    }

    /**
     * Returns the ack host list for agentHost with empty hosts dropped and orderedFirstHost moved
     * to the front, the others keeping their order. Returns null when the service has no list or
     * the list is empty, and an empty list when every host is empty. A first host absent from the
     * list is not added.
     */
    private static List<String> getOrderedHostList(String agentHost,
                                                   String orderedFirstHost) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(agentHost, orderedFirstHost, null, 489591913156655L);
            if (swordProxyResult.isSupported) {
                return (List<String>) swordProxyResult.result;
            }
        }
        AckHostListWrapper hostList = AckServiceProxy.getAckHostList
                (agentHost);
        if (null != hostList) {
            List<AckHostConfigEntity.UrlHostEntity> urlHosts = hostList.getUrlHosts();
            if (urlHosts != null && !urlHosts.isEmpty()) {
                ArrayList<String> retList = new ArrayList<String>();
                int ipIdx = -1;
                for (int i = 0; i < urlHosts.size(); i++) {
                    String ip = urlHosts.get(i).host;
                    if (TextUtils.isEmpty(ip))
                        continue;
                    retList.add(ip);
                    if (ip.equals(orderedFirstHost)) {
                        // 记录在结果列表中的位置，空 host 不占位
                        ipIdx = retList.size() - 1;
                    }
                }
                // Each earlier entry shifts down one slot, so [a, b, c] with first host c becomes
                // [c, a, b]. Index 0 or -1 leaves the list as is. If the host appears more than
                // once, only the last copy moves and the earlier copies stay.
                if (ipIdx > 0) {
                    for (; ipIdx > 0; ipIdx--) {
                        retList.set(ipIdx, retList.get(ipIdx - 1));
                    }
                    retList.set(0, orderedFirstHost);
                }
                return retList;
            }
        }
        return null;
    }

    public static HttpHost getChinaTelecomProxyHost(String sim)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(sim, null, 489548963483181L);
            if (swordProxyResult.isSupported) {
                return (HttpHost) swordProxyResult.result;
            }
        }
        // Delegates to the telecom proxy manager, which getCurrentSim updates when it first caches
        // a SIM.
        return ChinaTelecomProxyManager.getInstance().getProxyHost(sim);
    }

    /**
     * 先从全局变量中获取，没有再从流量卡里读取
     *
     * @return
     */
    public static String getCurrentSim() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489334215115307L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // A null token means nothing is cached yet. The flow card IMSI is read once and stored,
        // empty when unknown, so later calls skip this branch, and the telecom proxy is updated
        // for it. If the lookup itself returns null, the cache becomes empty but this call still
        // returns null.
        String token = CommonEnvManager.getAccessToken();
        if (token == null) {
            token = SimUtils.getFlowCardImsi();
            if (TextUtils.isEmpty(token)) {
                CommonEnvManager.setAccessToken("");
            } else {
                //first set token
                CommonEnvManager.setAccessToken(token);
            }
            ChinaTelecomProxyManager.getInstance().updateProxy(token);
        }
        return token;
    }

    public static String getKcardAgentHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489566143352873L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // A non-empty config value wins. An empty or missing value falls back to the built-in
        // default host.
        String host = ConfigManager2.getInstance().getString(CommonConfigKeys.unicomKcardNetAgentUrl);
        if (TextUtils.isEmpty(host))
            host = "kcardnetagent.zaltatro.com";
        return host;
    }

    public static String getUnicomDirectAgentHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489570438320170L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String host = ConfigManager2.getInstance().getString(CommonConfigKeys.unicomDirectAgentUrl);
        if (TextUtils.isEmpty(host))
            host = "unicomdirectagent.zaltatro.com";
        return host;
    }

    private static List<String> getUnicomHostList(String unicomFirstHost) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(unicomFirstHost, null, 489587618189358L);
            if (swordProxyResult.isSupported) {
                return (List<String>) swordProxyResult.result;
            }
        }
        // Reads the same config key and default as getUnicomDirectAgentHost, then orders that
        // host's ack list with the current host first.
        String host = ConfigManager2.getInstance().getString(CommonConfigKeys.unicomDirectAgentUrl);
        if (TextUtils.isEmpty(host))
            host = "unicomdirectagent.zaltatro.com";
        return getOrderedHostList(host, unicomFirstHost);
    }

    /**
     * 从url中获取host部分，非80端口时附带端口
     *
     * @param url
     * @return
     */
    public static String getHostFromUrl(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(url, null, 489467359103530L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Port -1 (none) and port 80 are left off, so a URL on port 8080 gives host:8080 and one
        // on port 80 gives just the host. A malformed URL is reported and returns an empty string;
        // a URI with no host part yields null.
        String host = "";
        try {
            URI uri = new URI(url);
            host = uri.getHost();
            int port = uri.getPort();
            if (port != -1 && port != 80) {
                host = host.concat(":").concat(String.valueOf(port));
            }
        } catch (URISyntaxException e) {
            DebugLog.reportException(e);
        }
        return host;
    }

    /**
     * 获取大王卡的代理信息Host列表
     *
     * @param jalmerexFirstHost
     * @return
     */
    private static List<String> getKcardHostList(String jalmerexFirstHost) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(jalmerexFirstHost, null, 489583323222061L);
            if (swordProxyResult.isSupported) {
                return (List<String>) swordProxyResult.result;
            }
        }
        // Uses the same config key and default as getKcardAgentHost, so the list belongs to the
        // host that getKcardProxyHost resolves.
        String host = ConfigManager2.getInstance().getString(CommonConfigKeys.unicomKcardNetAgentUrl);
        if (TextUtils.isEmpty(host))
            host = "kcardnetagent.zaltatro.com";
        return getOrderedHostList(host, jalmerexFirstHost);
    }

    /**
     * 大王卡代理的默认主机（非 https）
     *
     * @return
     */
    public static HttpHost getDefaultProxyHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489561848385576L);
            if (swordProxyResult.isSupported) {
                return (HttpHost) swordProxyResult.result;
            }
        }
        // Uses the wifi flag false, so the card host on port 8000.
        return getKcardProxyHost(false);
    }

    /**
     * 获取大王卡代理主机，优先使用解析得到的ip
     *
     * @param wifi 为 true 时使用 443 端口，否则 8000
     * @return
     */
    public static HttpHost getKcardProxyHost(boolean wifi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(wifi, null, 489579028254764L);
            if (swordProxyResult.isSupported) {
                return (HttpHost) swordProxyResult.result;
            }
        }
        // A non-empty IP from AckServiceProxy replaces the host name. The wifi flag picks 443,
        // otherwise 8000, with the http scheme either way.
        String agengHost = getKcardAgentHost();
        String ip = AckServiceProxy.resolveHost(agengHost);
        if (!TextUtils.isEmpty(ip)) {
            agengHost = ip;
        }
        return new HttpHost(agengHost, wifi ? 443 : 8000, "http");
    }

    /**
     * 获取当前免流类型
     */
    public static int getMoonType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 489415819494958L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.begin("apm_getMoonType");
        }
        // The checks run in a fixed priority and the first match wins: direct on gives 1, telecom
        // 3, card 4, mobile 2, direct enabled 5, and none gives 0. For example, with direct on and
        // the card enabled at once, the result is 1.
        int moonType = 0;
        if (isUnicomDirectProxyOn()) {
            //联通直连
            moonType = 1;
        } else if (isChinaNetProxyEnabled()) {
            //电信通道
            moonType = 3;
        } else if (isJalmeRexProxyEnabled()) {
            //大王卡流量
            moonType = 4;
        } else if (isChinaMobileProxyAvailable()) {
            moonType = 2;
        } else if (isUnicomDirectProxyEnabled()) {
            moonType = 5;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("apm_getMoonType", "moonType = " + moonType + ", time");
        }
        return moonType;
    }
}
