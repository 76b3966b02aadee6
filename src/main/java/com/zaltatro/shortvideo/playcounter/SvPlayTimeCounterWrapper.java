/*
 * Forwards every timer call to a replaceable ISvPlayTimeCounter, so callers can keep one object
 * while the counter behind it is swapped with setPlayTimeCounter. With no counter set, the void
 * methods do nothing and both getters return 0. All timing state lives in the target, not here, so
 * swapping targets changes which totals are read. As in the delegate, each method runs its own
 * body only when SwordProxy does not support the call.
 */
package com.zaltatro.shortvideo.playcounter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SvPlayTimeCounterWrapper implements ISvPlayTimeCounter {
    /**
     * Target of all forwarding; null until setPlayTimeCounter is called, and while null every call
     * becomes a no-op.
     */
    private ISvPlayTimeCounter mPlayTimeCounter;

    @Override
    public void resetPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 311032941668385L).isSupported) {
            // The target is read through getPlayTimeCounter rather than the field, so a result
            // supplied by the proxy is used in place of the stored one.
            if (getPlayTimeCounter() != null) {
                getPlayTimeCounter().resetPlayTime();
            }
        }
    }

    @Override
    public void resetPlayTime(Runnable r) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(r, this, 311041531602979L).isSupported) {
            if (getPlayTimeCounter() != null) {
                // The callback is passed through, so it runs only if a target exists; with no
                // target it is never run.
                getPlayTimeCounter().resetPlayTime(r);
            }
        }
    }

    @Override
    public void calculationVideoPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 311011466831396L).isSupported) {
            if (getPlayTimeCounter() != null) {
                getPlayTimeCounter().calculationVideoPlayTime();
            }
        }
    }

    /**
     * Returns the proxy's result when it supports the call, otherwise the stored target, which may
     * be null.
     */
    public ISvPlayTimeCounter getPlayTimeCounter() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311002876896802L);
            if (proxyResult.isSupported) {
                return (ISvPlayTimeCounter) proxyResult.result;
            }
        }
        return this.mPlayTimeCounter;
    }

    @Override
    public long getVideoRealPlayTimeMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311024351733287L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // With no target nothing has been counted, so 0 is returned instead of forwarding.
        if (getPlayTimeCounter() == null) {
            return 0;
        }
        return getPlayTimeCounter().getVideoRealPlayTimeMs();
    }

    @Override
    public long getVideoSpeedRealPlayTimeSec() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311028646701088L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // Same null rule as the play-time getter: no target gives 0 seconds.
        if (getPlayTimeCounter() == null) {
            return 0;
        }
        return getPlayTimeCounter().getVideoSpeedRealPlayTimeSec();
    }

    @Override
    public void resetSpeedPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 311037236635682L).isSupported) {
            if (getPlayTimeCounter() != null) {
                getPlayTimeCounter().resetSpeedPlayTime();
            }
        }
    }

    /**
     * Accepts null, which turns forwarding off; the previous target keeps its own timers and
     * totals.
     */
    public void setPlayTimeCounter(ISvPlayTimeCounter playTimeCounter) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(playTimeCounter, this, 311007171864099L).isSupported) {
            this.mPlayTimeCounter = playTimeCounter;
        }
    }

    @Override
    public void setSpeedStartPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 311020056765990L).isSupported) {
            if (getPlayTimeCounter() != null) {
                getPlayTimeCounter().setSpeedStartPlayTime();
            }
        }
    }

    @Override
    public void setStartPlayTime() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 311015761798693L).isSupported) {
            if (getPlayTimeCounter() != null) {
                getPlayTimeCounter().setStartPlayTime();
            }
        }
    }
}
