/*
 * Carries one platform's web log settings in nine private fields: rates, limits, times, two flags,
 * a black list and a white host list. Every getter and setter follows the same path. When
 * SwordSwitches.switches4 is non-null it first asks SwordProxy with a key that differs per method,
 * and an isSupported result replaces the field read or suppresses the write. No member reads one
 * field to compute another, so the setters may run in any order.
 */
package com.zaltatro.common.web.log;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Fields start at Java defaults, so the ints read 0, the flags false and both lists null until
 * their setters run.
 */
public class WebLogPlatform {
    private int apmRate;
    private List<BlackItem> blackList;
    private int limit;
    private int limitTime;
    private int maxLength;
    private boolean resourceValue;
    private int sleepTime;
    private boolean switchValue;
    private List<String> whiteHost;

    public int getApmRate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399586578696739L);
            if (result.isSupported) {
                // The proxy's result is unboxed as an Integer, so it must be a non-null Integer or
                // the cast or the unboxing throws.
                return ((Integer) result.result).intValue();
            }
        }
        return this.apmRate;
    }

    public List<BlackItem> getBlackList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399543629023265L);
            if (result.isSupported) {
                // This cast does not check elements against BlackItem, so a mismatch would surface
                // only when an element is used.
                return (List) result.result;
            }
        }
        return this.blackList;
    }

    public int getLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399560808892453L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.limit;
    }

    public int getLimitTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399569398827047L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.limitTime;
    }

    public int getMaxLength() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399552218957859L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.maxLength;
    }

    public boolean getResourceValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399526449153573L);
            if (result.isSupported) {
                // The result is unboxed as a Boolean, so an intercepted result must be a non-null
                // Boolean.
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.resourceValue;
    }

    public int getSleepTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399577988762145L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.sleepTime;
    }

    public boolean getSwitchValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399517859218979L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.switchValue;
    }

    public List<String> getWhiteHost() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399547923990562L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns the stored list reference itself, so changes a caller makes to it are seen by
        // every later reader of this object.
        return this.whiteHost;
    }

    /**
     * The 0 to 100 range is an Android lint annotation checked at build time. Nothing at run time
     * rejects other values, which are stored as given.
     */
    public void setApmRate(@IntRange(from = 0, to = 100) int apmRate) {
        // Boxing with Integer.valueOf lets the int pass through the proxy's Object parameter, and
        // the field keeps its previous value when the proxy reports isSupported.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(apmRate), this, 399590873664036L).isSupported) {
            this.apmRate = apmRate;
        }
    }

    public void setBlackList(List<BlackItem> blackList) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(blackList, this, 399535039088167L).isSupported) {
            // Stores the caller's list without copying, so later edits to that list change this
            // configuration.
            this.blackList = blackList;
        }
    }

    /**
     * A lower bound of Integer.MIN_VALUE with no upper bound admits every int, so negative limits
     * pass too.
     */
    public void setLimit(@IntRange(from = -2147483648L) int limit) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(limit), this, 399565103859750L).isSupported) {
            this.limit = limit;
        }
    }

    public void setLimitTime(@IntRange(from = -2147483648L) int limitTime) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(limitTime), this, 399573693794848L).isSupported) {
            this.limitTime = limitTime;
        }
    }

    public void setMaxLength(@IntRange(from = -2147483648L) int maxLength) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(maxLength), this, 399556513925156L).isSupported) {
            this.maxLength = maxLength;
        }
    }

    public void setResourceValue(boolean resourceValue) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(resourceValue), this, 399530744120870L).isSupported) {
            this.resourceValue = resourceValue;
        }
    }

    public void setSleepTime(@IntRange(from = -2147483648L) int sleepTime) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(sleepTime), this, 399582283729442L).isSupported) {
            this.sleepTime = sleepTime;
        }
    }

    public void setSwitchValue(boolean switchValue) {
        // Boolean.valueOf boxes the flag for the proxy call, in the same way as the Integer boxing
        // in the int setters.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(switchValue), this, 399522154186276L).isSupported) {
            this.switchValue = switchValue;
        }
    }

    public void setWhiteHost(List<String> whiteHost) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(whiteHost, this, 399539334055968L).isSupported) {
            this.whiteHost = whiteHost;
        }
    }
}
