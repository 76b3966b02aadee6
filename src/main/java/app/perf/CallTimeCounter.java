/*
 * Accumulates call timings for the whole process. add sums the reported times and counts calls
 * under a lock, the getters read the running values, and reset sets both back to zero. Each method
 * first checks SwordSwitches.switches4. When that is set and SwordProxy reports the call as
 * supported, the method returns the proxy's outcome instead of running its own body.
 */
package app.perf;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CallTimeCounter {

    private int count = 0;
    private long totalValue = 0L;
    private final Object lock = new Object();

    private CallTimeCounter() {
    }

    /**
     * The nested holder class creates the single instance only on first use, and JVM class
     * initialization ensures it is created exactly once.
     */
    public static CallTimeCounter getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null,
                    387393166361636L);
            if (proxyOneArg.isSupported) {
                return (CallTimeCounter) proxyOneArg.result;
            }
        }
        return InstanceHolder.instance;
    }

    public void add(String reportKey, int count, long totalTime) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(reportKey, count, totalTime, this,
                    387397461328933L).isSupported) {
                return;
            }
        }
        // Both fields change under the same lock, so reset cannot run halfway through an update.
        // For example, adding 30 and then 50 gives a count of 2 and a total of 80. this.count is
        // required because the parameter of the same name shadows the field.
        synchronized (lock) {
            totalValue += totalTime;
            this.count++;
        }
    }

    public int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 387406051263527L);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        return count;
    }

    public long getTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 387401756296230L);
            if (proxyOneArg.isSupported) {
                return (Long) proxyOneArg.result;
            }
        }
        return totalValue;
    }

    public void reset() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 387410346231328L).isSupported) {
                return;
            }
        }
        synchronized (lock) {
            count = 0;
            totalValue = 0L;
        }
    }

    private static class InstanceHolder {

        static CallTimeCounter instance = new CallTimeCounter();
    }
}
