/*
 * Throttles two named fetches, "vip_info" and "remain", so that concurrent callers don't repeat a
 * request that is running or one that succeeded within the last 3 seconds. A caller asks
 * canUpdate(name) before fetching. On true it owns the fetch and must then call resetEntry(name,
 * success), which records the outcome and wakes threads blocked in canUpdate for that name; until
 * then those threads stay in wait. releaseAll resets every entry so the next canUpdate fetches
 * again. The single instance is created lazily with double-checked locking on a volatile field,
 * unless the SwordProxy hook supplies one.
 */
package com.zaltatro.android.useraccount.vippage;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import app.download4.DebugLogger;

/**
 * 统一管理 VIP 信息的获取控制，限制请求频率
 */
public class VipInfoManager {
    /**
     * Holds only the two keys the constructor puts in. No code here adds or removes keys, so after
     * construction the map is only read.
     */
    private HashMap<String, VipInfoEntry> entries;

    private static volatile VipInfoManager instance;

    private VipInfoManager() {
        entries = new HashMap<>();
        entries.put("vip_info", new VipInfoEntry());
        entries.put("remain", new VipInfoEntry());
    }

    public static VipInfoManager getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 107868103710226L);
            if (proxyResult.isSupported) {
                return (VipInfoManager) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (VipInfoManager.class) {
                if (instance == null) {
                    instance = new VipInfoManager();
                }
            }
        }
        return instance;
    }


    boolean canUpdate(String name) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, this, 107876693644820L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", name + "  isCanUpdate");
        }
        // Names without an entry are not throttled: the caller is told to fetch.
        if (entries == null || !entries.containsKey(name)) {
            return true;
        }
        VipInfoEntry entry = entries.get(name);
        // acquire may block until a running fetch for this name finishes. It returns true when
        // this caller should fetch.
        return null == entry || entry.acquire();
    }

    void resetEntry(String name, boolean isValidData) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(name, isValidData, this, 107880988612117L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", name + "  reset");
        }
        // An unknown name has no entry to finish, so the call does nothing.
        if (entries == null || !entries.containsKey(name)) {
            return;
        }
        VipInfoEntry entry = entries.get(name);
        if (null != entry) {
            entry.finish(isValidData);
        }
    }


    public void releaseAll() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107872398677523L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (entries == null) {
            return;
        }
        // Resets each entry, which also wakes any thread waiting in canUpdate.
        for (Map.Entry<String, VipInfoEntry> entry : entries.entrySet()) {
            entry.getValue().release();
        }
    }

    /**
     * Per-name fetch state guarded by its own lock, so the two names never block each other.
     */
    private static class VipInfoEntry {
        /**
         * Time of the last successful fetch in milliseconds; 0 until the first success and again
         * after release.
         */
        private long lastUpdateTime;
        /**
         * True while a caller that acquire told to fetch has not yet called finish; later
         * acquirers wait on lock.
         */
        private boolean loading = false;
        private final Object lock = new Object();
        /**
         * Forces the next acquire to fetch even inside the 3-second window; set after a failed
         * fetch or a release.
         */
        private boolean needsRefresh;

        boolean acquire() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107906758416403L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            boolean result;
            if (DebugLog.debugEnabled) {
                DebugLogger.beginTrace("xtc_VipInfoMgr_lock");
            }
            synchronized (lock) {
                try {
                    // Waits once for the running fetch to finish or be released, then checks
                    // freshness against whatever state finish or release left.
                    if (loading) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", "等待获取会员信息");
                        }
                        lock.wait();
                    }
                    // Example: with lastUpdateTime 10000 and a current time of 12500, 2500 < 3000,
                    // so the cache is fresh and result is false unless needsRefresh is set. At
                    // 13000 the difference is 3000, which is not < 3000, so a fetch is due. With
                    // lastUpdateTime 0, any current time counts as stale.
                    boolean isValidDataCache = System.currentTimeMillis() - lastUpdateTime < 3000;
                    result = !isValidDataCache || needsRefresh;
                    // The caller that gets true marks the entry loading, so the next acquirer
                    // waits until finish or release.
                    loading = result;
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", result ? "开始获取会员信息" : "会员信息已更新");
                    }
                } catch (InterruptedException e) {
                    // On interrupt neither flag is changed, and the method returns whatever
                    // loading currently holds.
                    DebugLog.reportException(e);
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLogger.logTrace("xtc_VipInfoMgr_lock", "end");
            }
            // Returns the field, not result. Outside the interrupt path the two are equal.
            return loading;
        }

        void finish(boolean isValidData) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isValidData, this, 107911053383700L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            synchronized (lock) {
                // Success stamps the time and so opens a new 3-second window. Failure keeps the
                // old timestamp but sets needsRefresh, so the next acquire fetches anyway.
                if (isValidData) {
                    needsRefresh = false;
                    lastUpdateTime = System.currentTimeMillis();
                } else {
                    needsRefresh = true;
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", isValidData ? "获取会员信息成功" : "获取会员信息失败");
                }
                loading = false;
                // Wakes every waiter; each one then reruns the freshness check.
                lock.notifyAll();
            }
        }

        void release() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107915348350997L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            synchronized (lock) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", "页面退出释放锁");
                }
                // A zero timestamp together with needsRefresh guarantees that the next acquire
                // returns true.
                lastUpdateTime = 0;
                needsRefresh = true;
                loading = false;
                lock.notifyAll();
            }
        }
    }
}
