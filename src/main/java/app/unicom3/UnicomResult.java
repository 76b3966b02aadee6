/*
 * Base result with a result code, description, times, status and tag. Every accessor except
 * getStatus and setStatus first offers the call to SwordProxy when SwordSwitches.switches5 is
 * non-null, using the proxy's result or skipping the write when the proxy reports the call as
 * supported. Otherwise the field is used directly. setTime turns its argument from seconds into
 * milliseconds on the way in. toString builds a fragment that starts with a comma, and the
 * subclasses place their own fields around it.
 */
package app.unicom3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UnicomResult {
    /**
     * Each field is null or 0 until its setter runs.
     */
    private String resultCode;
    private String description;
    private long time;
    private int status;
    private int productStatus;
    private long startTime;
    private long endTime;
    private long expireTime;
    private String tag;

    public long getExpireTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488672790141993L);
            if (result.isSupported) {
                // Cast to Long and then unboxed, so a supported result has to be a non-null Long.
                return (Long) result.result;
            }
        }
        return expireTime;
    }

    public String getTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488681380076587L);
            if (result.isSupported) {
                // String results may be null, which the caller receives as is.
                return (String) result.result;
            }
        }
        return tag;
    }

    public String getResultCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488629840468015L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resultCode;
    }

    public int getStatus() {
        // Reads the field directly, with no proxy check.
        return status;
    }

    public long getStartTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488655610272301L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startTime;
    }

    public long getTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488638430403113L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return time;
    }

    public long getEndTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488664200206895L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return endTime;
    }

    public void setDescription(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 488651315305004L).isSupported) {
            return;
        }
        // description has no getter here; it is seen only through toString.
        description = str;
    }

    public void setExpireTime(long expireTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(expireTime, this, 488677085109290L).isSupported) {
            return;
        }
        this.expireTime = expireTime;
    }

    public void setTag(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 488685675043884L).isSupported) {
            return;
        }
        tag = str;
    }

    public void setResultCode(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 488634135435816L).isSupported) {
            return;
        }
        resultCode = str;
    }

    public void setStatus(int i) {
        // Writes directly, with no proxy check, so the proxy can never block it.
        status = i;
    }

    public void setStartTime(long startTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startTime, this, 488659905239598L).isSupported) {
            return;
        }
        this.startTime = startTime;
    }

    // Given in seconds, stored in milliseconds
    public void setTime(long seconds) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(seconds, this, 488642725370410L).isSupported) {
            return;
        }
        // setTime(5) stores 5000, and getTime returns 5000 unchanged; an input above
        // Long.MAX_VALUE / 1000 wraps around on the multiply.
        this.time = seconds * 1000;
    }

    public void setEndTime(long endTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(endTime, this, 488668495174696L).isSupported) {
            return;
        }
        // Unlike time, endTime, startTime and expireTime are stored exactly as given, with no unit
        // conversion.
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so toString shows stored values even when the getters would
        // return proxy results.
        return ",resultCode:" + resultCode + ", description:" + description + ",time:" + time + ",status:" + status + ",productStatus:" + productStatus;
    }
}
