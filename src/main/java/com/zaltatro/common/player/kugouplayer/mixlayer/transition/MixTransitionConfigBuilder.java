/*
 * Builds a MixTransitionConfig through chained calls. The constructor or create makes one empty
 * config. Each add method wraps its times and levels in a transition object and appends it, with
 * fade-out and pan-out going to the main track and fade-in and pan-in going to the standby track.
 * build hands back that same config and does not call refreshParams, so its main-track start time
 * stays 0 until a caller such as MixTransitionManager.updateMixTransitionConfig refreshes it.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.transition;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Mixing 配置类构建者，方便构建 Mixing 配置
 */
public class MixTransitionConfigBuilder {
    /**
     * Package-private. A builder owns one config, which every add call writes into and build
     * returns without copying.
     */
    MixTransitionConfig config;

    private final static String TAG = "MixTransitionConfigBuilder";

    public MixTransitionConfigBuilder() {
        config = new MixTransitionConfig();
    }

    public static MixTransitionConfigBuilder create() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 446509095568936L);
            if (result.isSupported) {
                return (MixTransitionConfigBuilder) result.result;
            }
        }
        return new MixTransitionConfigBuilder();
    }

    public MixTransitionConfigBuilder addFadeOut(long startTimeMs, long durationMs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(startTimeMs, durationMs, this, 446517685503530L);
            if (result.isSupported) {
                return (MixTransitionConfigBuilder) result.result;
            }
        }
        // Defaults to a fade from level 1.0 down to 0.0 over durationMs, beginning at startTimeMs.
        return addFadeOut(startTimeMs, durationMs, 1.0f, 0.0f);
    }

    public MixTransitionConfigBuilder addFadeOut(long startTimeMs, long durationMs, float startValue, float endValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(startTimeMs, durationMs, startValue, endValue, this, 446521980470827L);
            if (result.isSupported) {
                return (MixTransitionConfigBuilder) result.result;
            }
        }
        // Only the times are logged, together with a stack trace; the start and end levels are not
        // logged.
        DebugLog.logInfoWithStack(TAG, "addFadeOut: " + startTimeMs + " " + durationMs);
        config.addMainTrackTransition(new CrossFadeMixTransition(startTimeMs, durationMs, startValue, endValue));
        return this;
    }

    /**
     * Unlike addFadeOut, there is no two-argument form, so the caller always supplies the levels.
     * The effect goes on the standby track.
     */
    public MixTransitionConfigBuilder addFadeIn(long startTimeMs, long durationMs, float startValue, float endValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(startTimeMs, durationMs, startValue, endValue, this, 446513390536233L);
            if (result.isSupported) {
                return (MixTransitionConfigBuilder) result.result;
            }
        }
        DebugLog.logInfoWithStack(TAG, "addFadeIn: " + startTimeMs + " " + durationMs);
        config.addStandbyTrackTransition(new CrossFadeMixTransition(startTimeMs, durationMs, startValue, endValue));
        return this;
    }

    public MixTransitionConfigBuilder addPanOut(long startTimeMs, long durationMs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(startTimeMs, durationMs, this, 446526275438124L);
            if (result.isSupported) {
                return (MixTransitionConfigBuilder) result.result;
            }
        }
        // Fixed values -1.0 and 0.0 are passed as the start and end. Unlike the fades, the pan
        // methods log nothing.
        config.addMainTrackTransition(new PanMixTransition(startTimeMs, durationMs, -1.0f, 0.0f));
        return this;
    }

    public MixTransitionConfigBuilder addPanIn(long startTimeMs, long durationMs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(startTimeMs, durationMs, this, 446530570405421L);
            if (result.isSupported) {
                return (MixTransitionConfigBuilder) result.result;
            }
        }
        // Passes fixed values 0.0 to 1.0, and the effect goes on the standby track.
        config.addStandbyTrackTransition(new PanMixTransition(startTimeMs, durationMs, 0.0f, 1.0f));
        return this;
    }

    public MixTransitionConfig build() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 446534865372718L);
            if (result.isSupported) {
                return (MixTransitionConfig) result.result;
            }
        }
        // The same instance comes back on every call, so add calls made after build still change
        // the config already handed out.
        return config;
    }

}
