/*
 * Abstract base for reply entities that can be served from a local cache. It records whether an
 * instance came from cache, when it was cached, and an attached NetApmData. isCacheOutTime
 * compares the stored stamp with the current clock against a one-day limit.
 */
package com.zaltatro.common.module.ringtone.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

abstract public class RingtoneCacheEntity {
    /**
     * 86,400,000 ms is 24 hours. For example, a stamp set 23 hours ago differs by 82,800,000 and
     * is not out of time.
     */
    private int MAX_CACHE_TIME_MSECONDS = 86400000;
    protected long lastCacheTimeStamp = 0;
    private boolean isCacheData = false;
    public NetApmData netApmData;

    public boolean isCacheData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414563128345130L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isCacheData;
    }

    public boolean isCacheOutTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414554538410536L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With the default stamp of 0, data counts as out of time until setLastCacheTimeStamp
        // runs. The absolute value also makes a stamp more than a day in the future count.
        return Math.abs(System.currentTimeMillis() - lastCacheTimeStamp) > MAX_CACHE_TIME_MSECONDS;
    }

    public void setCacheData(boolean cacheData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cacheData, this, 414567423312427L).isSupported) {
            return;
        }
        isCacheData = cacheData;
    }

    public void setLastCacheTimeStamp(long tempTimeStamp) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(tempTimeStamp, this, 414558833377833L).isSupported) {
            return;
        }
        lastCacheTimeStamp = tempTimeStamp;
    }
}
