/*
 * Keeps a time-stamped set of hosts that count as blacklisted until a fixed expiry period has
 * passed since they were added. Callers record a host with addHost, query it with containsHost,
 * and call removeExpiredHost with the current time to drop stale entries; clear empties the set.
 * Every public method first offers the call to a SwordProxy hook, which can take it over and
 * return its own result.
 */
package com.zaltatro.common.push;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostBlacklist {
    /**
     * Maps each host to the time it was last added; adding the same host again overwrites its time
     * and restarts its expiry.
     */
    private Map<String, Long> hostTimes = new HashMap<>();

    /**
     * Uses the same time unit as the now values passed in; a host expires once now minus its
     * stored time reaches this value.
     */
    private long expireMillis;

    public HostBlacklist(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    public void addHost(String host, long now) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(host, now, this, 406024734769190L).isSupported) {
            return;
        }
        hostTimes.put(host, now);
    }

    public boolean removeExpiredHost(long now, String currentHost) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyCheck = SwordProxy.proxy2Arg(now, currentHost, this, 406033324704288L);
            if (proxyCheck.isSupported) {
                return (Boolean) proxyCheck.result;
            }
        }
        // Expired hosts are collected first and removed in a second loop, because removing from
        // the map while iterating its keySet would throw ConcurrentModificationException. With
        // expireMillis 1000, a host added at 5000 expires on a call with now 6000 (6000 - 5000 =
        // 1000) but not with now 5999.
        List<String> expireHosts = new ArrayList<>();
        for (String host : hostTimes.keySet()) {
            if (now - hostTimes.get(host) >= expireMillis) {
                expireHosts.add(host);
            }
        }

        boolean isCurrentExpired = false;
        for (int i = 0; i < expireHosts.size(); ++i) {
            // A null or empty currentHost never matches, so the method then returns false even
            // when other hosts expire.
            if (!isCurrentExpired && !TextUtils.isEmpty(currentHost) &&
                    currentHost.equals(expireHosts.get(i))) {
                isCurrentExpired = true;
            }

            hostTimes.remove(expireHosts.get(i));
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("HostBlack", " expire host=" + expireHosts + ", black=" + hostTimes.keySet().toString());
        }

        //返回当前host是否已过期并被移出黑名单
        return isCurrentExpired;
    }

    public void clear() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406037619671585L).isSupported) {
            return;
        }
        hostTimes.clear();
    }

    public boolean containsHost(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOnlyArg = SwordProxy.proxy1Arg(host, this, 406029029736487L);
            if (proxyOnlyArg.isSupported) {
                return (Boolean) proxyOnlyArg.result;
            }
        }
        return hostTimes.containsKey(host);
    }
}
