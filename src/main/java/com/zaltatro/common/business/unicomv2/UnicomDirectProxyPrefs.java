/*
 * Keeps Unicom direct-proxy traffic counters, timestamps, network type, direction and pcode in one
 * named preference store reached through a single shared instance. Values are read through the
 * CachedSharedPreferences getters, with 0 or an empty string as each getter's default, and written
 * through its put methods. Each method first consults SwordProxy when SwordSwitches.switches5 is
 * non-null and returns the proxy result when it is supported. The direction is the one value also
 * mirrored into CommonEnvManager, and setUnicomDirection updates both places together.
 */
package com.zaltatro.common.business.unicomv2;

import app.user.CommonEnvManager;
import com.zaltatro.common.business.chiannet.util.ProxyTrafficInterface;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UnicomDirectProxyPrefs extends CachedSharedPreferences implements
        ProxyTrafficInterface {

    public interface Keys {
    }

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed object
     * once the reference is non-null.
     */
    private static volatile UnicomDirectProxyPrefs instance = null;

    public static UnicomDirectProxyPrefs getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 491524648469033L);
            if (proxyResult.isSupported) {
                return (UnicomDirectProxyPrefs) proxyResult.result;
            }
        }
        // Double-checked locking: the outer test avoids the lock after creation, and the inner one
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (UnicomDirectProxyPrefs.class) {
                if (instance == null) {
                    instance = new UnicomDirectProxyPrefs("unicomdirect_proxy_preferences");
                }
            }
        }
        return instance;
    }

    /**
     * Private so instances come only from getInstance, which always passes the same store name.
     */
    private UnicomDirectProxyPrefs(String name) {
        super(name);
    }

    @Override
    public long getTotalCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491541828338221L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // When no total is kept, the total falls back to the stored monthly value rather than 0.
        // For example, a month value of 500 with no total gives 500.
        return getLong("total_cumulative_traffic", getLong("month_cumulative_traffic", 0));
    }

    @Override
    public long getMonthCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491537533370924L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getLong("month_cumulative_traffic", 0);
    }

    @Override
    public long getTempTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491559008207913L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getLong("temp_traffic", 0);
    }

    @Override
    public long getMonthTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491546123305518L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getLong("month_time", 0);
    }

    @Override
    public long getCurrentCumulativeTraffic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491533238403627L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getLong("current_cumulative_traffic", 0);
    }

    @Override
    public long getCurrentTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491528943436330L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getLong("curren_time", 0);
    }

    public int getNetworkType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491550418272815L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return getInt("network_type", 0);
    }

    public int getUnicomDirection() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491571893109804L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Nothing stored yet: fall back to the shared setting and persist it here
        if (getInt("unicom_direction", 0) == 0) {
            // A zero shared value is returned without being stored, so the next call looks it up
            // again. A nonzero one, say 2, is written to both places, and later calls read it from
            // this store.
            if (CommonEnvManager.getCommonLimit1000() != 0) {
                setUnicomDirection(CommonEnvManager.getCommonLimit1000());
            }
            return CommonEnvManager.getCommonLimit1000();
        } else {
            return getInt("unicom_direction", 0);
        }
    }

    public String getUnicomPcode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 491580483044398L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // An unset pcode comes back as an empty string, not null.
        return getString("unicom_pcode", "");
    }

    public void setNetworkType(int networkType) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(networkType), this, 491554713240616L).isSupported) {
                return;
            }
        }
        putInt("network_type", networkType);
    }

    public void setUnicomDirection(int direction) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(direction), this, 491567598142507L).isSupported) {
                return;
            }
        }
        // Writing the shared setting first keeps it equal to the stored direction, which
        // getUnicomDirection falls back to while its own key is still 0.
        CommonEnvManager.setCommonLimit1000(direction);
        putInt("unicom_direction", direction);
    }

    public void setTempTraffic(long traffic) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(Long.valueOf(traffic), this, 491563303175210L).isSupported) {
                return;
            }
        }
        // The value is stored as given with no range check, and getTempTraffic reads it back with
        // 0 as default.
        putLong("temp_traffic", traffic);
    }

    public void setUnicomPcode(String pcode) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(pcode, this, 491576188077101L).isSupported) {
                return;
            }
        }
        putString("unicom_pcode", pcode);
    }
}
