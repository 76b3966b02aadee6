/*
 * Mutable holder for a user id, a mix id, ad ids and start and expiry timestamps. Each setter and
 * getter first hands the call to SwordProxy when SwordSwitches.switches4 is set. If the proxy
 * reports the call supported, a getter returns the proxy's result and a setter leaves the field
 * unchanged. Only adIds and expireTimeMs can be read back; the other fields show up only through
 * toString.
 */
package app.incentive;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IncentiveFreeRecord {

    /**
     * Fields hold 0 or null until their setters run, and toString reads them directly without
     * consulting the proxy.
     */
    private long userId;
    private String mixId;
    private String adIds;
    private long startTimeMs;
    private long expireTimeMs;


    public String getAdIds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393543559621156L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return adIds;
    }

    public long getExpireTimeMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393522084784167L);
            if (result.isSupported) {
                // The proxy's result is unboxed as a Long in place of the field.
                return (Long) result.result;
            }
        }
        return expireTimeMs;
    }

    public void setAdIds(String adIds) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(adIds, this, 393547854588453L).isSupported) {
            return;
        }
        this.adIds = adIds;
    }

    public void setExpireTimeMs(long expireTimeMs) {
        // The primitive is boxed with Long.valueOf before being passed to the proxy.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(expireTimeMs), this, 393526379751968L).isSupported) {
            return;
        }
        this.expireTimeMs = expireTimeMs;
    }

    public void setMixId(String mixId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixId, this, 393509199882276L).isSupported) {
            return;
        }
        this.mixId = mixId;
    }

    public void setStartTimeMs(long startTimeMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(startTimeMs), this, 393517789816870L).isSupported) {
            return;
        }
        this.startTimeMs = startTimeMs;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(userId), this, 393539264653859L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Both timestamps are rendered through LBookUtils.formatTimestamp and the other fields
        // raw; a null mixId or adIds prints as 'null' inside the quotes.
        return "IncentiveFreeRecord{" +
                "userId=" + userId +
                ", mixId='" + mixId + '\'' +
                ", adIds='" + adIds + '\'' +
                ", startTimeMs=" + LBookUtils.formatTimestamp(startTimeMs) +
                ", expireTimeMs=" + LBookUtils.formatTimestamp(expireTimeMs) +
                '}';
    }

}
