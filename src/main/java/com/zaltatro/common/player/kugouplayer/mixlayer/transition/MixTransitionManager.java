/*
 * A singleton that holds the mix transition config now in use and turns it into playback timing.
 * updateMixTransitionConfig installs a config and refreshes its main-track start time. The fetch
 * methods then read the longest effect duration and the fade-out point from it, and
 * getTransitionStartTime derives the preparation point from these. isStartMix compares a playback
 * position plus buffer time against the fade-out point and records a trigger through onMixStart.
 * The config, mixStartPosition and msg are plain instance fields with no locking; only singleton
 * creation is synchronized.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.transition;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleProcessor;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 混音转场管理
 */
public class MixTransitionManager {

    private static final String TAG = "MixTransitionManager";

    /**
     * Marked volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed object.
     */
    private static volatile MixTransitionManager instance;

    private MixTransitionConfig currentMixTransitionConfig;

    /**
     * A value of -1 means no mix start has been recorded. onMixStart sets it and clean resets it.
     */
    private long mixStartPosition = -1;

    private MixTransitionManager() {
    }

    public static MixTransitionManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 446461850927661L);
            if (result.isSupported) {
                return (MixTransitionManager) result.result;
            }
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (MixTransitionManager.class) {
                if (instance == null) {
                    instance = new MixTransitionManager();
                }
            }
        }

        return instance;
    }

    public void clean() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446466145894958L).isSupported) {
            return;
        }
        mixStartPosition = -1;
    }

    /**
     * 获取混音转场总时长
     */
    public long fetMixCurrentTransitionTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 446491915699244L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 when there is no config or no main-track effect, even if standby effects
        // exist.
        if (currentMixTransitionConfig == null || currentMixTransitionConfig.getTrackTransitions(true).isEmpty()) {
            return 0;
        }

        // Takes the longest single duration across both tracks, not a sum. For example, main
        // durations of 3000 and 5000 with a standby duration of 4000 give 5000.
        long mainFade = 0, standbyFade = 0;
        for (BaseMixTransition fade : currentMixTransitionConfig.getTrackTransitions(true)) { // 主辅轨共享时间，所以取最大值即可
            if (fade.durationMs > mainFade) {
                mainFade = fade.durationMs;
            }
        }

        for (BaseMixTransition fade : currentMixTransitionConfig.getTrackTransitions(false)) { // 主辅轨共享时间，所以取最大值即可
            if (fade.durationMs > standbyFade) {
                standbyFade = fade.durationMs;
            }
        }

        return Math.max(standbyFade, mainFade);
    }

    /**
     * 混音预备点相对转场混音点的提前量
     */
    public long fetTransitionOffsetTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 446487620731947L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // A fixed 1500 ms lead time.
        return 1500;
    }

    /**
     * 混音转场点
     */
    public long fetchMainTrackFadeOutTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 446483325764650L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 without a config or main-track effects; otherwise it returns the value cached
        // by the config's last refreshParams.
        if (currentMixTransitionConfig == null || currentMixTransitionConfig.getTrackTransitions(true).isEmpty()) {
            return 0;
        }

        return currentMixTransitionConfig.getMainTrackStartTimeMs();
    }

    public MixTransitionConfig getCurrentMixTransitionConfig(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 446496210666541L);
            if (result.isSupported) {
                return (MixTransitionConfig) result.result;
            }
        }
        return currentMixTransitionConfig;
    }

    public int getTransitionStartTime(int duration) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(duration, this, 446504800601135L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // With a fade-out point of 180000, the result is 180000 - 1500 = 178500. A fade-out point
        // of 0, whether from no config or from effects that start at 0, falls back to the
        // duration: 200000 - 5000 - 1000 = 194000. Both results are cast to int milliseconds.
        long mainTrackFadeOutTime = fetchMainTrackFadeOutTime();
        if (mainTrackFadeOutTime > 0) {
            return (int) (mainTrackFadeOutTime - fetTransitionOffsetTime());
        } else {
            return (int) (duration - fetMixCurrentTransitionTime() - 1000L);
        }
    }

    public boolean hadMixTransitionConfig() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 446470440862255L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True even when the config holds no effects.
        return currentMixTransitionConfig != null;
    }

    public boolean isStartMix(long position) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 446500505633838L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With no usable config, this reports that the mix should start now and returns before
        // onMixStart, so mixStartPosition is left unchanged.
        if (currentMixTransitionConfig == null || currentMixTransitionConfig.getTrackTransitions(true).isEmpty()) {
            DebugLog.logErrorPair(TAG, "currentMixTransitionConfig is none");
            return true;
        }
        // The position is shifted forward by the buffer area time from CallTrackManager before it
        // is compared with the main-track start time.
        long bufferAreaTime = CallTrackManager.getInstance().getBufferAreaTime();
        long finalPositionMs = position + bufferAreaTime;
        long startTime = currentMixTransitionConfig.getMainTrackStartTimeMs();
        long res = finalPositionMs - startTime;

        // Triggers when the start time is 0 or less, or when the shifted position is less than 40
        // ms before it. For example, position 118000 with a buffer of 1970 and a start of 120000
        // gives res = -30, which triggers; a buffer of 1900 gives res = -100, which does not.
        final boolean isStartMix = startTime <= 0 || res > -40;

        // Records the shifted position, not the raw one. Each check that passes calls onMixStart
        // again and overwrites the earlier value.
        if (isStartMix) {
            onMixStart(finalPositionMs);
        }

        // A passing check logs through MixLayerLogger with the queue and resampler debug info; a
        // failing check writes a shorter line to DebugLog.
        if (isStartMix) {
            MixLayerLogger.e(TAG, "currentMixTransitionConfig isStartMix: " + isStartMix
                    + " positionMs:" + position
                    + ", bufferAreaTime: " + bufferAreaTime
                    + ", finalPositionMs: " + finalPositionMs
                    + ", mainTrackStartTimeMs: " + startTime
                    + " res:" + res
                    + " \r\n " + MixLayerStateManager.getInstance().queueTrackLog()
                    + " \n " + ResampleProcessor.getInstance().getDebugInfo());
        } else {
            DebugLog.logError("currentMixTransitionConfig isStartMix: " + isStartMix
                    + " positionMs:" + position
                    + ", bufferAreaTime: " + bufferAreaTime
                    + ", finalPositionMs: " + finalPositionMs
                    + ", mainTrackStartTimeMs: " + startTime
                    + " res:" + res);
        }

        return isStartMix;
    }


    public void onMixStart(long mixStartPosition) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(mixStartPosition, this, 446479030797353L).isSupported) {
            return;
        }
        this.mixStartPosition = mixStartPosition;
        MixLayerLogger.e(TAG, "onMixStart mixStartPosition:" + this.mixStartPosition);
    }

    /**
     * Shared between updateMixTransitionConfig and runnable. The runnable shows whatever msg holds
     * when it runs, so an update within the 3000 ms delay replaces the text of the delayed
     * message.
     */
    String msg = "";

    public void updateMixTransitionConfig(MixTransitionConfig config, String from) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(config, from, this, 446474735830056L).isSupported) {
            return;
        }
        // Null is accepted and clears the config, after which the fetch methods return 0 and
        // hadMixTransitionConfig returns false.
        this.currentMixTransitionConfig = config;

        if (currentMixTransitionConfig != null) {
            // Must run before any timing read, because getMainTrackStartTimeMs only reflects the
            // effects after refreshParams has run.
            currentMixTransitionConfig.refreshParams();
        }

        MixLayerLogger.d(TAG, "updateMixTransitionConfig:" + currentMixTransitionConfig + " from:" + from);
        // The summary is built and shown only when report logging is enabled and a non-null config
        // was given.
        if (DebugLog.getReportLogEnabled() && config != null) {
            // The current playback duration from KGPlayerManager, truncated to int, feeds the
            // fallback branch of getTransitionStartTime.
            int duration = (int) KGPlayerManager.getInstance().getDuration();
            int transitionStartTime = getTransitionStartTime(duration);
            int intervalEndTime = (int) fetchMainTrackFadeOutTime();
            msg = "混音预备点:" + PlayerUtils.formatDuration(transitionStartTime)
                    + " \n 转场混音点:" + PlayerUtils.formatDuration(intervalEndTime)
                    + " \n 时长:" + fetMixCurrentTransitionTime() + "ms\n from:" + from;
            DebugLog.logInfoWithStack(TAG, msg);
            // The same runnable runs once right away and again 3000 ms later, so the message
            // appears twice.
            TaskExecutor.execute(runnable);
            TaskExecutor.executeDelayed(runnable, 3000L);
        }
    }


    /**
     * Reads msg when it runs, not when it was scheduled.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            KGPlayerManager.getInstance().showMessage(msg);
        }
    };
}
