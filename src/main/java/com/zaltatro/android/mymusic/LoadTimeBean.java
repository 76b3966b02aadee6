/*
 * Holds one process-wide set of six stage durations and a total, handed out through a lazily
 * created singleton. Callers write the public fields directly and LoadTimeReporter reads them when
 * reporting. toString prints all seven timing fields.
 */
package com.zaltatro.android.mymusic;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 本地页加载耗时bean
 */
public class LoadTimeBean {

    // 各阶段加载耗时，小于0的不上报
    public long realtime1 = 0L;
    public long realtime2 = 0L;
    public long realtime3 = 0L;
    public long realtime4 = 0L;
    public long realtime5 = 0L;
    public long realtime6 = 0L;
    /**
     * The total follows the same rule as the stages: it is reported only when non-negative, so the
     * default 0 is still sent.
     */
    public long totalTime = 0L;

    private static LoadTimeBean instance;

    /**
     * When the switch is set and the proxy reports support, its result is returned instead.
     * Otherwise the single instance is created under a class lock, and the null check is repeated
     * inside so two racing threads don't both construct it.
     */
    public static LoadTimeBean getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 272966647492634L);
            if (result.isSupported) {
                return (LoadTimeBean) result.result;
            }
        }

        if (instance == null) {
            synchronized (LoadTimeBean.class) {
                if (instance == null) {
                    instance = new LoadTimeBean();
                }
            }
        }
        return instance;
    }

    @Override
    public String toString() {
        return "LocalLoadTimeBean{" +
                "realtime1=" + realtime1 +
                ", realtime2=" + realtime2 +
                ", realtime3=" + realtime3 +
                ", realtime4=" + realtime4 +
                ", realtime5=" + realtime5 +
                ", realtime6=" + realtime6 +
                ", totalTime=" + totalTime +
                '}';
    }
}
