/*
 * Provides two long calculations, each of which SwordProxy may answer instead when
 * SwordSwitches.switches4 is non-null and the result is supported.
 */
package app.math;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SmoothingCalculator {
    public long calcEma(long current, int period, long previous) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Long.valueOf(current), Integer.valueOf(period), Long.valueOf(previous), this, 349137892086305L);
            if (proxy3Arg.isSupported) {
                return ((Long) proxy3Arg.result).longValue();
            }
        }
        // Weight is 2/(period+1): period 9 gives 0.2, so current 100 and previous 50 yield
        // 0.8*50+0.2*100 = 60. The math runs in float, and the cast truncates.
        float weight = 2.0f / (period + 1.0f);
        return (long) (((1.0f - weight) * ((float) previous)) + (((float) current) * weight));
    }

    public long calcDiff(long base, long start, long end) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Long.valueOf(base), Long.valueOf(start), Long.valueOf(end), this, 349142187053602L);
            if (proxy3Arg.isSupported) {
                return ((Long) proxy3Arg.result).longValue();
            }
        }
        // Returns base minus the span: base 1000, start 200 and end 350 give 850.
        return (-(end - start)) + base;
    }
}
