/*
 * Measures this process's share of CPU time in 500 ms steps on the loop poster from
 * MonitorThreads. startSampling posts samplingTask. Each run samples when
 * HookEventReporter.isDisabled(8) is false and the remote option allows it, then reposts itself,
 * so the chain keeps going until stopSampling removes it. sampleCpuUsage keeps the previous pair
 * of counters read through ProxyLongs. It divides the growth of the per-pid counter by the growth
 * of the default counter and keeps the result as a percentage in cpuUsage.
 */
package app.cpu2;

import android.os.Process;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.monitor8.MonitorManager;
import app.util6.ProxyLongs;
import com.zaltatro.common.app.monitor.MonitorThreads;
import hook.HookEventReporter;

public class CpuUsageMonitor {

    private boolean running = false;
    private float cpuBaseline = 0f;
    private float cpuUsage = 0f;
    private float peakUsage = 0f;
    private float averageUsage = 0f;
    /**
     * Per-pid counter from the latest sample; stays 0 until a second sample, since the first
     * reading only primes lastProcessCpuTime.
     */
    private long processCpuTime = 0L;
    /**
     * Previous readings, where 0 means no earlier sample, so a counter that reads 0 makes the next
     * sample act as a first one again.
     */
    private long lastTotalCpuTime = 0L;
    private long lastProcessCpuTime = 0L;

    private Runnable samplingTask = new Runnable() {
        @Override
        public void run() {
            if (!HookEventReporter.isDisabled(8) && MonitorManager.getInstance().getRemoteOpt().isCpuSampleEnabled()) {
                sampleCpuUsage();
            }
            // Reposted even when sampling is switched off, so the enabling checks are retried
            // every 500 ms.
            scheduleSample();
        }
    };

    private void scheduleSample() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584987431653938L).isSupported) {
            return;
        }
        MonitorThreads.getLoopPoster().postDelayed(samplingTask, 500L);
    }

    private void setCpuUsage(float usage) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(usage), this, 585026086360115L).isSupported) {
            return;
        }
        // Stores a fraction as a percentage, e.g. 0.15 becomes 15.0.
        cpuUsage = usage * 100f;
    }

    private void sampleCpuUsage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 585038971262006L).isSupported) {
            return;
        }
        try {
            long totalCpuTime = ProxyLongs.getDefaultLong();
            long procCpuTime = ProxyLongs.getLong(Process.myPid());

            // Usage is only computed once a previous sample exists
            if (lastTotalCpuTime != 0L && lastProcessCpuTime != 0L) {
                processCpuTime = procCpuTime;
                // A zero denominator or a per-pid counter that went backwards yields 0. Example:
                // previous 1000 and 200, now 1400 and 260, gives 60 / 400 = 0.15, stored as 15.0.
                if (totalCpuTime != lastTotalCpuTime && lastProcessCpuTime <= procCpuTime) {
                    float gain = (float) (procCpuTime - lastProcessCpuTime);
                    float total = (float) (totalCpuTime - lastTotalCpuTime);
                    setCpuUsage(gain / total);
                } else {
                    setCpuUsage(0f);
                }
            }
            // Updated after every successful read, including the first, so the next call has a
            // base to subtract.
            lastProcessCpuTime = procCpuTime;
            lastTotalCpuTime = totalCpuTime;
        } catch (Exception e) {
            // The previous readings are kept on failure, so the next delta spans the failed
            // interval.
            setCpuUsage(0f);
        }
    }

    /**
     * Last percentage computed; 0 until two samples have been taken.
     */
    public float getCpuUsage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585004611523126L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return cpuUsage;
    }

    public long getProcessCpuTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585000316555829L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return processCpuTime;
    }

    public void startSampling() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 585030381327412L).isSupported) {
            return;
        }
        scheduleSample();
    }

    public void stopSampling() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 585034676294709L).isSupported) {
            return;
        }
        MonitorThreads.getLoopPoster().removeCallbacks(samplingTask);
    }
}
