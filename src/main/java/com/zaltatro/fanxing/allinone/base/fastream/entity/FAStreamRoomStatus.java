/*
 * Holds one room's stream status in public fields, plus a static SimplePool for reusing instances.
 * Callers get an instance from createFromPool, which draws from the pool once initPool has built
 * it and otherwise allocates a new object. They hand it back through freeToPool, which does
 * nothing while no pool exists. isExpire and isValidRefresh compare the current wall-clock time
 * with lastUpdateTime. Each method first asks SwordProxy; when SwordSwitches.switches6 is non-null
 * and the proxy reports isSupported, the method returns the proxy's result or skips its body.
 */
package com.zaltatro.fanxing.allinone.base.fastream.entity;

import com.zaltatro.fanxing.allinone.base.facore.bean.NoProguard;
import com.zaltatro.fanxing.allinone.base.fastream.define.StreamClientType;
import com.zaltatro.fanxing.allinone.base.fastream.util.SimplePool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FAStreamRoomStatus implements NoProguard {
    /**
     * Age in milliseconds (one minute) beyond which isExpire returns true.
     */
    private static final long CACHE_EXPIRE_TIME = 60000;
    /**
     * Age in milliseconds (one second) beyond which isValidRefresh returns true.
     */
    private static final long REFRESH_INTERVAL = 1000;
    private static SimplePool<FAStreamRoomStatus> sPool;
    public long kugouId;
    public long lastUpdateTime;
    public int liveInRoomId;
    public int liveStarRoomId;
    public int[] liveTag;
    public int liveType;
    public int roomId;
    public int[] roomTag;
    public int roomType;
    public int transientStatus;
    public int liveStatus = -1;
    @StreamClientType
    public int clientType = -1;

    public static FAStreamRoomStatus createFromPool() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 606780096038452L);
            if (proxy0Arg.isSupported) {
                return (FAStreamRoomStatus) proxy0Arg.result;
            }
        }
        SimplePool<FAStreamRoomStatus> simplePool = sPool;
        // A pooled instance comes back with the field values it had when freed, except roomTag,
        // which freeToPool clears.
        return simplePool != null ? simplePool.acquire() : new FAStreamRoomStatus();
    }

    public static void freeToPool(FAStreamRoomStatus fAStreamRoomStatus) {
        if ((SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(fAStreamRoomStatus, null, 606784391005749L).isSupported) && sPool != null) {
            // Only roomTag is reset; the pool itself drops the instance if it already holds it or
            // is full.
            fAStreamRoomStatus.roomTag = null;
            sPool.release(fAStreamRoomStatus);
        }
    }

    /**
     * Replaces any existing pool, so instances cached in the old one are discarded; i caps how
     * many idle instances are kept.
     */
    public static void initPool(int i) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), null, 606775801071155L).isSupported) {
            sPool = new SimplePool<>(new SimplePool.PoolObjectFactory<FAStreamRoomStatus>() {
                @Override
                public FAStreamRoomStatus create() {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 606762916169264L);
                        if (proxy0Arg.isSupported) {
                            return (FAStreamRoomStatus) proxy0Arg.result;
                        }
                    }
                    return new FAStreamRoomStatus();
                }
            }, i);
        }
    }

    public boolean isExpire() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 606771506103858L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // The test is strictly greater than 60000 ms, so an update 61000 ms ago counts as expired
        // and one exactly 60000 ms ago does not. A never-updated instance, with lastUpdateTime 0,
        // counts as expired.
        return System.currentTimeMillis() - this.lastUpdateTime > CACHE_EXPIRE_TIME;
    }

    public boolean isValidRefresh() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 606767211136561L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Same test with a 1000 ms threshold: an update 1500 ms ago returns true, 500 ms ago
        // returns false, and lastUpdateTime 0 returns true.
        return System.currentTimeMillis() - this.lastUpdateTime > REFRESH_INTERVAL;
    }

    public @interface RoomStatusLiveTag {
        public static final int HIGH_DEFINITION = 100;
    }
}
