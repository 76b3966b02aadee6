/*
 * Holds one song record in memory: ObleVelDao fills it from a cursor through the setters, reads
 * its id and count, and bumps the count with incrementListenCount before writing an update.
 */
package app.oblevel;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * One row of the free-listen song record table as read by ObleVelDao. Counts are per song and
 * user.
 */
public class ObleVelEntity {
    private int id;
    /**
     * Mirrors the row's listen_count; changes here reach the table only when ObleVelDao writes
     * them.
     */
    private int listenCount;
    /**
     * -1 for records not tied to a user, as written by recordPlay.
     */
    private long userId;
    private long evleLioId;
    /**
     * listen_time as written by insertPlayRecord, in milliseconds from System.currentTimeMillis.
     */
    private long listenTime;

    /**
     * Pre-increment returns the new value: a count of 4 becomes 5 and 5 is returned, which the
     * caller stores as listen_count.
     */
    public int incrementListenCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383768213910048L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return ++listenCount;
    }

    /**
     * Unlike the other accessors, getId and setId skip the SwordProxy check.
     */
    public int getId() {
        return id;
    }

    public int getListenCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383759623974950L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return listenCount;
    }

    public void setId(int newId) {
        id = newId;
    }

    public void setListenCount(int newListenCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(newListenCount, this, 383763918942247L);
            if (proxyResult.isSupported) return;
        }
        listenCount = newListenCount;
    }

    public void setListenTime(long newListenTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(newListenTime, this, 383755329007653L);
            if (proxyResult.isSupported) return;
        }
        listenTime = newListenTime;
    }

    public void setEvleLioId(long newEvleLioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(newEvleLioId, this, 383746739073059L);
            if (proxyResult.isSupported) return;
        }
        evleLioId = newEvleLioId;
    }

    public void setUserId(long newUserId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(newUserId, this, 383738149138465L);
            if (proxyResult.isSupported) return;
        }
        userId = newUserId;
    }

    /**
     * Used for debug logging; the id is left out.
     */
    @Override
    public String toString() {
        return "ObleVelEntity{userid=" + userId + ", mixid=" + evleLioId
                + ", listenTime=" + listenTime + ", listenCount=" + listenCount + '}';
    }
}
