/*
 * Chooses the HTTP proxy for a telecom SIM and refreshes it from a server, keeping per-SIM state
 * in a process-wide singleton. A ChinaTelecomProxyInfo holds three maps keyed by SIM number (an
 * in-flight flag, the last successful fetch time and the last reply), loaded from ACache under
 * "proxy_ip". getProxyHost prefers the first fetched entry, then falls back to remote config, then
 * to a default host. updateProxy runs a chain of guards, marks the SIM as in flight and posts the
 * request to a WorkScheduler. A successful reply is stored, written to the cache and broadcast,
 * and instances with a different processType reload from the cache, so the cache is the state the
 * processes share.
 */
package com.zaltatro.common.business.chiannet.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import carrier.proxy.SimUtils;

import app.realtime.ConfigManager2;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.HttpHost;

import app.context2.AppState;

import http.proxy.MediaUrlChecker;

import network.NetworkSettings;

import app.broadcast.BroadcastUtils;

public class ChinaTelecomProxyManager {
    /**
     * Field initializers run in order, and proxyInfo below reads from this cache, so the cache
     * must stay declared first.
     */
    private ACache cache = ACache.get(AppState.getContext().getFilesDir());
    /**
     * Declared volatile so that double-checked locking publishes a fully constructed instance.
     */
    private static volatile ChinaTelecomProxyManager instance = null;
    private WorkScheduler workScheduler = new WorkScheduler();
    private StaticBroadcastReceiver.StaticBroadcastReceiverCall receiverCall;
    private StaticBroadcastReceiver receiver;
    /**
     * Never null, because create returns a new empty info when the cache entry is missing or
     * cannot be parsed.
     */
    private ChinaTelecomProxyInfo proxyInfo = ChinaTelecomProxyInfo.create(cache);


    /**
     * The unlocked null check avoids taking the lock after the first call. The second check inside
     * the lock stops two threads from both constructing an instance.
     */
    public static ChinaTelecomProxyManager getInstance() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 492130238866478L);
            if (proxy.isSupported) {
                return (com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyManager) proxy.result;
            }
        }
        if (instance == null) {
            synchronized (ChinaTelecomProxyManager.class) {
                if (instance == null) {
                    instance = new ChinaTelecomProxyManager();
                }
            }
        }
        return instance;
    }

    private ChinaTelecomProxyManager() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "load cache:" + (proxyInfo != null ? proxyInfo.toString() : ""));
        }
        // Handles refresh broadcasts. The receiver is registered in the constructor, so it is
        // registered once per singleton, which means once per process.
        receiverCall = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(context, intent, this, 492082994225707L);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                if ("com.zaltatro.android.refresh_chinatelecom_proxy".equals(intent.getAction())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "action_refresh_chinatelecom_proxy  isSupportProcess:" + AppState.isSupportProcess());
                    }
                    // Defaults to -2 when the extra is absent, so such a broadcast counts as
                    // coming from another process unless AppState.processType is itself -2.
                    int processType = intent.getIntExtra("processType", -2);
                    // Skips the sending process, whose info already holds the new data. Other
                    // processes replace all three maps with the cached copy through merge.
                    if (processType != AppState.processType) {
                        proxyInfo.merge(ChinaTelecomProxyInfo.create(cache));
                    }
                }
            }
        };
        receiver = new StaticBroadcastReceiver(receiverCall);
        IntentFilter itent = new IntentFilter();
        itent.addAction("com.zaltatro.android.refresh_chinatelecom_proxy");
        BroadcastUtils.registerLocalReceiver(receiver, itent);
    }

    /**
     * Returns true only when three checks pass: the IMSI check succeeds, the SIM equals the one
     * ChianNetProxyPrefs stores as currently available, and that prefs proxy status is 1.
     */
    private boolean isChinaTelecomSim(String simno) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(simno, this, 492134533833775L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        return SimUtils.isTelecomImsi(simno) && ChianNetProxyPrefs.getInstance().getCurrentAvailableChianNetSim()
                .equals(simno) && ChianNetProxyPrefs.getInstance().getProxyStatus() == 1;
    }


    /**
     * Never returns null, because the config fallback always builds a host.
     */
    public HttpHost getProxyHost(String simno) {


        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(simno, this, 492147418736170L);
            if (proxy.isSupported) {
                return (org.apache.http.HttpHost) proxy.result;
            }
        }

        HttpHost host = null;
        //优先使用动态获取的代理
        ChinaTelecomProxyDataBean chinaTelecomProxyEntity = proxyInfo.getChinaTelecomProxyEntity(simno);
        // Each link in this chain may be null, and the list may be empty. For example, a list
        // [{host "a", port 8080}, {host "b", port 80}] yields http host a:8080, and the second
        // entry is ignored.
        if (chinaTelecomProxyEntity != null
                && chinaTelecomProxyEntity.getData() != null
                && chinaTelecomProxyEntity.getData().getProxy_list() != null
                && chinaTelecomProxyEntity.getData().getProxy_list()
                .size() > 0) {
            ChinaTelecomProxyDataBean.DataBean.ProxyListBean proxyListBean = chinaTelecomProxyEntity
                    .getData().getProxy_list().get(0);
            host = new HttpHost(proxyListBean.getHost(), proxyListBean.getPort(),
                    HttpHost.DEFAULT_SCHEME_NAME);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "dynamic getProxyHost :" + host);
            }
        }
        // Runs when nothing was fetched for this SIM or the fetched list was empty.
        if (host == null) {


            String proxyIp = ConfigManager2.getInstance().getString(CommonConfigKeys.telecomProxyHost);
            // An empty or null config value falls back to MediaUrlChecker's default host.
            if (TextUtils.isEmpty(proxyIp)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ChinaTelecomProxyManager", " getProxyHost config fail");
                }
                proxyIp = MediaUrlChecker.getDefaultProxyHost();
            }
            // The port falls back to 80 when the config holds no telecomProxyPort.
            int proxyPort = ConfigManager2.getInstance().getInt(CommonConfigKeys.telecomProxyPort, 80);
            host = new HttpHost(proxyIp, proxyPort, HttpHost.DEFAULT_SCHEME_NAME);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "config getProxyHost :" + host);
            }
        }


        return host;

    }

    /**
     * 更新代理
     */
    public void refreshProxy() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492138828801576L);
            if (proxy.isSupported) {
                return;
            }
        }


        // The SIM comes from ProxyPrefs, but isChinaTelecomSim compares it with
        // ChianNetProxyPrefs. A fetch starts only when the two stored SIMs match.
        updateProxy(ProxyPrefs.getInstance().getCurrentAvailableSim());
    }


    /**
     * 更新代理
     */
    public void updateProxy(String simno) {

        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(simno, this, 492143123768873L);
            if (proxy.isSupported) {
                return;
            }
        }

        // Support processes never fetch. They receive new data only through the refresh broadcast
        // and merge.
        if (AppState.isSupportProcess()) {
            return;
        }


        // The guards run in order: updated too recently, already in flight, not a qualifying
        // telecom SIM, no network, mobile data not allowed. Any failing guard returns without
        // changing state.
        if (!proxyInfo.canUpdate(simno)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", " 今天已经更新过了 sim:" + simno);
            }

            return;
        }
        if (proxyInfo.updateing(simno)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", " 正在更新 sim:" + simno);
            }

            return;
        }
        if (!isChinaTelecomSim(simno)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", " 不是电信包月卡 sim:" + simno);
            }

            return;
        }
        if (!SystemUtils.isNetworkAvailable(AppState.getContext())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", " 没有网络不请求 sim:" + simno);
            }

            return;
        }
        if (!NetworkSettings.isMobileNetworkAllowed()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", " 当前为仅WIFI连网 sim:" + simno);
            }

            return;
        }
        // The SIM is marked before posting, so a later call made while the request runs sees
        // updateing as true and returns.
        proxyInfo.setUpdateing(simno, true);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ChinaTelecomProxyManager", " 开始更新 sim:" + simno);
        }
        // The blocking network call runs on the WorkScheduler instead of the caller's thread.
        // simno is effectively final, so the anonymous Runnable can capture it.
        workScheduler.post(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "post 开始更新 sim:" + simno);
                }
                ChinaTelecomProxyDataBean chinaTelecomProxyEntity = new ChinaTelecomProxyProtocol().requestProxyList(simno);
                // A status of 1 alone marks success. A null reply or any other status leaves the
                // stored data and time unchanged, so canUpdate still allows a retry on the next
                // call.
                if (chinaTelecomProxyEntity != null && chinaTelecomProxyEntity.getStatus() == 1) {
                    proxyInfo.updataData(simno, chinaTelecomProxyEntity, cache);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "更新成功 sim:" + simno + ", entity:" + chinaTelecomProxyEntity.toString());
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "更新失败 sim:" + simno);
                    }
                }
                // Cleared after both outcomes, so a failed fetch does not block later attempts for
                // this SIM.
                proxyInfo.setUpdateing(simno, false);
            }
        });
    }

    /**
     * Gson serializes this whole object into the cache under "proxy_ip". The maps have no
     * initializers and a cached JSON may lack any of them, which is why each accessor calls
     * checkNull first.
     */
    private static class ChinaTelecomProxyInfo implements Serializable, PtcBaseEntity {
        private HashMap<String, Boolean> updataingHashMap;
        private HashMap<String, Long> lastUpdataTimeHashMap;
        private HashMap<String, ChinaTelecomProxyDataBean> telecomProxyEntityHashMap;

        /**
         * Creates any map that is still null, so later code can call get, put and clear without
         * null checks.
         */
        private void checkNull() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492091584160301L);
                if (proxy.isSupported) {
                    return;
                }
            }


            if (updataingHashMap == null) {
                updataingHashMap = new HashMap<>();
            }
            if (lastUpdataTimeHashMap == null) {
                lastUpdataTimeHashMap = new HashMap<>();
            }
            if (telecomProxyEntityHashMap == null) {
                telecomProxyEntityHashMap = new HashMap<>();
            }

        }


        /**
         * Being static and synchronized, this locks the class rather than an instance. Cache read
         * or parse failures are swallowed and produce a fresh empty info.
         */
        public synchronized static ChinaTelecomProxyInfo create(ACache cache) {

            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(cache, null, 492087289193004L);
                if (proxy.isSupported) {
                    return (com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyManager.ChinaTelecomProxyInfo) proxy.result;
                }
            }

            String proxy_ip = "";
            ChinaTelecomProxyInfo chinaTelecomProxyInfo = null;
            try {
                proxy_ip = cache.getAsString("proxy_ip");
                if (!TextUtils.isEmpty(proxy_ip)) {
                    chinaTelecomProxyInfo = new Gson().fromJson(proxy_ip, ChinaTelecomProxyInfo.class);
                }
            } catch (Exception e) {
            }
            if (chinaTelecomProxyInfo != null) {
                // In-flight flags saved while a fetch was running would make updateing report true
                // with no request behind them, so they are dropped on load.
                chinaTelecomProxyInfo.cleanUpdataing();
            }
            return chinaTelecomProxyInfo == null ? new ChinaTelecomProxyInfo() : chinaTelecomProxyInfo;
        }

        /**
         * Returns true for a SIM that has never been fetched successfully. Otherwise it returns
         * true only when MsgTimeUtils.daysBetween, from the last success to now, is above 0.
         */
        synchronized boolean canUpdate(String simno) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(simno, this, 492104469062696L);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
            }


            checkNull();
            if (!lastUpdataTimeHashMap.containsKey(simno)) {
                return true;
            }
            return MsgTimeUtils.daysBetween(lastUpdataTimeHashMap.get(simno).longValue(), System.currentTimeMillis()) > 0;

        }

        synchronized boolean updateing(String simno) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(simno, this, 492108764029993L);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
            }


            checkNull();
            if (!updataingHashMap.containsKey(simno)) {
                return false;
            }
            // Unboxes the stored Boolean, which setUpdateing always puts from a primitive.
            return updataingHashMap.get(simno);

        }

        synchronized void setUpdateing(String simno, boolean updateing) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(simno, updateing, this, 492113058997290L);
                if (proxy.isSupported) {
                    return;
                }
            }


            checkNull();
            updataingHashMap.put(simno, updateing);

        }

        synchronized ChinaTelecomProxyDataBean getChinaTelecomProxyEntity(String simno) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(simno, this, 492117353964587L);
                if (proxy.isSupported) {
                    return (com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyDataBean) proxy.result;
                }
            }

            checkNull();
            return telecomProxyEntityHashMap.get(simno);
        }

        /**
         * Steps run in order: store the reply, stamp the time, save the whole info to the cache,
         * then broadcast this process's type so only other processes reload. A failed cache write
         * is ignored, which leaves memory updated but the cache stale.
         */
        synchronized void updataData(String simno, ChinaTelecomProxyDataBean chinaTelecomProxyDataBean, ACache cache) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(simno, chinaTelecomProxyDataBean, cache, this, 492100174094895L);
                if (proxy.isSupported) {
                    return;
                }
            }


            checkNull();
            telecomProxyEntityHashMap.put(simno, chinaTelecomProxyDataBean);
            lastUpdataTimeHashMap.put(simno, System.currentTimeMillis());
            try {
                // The saved JSON still lists this SIM as in flight, because the caller clears the
                // flag only after this method returns; create drops such flags on load.
                cache.put("proxy_ip", new Gson().toJson(this));
            } catch (Exception e) {
            }

            Intent intent = new Intent("com.zaltatro.android.refresh_chinatelecom_proxy");
            intent.putExtra("processType", AppState.processType);
            BroadcastUtils.sendBroadcast(intent);

        }

        /**
         * Replaces rather than combines: all three maps are cleared and refilled from the other
         * info, so entries held only here are lost. A null argument changes nothing.
         */
        synchronized void merge(ChinaTelecomProxyInfo chinaTelecomProxyInfo) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(chinaTelecomProxyInfo, this, 492095879127598L);
                if (proxy.isSupported) {
                    return;
                }
            }

            if (chinaTelecomProxyInfo == null) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ChinaTelecomProxyManager", "merge  chinaTelecomProxyInfo:" + chinaTelecomProxyInfo.toString());
            }
            chinaTelecomProxyInfo.checkNull();
            checkNull();
            updataingHashMap.clear();
            lastUpdataTimeHashMap.clear();
            telecomProxyEntityHashMap.clear();
            updataingHashMap.putAll(chinaTelecomProxyInfo.updataingHashMap);
            lastUpdataTimeHashMap.putAll(chinaTelecomProxyInfo.lastUpdataTimeHashMap);
            telecomProxyEntityHashMap.putAll(chinaTelecomProxyInfo.telecomProxyEntityHashMap);

        }


        /**
         * Clears only the in-flight flags; fetched replies and timestamps stay in place.
         */
        synchronized void cleanUpdataing() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 492121648931884L);
                if (proxy.isSupported) {
                    return;
                }
            }

            if (updataingHashMap != null) {
                updataingHashMap.clear();
            }
        }

        @Override
        public String toString() {
            return "ChinaTelecomProxyInfo{" +
                    "updataingHashMap=" + updataingHashMap +
                    ", lastUpdataTimeHashMap=" + lastUpdataTimeHashMap +
                    ", telecomProxyEntityHashMap=" + telecomProxyEntityHashMap +
                    '}';
        }
    }


}
